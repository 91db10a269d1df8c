package com.sec.healthdiary.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;

/**
 * Wraps one inflated calendar_day layout as a calendar cell, exposing its root view plus setters
 * for the label, today and enabled state, a coloured status underline and a click handler. Callers
 * create it with newCalendarDay, add getView() to their layout and then apply the setters.
 */
public class CalendarDay {

	public static final int UNDERLINE_STATE_INVISIBLE = 0;
	public static final int UNDERLINE_STATE_NORMAL=1;
	public static final int UNDERLINE_STATE_ABNORMAL=2;

	private View content;
	private TextView text;
	private final View underline;
	

	public static CalendarDay newCalendarDay(Context context) {
		return new CalendarDay(context);
	}

	private CalendarDay(Context context) {
		content = LayoutInflater.from(context).inflate(R.layout.calendar_day,
				null);

		text = (TextView) content.findViewById(R.id.text);
		underline = content.findViewById(R.id.underline);

		content.setPadding(0, 0, 0, 0);
	}

	public View getView() {
		return content;
	}

	public void setToday(boolean isToday) {
		// Today is expressed through the view's selected state rather than a separate flag.
		content.setSelected(isToday);
	}

	public void setEnabled(boolean enabled) {
		content.setEnabled(enabled);
		
		if(enabled){
			// Resets the label colour, overwriting any earlier setTextColor; call setTextColor
			// afterwards to keep a custom colour.
			text.setTextColor(content.getContext().getResources().
					getColor(R.color.calendar_day_enabled));
		}else{
			text.setTextColor(content.getContext().getResources().
					getColor(R.color.calendar_day_disabled));
		}
	}

	public void setText(String s) {
		text.setText(s);
	}

	public void setUnderlineState(int underlineState) {
		if (underlineState == UNDERLINE_STATE_INVISIBLE) {
			underline.setVisibility(View.GONE);			
		} else {
				
			underline.setVisibility(View.VISIBLE);
			// Any visible state other than UNDERLINE_STATE_NORMAL, including unknown values, gets
			// the abnormal colour.
			if(underlineState==UNDERLINE_STATE_NORMAL){
				underline.setBackgroundColor(content.getContext().getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				
			}else{
				underline.setBackgroundColor(content.getContext().getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}
			
			
		}
	}

	public void setOnClickListener(View.OnClickListener lisnr) {
		content.setOnClickListener(lisnr);
		//Prevent fast multiple clicks
		SingleTouch.makeViewSingleTouchable(content);
	}
	
	public void setTextColor(int color){
		text.setTextColor(color);
	}
}
