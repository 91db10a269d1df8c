/*
 * Shows one diary entry in a dimmed popup activity. The entry is loaded by the ID extra when one
 * is given, or else by the TIME extra. onCreate picks a layout from the row's code and casts the
 * row to match: 0 Glucose, 1 Pressure, 2 Weight, 3 Dish, 4 Exercise, 5 Alcohol, 6 Cigarette, 7
 * Medicine. It fills the layout from the row, from same-day queries and from a two-week window
 * found by getTimeAVG, then draws a graph for codes 0, 1, 3 and 4 only. Every helper reads the
 * shared row field, so they work only after onCreate has loaded it. The confirm button and back
 * both go through selectParameter, which refreshes or starts the matching list screen and then
 * finishes the popup.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.ExerciseInfoItem;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.CheckWeight;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;
import com.selvonex.healthdiary.graph1.Graph;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Popup activity for a single row. The row, the glucose timing and the averaging window length are
 * kept in fields, so the helper methods and click listeners can read them after onCreate returns.
 */
public class DetailPopup extends Activity {
	// / member
	private static final String TAG = DetailPopup.class.getSimpleName();
	/**
	 * Averaging window in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000. onCreate copies
	 * it into timeAVG before any call to getTimeAVG.
	 */
	private static long TWO_WEEKS = 14 * 24 * 60 * 60 * 1000L;
	/**
	 * Assigned only in the glucose, pressure, food and exercise branches. For the other codes it
	 * stays null, so the graph step at the end of onCreate is skipped.
	 */
	private Graph graph = null;
	/**
	 * Millisecond timestamp from the TIME extra, or 0 when the extra is absent. It is used both as
	 * a lookup key and as the base of periodEnd.
	 */
	private long time = 0;
	private Intent intent;
	/**
	 * -1 means no ID extra was given; onCreate then looks the row up by time instead of by id.
	 */
	private int id = 0;
	/**
	 * Weekday names read from resources; getYesterday indexes this array with Date.getDay(), where
	 * 0 is Sunday.
	 */
	private String[] daysOfWeekStringArray;
	/**
	 * Intent extra keys. TIME must carry a long and ID an int, because onCreate reads them with
	 * getLongExtra and getIntExtra.
	 */
	public static final String fromEdit = "from_edit";
	public static final String TIME = "Time";
	public static final String ID = "id";
	/**
	 * Last millisecond (23:59:59.999) of the day given by the TIME extra. It is handed to
	 * DetailFragment.initGraph as the end of the graphed period.
	 */
	private Calendar periodEnd;
	/**
	 * Printf pattern for glucose values: one decimal when BasicValues.infoGlucoseUnit is 1, no
	 * decimals otherwise. The glucose branch also parses this same text back into a number.
	 */
	private String stringFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daysOfWeekStringArray = getResources().getStringArray(
				R.array.days_of_week);
		// A window feature has to be requested before any setContentView call, and every branch
		// below sets content later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Replacing the window attributes with dim-behind at 0.75 darkens the activity underneath,
		// so this activity looks like a dialog.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;

		DetailPopup.this.getWindow().setAttributes(lpWindow);
		stringFormat = BasicValues.infoGlucoseUnit == 1 ? "%.1f" : "%.0f";
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		intent = getIntent();
		// Both the time and the id extras are read, even though only one of them is used to find
		// the row. periodEnd is always built from the time extra.
		time = intent.getLongExtra(TIME, 0);
		// getTimeAVG reads this field, so it has to be set before any branch calls getTimeAVG.
		timeAVG = TWO_WEEKS;
		id = intent.getIntExtra(ID, -1);

		// Clamping to 23:59:59.999 makes the graph period include every entry on that calendar
		// day. Example: a TIME of 08:15 gives 23:59:59.999 of the same day.
		periodEnd = Calendar.getInstance();
		periodEnd.setTimeInMillis(time);
		periodEnd.set(Calendar.HOUR_OF_DAY, 23);
		periodEnd.set(Calendar.MINUTE, 59);
		periodEnd.set(Calendar.SECOND, 59);
		periodEnd.set(Calendar.MILLISECOND, 999);

		// One adapter stays open for the whole switch and is closed after it. Every query in the
		// branches, including the day lists, goes through this dba.
		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		// Lookup by time happens only when no ID extra was supplied.
		if (id == -1) {
			row = dba.selectTime(time);
		} else {
			row = dba.selectID(id);
		}

		// With no row found, no layout is ever set and no graph is drawn. onBackPressed then only
		// finishes.
		if (row != null) {
			switch (row.getCode()) {
			case 0:
				// Code 0: a glucose reading, shown with its timing, the same-day position, a trend
				// message and two-week averages.
				setContentView(R.layout.detail_dialog_blood);
				graph = (Graph) findViewById(R.id.big_graphic_dialog_blood);

				Glucose glucose = (Glucose) row;
				ImageView inputTypeIcon = (ImageView) findViewById(R.id.img_conect);
				// Input type 1 shows the Bluetooth icon and 2 the USB icon. Any other value leaves
				// the background from the layout unchanged.
				switch (glucose.getInputType()) {
				case 1:
					inputTypeIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_s_bluetooth));
					break;
				case 2:
					inputTypeIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_s_usb));
				}
				// Timing is stored in a field as well as used locally. Value 0 gets the "empty"
				// label and value 2 the "after meal" label; any other value shows an empty string.
				timing = glucose.getTiming();
				String strTiming = "";
				switch (timing) {
				case 0:
					strTiming = getResources().getString(R.string.empty);
					break;
				case 2:
					strTiming = getResources().getString(R.string.aftermeal);
				}

				TextView text_deteil_number_dialog_blood = (TextView) findViewById(R.id.text_deteil_number_dialog_blood);
				text_deteil_number_dialog_blood.setText(getDate());

				TextView text_detail_dialog_blood = (TextView) findViewById(R.id.text_detail_dialog_blood);
				// The stored value is converted to the unit the user picked before it is
				// formatted, so the number shown follows the glucose unit setting.
				text_detail_dialog_blood.setText(String.format(stringFormat,
						UTUnit.getBloodglucoseInActualUnits(glucose.getValue())));

				// The number is parsed back from the text just shown and converted to mg/dL. The
				// range check below therefore grades the rounded displayed value, not the raw
				// stored one.
				float val = UTUnit.getBloodglucoseInMgDl(UTUnit
						.parseFloatFormat(text_detail_dialog_blood.getText().toString()));

				// Timings 0 and 1 count as normal in 80–110 inclusive; every other timing counts
				// as normal in 111–140. Example: 105 is normal at timing 0 but abnormal at timing
				// 2.
				if (timing == 0 || timing == 1) {
					if (val < 80 || val > 110) {
						text_detail_dialog_blood.setTextColor(getResources()
								.getColor(
										R.color.diarymain_blood_glucose_text_abnormal));
					} else {
						text_detail_dialog_blood
								.setTextColor(getResources()
										.getColor(
												R.color.diarymain_blood_glucose_text_normal));
					}
				} else {
					if (val < 111 || val > 140) {
						text_detail_dialog_blood.setTextColor(getResources()
								.getColor(
										R.color.diarymain_blood_glucose_text_abnormal));
					} else {
						text_detail_dialog_blood
								.setTextColor(getResources()
										.getColor(
												R.color.diarymain_blood_glucose_text_normal));
					}
				}

				TextView text_detail_view_kg_dialog_blood = (TextView) findViewById(R.id.text_detail_view_kg_dialog_blood);
				// Both unit labels get the same unit string for the current glucose setting.
				text_detail_view_kg_dialog_blood.setText(UTUnit
						.getBloodglucoseStr(getApplicationContext()));

				TextView dairy_detail_units_dialog_blood = (TextView) findViewById(R.id.dairy_detail_units_dialog_blood);
				dairy_detail_units_dialog_blood.setText(UTUnit
						.getBloodglucoseStr(getApplicationContext()));

				TextView text_detail_right_top_dialog_blood = (TextView) findViewById(R.id.text_detail_right_top_dialog_blood);
				text_detail_right_top_dialog_blood.setText(strTiming);

				TextView text_detail_right_bottom_dialog_blood = (TextView) findViewById(R.id.text_detail_right_bottom_dialog_blood);
				text_detail_right_bottom_dialog_blood.setText(getTime());

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(glucose.getTime());
				// Setting the calendar's time and reading it straight back leaves toDay equal to
				// the row's own timestamp.
				long toDay = cal.getTimeInMillis();

				TextView text_detail_date_dialog_blood = (TextView) findViewById(R.id.text_deteil_date_dialog_blood);

				DBAdapter dAdapter = DBManager.getInstance().createAdapter();
				dAdapter.open();
				// All glucose rows on the same calendar day as this reading, used to show which of
				// the day's readings this is.
				ArrayList<Row> todayRows = getRowsForDayWithCode(glucose.getTime(),
						0, dba);
				dAdapter.close();
				int now = 0;
				// Stops at the first day entry whose time equals this row's time. Its 1-based
				// index and the list size form the label; the third of four readings gives
				// "(3/4)".
				while (glucose.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				text_detail_date_dialog_blood.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				// Trend code passed to the message builder: 2 when hasDataBefor30 reports no
				// earlier data, 0 when checkFirst is true or both readings grade the same, 1 when
				// the grade changed.
				int glucoseChangeData = 0; // stable
				// The value returned for the same timing is truncated to int and graded by
				// CheckBloodGlucose.check in the same way as the current value, so the two grades
				// can be compared.
				float lastGlucose = dba.selectLastGlucose(toDay, timing);
				int checkStateBefore = CheckBloodGlucose.check(timing,
						(int) lastGlucose);
				int checkStateNow = CheckBloodGlucose.check(timing,
						glucose.getValue());
				if (!dba.hasDataBefor30(toDay, 0)) {
					// first time measure
					glucoseChangeData = 2;
				} else if (CheckBloodGlucose.checkFirst(timing, toDay)
						|| checkStateNow == checkStateBefore) {
					glucoseChangeData = 0; // stable
				} else {
					if (checkStateNow == checkStateBefore) {
						glucoseChangeData = 0;
					} else {
						glucoseChangeData = 1;
					}
				}
				TextView commentText = (TextView) findViewById(R.id.comment_detail_popup_blood);
				// An empty comment hides the whole comment block instead of showing a blank line.
				if (!glucose.getComment().equals("")) {
					commentText.setText(glucose.getComment());
				} else {
					findViewById(R.id.glucose_layout).setVisibility(View.GONE);
				}
				TextView text_about_dialog_blood = (TextView) findViewById(R.id.text_about_dialog_blood);
				// The message text depends on the timing, the current value and the trend code
				// worked out above.
				text_about_dialog_blood.setText(CheckBloodGlucose.check(this,
						timing, glucose.getValue(), glucoseChangeData));

				// This local array hides the timeAVG field inside onCreate, but getTimeAVG still
				// reads the field. Index 0 is the end of the window and index 1 its start.
				long[] timeAVG = getTimeAVG();
				long curTime = timeAVG[0];
				long startTime = timeAVG[1];

				int[] filter = new int[1];
				filter[0] = 0;

				// All glucose rows (code 0) in the two-week window that contains this reading.
				ArrayList<Row> rows = dba.selectBetweenTimesWithCode(startTime,
						curTime, filter);
				int avgAm = 0;
				int avgE = 0;
				int countAm = 0;
				int countE = 0;
				// Rows with timing 0 or 1 add to the first total and count; all other timings add
				// to the second. The sums are ints, so fractional values are truncated as they are
				// added.
				for (Row row1 : rows) {
					if (((Glucose) row1).getTiming() <= 1) {
						avgE += ((Glucose) row1).getValue();
						countE += 1;
					} else {
						avgAm += ((Glucose) row1).getValue();
						countAm += 1;
					}

				}

				TextView empty_subTitle_name = (TextView) findViewById(R.id.dairy_detail_type_text_dialog_blood);
				TextView empty_subTitle_data = (TextView) findViewById(R.id.dairy_detail_first_value_dialog_blood);

				TextView ameal_subTitle_name = (TextView) findViewById(R.id.dairy_detail_type_text_second_dialog_blood);
				TextView ameal_subTitle_data = (TextView) findViewById(R.id.dairy_detail_second_value_dialog_blood);

				// With no rows in a group the value shows "--". Otherwise integer division
				// truncates the mean: readings 100 and 101 give 201 / 2 = 100.
				if (countAm == 0) {
					ameal_subTitle_data.setText("--");
				} else {
					avgAm = avgAm / countAm;
					ameal_subTitle_data.setText(String.format(stringFormat,
							UTUnit.getBloodglucoseInActualUnits(avgAm)));
					int avgIsNormal = CheckBloodGlucose.check(timing, avgAm);
					// A grade other than 2 turns the average red. Otherwise the colour set in the
					// layout stays.
					if (avgIsNormal != 2) {
						ameal_subTitle_data.setTextColor(getResources()
								.getColor(
										R.color.diarymain_blood_glucose_text_abnormal));
					}

				}
				if (countE == 0) {
					empty_subTitle_data.setText("--");
				} else {
					avgE = avgE / countE;
					empty_subTitle_data.setText(String.format(stringFormat,
							UTUnit.getBloodglucoseInActualUnits(avgE)));
					int avgIsNormal = CheckBloodGlucose.check(timing, avgE);
					if (avgIsNormal != 2) {
						empty_subTitle_data.setTextColor(getResources()
								.getColor(
										R.color.diarymain_blood_glucose_text_abnormal));
					}
				}

				// Timings 0 and 1 show only the first average and its label; any other timing shows
				// only the second pair.
				if (timing <= 1) {
					empty_subTitle_name.setVisibility(View.VISIBLE);
					empty_subTitle_data.setVisibility(View.VISIBLE);

					ameal_subTitle_name.setVisibility(View.GONE);
					ameal_subTitle_data.setVisibility(View.GONE);
				} else {
					empty_subTitle_name.setVisibility(View.GONE);
					empty_subTitle_data.setVisibility(View.GONE);

					ameal_subTitle_name.setVisibility(View.VISIBLE);
					ameal_subTitle_data.setVisibility(View.VISIBLE);
				}

				Button ok = (Button) findViewById(R.id.button_dialog_blood);
				// The listener reads the row field when it is clicked and passes its code on, so
				// the list screen for that code is refreshed or opened.
				ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 1:
				// Code 1: a blood pressure reading with high and low values, an optional pulse and
				// two-week averages.
				setContentView(R.layout.detail_dialog_presure);
				Pressure press = (Pressure) row;

				inputTypeIcon = (ImageView) findViewById(R.id.img_conect_small_presure);
				switch (press.getInputType()) {
				case 1:
					inputTypeIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_s_bluetooth));
					break;
				case 2:
					inputTypeIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_s_usb));
				}
				graph = (Graph) findViewById(R.id.big_graphic_dialog_presure);

				TextView text_deteil_number_pressure = (TextView) findViewById(R.id.text_deteil_number_dialog_presure);
				text_deteil_number_pressure.setText(getDate());

				commentText = (TextView) findViewById(R.id.comment_detail_popup_presure);

				if (!press.getComment().equals("")) {
					commentText.setText(press.getComment());
				} else {
					findViewById(R.id.presure_layout).setVisibility(View.GONE);
				}

				TextView text_pressure_detail = (TextView) findViewById(R.id.text_detail_dialog_presure);
				TextView text_pressure_detailLow = (TextView) findViewById(R.id.text_detail_dialog_presure_low);

				// Concatenating with "" turns the int readings into text.
				text_pressure_detail.setText(press.getHigh() + "");
				text_pressure_detailLow.setText(press.getLow() + "");

				boolean isNormalLow = CheckPressure.checkLow(press.getLow());
				boolean isNormaHeight = CheckPressure.checkHigh(press
						.getHigh());

				// Both numbers are shrunk only when both have three digits. Example: 140 over 100
				// shrinks, 140 over 90 does not. The pixel size is converted to a smaller dip size
				// by Utils.largeTextToSmallText.
				if (press.getHigh() >= 100 && press.getLow() >= 100) {
					float px = text_pressure_detail.getTextSize();

					text_pressure_detail.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							Utils.largeTextToSmallText(this, px));
					text_pressure_detailLow.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							Utils.largeTextToSmallText(this, px));
				}

				if (isNormalLow) {
					text_pressure_detailLow
							.setTextColor(getResources()
									.getColor(
											R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_pressure_detailLow
							.setTextColor(getResources()
									.getColor(
											R.color.diarymain_blood_glucose_text_abnormal));
				}

				if (isNormaHeight) {
					text_pressure_detail
							.setTextColor(getResources()
									.getColor(
											R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_pressure_detail
							.setTextColor(getResources()
									.getColor(
											R.color.diarymain_blood_glucose_text_abnormal));
				}

				TextView text_detail_pressure_right_top = (TextView) findViewById(R.id.text_detail_right_top_dialog_presure);
				int bpm = press.getBpm();
				// A pulse of -1 marks a reading stored without a pulse, so the pulse field is left
				// blank.
				if (bpm == -1) {
					text_detail_pressure_right_top.setText("");
				} else {
					text_detail_pressure_right_top.setText(press.getBpm()
							+ getResources().getString(R.string.pulse_unit_bpm));
				}

				TextView text_detail_pressure_right_bottom = (TextView) findViewById(R.id.text_detail_right_bottom_dialog_presure);
				// Time of day in the device's locale time format, from getTime.
				text_detail_pressure_right_bottom.setText(getTime());

				cal = Calendar.getInstance();
				cal.setTimeInMillis(press.getTime());
				toDay = cal.getTimeInMillis();

				TextView text_deteil_date_dialog_presure = (TextView) findViewById(R.id.text_deteil_date_dialog_presure);

				// All pressure rows (code 1) on this reading's calendar day, giving the "(n/m)"
				// position label below.
				todayRows = getRowsForDayWithCode(press.getTime(),
						1, dba);
				now = 0;

				while (press.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				text_deteil_date_dialog_presure.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				int pressureChangeData = 0; // stable
				// The current and the stored last pressure are graded by CheckPressure.check.
				// Index 0 of the returned array is passed as the high value and index 1 as the low
				// value.
				checkStateNow = CheckPressure.check(press.getHigh(),
						press.getLow());
				int lastPressure[] = dba.selectLastPressure(toDay);
				checkStateBefore = CheckPressure
						.check(lastPressure[0], lastPressure[1]);
				// An empty result from this query is one of the conditions that makes the trend
				// count as stable.
				rows = dba.selectBetweenTimesWithCode(0, toDay,
						new int[] { 1 });
				// Trend code: 2 when hasDataBefor30 reports no earlier pressure data, 0 when the
				// grades match or the query above is empty, otherwise 1.
				if (!dba.hasDataBefor30(toDay, 1)) {
					// first time measure
					pressureChangeData = 2;
				} else if (checkStateNow == checkStateBefore
						|| rows.size() == 0) {
					pressureChangeData = 0; // stable
				} else {
					if (checkStateNow == checkStateBefore) {
						pressureChangeData = 0;
					} else {
						pressureChangeData = 1;
					}
				}

				TextView text_about_detail_pressure = (TextView) findViewById(R.id.text_about_dialog_presure);
				String text = CheckPressure.check(this, press.getHigh(),
						press.getLow(), pressureChangeData);

				text_about_detail_pressure.setText(text);

				timeAVG = getTimeAVG();
				curTime = timeAVG[0];
				startTime = timeAVG[1];
				filter = new int[1];
				filter[0] = 1;

				// Pressure rows in the two-week window that contains this reading.
				rows = dba.selectBetweenTimesWithCode(startTime, curTime,
						filter);
				int avgLow = 0;
				int avgHigh = 0;

				int avgBpm = 0;
				countAm = 0;
				int countBpm = 0;
				// High and low are summed for every row. The pulse is summed only for rows whose
				// pulse is not -1, so rows without a pulse don't pull its average down.
				for (Row row1 : rows) {

					avgHigh += ((Pressure) row1).getHigh();
					avgLow += ((Pressure) row1).getLow();
					countAm += 1;
					if (((Pressure) row1).getBpm() != -1) {
						avgBpm += ((Pressure) row1).getBpm();
						countBpm += 1;
					}
				}

				TextView text_detail_pressure_bottom = (TextView) findViewById(R.id.dairy_detail_first_value_dialog_presure);
				TextView dairy_detail_second_value_dialog_presure = (TextView) findViewById(R.id.dairy_detail_second_value_dialog_presure);

				// The averages are truncated by integer division and shown as "high-low", e.g.
				// "128-82". With no rows both fields show "--".
				if (countAm == 0) {
					text_detail_pressure_bottom.setText("--");
					dairy_detail_second_value_dialog_presure.setText("--");
				} else {

					avgHigh = avgHigh / countAm;
					avgLow = avgLow / countAm;

					text_detail_pressure_bottom.setText(avgHigh + "-" + avgLow);

					// pressureIsNormal receives the low average first and the high average second.
					// If it returns false the text turns red; otherwise the layout colour stays.
					boolean isNormal = dba.pressureIsNormal(avgLow, avgHigh);
					if (!isNormal) {
						text_detail_pressure_bottom
								.setTextColor(getResources()
										.getColor(
												R.color.diarymain_blood_glucose_text_abnormal));
					}

				}

				// With no pulse values at all, the pulse label, value and unit are hidden.
				// INVISIBLE keeps their space in the layout.
				if (countBpm == 0) {

					findViewById(R.id.dairy_detail_type_text_second_dialog_presure).setVisibility(View.INVISIBLE);
					((TextView) findViewById(R.id.dairy_detail_type_text_second_dialog_presure)).setText("");
					findViewById(R.id.dairy_detail_second_value_dialog_presure).setVisibility(View.INVISIBLE);
					findViewById(R.id.dairy_detail_units_second_dialog_presure).setVisibility(View.INVISIBLE);
					TextView temp = (TextView) findViewById(R.id.dairy_detail_units_dialog_presure);
					temp.setText(temp.getText());

				} else {
					// The average pulse counts as normal in 61–80: 60 shows red, 61 and 80 show
					// normal, 81 shows red.
					avgBpm = avgBpm / countBpm;

					if (avgBpm > 60 && avgBpm <= 80) {
						dairy_detail_second_value_dialog_presure
								.setTextColor(getResources()
										.getColor(
												R.color.diarymain_blood_glucose_text_normal));
					} else {
						dairy_detail_second_value_dialog_presure
								.setTextColor(getResources()
										.getColor(
												R.color.diarymain_blood_glucose_text_abnormal));
					}

					dairy_detail_second_value_dialog_presure.setText(String
							.valueOf(avgBpm));
				}

				Button ok1 = (Button) findViewById(R.id.button_dialog_presure);
				ok1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 2:
				// Code 2: a weight entry with BMI, a change message and the difference from the
				// last stored weight.
				setContentView(R.layout.detail_dialog_weight);
				Weight weight = (Weight) row;

				inputTypeIcon = (ImageView) findViewById(R.id.img_conect);
				switch (weight.getInputType()) {
				case 1:
					inputTypeIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_s_bluetooth));
					break;
				case 2:
					inputTypeIcon.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.icon_s_usb));
				}

				TextView text_detail_number_weight = (TextView) findViewById(R.id.text_deteil_number_dialog_weight);
				text_detail_number_weight.setText(getDate());

				TextView commentText_weight = (TextView) findViewById(R.id.comment_detail_popup_weight);

				if (!weight.getComment().equals("")) {
					commentText_weight.setText(weight.getComment());
				} else {
					findViewById(R.id.weight_layout).setVisibility(View.GONE);
				}

				// The stored weight converted into the unit the user picked; the BMI below
				// converts it back to kilograms.
				float currWeight = UTUnit.getWeightInActualUnits(weight
						.getWeight());
				TextView text_weight_detail = (TextView) findViewById(R.id.text_detail_dialog_weight);
				String wightValue = String.format("%.1f", currWeight);

				text_weight_detail.setText(wightValue);

				// BMI is kilograms divided by height in metres squared, with infoHeight divided by
				// 100 first. Example: 70 kg at 175 gives 70 / 1.75² ≈ 22.86.
				float bmi = UTUnit.getWeightInKg(currWeight) / (float) Math
						.pow(BasicValues.infoHeight / 100f, 2);
				// checkBMI grades the BMI after rounding it to one decimal (22.86 becomes 22.9). A
				// result of 1 gives the normal colour; anything else gives red.
				if (DefaultCalcurator.checkBMI(this,
						UTUnit.parseFloatFormat(String.format("%.1f", bmi))) == 1) {
					text_weight_detail.setTextColor(getResources().getColor(
							R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_weight_detail.setTextColor(getResources().getColor(
							R.color.diarymain_blood_glucose_text_abnormal));
				}

				TextView text_detail_weight_right_top = (TextView) findViewById(R.id.text_detail_right_top_dialog_weight);
				// The label shows the BMI stored in the row, which can differ from the one
				// computed above for colouring.
				text_detail_weight_right_top.setText("BMI:"
						+ String.format("%.1f", weight.getBMI()));

				TextView text_detail_weight_right_bottom = (TextView) findViewById(R.id.text_detail_right_bottom_dialog_weight);
				text_detail_weight_right_bottom.setText(getTime());

				cal = Calendar.getInstance();
				cal.setTimeInMillis(weight.getTime());
				SimpleDateFormat format = new SimpleDateFormat();
				format.applyPattern("yyyy.M.d");
				toDay = cal.getTimeInMillis();

				TextView text_deteil_date_dialog_weight = (TextView) findViewById(R.id.text_deteil_date_dialog_weight);

				todayRows = getRowsForDayWithCode(weight.getTime(),
						2, dba);
				now = 0;
				while (weight.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				text_deteil_date_dialog_weight.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				int weightChangeData = 0; // stable
				// Reference weight from selectLastWeight. A result of 0 is treated like "no
				// earlier weight".
				float lastWeight = dba.selectLastWeight(toDay);// get last
				// weight
				if ((lastWeight == weight.getWeight() || lastWeight == 0)) {
					weightChangeData = 1; // its not change from last now
					// ... or its first
				} else if (lastWeight < weight.getWeight()) {
					// advance
					weightChangeData = 0;
				} else if (lastWeight > weight.getWeight()) {
					// minus
					weightChangeData = 2;
				}

				CheckWeight checkWeight = new CheckWeight(this);
				String[] strArray = getResources().getStringArray(
						R.array.weight_info);
				TextView text_detail_view_kg_dialog_weight = (TextView) findViewById(R.id.text_detail_view_kg_dialog_weight);
				// infoWeightUnit indexes the weight_info string array. The same index picks the
				// unit suffix for the difference label further down.
				text_detail_view_kg_dialog_weight
						.setText(strArray[BasicValues.infoWeightUnit]);

				TextView text_about_detail_weight = (TextView) findViewById(R.id.text_about_detail_dialog_weight);
				// CheckWeight builds the message from the stored weight and the change code.
				text_about_detail_weight.setText(checkWeight.check(
						weight.getWeight(), weightChangeData));

				TextView text_detail_weight_kg_plus = (TextView) findViewById(R.id.text_detail_kg_plus_dialog_weight);
				text_detail_weight_kg_plus.setVisibility(View.GONE);

				// The difference label is shown only when a previous weight exists (greater than
				// 0); it starts hidden for the first entry.
				if (lastWeight > 0) {
					text_detail_weight_kg_plus.setVisibility(View.VISIBLE);

					// Zero or positive differences get an explicit "+"; negative ones rely on the
					// minus sign from formatting. Example: 72.0 after 70.5 shows "(+1.5" followed
					// by the unit and ")".
					if (weight.getWeight() - lastWeight >= 0) {
						text_detail_weight_kg_plus
								.setText("(+"
										+ String.format(
												"%.1f",
												UTUnit.getWeightInActualUnits(weight
														.getWeight()
														- lastWeight))
										+ strArray[BasicValues.infoWeightUnit]
										+ ")");
					} else {
						text_detail_weight_kg_plus
								.setText("("
										+ String.format(
												"%.1f",
												UTUnit.getWeightInActualUnits(weight
														.getWeight()
														- lastWeight))
										+ strArray[BasicValues.infoWeightUnit]
										+ ")");
					}
				}

				Button ok2 = (Button) findViewById(R.id.button_dialog_weight);
				ok2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 3:
				// Code 3: a meal, with a photo thumbnail, its items, the day's calorie total and a
				// two-week average.
				setContentView(R.layout.detail_dialog_food);
				RelativeLayout accumulated_layout = (RelativeLayout) findViewById(R.id.accumulated_layout);
				// The accumulated block is hidden here for every meal.
				accumulated_layout.setVisibility(View.GONE);
				final Dish dish = (Dish) row;
				ImageView img = (ImageView) findViewById(R.id.img_food);
                // With an image name the thumbnail is read from "<data
                // dir>/data/<package>/thumbnailimage/thumbnail_<name>.jpg". Without one the
                // default food icon is used.
                if(!TextUtils.isEmpty(dish.getImagePath())) {
					String path = getApplicationInfo().dataDir;
					path += "/thumbnailimage";
					path += "/thumbnail_" + dish.getImagePath() + ".jpg";
                    Drawable drawable = new BitmapDrawable(getResources(), path);
                    img.setBackgroundDrawable(drawable);
                } else {
                    img.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_icon_food));
                }

				TextView text_deteil_number_food = (TextView) findViewById(R.id.text_deteil_number_dialog_food);
				text_deteil_number_food.setText(getDate());

				TextView text_food_detail = (TextView) findViewById(R.id.text_detail_dialog_food);
				// The meal's calories, grouped in threes by commaSeparate, e.g. 1250 shows as
				// "1,250".
				text_food_detail.setText(commaSeparate(String
						.valueOf(dish.getCalories(true))));


				// Daily calorie target from CheckFood, compared below with the calories eaten on
				// this day.
				int recomValKal = CheckFood.getEssentialCal();

				TextView commentText_food = (TextView) findViewById(R.id.comment_detail_popup_food);

				if (!dish.getComment().equals("")) {
					commentText_food.setText(dish.getComment());
				} else {
					findViewById(R.id.food_layout).setVisibility(View.GONE);
				}

				TextView text_detail_food_right_top = (TextView) findViewById(R.id.text_detail_right_top_dialog_food);
				graph = (Graph) findViewById(R.id.big_graphic_dialog_food);
				text_detail_food_right_top.setText(getTime());

				TextView text_detail_food_right_bottom = (TextView) findViewById(R.id.text_detail_right_bottom_dialog_food);
				// Item count label, e.g. "Total 3 items" when the meal has three items (the words
				// come from string resources).
				String total = new StringBuilder(getResources().getString(R.string.total)).append(" ").append(dish.getDishItems(false).size()).append(" ").append(getResources().getString(R.string.items)).toString();
				text_detail_food_right_bottom.setText(total);

				// list view
				ListView dishlist = (ListView) findViewById(R.id.food_list_main);

				// The adapter reads the dish's item list on every call, so it always shows the
				// items as they are now. getItem and getItemId just return the position.
				dishlist.setAdapter(new BaseAdapter() {

                    public int getCount() {
                        return dish.getDishItems(false).size();
                    }

                    public Object getItem(int position) {
                        return position;
                    }

                    public long getItemId(int position) {
                        return position;
                    }

                    public View getView(int position, View convertView,
                            ViewGroup parent) {

                        // Each row is inflated fresh from food_list_item, with the item name in
                        // text2 and its calories plus the kcal unit in text1.
                        View listItem = getLayoutInflater().inflate(
                                R.layout.food_list_item, null);

                        // product
                        TextView V = (TextView) listItem
                                .findViewById(R.id.text2);
                        V.setText(((DishItem) dish.getDishItems(false).get(position))
                                .getFoodItem().getName());

                        V = (TextView) listItem.findViewById(R.id.text1);

                        V.setText(((DishItem) dish.getDishItems(false).get(position))
                                .getCalories()
                                + getResources().getString(R.string.kcal));

                        return listItem;
                    }
                });

				cal = Calendar.getInstance();
				cal.setTimeInMillis(dish.getTime());
				toDay = cal.getTimeInMillis();

				TextView text_deteil_date_dialog_food = (TextView) findViewById(R.id.text_deteil_date_dialog_food);

				// All meal rows (code 3) on this meal's calendar day, giving the "(n/m)" position
				// label.
				todayRows = getRowsForDayWithCode(dish.getTime(),
						3, dba);
				now = 0;
				while (dish.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				text_deteil_date_dialog_food.setText(getYesterday() + " " + "("
						+ (now + 1) + "/" + todayRows.size() + ")");

				// Day bounds: local midnight of the meal's day as the start, and that start plus
				// 24 hours as the end.
				curTime = row.getTime();

				cal.setTimeInMillis(curTime);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startTime = cal.getTimeInMillis();
				curTime = startTime + 24 * 60 * 60 * 1000L;

				int[] filterFood = new int[1];
				filterFood[0] = 3;

				rows = dba.selectBetweenTimesWithCode(startTime, curTime,
						filterFood);
				int avgKkal = 0;
				int count = 0;
				// This loop variable hides the row field only inside the loop body. Every meal of
				// the day adds its calories to the day total.
				for (Row row : rows) {
					Dish row1 = (Dish) row;
					avgKkal += row1.getCalories(true);
					count += 1;
				}

				String remain_food = "";

				TextView text_about_detail_food = (TextView) findViewById(R.id.text_about_dialog_food);
				// Under the target shows "remain" in normal colour, exactly equal shows "good",
				// over shows "overeat" in red.
				if (recomValKal > avgKkal) {
					remain_food = getResources().getString(R.string.remain);
					text_about_detail_food.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else if (recomValKal == avgKkal) {
					remain_food = getResources().getString(R.string.good);
					text_about_detail_food.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else {
					remain_food = getResources().getString(R.string.overeat);
					text_about_detail_food.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));

				}
				text_about_detail_food.setText(commaSeparate(String
						.valueOf(avgKkal)));

				TextView text_detail_food_accumulated_percentage = (TextView) findViewById(R.id.text_detail_accumulated_percentage_dialog_food);

				// Shows the absolute gap to the target. Example: target 2000 and 2300 eaten gives
				// "(overeat: 300 kcal)"; 1800 eaten gives "(remain: 200 kcal)".
				text_detail_food_accumulated_percentage
						.setText("("
								+ remain_food
								+ ": "
								+ LargeNumberFormat.format(Math.abs((int) ((float) recomValKal - avgKkal)))
								+ " "
								+ getResources().getString(R.string.kcal)
								+ ")");

				// The same window gets reused for the two-week average. Here the average is per
				// meal entry, not per day.
				timeAVG = getTimeAVG();
				curTime = timeAVG[0];
				startTime = timeAVG[1];

				cal = Calendar.getInstance();
				cal.setTimeInMillis(curTime);
				rows = dba.selectBetweenTimesWithCode(startTime, curTime,
						filterFood);
				avgKkal = 0;

				count = 0;
				for (Row row : rows) {
					Dish row1 = (Dish) row;
					avgKkal += row1.getCalories(true);
					count += 1;
				}

				TextView text_detail_food_bottom = (TextView) findViewById(R.id.text_dialog_food_bottom);

				// With no meals in the window the field shows " -- ". Otherwise the total is
				// divided by the number of entries, truncating.
				if (count == 0) {
					text_detail_food_bottom.setText(" -- ");
				} else {
					avgKkal = avgKkal / count;
					text_detail_food_bottom.setText(LargeNumberFormat
							.format(avgKkal));
				}

				// An average at or below the target shows in normal colour, above it in red. With
				// no entries avgKkal is 0 at this point.
				if (recomValKal >= avgKkal) {

					text_detail_food_bottom.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_normal));

				} else {
					text_detail_food_bottom.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_abnormal));
				}

				Button ok3 = (Button) findViewById(R.id.button_dialog_food);
				ok3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 4:
				// Code 4: an exercise entry with its duration, the calories burned that day and a
				// two-week average.
				setContentView(R.layout.detail_dialog_exercise);
				final Exercise sport = (Exercise) row;

				TextView text_detail_min_plus_dialog_exercise = (TextView) findViewById(R.id.text_detail_min_plus_dialog_exercise);
				// Duration in parentheses followed by the minutes string, e.g. "(30" plus the
				// minutes string plus ")".
				text_detail_min_plus_dialog_exercise.setText("("
						+ sport.getDuring()
						+ getResources().getString(R.string.min) + ")");

				TextView text_exercise_detail = (TextView) findViewById(R.id.text_detail_dialog_exercise);
				graph = (Graph) findViewById(R.id.big_graphic_dialog_exercise);

				// Values above 10000 go through LargeNumberFormat; smaller ones get comma
				// grouping, so 9500 shows as "9,500".
				int cals = sport.getValue();
				text_exercise_detail
						.setText(cals > 10000 ? LargeNumberFormat.format(cals) : commaSeparate(String.valueOf(cals)));

				TextView text_deteil_number_dialog_exercise = (TextView) findViewById(R.id.text_deteil_number_dialog_exercise);
				text_deteil_number_dialog_exercise.setText(getDate());

				// The daily burn target, truncated to int for the comparisons below.
				recomValKal = (int) Utils.getConsumeKCal();

				// The exercise details are looked up by the entry's exercise code; their name
				// fills the bottom-right label and the long-press toast.
				final ExerciseInfoItem infoSport = dba.getExercise(sport
						.getExerciseCode());

				TextView commentText_exercise = (TextView) findViewById(R.id.comment_detail_popup_exercise);

				if (!sport.getComment().equals("")) {
					commentText_exercise.setText(sport.getComment());
				} else {
					findViewById(R.id.exercise_layout).setVisibility(View.GONE);
				}

				TextView text_detail_exercise_right_top = (TextView) findViewById(R.id.text_detail_right_top_dialog_exercise);
				text_detail_exercise_right_top.setText(getTime());

				TextView text_detail_exercise_right_bottom = (TextView) findViewById(R.id.text_detail_right_bottom_dialog_exercise);
				text_detail_exercise_right_bottom.setText(infoSport.getName());
				text_detail_exercise_right_bottom
						.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								String str = infoSport.getName();
								Toast toast = Toast
										.makeText(DetailPopup.this, str, 1000);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return false;
							}
						});

				cal = Calendar.getInstance();
				cal.setTimeInMillis(sport.getTime());
				toDay = cal.getTimeInMillis();

				TextView text_deteil_date_dialog_exercise = (TextView) findViewById(R.id.text_deteil_date_dialog_exercise);

				// All exercise rows (code 4) on this entry's calendar day, giving the "(n/m)"
				// position label.
				todayRows = getRowsForDayWithCode(sport.getTime(),
						4, dba);
				now = 0;
				while (sport.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				text_deteil_date_dialog_exercise.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				// Same day bounds as for meals: local midnight of the entry's day and 24 hours
				// after it.
				curTime = row.getTime();
				cal.setTimeInMillis(curTime);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startTime = cal.getTimeInMillis();
				curTime = startTime + 24 * 60 * 60 * 1000L;

				Calendar cal2 = Calendar.getInstance();
				cal2.setTimeInMillis(curTime);

				int[] filterSport = new int[1];
				filterSport[0] = 4;

				rows = dba.selectBetweenTimesWithCode(startTime, curTime,
						filterSport);
				int avgSportKkal = 0;
				count = 0;
				// Every exercise of the day adds its calories to the day total.
				for (Row row : rows) {
					Exercise row1 = (Exercise) row;
					avgSportKkal += row1.getValue();
					count += 1;
				}

				String remain_sport = "";

				TextView text_about_detail_exercise = (TextView) findViewById(R.id.text_about_dialog_exercise);
				TextView text_detail_exercise_bottom = (TextView) findViewById(R.id.text_dialog_exercise_bottom);

				// The colours are reversed from the food branch: burning less than the target
				// shows red, while reaching or passing it shows normal. Example: target 300 and
				// 250 burned shows "remain" in red.
				if (recomValKal > avgSportKkal) {
					remain_sport = getResources().getString(R.string.remain);
					text_about_detail_exercise.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_abnormal));

					text_detail_exercise_bottom.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_abnormal));
				} else if (recomValKal == avgSportKkal) {
					remain_sport = getResources().getString(R.string.good);
					text_about_detail_exercise.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_normal));
					text_detail_exercise_bottom.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_normal));
				} else {
					remain_sport = getResources().getString(
							R.string.overexercising);
					text_about_detail_exercise.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_normal));
					text_detail_exercise_bottom.setTextColor(getResources()
							.getColor(
									R.color.diarymain_blood_glucose_text_normal));
				}

				text_about_detail_exercise.setText(commaSeparate(String
						.valueOf(avgSportKkal)));

				timeAVG = getTimeAVG();
				rows = dba.selectBetweenTimesWithCode(timeAVG[1], timeAVG[0],
						filterSport);
				int sumSportKkal = 0;
				count = 0;
				for (Row row : rows) {
					sumSportKkal += ((Exercise) row).getValue();
					count += 1;
				}

				if (count == 0) {
					text_detail_exercise_bottom.setText("--");
				} else {
					// The average per exercise entry over the window, truncated by integer
					// division.
					int avgSportKkal2 = sumSportKkal / count;
					text_detail_exercise_bottom.setText(LargeNumberFormat
							.format(avgSportKkal2) + "");
				}

				TextView text_detail_exercise_accumulated_percentage = (TextView) findViewById(R.id.text_detail_accumulated_percentage_dialog_exercise);
				// Absolute gap between the target and the day's total. Example: target 300 and 420
				// burned gives "(overexercising: 120 kcal)".
				text_detail_exercise_accumulated_percentage
						.setText("("
								+ remain_sport
								+ ": "
								+ LargeNumberFormat.format(Math
										.abs((int) ((float) recomValKal - avgSportKkal)))
								+ " "
								+ getResources().getString(R.string.kcal)
								+ ")");

				Button ok4 = (Button) findViewById(R.id.button_dialog_exercise);
				ok4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 5:
				// Code 5: an alcohol entry shown in the small popup layout with bottle and glass
				// counts.
				setContentView(R.layout.popup_small_allcogol);

				ImageView bluSigAlcohol = (ImageView) findViewById(R.id.img_conect_small_sigaret);
				// Alcohol entries have no input source, so the connection icon is hidden.
				bluSigAlcohol.setVisibility(View.GONE);

				TextView text_deteil_alcohol_number = (TextView) findViewById(R.id.popup_small_alcohol_text_today_right);

				TextView text_number_of_bottle = (TextView) findViewById(R.id.text_detail_popup_alcohol);
				TextView text_alcohol_bottle_detail = (TextView) findViewById(R.id.text_detail_view_bottle_popup_alcohol);
				TextView text_number_of_cup = (TextView) findViewById(R.id.text_detail_value_cap_popup_alcohol);
				TextView text_detail_view_cup_popup_alcohol = (TextView) findViewById(R.id.text_detail_view_cup_popup_alcohol);

				final Alcohol alcohol = (Alcohol) row;

				text_deteil_alcohol_number.setText(getDate());

				TextView comment_alcohol_popup = (TextView) findViewById(R.id.comment_alcohol);

				if (!alcohol.getComment().equals("")) {
					comment_alcohol_popup.setText(alcohol.getComment());
				} else {
					findViewById(R.id.comment_layout).setVisibility(View.GONE);
				}

				// No bottles: a nonzero glass count goes in the first slot with cup or cups. When
				// both counts are 0 the popup shows "1" with the add_info_count label and clears
				// the second slot.
				if (alcohol.getBottle() == 0) {
					if (alcohol.getGlass() != 0) {

						if (alcohol.getGlass() > 1) {
							text_alcohol_bottle_detail.setText(R.string.cups);
						} else {
							text_alcohol_bottle_detail.setText(R.string.cup);
						}

						text_number_of_bottle.setText(String.valueOf(alcohol
								.getGlass()));

						text_number_of_cup.setText("");
						text_detail_view_cup_popup_alcohol.setText("");
					} else {
						// additional
						text_number_of_bottle.setText("1");
						text_alcohol_bottle_detail
								.setText(R.string.add_info_count);
						text_number_of_cup.setText("");
						text_detail_view_cup_popup_alcohol.setText("");
					}
				} else {

					// With bottles, the first slot shows the bottle count with its singular or
					// plural word. Glasses appear in the second slot only when there are any.
					if (alcohol.getBottle() > 1) {
						text_alcohol_bottle_detail.setText(R.string.bottles);
					} else {
						text_alcohol_bottle_detail.setText(R.string.bottle);
					}
					text_number_of_bottle.setText(String.valueOf(alcohol
							.getBottle()));

					if (alcohol.getGlass() == 0) {
						text_number_of_cup.setText("");
						text_detail_view_cup_popup_alcohol.setText("");
					} else {

						// Both counts are shrunk only when both have two or more digits. The
						// current text size is reduced to 80% before conversion.
						if (alcohol.getBottle() >= 10 && alcohol.getGlass() >= 10) {

							float px = (float) ((float) text_number_of_bottle
									.getTextSize() * 0.8);
							text_number_of_bottle.setTextSize(
									TypedValue.COMPLEX_UNIT_DIP,
									Utils.largeTextToSmallText(this, px));
							text_number_of_cup.setTextSize(
									TypedValue.COMPLEX_UNIT_DIP,
									Utils.largeTextToSmallText(this, px));
						}

						if (alcohol.getGlass() > 1) {
							text_detail_view_cup_popup_alcohol.setText(R.string.cups);
						} else {
							text_detail_view_cup_popup_alcohol.setText(R.string.cup);
						}
						text_number_of_cup.setText(String.valueOf(alcohol.getGlass()));
					}
				}

				TextView alcoholMark = (TextView) findViewById(R.id.text_detail_right_bottom_popup_alcohol);
				alcoholMark.setText(alcohol.getSubName());
				TextView text_detail_popup_alcohol = (TextView) findViewById(R.id.text_detail_right_top_popup_alcohol);
				text_detail_popup_alcohol
						.setText(getTime());

				cal = Calendar.getInstance();
				cal.setTimeInMillis(alcohol.getTime());
				TextView popup_small_alcohol_text_today = (TextView) findViewById(R.id.popup_small_alcohol_text_today);

				todayRows = getRowsForDayWithCode(alcohol.getTime(),
						5, dba);
				now = 0;
				while (alcohol.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				popup_small_alcohol_text_today.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				// The day bounds come from CalendarCalculator.getJustSpecialDay for the entry's
				// time and one step after it. The number of alcohol entries between them is shown
				// as plain text.
				long justToday = CalendarCalculator.getJustSpecialDay(cal
						.getTimeInMillis());
				long nextDay = CalendarCalculator.getJustSpecialDay(justToday,
						1);
				int[] filterAlcohol = new int[1];
				filterAlcohol[0] = 5;
				dba.getCountBetweenTimesWithCode(justToday, nextDay,
						filterAlcohol);
				TextView text_about_popup_alcohol = (TextView) findViewById(R.id.text_about_popup_alcohol);
				text_about_popup_alcohol.setText(""
						+ dba.getCountBetweenTimesWithCode(justToday, nextDay,
								filterAlcohol));
				Button ok_alcohol = (Button) findViewById(R.id.Btn_confirm_small_popup_alcohol);
				ok_alcohol.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 6:
				// Code 6: a cigarette entry with pack and piece counts.
				setContentView(R.layout.popup_small_sigaret);
				ImageView bluSigCigar = (ImageView) findViewById(R.id.img_conect_small_sigaret);
				bluSigCigar.setVisibility(View.GONE);

				final Cigarette cigarette = (Cigarette) row;
				TextView comment_cigarette_popup = (TextView) findViewById(R.id.comment_sigarette);

				if (!cigarette.getComment().equals("")) {
					comment_cigarette_popup.setText(cigarette.getComment());
				} else {
					findViewById(R.id.comment_layout).setVisibility(View.GONE);
				}

				TextView popup_small_sigaret_text_today_right = (TextView) findViewById(R.id.popup_small_sigaret_text_today_right);
				popup_small_sigaret_text_today_right.setText(getDate());

				TextView text_number_of_cigarette_1 = (TextView) findViewById(R.id.text_detail_popup_sigaret_1);
				TextView text_cigarette_unit_1 = (TextView) findViewById(R.id.text_detail_view_pill_popup_sigaret_1);

				TextView text_number_of_cigarette_2 = (TextView) findViewById(R.id.text_detail_popup_sigaret_2);
				TextView text_cigarette_unit_2 = (TextView) findViewById(R.id.text_detail_view_pill_popup_sigaret_2);

				String box = String.valueOf(cigarette.getBox());
				// The box and piece digits are joined only to measure width. Box 0 still adds a
				// "0", so box 1 with 12 pieces gives "112" and shrinks, while 0 boxes with 5
				// pieces gives "05" and does not.
				String boxAndPiece = new StringBuilder(box).append(
						String.valueOf(cigarette.getPiece())).toString();
				// shrink the text when the digits would not fit
				if (boxAndPiece.length() >= 3) {
					float px = text_number_of_cigarette_1.getTextSize();
					float px_unit = text_cigarette_unit_2.getTextSize();

					// Unit labels end up at 90% of their converted size, so they stay smaller than
					// the enlarged numbers.
					px_unit = (float) (Utils.largeTextToSmallText(this, px_unit) * 0.9);

					text_number_of_cigarette_1.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							Utils.largeTextToSmallText(this, px));
					text_number_of_cigarette_2.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							Utils.largeTextToSmallText(this, px));

					text_cigarette_unit_1.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							px_unit);
					text_cigarette_unit_2.setTextSize(
							TypedValue.COMPLEX_UNIT_DIP,
							px_unit);

				}

				// No packs: the second slot is hidden and the first shows the piece count, with
				// "pieces" from 2 on. When both counts are 0 it shows "1" with add_info_count.
				if (cigarette.getBox() == 0) {
					text_number_of_cigarette_2.setVisibility(View.INVISIBLE);
					text_cigarette_unit_2.setVisibility(View.INVISIBLE);
					if (cigarette.getPiece() != 0) {
						text_number_of_cigarette_1.setText(String
								.valueOf(cigarette.getPiece()));
						if (cigarette.getPiece() >= 2) {
							text_cigarette_unit_1.setText(R.string.pieces);
						} else {
							text_cigarette_unit_1.setText(R.string.piece);
						}
					} else {
						text_number_of_cigarette_1.setText("1");
						text_cigarette_unit_1.setText(R.string.add_info_count);
					}
				} else {
					// With packs, the first slot shows the pack count. The second slot shows
					// pieces only when the piece count is nonzero, and is hidden otherwise.
					if (cigarette.getBox() >= 2) {
						text_cigarette_unit_1.setText(R.string.packs);
					} else {
						text_cigarette_unit_1.setText(R.string.pack);
					}

					if (cigarette.getPiece() == 0) {
						text_number_of_cigarette_1.setText(String
								.valueOf(cigarette.getBox()));
						text_number_of_cigarette_2.setVisibility(View.INVISIBLE);
						text_cigarette_unit_2.setVisibility(View.INVISIBLE);

					} else {
						text_number_of_cigarette_1.setText(String
								.valueOf(cigarette.getBox()));
						text_number_of_cigarette_2
								.setText(String.valueOf(cigarette.getPiece()));

						if (cigarette.getPiece() >= 2) {
							text_cigarette_unit_2.setText(R.string.pieces);
						} else {
							text_cigarette_unit_2.setText(R.string.piece);
						}
					}
				}

				TextView cigaretteMark = (TextView) findViewById(R.id.text_detail_right_bottom_popup_sigaret);
				cigaretteMark.setText(cigarette.getSubName());

				TextView lastMene = (TextView) findViewById(R.id.text_detail_right_top_popup_sigaret);
				lastMene.setText(getTime());

				cal = Calendar.getInstance();
				cal.setTimeInMillis(cigarette.getTime());
				TextView popup_small_sigaret_text_today = (TextView) findViewById(R.id.popup_small_sigaret_text_today);

				todayRows = getRowsForDayWithCode(cigarette.getTime(),
						6, dba);
				now = 0;
				while (cigarette.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				popup_small_sigaret_text_today.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				// Same day bounds as the alcohol branch; the number of cigarette entries that day
				// fills the count text.
				justToday = CalendarCalculator.getJustSpecialDay(cal
						.getTimeInMillis());
				nextDay = CalendarCalculator.getJustSpecialDay(justToday, 1);
				int[] filterCigarette = new int[1];
				filterCigarette[0] = 6;
				dba.getCountBetweenTimesWithCode(justToday, nextDay,
						filterCigarette);
				TextView text_about_popup_sigaret = (TextView) findViewById(R.id.text_about_popup_sigaret);
				text_about_popup_sigaret.setText(""
						+ dba.getCountBetweenTimesWithCode(justToday, nextDay,
								filterCigarette));
				Button ok_cigarette = (Button) findViewById(R.id.Btn_confirm_small_popup_sigaret);
				ok_cigarette.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			case 7:
				// Code 7: a medicine entry with its pill count and the number of medicine entries
				// that day.
				setContentView(R.layout.popup_small_medical);

				ImageView bluSigMed = (ImageView) findViewById(R.id.img_conect_smol_alcohol);
				bluSigMed.setVisibility(View.GONE);

				final Medicine medicine = (Medicine) row;
				TextView comment_medidine_popup = (TextView) findViewById(R.id.comment_medication);

				if (!medicine.getComment().equals("")) {
					comment_medidine_popup.setText(medicine.getComment());
				} else {
					findViewById(R.id.comment_layout).setVisibility(View.GONE);
				}

				TextView text_deteil_medicin_number = (TextView) findViewById(R.id.popup_small_medical_text_today_right);
				text_deteil_medicin_number.setText(getDate());

				// A count of 1 uses the singular pill word and any other nonzero count the plural.
				// A count of 0 shows "1" with the add_info_count label.
				if (medicine.getValue() != 0) {
					TextView text_medicin_detail = (TextView) findViewById(R.id.text_detail_popup_medical);
					text_medicin_detail.setText(String.valueOf(medicine
							.getValue()));
					TextView text_detail_medicin_pill = (TextView) findViewById(R.id.text_detail_view_pill_popup_medical);
					text_detail_medicin_pill
							.setText(medicine.getValue() == 1 ? R.string.pill
									: R.string.pills);
				} else {
					TextView text_medicin_detail = (TextView) findViewById(R.id.text_detail_popup_medical);
					text_medicin_detail.setText("1");
					TextView text_detail_medicin_pill = (TextView) findViewById(R.id.text_detail_view_pill_popup_medical);
					text_detail_medicin_pill.setText(R.string.add_info_count);
				}

				TextView medicinMark = (TextView) findViewById(R.id.text_detail_right_bottom_popup_medical);
				medicinMark.setText(medicine.getSubName());

				TextView text_detail_right_top_popup_medical = (TextView) findViewById(R.id.text_detail_right_top_popup_medical);
				text_detail_right_top_popup_medical.setText(getTime());

				TextView popup_small_medical_text_today = (TextView) findViewById(R.id.popup_small_medical_text_today);

				todayRows = getRowsForDayWithCode(medicine.getTime(),
						7, dba);
				now = 0;
				while (medicine.getTime() != todayRows.get(now).getTime()) {
					now++;
				}
				popup_small_medical_text_today.setText(getYesterday() + " "
						+ "(" + (now + 1) + "/" + todayRows.size() + ")");

				// Day bounds from CalendarCalculator as in the alcohol branch; the number of
				// medicine entries that day fills the count text.
				cal = Calendar.getInstance();
				cal.setTimeInMillis(medicine.getTime());
				justToday = CalendarCalculator.getJustSpecialDay(cal
						.getTimeInMillis());
				nextDay = CalendarCalculator.getJustSpecialDay(justToday, 1);
				int[] filterMedidine = new int[1];
				filterMedidine[0] = 7;
				dba.getCountBetweenTimesWithCode(justToday, nextDay,
						filterMedidine);
				TextView text_about_popup_medical = (TextView) findViewById(R.id.text_about_popup_medical);
				text_about_popup_medical.setText(""
						+ dba.getCountBetweenTimesWithCode(justToday, nextDay,
								filterMedidine));
				Button ok_medidine = (Button) findViewById(R.id.Btn_confirm_small_popup_medical);
				ok_medidine.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectParameter(row.getCode());
					}
				});
				break;
			}
		}
		// Closed only after every branch has finished its queries, since all of them share this
		// adapter.
		dba.close();

		// The graph is drawn only when a row was found and its branch assigned a graph view, that
		// is for codes 0, 1, 3 and 4.
		if ((row != null) & (graph != null)) {
			DetailFragment.initGraph(periodEnd, graph, row, true);
		}

	}

	/**
	 * Returns every row of the given code from local midnight of timeFromDay's day up to local
	 * midnight of the next day. Example: 14:30 on a given day covers 00:00 of that day to 00:00 of the next.
	 */
	private ArrayList<Row> getRowsForDayWithCode(long timeFromDay, int rowCode, DBAdapter dba) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeFromDay);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long curDayStart = c.getTimeInMillis();			// time of cur day(00:00)
		c.add(Calendar.DAY_OF_MONTH, 1);
		long curDayEnd = c.getTimeInMillis();	// time of next day (00:00)

		// get all cur code measures in cur day
		return dba.selectBetweenTimesWithCode(curDayStart, curDayEnd, new int[]{rowCode});
	}

	/**
	 * Builds the relative day label for the row: "today", "yesterday", or a weekday name for
	 * anything older.
	 */
	private String getYesterday() {
		String strLast = "";

		Calendar currentDay = Calendar.getInstance();
		currentDay.setTimeInMillis(System.currentTimeMillis());
		// Only hours, minutes and seconds are cleared, so the boundary still carries the current
		// millisecond.
		currentDay.set(Calendar.HOUR_OF_DAY, 0);
		currentDay.set(Calendar.MINUTE, 0);
		currentDay.set(Calendar.SECOND, 0);

		long rowTime = row.getTime();
		// At or before yesterday's start gives a weekday name, up to today's start gives
		// "yesterday", later gives "today". Example: a row from three days ago on a Monday shows
		// the Monday entry of days_of_week.
		if (rowTime <= (currentDay.getTimeInMillis() - 24 * 60 * 60 * 1000L)) {
			strLast = daysOfWeekStringArray[new Date(rowTime).getDay()];
		} else if (rowTime <= currentDay.getTimeInMillis()) {
			strLast += getResources().getString(R.string.yesterday);
		} else {
			strLast += getResources().getString(R.string.today);
		}

		return strLast;
	}

	/**
	 * Formats the row's date with the device's short date format, so the order and separators
	 * follow the user's locale settings.
	 */
	private String getDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(row.getTime());
		DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(this.getApplicationContext());
		String curTime = dateFormat.format(cal.getTime());

		return curTime;
	}

	/**
	 * Chooses a diagnosis string by row code. Code 2 gets the weight text and the other codes 0–7
	 * get the glucose text; any other code returns an empty string.
	 */
	public String getTextForReview() {
		String str = "";

		switch (row.getCode()) {
		case 0:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		case 1:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		case 2:
			str = getResources().getString(R.string.weight_diagnosis1);
			break;
		case 3:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		case 4:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		case 5:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		case 6:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		case 7:
			str = getResources().getString(R.string.bloodglucose_diagnosis1);
			break;
		}

		return str;
	}

	/**
	 * Back behaves like the confirm button when a row is loaded; without a row it just closes the
	 * popup.
	 */
	public void onBackPressed() {
		if (row != null) {
			selectParameter(row.getCode());
		} else {
			finish();
		}
		return;
	}

	/**
	 * Glucose timing set in the code 0 branch; the other branches don't set it.
	 */
	private int timing;
	/**
	 * The loaded entry, shared by every helper and click listener; null when no row matched the
	 * extras.
	 */
	private Row row;
	/**
	 * Window length in milliseconds read by getTimeAVG; onCreate sets it to TWO_WEEKS.
	 */
	private long timeAVG;

	/**
	 * Returns {end, start} of the fixed timeAVG-long window that holds the row. Windows are
	 * anchored at tomorrow's local midnight and stepped backwards one full length at a time.
	 */
	long[] getTimeAVG() {
		long res[] = new long[2];
		long rowTime = row.getTime();

		Calendar cal = Calendar.getInstance();
		// Anchoring at tomorrow's midnight makes the newest window include all of today. Example:
		// at 15:00 on day D the first window is (D+1 00:00 − 14 days, D+1 00:00].
		cal.setTimeInMillis(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		res[0] = cal.getTimeInMillis();
		res[1] = res[0] - timeAVG;

		// The window is stepped back until the row time lies in (start, end]. A row 20 days old
		// fails the first window and fits the second, (end − 28 days, end − 14 days].
		while (rowTime > res[0] || rowTime <= res[1]) {
			// shift to the previous period
			res[0] = res[1];
			res[1] = res[0] - timeAVG;

			// Once the start would fall below zero the search gives up and both ends become -1.
			// This also happens for a row later than tomorrow's midnight, since stepping back can
			// never reach it.
			if (res[1] < 0) {
				res[1] = -1;
				res[0] = -1;
				break;
			}
		}

		return res;
	}

	/**
	 * Formats the row's time of day with the device's time format, which follows the user's 12- or
	 * 24-hour setting.
	 */
	String getTime() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(row.getTime());
		String curTime = android.text.format.DateFormat.getTimeFormat(this)
				.format(cal.getTime());
		return curTime;
	}

	/**
	 * Common exit path: refreshes the open detail screen, points the matching list screen at this
	 * row, starts that screen if no instance exists, and always finishes the popup.
	 */
	private void selectParameter(int type) {
		if (DetailActivity.getInstance() != null) {
			DetailActivity.setRefreshAdapter();
		}

		// Codes 0, 1, 3 and 4 go to ListActivity; every other code, including 2, goes to
		// AdditionalActivity.
		switch (type) {
		case 3:
		case 0:
		case 4:
		case 1:
			Calendar currentDay = Calendar.getInstance();
			currentDay.set(Calendar.HOUR_OF_DAY, 23);
			currentDay.set(Calendar.MINUTE, 59);
			currentDay.set(Calendar.SECOND, 59);


			if (row instanceof Glucose) {
				((Glucose) row).getTiming();
			}
			// The main screen gets the row's time and a refresh flag, and ListActivity gets the
			// row id before it is refreshed or started. That way an existing or new list screen
			// opens at this entry.
			MainActivity.addNewMeasure(row.getTime());
			MainActivity.setRefreshViews();
			ListActivity.setCurrentRowID(row.getId());
			ListActivity.refreshFlipper();
			// A new ListActivity is started only when no instance exists. The extras tell it which
			// row code to show, the time to open on and the new row to mark.
			if (ListActivity.getInstance() == null) {
				Intent intent = new Intent(DetailPopup.this,
						ListActivity.class);
				intent.putExtra("parameter_type", row.getCode());
				intent.putExtra("time_value", row.getTime());
				intent.putExtra("NEWROW", row);
				startActivity(intent);
				Log.d(TAG, "start ListActivity");
			}

			break;
		default:
			// The AdditionalActivity adapter refresh and current item id are set before the
			// activity might be started, so a new instance sees them too.
			AdditionalActivity.setRefreshAdapter();
			AdditionalActivity.setCurrentItemID(row.getId());
			if (AdditionalActivity.getInstance() == null) {
				Intent intent = new Intent(DetailPopup.this,
						AdditionalActivity.class);
				startActivity(intent);
				Log.d(TAG, "start AdditionalActivity");
			}
			break;
		}
		// Finishing happens on every path, so the popup never stays on top of the screen it just
		// opened.
		finish();
	}

	/**
	 * Inserts thousands separators by recursing on everything except the last three characters.
	 * Example: "1234567" becomes commaSeparate("1234") + ",567", then "1,234,567". Strings shorter
	 * than four characters come back unchanged.
	 */
	private String commaSeparate(String str) {
		if (str.length() >= 4) {
			return commaSeparate(str.substring(0, str.length() - 3)) + "," +
					str.substring(str.length() - 3, str.length());
		}

		return str;
	}
}
