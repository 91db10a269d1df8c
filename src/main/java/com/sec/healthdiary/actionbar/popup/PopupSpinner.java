/*
 * Shows a list of strings in a dropdown window below a given view, sized by the caller's width and
 * height. The constructor builds the list and its PopupSpinnerAdapter and passes itself along, so
 * a row tap can close the window through finishPopup. showPopup creates a fresh window on each
 * call.
 */
package com.sec.healthdiary.actionbar.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sec.healthdiary.R;

/*
 * made for PersonalProfileActivity
 */
public class PopupSpinner {
	private PopupWindow pw;
	private View layout;
	private View view;
	private int width;
	private int height;
	private LayoutInflater inflater;
	private ListView listView;
	private PopupSpinnerAdapter popupSpinnerAdapter;

	public PopupSpinner(Activity activity, View view, String[] listItem, String mod, int height, int width) {
		this.view = view;
		this.width = width;
		this.height = height;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popup_spiner, (ViewGroup) activity.findViewById(R.id.data_popup_menu_root));
		listView = (ListView) layout.findViewById(R.id.list);
		listView.setDividerHeight(0);
		popupSpinnerAdapter = new PopupSpinnerAdapter(activity, listItem, mod, this, width, height);
		listView.setAdapter(popupSpinnerAdapter);
	}

	public void showPopup() {
		pw = new PopupWindow(layout, width, height, true);
		// An empty background is set together with outside touchability, because the platform
		// PopupWindow relies on a background for outside-touch and back-key dismissal.
		pw.setBackgroundDrawable(new BitmapDrawable());
		
		pw.setOutsideTouchable(true);
		pw.getContentView().setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				Rect r = new Rect();
				// The local visible rectangle and the event's view-relative coordinates share one
				// frame, so a touch beyond the content dismisses the window.
				v.getLocalVisibleRect(r);
				if(!r.contains((int)event.getX(), (int) event.getY())){
					pw.dismiss();
				}
				return false;
			};
		});
		pw.showAsDropDown(view);
	}

	public void finishPopup() {
		// pw stays null until showPopup runs, so calling this earlier does nothing.
		if (pw != null) {
			pw.dismiss();
		}
	}
}
