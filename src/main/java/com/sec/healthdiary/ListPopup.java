/*
 * Drop-down popup that lists strings under a caller view and reports the tapped position to an
 * OnItemClickListener. The private constructor stores its inputs and calls init, which builds the
 * ListView and adapter, sizes the popup and installs a touch listener that dismisses it. The
 * public constructor runs init before storing its width, so init measures the widest item and the
 * given width is applied afterwards. show anchors the popup below the caller, and setGravity
 * affects rows created after it is called.
 */
package com.sec.healthdiary;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for showing popup lists.
 */
class ListPopup extends PopupWindow {

	private OnItemClickListener listener;
	private View caller;
	private List<String> items;
	private Context context;
	private ListView list;
	private int width=0;
	private int itemHeight;
	/**
	 * Pixel height assumed per row when computing the popup height.
	 */
	private static final int DEFAULT_ITEM_HEIGHT=80;
	/**
	 * -1 means no gravity is applied to the row text.
	 */
	private  int gravity = -1;
	
	private ListPopup(Context context, List<String> items, View caller) {
		this.caller = caller;
		this.items = items;
		this.context = context;
		itemHeight = DEFAULT_ITEM_HEIGHT;
		init();
		
	}
	
	/**
	 * The given width is stored and applied after init has already sized the popup from its items.
	 */
	public ListPopup(Context context, ArrayList<String> items, View caller,
			int width) {
		this(context, items, caller);
		this.width = width;
		setWidth(width);
		
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		list = new ListView(context);
		list.setDividerHeight(0);
		PopupListAdapter adapter = new PopupListAdapter(context, items);
		list.setItemsCanFocus(true);
		list.setClickable(true);
		list.setAdapter(adapter);
		// Reuses one inflated row, measures it with each string and keeps the widest measured
		// width plus 10.
		if (width==0) {
			int maxWidth = 0;
			LinearLayout view = (LinearLayout)inflater.inflate(R.layout.list_popup_item, null);
			TextView text = (TextView)view.findViewById(R.id.list_item_text);
			int width;
			for (String item : items) {
				text.setText(item);
				view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				width = view.getMeasuredWidth();
				if (width > maxWidth) {
					maxWidth = width;
				}
			}
			this.width = maxWidth +10;
		}
		setWidth(width);
		
		// Rows plus 2 between each pair: 3 rows give (80 + 2) * 3 - 2 = 244.
		int height = (itemHeight + 2) * items.size() - 2;
		
		Rect r = new Rect();
		caller.getGlobalVisibleRect(r);
		// getting maximal available display height
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// Shrinks only when the list fits neither below the caller nor above it; the height then
		// becomes the space from the caller's bottom to the root view's bottom.
		if (height > size.y - r.bottom && height > r.top) {
			height = caller.getRootView().getBottom() - r.bottom;
		}
		
		setHeight(height);
		setContentView(list);
		
		setOutsideTouchable(true);
		
		// Touches outside the content's visible area dismiss the popup, along with outside touches
		// enabled just above.
		getContentView().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect r = new Rect();
				v.getLocalVisibleRect(r);
				// Touch coordinates and the rectangle are both relative to the view.
				if (!r.contains((int) event.getX(), (int) event.getY())) {
					dismiss();
				}
				// Returning false leaves the event to the list, so taps on items still reach their
				// click listeners.
				return false;
			}
		});
	}
	
	/**
	 * Sets listener to react on item selection.
	 */
	public void setOnItemClickListener(OnItemClickListener l) {
		listener = l;
	}
	
	/**
	 * Displays list.
	 */
	public void show() {
		this.showAsDropDown(caller);
	}
	
	/**
	 * Sets the gravity for the text within the listview
	 */
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
	
	/**
	 * Listener to react on selection in popup list.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}
	
	private class PopupListAdapter extends ArrayAdapter<String> {
		public PopupListAdapter(Context context, List<String> items) {
			super(context, R.layout.list_popup_item, R.id.list_item_text, items);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			
			view.setClickable(true);
			// The last row gets the end background, the first the start background and the rest
			// the middle one; a single row counts as last.
			if (position == getCount() - 1) {
				view.setBackgroundResource(R.drawable.spinner_end_dropdown_selector);
			} else {
				if (position == 0) {
					view.setBackgroundResource(R.drawable.spinner_start_dropdown_selector);
				} else {
					view.setBackgroundResource(R.drawable.spinner_middle_dropdown_selector);
				}
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick(position, view);
					}
				}
			});
			
			SingleTouch.makeViewSingleTouchable(view);
			
			// The stored gravity is added to CENTER_VERTICAL, so the text also stays vertically
			// centred.
			if(gravity != (-1)){
				((TextView)view.findViewById(R.id.list_item_text)).setGravity(gravity+Gravity.CENTER_VERTICAL);		
			}
			
			return view;
		}
	}
	
}
