/*
 * Draws one month as a fixed grid of six weeks of seven days, each week starting on Sunday. Each
 * day in the month is marked by whether it has measures and whether any of them are outside the
 * normal range. Tapping a day with measures puts its start time in the calendar_day_ms extra of
 * the host activity's result and finishes that activity. Cells outside the month are disabled. The
 * month comes from getInstance, and a static copy serves the no-argument constructor.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.widget.CalendarDay;
import com.sec.healthdiary.widget.CustomFontTextView;

import java.util.Calendar;

public class CalendarFragment extends Fragment {

	private static final int TOTAL_ROWS = 6;
	private static final int DAYS_IN_WEEK = 7;

	/**
	 * The month most recently passed to getInstance, shared by all instances.
	 */
	private static Calendar backup_month;
	private Calendar month;
	private Calendar today;

	
	public static CalendarFragment getInstance(Calendar month) {
		CalendarFragment item = new CalendarFragment();
		item.month = month;
		backup_month = month;
		return item;
	}
	
	/**
	 * A fragment built without getInstance takes the last month handed to getInstance, or null if
	 * there was none, and a null month draws no day grid.
	 */
	public CalendarFragment() {
		this.month = backup_month;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.calendar_month, null);

		LinearLayout daysOfWeekContainer = (LinearLayout) v.findViewById(R.id.days_of_week_container);

		String[] daysOfWeek = getResources().getStringArray(R.array.days_of_week_short);

		for (int i = 0; i < daysOfWeek.length; i++) {
			CustomFontTextView dayText = new CustomFontTextView(getActivity());

			if (i == 0)
				dayText.setTextColor(getResources().getColor(R.color.sunday_color));
			else
				dayText.setTextColor(getResources().getColor(R.color.day_color));

			dayText.setText(daysOfWeek[i]);
			dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_text));
			LinearLayout.LayoutParams dayLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f);
			dayText.setLayoutParams(dayLayoutParams);
			dayText.setGravity(Gravity.CENTER);

			daysOfWeekContainer.addView(dayText);
		}

		final LinearLayout table = (LinearLayout) v.findViewById(R.id.table);

		today = Calendar.getInstance();
		
		// temp is set to midnight on the 1st and then moved back to a Sunday; for a month whose
		// 1st is a Wednesday, it steps back three days, and the first three cells show the
		// previous month.
		if (month != null) {
			Calendar temp = Calendar.getInstance();
			temp.setTimeInMillis(month.getTimeInMillis());
			temp.set(Calendar.DATE, 1);
			temp.set(Calendar.HOUR_OF_DAY, 0);
			temp.set(Calendar.MINUTE, 0);
			temp.set(Calendar.SECOND, 0);
			temp.set(Calendar.MILLISECOND, 0);

			// step back to the Sunday that starts the first row
			while (!(temp.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
				temp.add(Calendar.DAY_OF_YEAR, -1);
			}
			
			// get measures to check if they are inside normal range 

			int[] rowCodesToCheckNormalcy = null;
			// Codes 0 and 1 are checked for normal range according to the glucose and pressure
			// options; with both options off, the array stays null.
			if (BasicValues.getPressureOption() && BasicValues.getGlucoseOption())
				rowCodesToCheckNormalcy = new int[] {
					0, 1
				};
			else {
				if (BasicValues.getGlucoseOption())
					rowCodesToCheckNormalcy = new int[] {
						0
					};
				else
					if (BasicValues.getPressureOption())
						rowCodesToCheckNormalcy = new int[] {
							1
						};
			}
			
			DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();

			// The layout must hold six row children at indexes 0 to 5; each gets seven day views,
			// 42 cells in all, which covers any month.
			for (int r = 0; r < TOTAL_ROWS; r++) {
				LinearLayout tableRow = (LinearLayout) table.getChildAt(r);
				for (int d = 0; d < DAYS_IN_WEEK; d++) {
					final CalendarDay dayButton = CalendarDay.newCalendarDay(getActivity());
					
					LinearLayout.LayoutParams dayLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1f);
					dayButton.getView().setLayoutParams(dayLayoutParams);
					
					
					if ((temp.get(Calendar.YEAR) == month.get(Calendar.YEAR)) && (temp.get(Calendar.MONTH) == month.get(Calendar.MONTH))) {
						if (temp.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
							dayButton.setTextColor(getResources().getColor(R.color.calendar_text_sunday_enabled));
						else
							dayButton.setTextColor(getResources().getColor(R.color.calendar_text_day_enabled));

						// Each day spans 86,400,000 ms from its midnight.
						if (dba.hasPeriodMeasures(temp.getTimeInMillis(), temp.getTimeInMillis() + 24 * 60 * 60 * 1000)) {
							final long time = temp.getTimeInMillis();
							dayButton.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Intent backToDate = new Intent();
									backToDate.putExtra("calendar_day_ms", time);
									getActivity().setResult(Activity.RESULT_OK, backToDate);
									getActivity().finish();
								}
							});

							// Underline state 2 marks a day with an abnormal measure among the
							// checked codes, 1 a day with only normal ones, and 0 a day without
							// measures.
							if (dba.hasPeriodAbnormalMeasures(temp.getTimeInMillis(), temp.getTimeInMillis() + 24 * 60 * 60 * 1000, rowCodesToCheckNormalcy))
								dayButton.setUnderlineState(2);
							else
								dayButton.setUnderlineState(1);

						} else {
							dayButton.setUnderlineState(0);
						}
					} else {
						// Cells from neighboring months stay disabled and never get a click
						// listener.
						dayButton.setEnabled(false);
						dayButton.setUnderlineState(0);
						if (temp.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
							dayButton.setTextColor(getResources().getColor(R.color.calendar_text_sunday_disabled));
						else
							dayButton.setTextColor(getResources().getColor(R.color.calendar_text_day_disabled));
					}
				
					// Both the day of year and the year must match, so the same date in another
					// year is not marked as today.
					dayButton.setToday(temp.get(Calendar.DAY_OF_YEAR) ==  today.get(Calendar.DAY_OF_YEAR) && temp.get(Calendar.YEAR) == today.get(Calendar.YEAR));
					
					dayButton.setText(temp.get(Calendar.DATE) + "");
					
					tableRow.addView(dayButton.getView());

					// Adding to the day of year rolls over month and year ends, so the grid
					// continues into the next month's days.
					temp.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
			dba.close();
		}
		return v;

	}
}
