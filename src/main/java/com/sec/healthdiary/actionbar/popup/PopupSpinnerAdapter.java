/*
 * Supplies the rows of a PopupSpinner. Each string becomes a tappable row that reports its index
 * and the caller's mode string to the hosting PersonalProfileActivity, then closes the spinner.
 */
package com.sec.healthdiary.actionbar.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.settings.PersonalProfileActivity;

class PopupSpinnerAdapter extends BaseAdapter {
	private String[] listItem;
	private Activity activity;
	private PopupSpinner popupSpinner;
	private String mod;
	private int height;
	private int width;

	public PopupSpinnerAdapter(Activity activity, String[] listItem, String mod, PopupSpinner popupSpinner, int width,
			int height) {
		this.listItem = listItem;
		this.activity = activity;
		this.mod = mod;
		this.popupSpinner = popupSpinner;
		this.height = height;
		this.width = width;
	}

	@Override
	public int getCount() {
		return listItem.length;
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by position, so the returned object is the index itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		// A new row is inflated on every call and convertView is never reused. The text is made 24
		// narrower than the popup width, so a width of 300 gives 276.
		v = activity.getLayoutInflater().inflate(R.layout.popup_item, null);
		TextView text = (TextView) v.findViewById(R.id.text_item);
		text.setWidth(width-24);
		text.setText(listItem[position]);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((PersonalProfileActivity) activity).onItemSelected(mod, position);
				popupSpinner.finishPopup();
			}
		});

		// The first row gets the top background, the last row the bottom one, and the rest the
		// middle one. With three items that is top, middle, bottom, and a single item gets top
		// because position 0 is tested first.
		if (position == 0) {
			v.setBackgroundResource(R.drawable.popup_top_item);
		} else if (listItem.length == position + 1) {
			v.setBackgroundResource(R.drawable.popup_bottom_item);
		} else {
			v.setBackgroundResource(R.drawable.popup_middle_item);
		}
		SingleTouch.makeViewSingleTouchable(v);
		return v;
	}
}
