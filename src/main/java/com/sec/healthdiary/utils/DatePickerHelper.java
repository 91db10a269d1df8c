/*
 * Wraps a DatePickerDialog limited to dates from 1 January 1902 up to now, and keeps it alive
 * across activity pause and resume. A static flag, set by the show and dismiss listeners, records
 * whether a picker is open and is shared by every instance. onPause hides the dialog without
 * dismissing it, so the flag survives, and onResume then rebuilds and reshows the dialog at the
 * date last chosen.
 */
package com.sec.healthdiary.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import com.sec.healthdiary.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerHelper {
	private static boolean datePickerIsShowing = false;
	private final boolean isDOB;
	private final DatePickerDialog.OnDateSetListener setListener;
	private Context context;
	private DatePickerDialog datePickerDialog;
	
	public DatePickerHelper(Context ctx, int year, int month, int day,
			DatePickerDialog.OnDateSetListener listener) {
		this.context = ctx;
		this.setListener = listener;
		this.isDOB = false;
		
		datePickerDialog = createDatePickerDialog(year, month, day, isDOB);

		datePickerIsShowing = false;
	}

	/**
	 * Works like the other constructor but marks the dialog as a date-of-birth picker, which adds
	 * a title; here the listener comes before the date.
	 */
	public DatePickerHelper(Context ctx, DatePickerDialog.OnDateSetListener mDateSetListener,
			int res_born_year, int res_born_month, int res_born_day) {
		this.context = ctx;
		this.setListener = mDateSetListener;
		this.isDOB = true;
		
		datePickerDialog =  createDatePickerDialog(res_born_year, res_born_month, res_born_day, isDOB);
		datePickerIsShowing = false;
		
	}
	
	public Bundle onSaveInstanceState() { 
		return datePickerDialog.onSaveInstanceState();
	}
	
	public void onRestoreInstanceState(Bundle state) {
		datePickerDialog.onRestoreInstanceState(state);
	}
	
	public void onPause() {
		datePickerDialog.hide();
	}
	
	public void onResume() {
		if(datePickerIsShowing) {
			DatePicker dp = datePickerDialog.getDatePicker();
			
			int year = dp.getYear();
			int month = dp.getMonth();
			int day = dp.getDayOfMonth();
			
			// The dismiss listener is removed first, so dismissing the old dialog leaves the flag
			// true while the new one is shown.
			datePickerDialog.setOnDismissListener(null);
			datePickerDialog.dismiss();
			datePickerDialog = createDatePickerDialog(year, month, day, isDOB);
			datePickerDialog.show();
		}
	}
	
	public void show() {
		// Does nothing while any picker is flagged as showing.
		if(!datePickerIsShowing) {
			datePickerDialog.show();

			datePickerDialog.show();
		}
	}
	
	private DatePickerDialog createDatePickerDialog(int year, int month,int day, boolean isDOB) {
		DatePickerDialog mDatePickerDialog = new DatePickerDialog(context,
				setListener, year, month, day);
		mDatePickerDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						datePickerIsShowing = false;

					}
				});
		mDatePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				datePickerIsShowing = true;

			}
		});

		if(isDOB)
			mDatePickerDialog.setTitle(context.getResources().getString(R.string.basic_info_dob));
		Calendar minCal = new GregorianCalendar(1902, 0, 1);
		DatePicker mDatePicker = mDatePickerDialog.getDatePicker();
		mDatePicker.setMinDate(minCal.getTimeInMillis());
		// The maximum is fixed when the dialog is built, so it does not move forward while the
		// dialog stays open.
		mDatePicker.setMaxDate(System.currentTimeMillis());
		
		return mDatePickerDialog;
	}
	
	public DatePickerDialog getDatePickerDialog() {
		return this.datePickerDialog;
	}

	
}
