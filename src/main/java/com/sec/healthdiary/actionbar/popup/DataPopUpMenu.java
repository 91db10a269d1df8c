/*
 * Shows a dropdown under an action-bar view with three buttons that switch the list between day,
 * week and month periods. The constructor builds each button's label from the date of the pager's
 * current page, querying the database when the active period differs, and records a time for each
 * period. onClick later gives that time to ListActivity, updates the shared CurrentSettings period
 * type and refreshes the list. The constructor must run before showPopup, and showPopup before any
 * click, because onClick dismisses the window that showPopup creates.
 */
package com.sec.healthdiary.actionbar.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sec.healthdiary.ListActivity;
import com.sec.healthdiary.ListFragmentAdapter;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.NewActionBar;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.Utils;

import java.text.SimpleDateFormat;

public class DataPopUpMenu implements ActionBarPopUpMenu, View.OnClickListener {
	private ListActivity activity;
	private View layout;
	private View view;
	private PopupWindow pw;
	private NewActionBar actionBar;
	/**
	 * These are the times handed to ListActivity when the matching button is picked, and -1 means
	 * none was computed. The field for the period already active may stay -1, which does no harm
	 * because clicking that period's button changes nothing.
	 */
	private long dayForListAcivity;
	private long weekForListAcivity;
	private long monthForListAcivity;
	private CurrentSettings currentSettings;

	public DataPopUpMenu(final ListActivity activity, View v, NewActionBar actionBar) {
		dayForListAcivity = -1;
		weekForListAcivity = -1;
		monthForListAcivity = -1;
		this.currentSettings = CurrentSettings.getInstance();
		this.actionBar = actionBar;
		this.activity = activity;
		this.view = v;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.date_popup, (ViewGroup) activity.findViewById(R.id.data_popup_menu_root));
		Button day = (Button) layout.findViewById(R.id.date_popup_day);
		Button week = (Button) layout.findViewById(R.id.date_popup_week);
		Button month = (Button) layout.findViewById(R.id.date_popup_month);
		// period types: 0 = day, 1 = week, 2 = month
		switch (currentSettings.getPeriodType()) {
			case 0:
				day.setTextColor(v.getResources().getColor(R.color.data_popup_selected_text));
				break;
			case 1:
				week.setTextColor(v.getResources().getColor(R.color.data_popup_selected_text));
				break;
			case 2:
				month.setTextColor(v.getResources().getColor(R.color.data_popup_selected_text));
				break;
			default:
				break;
		}

		// Each title method also fills its ...ForListAcivity field as a side effect, so these
		// calls are what prepares onClick.
		day.setText(getDayTitle());
		week.setText(getWeekTitle());
		month.setText(getMonthTitle());

		day.setOnClickListener(this);
		week.setOnClickListener(this);
		month.setOnClickListener(this);
		Utils.makeViewsBlockSingleTouchable(day, week, month);
	}

	private String getDayTitle() {
		String result = activity.getResources().getString(R.string.day);
		// The guard skips the date part when the adapter's time list has no entry for the pager's
		// current page, which leaves only the plain label and the time at -1. Element [1] of the
		// page's entry is the time used here.
		if (ListFragmentAdapter.getTimes().size() > ListActivity.getPager().getCurrentItem()) {
			long time = ListFragmentAdapter.getTimes().get(ListActivity.getPager().getCurrentItem())[1];
			SimpleDateFormat format = new SimpleDateFormat("M.d");
			// In day mode the page time is shown directly. Otherwise both the label and the time
			// given to ListActivity come from the row the adapter selects for this measurement
			// type and page time. For example, month 3, day 5 formats as "3.5".
			if (currentSettings.getPeriodType() == 0) {
				result += " " + format.format(time);
			} else {
				DBAdapter adapter = DBManager.getInstance().createAdapter();
				adapter.open();
				Row row = adapter.selectLastMeasureData(activity.getType(), time);
				adapter.close();
				dayForListAcivity = row.getTime();
				result += " " + format.format(row.getTime());
			}
		}
		return result;
	}

	private String getWeekTitle() {
		String result = activity.getResources().getString(R.string.week);
		if (ListFragmentAdapter.getTimes().size() > ListActivity.getPager().getCurrentItem()) {
			long time = ListFragmentAdapter.getTimes().get(ListActivity.getPager().getCurrentItem())[1];
			SimpleDateFormat format = new SimpleDateFormat("M.d");
			// Only month mode looks up a row first. The label is the start-to-end span of the week
			// around the chosen time, so a week from month 3, day 4 to day 10 appends " 3.4~3.10".
			if (currentSettings.getPeriodType() == 2) {
				DBAdapter adapter = DBManager.getInstance().createAdapter();
				adapter.open();
				Row row = adapter.selectLastMeasureData(activity.getType(), time);
				adapter.close();
				weekForListAcivity = row.getTime();
				long startWeek = CurrentSettings.getStartOfWeek(row.getTime());
				long endWeek = CurrentSettings.getEndOfWeek(row.getTime());
				result += " " + format.format(startWeek);
				result += "~" + format.format(endWeek);
			} else {
				long startWeek = CurrentSettings.getStartOfWeek(time);
				long endWeek = CurrentSettings.getEndOfWeek(time);
				result += " " + format.format(startWeek);
				result += "~" + format.format(endWeek);
				weekForListAcivity = time;
			}
		}
		return result;
	}

	private String getMonthTitle() {
		String result = activity.getResources().getString(R.string.month);
		if (ListFragmentAdapter.getTimes().size() > ListActivity.getPager().getCurrentItem()) {
			long time = ListFragmentAdapter.getTimes().get(ListActivity.getPager().getCurrentItem())[1];
			// Month uses the page time in every mode, with no database lookup, so
			// monthForListAcivity is always set once the guard passes. "MM" is zero-padded, so
			// month 3 prints as "03".
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
			result += " " + format.format(time);
			monthForListAcivity = time;
		}
		return result;
	}

	@Override
	public void showPopup() {
		// The window has a fixed size of 380 by 324 and is focusable, which lets the content view
		// receive the back key handled below.
		pw = new PopupWindow(layout, 380, 324, true);
		pw.setOutsideTouchable(true);
		// A touch whose point falls outside the content's visible rectangle dismisses the window.
		// Returning false lets the buttons still receive the touch.
		pw.getContentView().setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				Rect r = new Rect();
				v.getGlobalVisibleRect(r);
				if(!r.contains((int)event.getX(), (int) event.getY())){
					pw.dismiss();
				}
				return false;
			};
		});
		pw.getContentView().setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) {
					pw.dismiss();
				}
				return false;
			}
		});
		pw.showAsDropDown(view);
	}

	@Override
	public void onClick(View v) {
		// The action bar takes the tapped button's label, date part included, even when the period
		// is unchanged.
		actionBar.setTitle(((Button) v).getText().toString());
		switch (v.getId()) {
			case R.id.date_popup_day:
				// Only a real change of period updates the shared settings, moves ListActivity to
				// the recorded time and refreshes. The period type is stored before refreshAdapter
				// runs.
				if (currentSettings.getPeriodType() != 0) {
					currentSettings.setPeriodType(0);
					ListActivity.setCurrentTime(dayForListAcivity);
					activity.refreshAdapter();
				}
				break;
			case R.id.date_popup_week:
				if (currentSettings.getPeriodType() != 1) {
					currentSettings.setPeriodType(1);
					ListActivity.setCurrentTime(weekForListAcivity);
					activity.refreshAdapter();
				}
				break;
			case R.id.date_popup_month:
				if (currentSettings.getPeriodType() != 2) {
					currentSettings.setPeriodType(2);
					ListActivity.setCurrentTime(monthForListAcivity);
					activity.refreshAdapter();
				}
				break;
			default:
				break;
		}

		// The recorded times are cleared after use, then the window is dismissed.
		dayForListAcivity = -1;
		weekForListAcivity = -1;
		monthForListAcivity = -1;
		pw.dismiss();
	}
}
