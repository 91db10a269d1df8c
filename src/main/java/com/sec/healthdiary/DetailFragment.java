/*
 * Builds the detail screen for one diary record (a Row) and fills it with the record's values, its
 * position among same-day records of the same kind, a status text, averages and, for some kinds, a
 * fourteen-day graph. getInstance stores the row and index on a new fragment, and
 * onSaveInstanceState and onActivityCreated parcel and restore them. onCreateView switches on
 * row.getCode() to inflate either the main layout (codes 0, 1, 3, 4) or the additional layout
 * (codes 2, 5, 6, 7), hides the views that belong to other kinds and queries DBAdapter. For kinds
 * that find a Graph it then calls initGraph and initAvg. The view kept in detailInfoTextView is
 * what getReviewInfo later reads, with getTextForReview as the fallback.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.common.CurrentSettings;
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
import com.sec.healthdiary.utils.CheckExercise;
import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.CheckWeight;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomFontTextView;
import com.selvonex.healthdiary.graph.model.GraphModel;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsReal;
import com.selvonex.healthdiary.graph.view.GraphView;
import com.selvonex.healthdiary.graph1.Graph;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each instance shows exactly one Row. Most view fields are assigned only inside the onCreateView
 * branch for that row's code, so fields used by other branches stay null for the life of the
 * instance.
 */
public class DetailFragment extends Fragment {

	/**
	 * Root view returned by onCreateView: one of the two inflated detail layouts, or an empty
	 * LinearLayout when there is no row.
	 */
	View v;
	/**
	 * Looked up only by the main-layout branches (codes 0, 1, 3, 4). For the additional-layout
	 * kinds it stays null, and that is what skips graph setup after the switch.
	 */
	private Graph graph = null;
	private Row row = null;
	/**
	 * -1 means "not set"; onActivityCreated takes the saved value only while the field still holds
	 * -1.
	 */
	private int index = -1;
	/**
	 * View whose current text getReviewInfo returns. It stays null until onCreateView assigns it,
	 * and what it points at differs by kind: the description for glucose, pressure and weight, the
	 * date for food, the accumulated total for exercise, and the per-day count for alcohol,
	 * cigarette and medicine.
	 */
	private TextView detailInfoTextView = null;
	private TextView amount_per_day;
	private CustomFontTextView additional_value_right;
	private TextView pulse;
	private TextView time;
	private TextView status_bar_units;
	private TextView weight_description;
	private TextView exercise_min;
	private TextView this_days_intake;
	private TextView status_bar_bp;
	private TextView comment_main;
	private TextView status_bar_pressure_val;
	private TextView status_bar_press_units;
	private TextView weight_kg_plus;
	private TextView avgTotal;
	private ImageView img_additional_cigarette;
	private ImageView img_additional_medication;
	private ImageView img_additional_weight;
	private ImageView img_additional_alcohol;
	private ImageView img_main_glucose;
	private ImageView img_main_pressure;
	private ImageView img_main_food;
	private ImageView img_main_exercise;
	private TextView additional_unit_right;
	private ScrollView layout_for_review;
	private ScrollView layout_for_exercise;
	private CustomFontTextView main_unit_left;

	private CustomFontTextView main_unit_right;

	private CustomFontTextView main_value_right;
	private CustomFontTextView main_pressure_sepatator;
	private static final String INDEX_KEY = "index";
	private static final String ROW_KEY = "row";

	public static String TIME = "Time";

	/**
	 * 1000 * 60 * 60 * 24 * 14 = 1,209,600,000 ms. It is both the width of the averaging window in
	 * getTimeAVG (through timeAVG) and the step by which initGraph moves the graph's end day.
	 */
	public static long TWO_WEEKS = 1000L * 60 * 60 * 24 * 14;
	private String commentTemp;

	public static int bmWidth = -1;
	public static int bmHeight = -1;
	/**
	 * Text read from the amount-per-day view for codes 5, 6 and 7 at the moment it is captured in
	 * onCreateView; getTextForReview appends it to the intake label.
	 */
	private String detailInfoTextViewInt;

	/**
	 * Factory for this Fragment.
	 * 
	 * @param row
	 *            Row that loaded for this fragment.
	 * @param index
	 *            Index of this fragment.
	 * @return Detail fragment instance.
	 */
	public static DetailFragment getInstance(Row row, int index) {
		// Values are set directly on the instance rather than through an argument bundle, so they
		// survive recreation only through onSaveInstanceState and onActivityCreated.
		DetailFragment fragment = new DetailFragment();

		fragment.row = row;
		fragment.index = index;
		fragment.detailInfoTextView = null;

		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// putParcelable requires Row to implement Parcelable; the same key is read back in
		// onActivityCreated and onCreateView.
		outState.putParcelable(ROW_KEY, row);
		outState.putInt(INDEX_KEY, index);

	}

	/**
	 * Restores the saved row and index after recreation, but only into fields that are still
	 * empty, so values set by getInstance are never replaced by older saved ones.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			if (index == -1) {
				index = savedInstanceState.getInt(INDEX_KEY);
			}
			if (row == null) {
				row = savedInstanceState.getParcelable(ROW_KEY);
			}

		}

	}

	@Override
	public void onStart() {
		// Reloads the weekday names that getDay indexes with Date.getDay(), where 0 is Sunday.
		super.onStart();

		// Get array of days of week.
		strDays = getResources().getStringArray(R.array.days_of_week);
	}

	/**
	 * Weekday names from R.array.days_of_week, indexed by the day of week in getDay. They are also
	 * loaded in onCreateView because getDay is called there, and onCreateView runs before onStart.
	 */
	String[] strDays;
	/**
	 * Formatted main value of the glucose, pressure, alcohol and cigarette branches; only its
	 * length is used, to decide whether to shrink the value text.
	 */
	String textValue;
	String comment;
	/**
	 * Width of the averaging window used by getTimeAVG. onCreateView sets it to TWO_WEEKS before
	 * any call, and it must stay positive or the loop in getTimeAVG could not end.
	 */
	private long timeAVG;

	/**
	 * Builds the whole screen in one pass: it inflates the layout for the row's code, fills values
	 * and colours, then initialises the graph and its average. All database reads happen here, on
	 * the calling thread, through an adapter that is opened before the switch and closed at the
	 * end.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set only by the food and exercise branches, to their status-bar average view. It stays
		// null elsewhere, and in that case initAvg does nothing.
		TextView avgTextView = null;

		// Get array of days of week.
		strDays = getResources().getStringArray(R.array.days_of_week);

		final Activity activity = getActivity();
		// Glucose values are shown with no decimals unless BasicValues.infoGlucoseUnit is 1, in
		// which case one decimal is shown. This pattern is reused for the main value and the
		// after-meal average.
		String out = "%.0f";
		timeAVG = TWO_WEEKS;
		if(BasicValues.infoGlucoseUnit == 1)
			out = "%.1f";
		Resources r = getResources();
		final float pxSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics());
		final float pxBig = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());

		// When the fragment is recreated without getInstance, the row is taken from the saved
		// bundle under ROW_KEY.
		if (row == null) {
			row = savedInstanceState.getParcelable(ROW_KEY);
		}

		// With no row at all, the else branch returns an empty LinearLayout, so the fragment still
		// provides a view.
		if (row != null) {

			// This adapter stays open across the whole switch and the graph step and is closed
			// after the graph is initialised. Several branches open a second adapter, dba, just
			// for the same-day list and close it right away.
			DBAdapter db = DBManager.getInstance().createAdapter();
			db.open();
			
			// Codes handled here: 0 glucose, 1 pressure, 2 weight, 3 food, 4 exercise, 5 alcohol,
			// 6 cigarette, 7 medicine. Any other code leaves v unassigned.
			switch (row.getCode()) {
			//GLUCOSE
			case 0: {
				// The main layout is shared by glucose, pressure, food and exercise; each branch
				// hides the icons and fields of the other three.
				v = inflater.inflate(R.layout.detail_view_main, container, false);

				img_main_food = (ImageView)v.findViewById(R.id.img_main_food);
				img_main_pressure = (ImageView)v.findViewById(R.id.img_main_pressure);
				img_main_exercise = (ImageView)v.findViewById(R.id.img_main_exercise);
				main_pressure_sepatator = (CustomFontTextView)v.findViewById(R.id.main_pressure_sepatator);
				main_value_right = (CustomFontTextView)v.findViewById(R.id.main_value_right);
				main_unit_right = (CustomFontTextView)v.findViewById(R.id.main_unit_right);
				layout_for_exercise = (ScrollView) v.findViewById(R.id.layout_for_exercise);
				status_bar_bp = (TextView) v.findViewById(R.id.status_bar_bp);
				status_bar_pressure_val = (TextView) v.findViewById(R.id.status_bar_pressure_value);
				status_bar_press_units = (TextView) v.findViewById(R.id.status_bar_press_units);
				exercise_min = (TextView)v.findViewById(R.id.exercise_min);

				img_main_food.setVisibility(View.GONE);
				img_main_pressure.setVisibility(View.GONE);
				img_main_exercise.setVisibility(View.GONE);
				main_value_right.setVisibility(View.GONE);
				main_pressure_sepatator.setVisibility(View.GONE);
				main_unit_right.setVisibility(View.GONE);
				status_bar_press_units.setVisibility(View.GONE);
				exercise_min.setVisibility(View.GONE);
				layout_for_exercise.setVisibility(View.GONE);

				final Glucose glucose = (Glucose) row;

				ImageView inputTypeIcon = (ImageView) v.findViewById(R.id.img_connect_main);
				// Input type 1 shows the bluetooth icon and 2 the USB icon as the background; any
				// other value leaves the layout's default.
				switch (glucose.getInputType())
				{
					case 1:
						inputTypeIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_s_bluetooth));
						break;
					case 2:
						inputTypeIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_s_usb));
						break;
					default:
						break;
				}

				TextView text_deteil_number = (TextView) v.findViewById(R.id.value_detail_main);
				graph = (Graph)v.findViewById(R.id.big_graphic);
				text_deteil_number.setText(getDate());

				// This finds the same view as inputTypeIcon, so for input type 1 the bluetooth
				// icon is set as both background and image.
				ImageView iconConnectionType = (ImageView) v.findViewById(R.id.img_connect_main);
				if (glucose.getInputType() == 1) {
					iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
				}

				TextView text_blood_glucose_detail = (TextView) v.findViewById(R.id.main_value_left);
				// The stored value is converted to the user's unit by UTUnit and then formatted. A
				// result longer than six characters shrinks the text through
				// Utils.largeTextToSmallText, which receives the current size in pixels.
				textValue = String.format(out, UTUnit.getBloodglucoseInActualUnits(glucose.getValue()));
				if (textValue.length() > 6) {
					float px = text_blood_glucose_detail.getTextSize();
					text_blood_glucose_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
				}
				text_blood_glucose_detail.setText(textValue);
				// Colour comes from db.isNormal on the whole Glucose row, not from the
				// CheckBloodGlucose state used for the description below.
				if (db.isNormal(glucose)) {
					text_blood_glucose_detail.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_blood_glucose_detail.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
				}

				// Timing 0 gets the "empty" label and 2 the after-meal label. Any other value,
				// such as 1, leaves an empty string, although the averaging below counts 1
				// together with 0.
				int timing = glucose.getTiming();
				String strTiming = "";
				switch (timing) {
					case 0:
						strTiming = getResources().getString(R.string.empty);
						break;
					case 2:
						strTiming = getResources().getString(R.string.aftermeal);
						break;
					default:
						break;
				}

				TextView text_detail_blood_glucose_right_top = (TextView) v.findViewById(R.id.main_right_top);
				text_detail_blood_glucose_right_top.setText(strTiming);

				TextView commentGlucose = (TextView) v.findViewById(R.id.comment_main);
				if (!TextUtils.isEmpty(glucose.getComment())) {
					commentGlucose.setText(glucose.getComment());
				} else {
					v.findViewById(R.id.layout_for_comment).setVisibility(View.GONE);
				}

				TextView text_detail_blood_glucose_right_bottom = (TextView) v.findViewById(R.id.main_right_bottom);
				text_detail_blood_glucose_right_bottom.setText(getTime());

				// Three day-level bounds from CalendarCalculator: the record's day, and the days
				// offset by -1 and +1. The record's day and the next one bound the same-day query.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(glucose.getTime());
				long varTimeGlucose = cal.getTimeInMillis();
				long varTime1Glucose = CalendarCalculator.getJustSpecialDay(varTimeGlucose);
				long varTimeMinusGlucose = CalendarCalculator.getJustSpecialDay(varTime1Glucose, -1);
				long varTime2Glucose = CalendarCalculator.getJustSpecialDay(varTime1Glucose, 1);

				TextView text_deteil_date = (TextView) v.findViewById(R.id.date_detail_main);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(varTime1Glucose, varTime2Glucose, new int[]{0});
				dba.close();
				// Finds where this record sits among same-day glucose rows by id. If it is not
				// found, the index stays 0, so the label reads "(1/n)".
				int glucoseRowForToDayIndex = 0;
				for (int i = 0; i < todayRows.size(); i++) {
					if (glucose.getId() == todayRows.get(i).getId()) {
						glucoseRowForToDayIndex = i;
						break;
					}
				}

				// Produces text such as "Today (2/3)": the day name from getDay, then the 1-based
				// position and the number of same-day rows.
				text_deteil_date.setText(getDay() + " " + "(" + (glucoseRowForToDayIndex + 1) + "/" + todayRows.size() + ")");
				cal.setTimeInMillis(varTimeMinusGlucose);

				// Change flag passed to CheckBloodGlucose.check to choose the description: 2 when
				// db.hasDataBefor30(varTimeGlucose, 0) is false; 1 when the state of this value
				// differs from that of the last glucose with the same timing and
				// CheckBloodGlucose.checkFirst is false; otherwise 0. The last value is truncated
				// to int before its state is checked.
				int glucoseChangeData = 0;
				float lastGlucose = db.selectLastGlucose(varTimeGlucose, timing);
				int checkStateBefore = CheckBloodGlucose.check(timing, (int) lastGlucose);
				int checkStateNow = CheckBloodGlucose.check(timing, glucose.getValue());
				if (!db.hasDataBefor30(varTimeGlucose, 0)) {
					glucoseChangeData = 2;
				} else if (checkStateNow != checkStateBefore && !CheckBloodGlucose.checkFirst(timing, varTimeGlucose)) {
					glucoseChangeData = 1;
				} else {
					glucoseChangeData = 0;
				}

				TextView text_about_detail_blood_glucose = (TextView) v.findViewById(R.id.description_main);
				text_about_detail_blood_glucose.setText(CheckBloodGlucose.check(activity, timing, glucose.getValue(), glucoseChangeData));
				detailInfoTextView = text_about_detail_blood_glucose;

				// getTimeAVG returns {end, start} of the fourteen-day window that contains this
				// record; only glucose rows in that window are averaged.
				long[] avgRange = getTimeAVG();
				long currTimeGlucose = avgRange[0];
				long startTimeGlucose = avgRange[1];
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(currTimeGlucose);
				int[] code = new int[1];
				code[0] = 0;
				ArrayList<Row> rows = db.selectBetweenTimesWithCode(startTimeGlucose, currTimeGlucose, code);
				int avgEmpty = 0;
				int avgAfterMeal = 0;
				int countEmpty = 0;
				int countAfterMeal = 0;
				// Splits the window's rows into two int sums: timing 0 or 1 goes to the empty
				// bucket, and every other timing goes to after-meal. Averages use integer
				// division, so values 95 and 100 give 195 / 2 = 97.
				for (int i = 0; i < rows.size(); i++) {
					if (((Glucose) rows.get(i)).getTiming() <= 1) {
						avgEmpty += ((Glucose) rows.get(i)).getValue();
						countEmpty++;
					} else {
						avgAfterMeal += ((Glucose) rows.get(i)).getValue();
						countAfterMeal++;
					}
				}

				TextView empty_subTitle_name = (TextView) v.findViewById(R.id.status_bar_bp);
				empty_subTitle_name.setText(strTiming);
				TextView empty_subTitle_data = (TextView) v.findViewById(R.id.status_bar_pressure_value);
				TextView ameal_subTitle_name = (TextView) v.findViewById(R.id.pulse_or_glucose);
				ameal_subTitle_name.setText(strTiming);
				TextView ameal_subTitle_data = (TextView) v.findViewById(R.id.status_bar_main_val);
				((TextView) v.findViewById(R.id.main_unit_left)).setText(UTUnit.getBloodglucoseStr(getActivity()));
				((TextView) v.findViewById(R.id.status_bar_units)).setText(UTUnit.getBloodglucoseStr(getActivity()));

				if (countEmpty != 0) {
					// A state of 2 from CheckBloodGlucose.check is treated as normal. The
					// empty-stomach average is checked in stored units, then converted and
					// truncated to int for display. With no rows the view shows "--" in the normal
					// colour.
					int isNormal_empty = CheckBloodGlucose.check(0, avgEmpty / countEmpty);
					empty_subTitle_data.setText(String.valueOf((int) UTUnit.getBloodglucoseInActualUnits(avgEmpty / countEmpty)));
					if (isNormal_empty == 2) {
						empty_subTitle_data.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					} else {
						empty_subTitle_data.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}
				} else {
					empty_subTitle_data.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					empty_subTitle_data.setText("--");
				}

				// The after-meal average uses the same format as the main value, so it keeps one
				// decimal when that unit is selected.
				if (countAfterMeal != 0) {
					int isNormal_ameal = CheckBloodGlucose.check(2, avgAfterMeal / countAfterMeal);
					ameal_subTitle_data.setText(String.format(out, UTUnit.getBloodglucoseInActualUnits(avgAfterMeal / countAfterMeal)));
					int tempVal = glucose.getValue();
					// The row's value is swapped for the average and restored two steps later, so
					// the record keeps its own value for the graph and title that follow.
					glucose.setValue(avgAfterMeal / countAfterMeal);
					if (isNormal_ameal == 2) {
						ameal_subTitle_data.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					} else {
						ameal_subTitle_data.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}
					glucose.setValue(tempVal);
				} else {
					ameal_subTitle_data.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					ameal_subTitle_data.setText("--");
				}

				// Show only the average that matches the timing of this record.
				if (timing == 0) {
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
			}
				break;
			//PRESSURE
			case 1: {
				// Pressure reuses the main layout. It shows mmHg as the right-hand unit, labels
				// the status bar's second slot as pulse with a bpm unit, and hides the glucose,
				// exercise and food icons.
				v = inflater.inflate(R.layout.detail_view_main, container, false);

				img_main_glucose = (ImageView)v.findViewById(R.id.img_main_glucose);
				img_main_exercise = (ImageView)v.findViewById(R.id.img_main_exercise);
				img_main_food = (ImageView)v.findViewById(R.id.img_main_food);
				main_unit_left = (CustomFontTextView) v.findViewById(R.id.main_unit_left);
				layout_for_exercise = (ScrollView) v.findViewById(R.id.layout_for_exercise);
				main_unit_right = (CustomFontTextView)v.findViewById(R.id.main_unit_right);
				main_unit_right.setText(getActivity().getResources().getString(R.string.graph_mmHg));
				pulse = (TextView)v.findViewById(R.id.pulse_or_glucose);
				pulse.setText(getActivity().getResources().getString(R.string.Pulse));
				exercise_min = (TextView)v.findViewById(R.id.exercise_min);
				status_bar_units = (TextView)v.findViewById(R.id.status_bar_units);

				// Each icon is hidden explicitly because the shared layout shows all of them by
				// default.
				img_main_glucose.setVisibility(View.GONE);
				img_main_exercise.setVisibility(View.GONE);
				img_main_food.setVisibility(View.GONE);
				main_unit_left.setVisibility(View.GONE);
				layout_for_exercise.setVisibility(View.GONE);
				exercise_min.setVisibility(View.GONE);
				status_bar_units.setText(getActivity().getResources().getString(R.string.pulse_unit_bpm));

				final Pressure press = (Pressure) row;

				ImageView inputTypeIcon = (ImageView) v.findViewById(R.id.img_connect_main);
				switch (press.getInputType())
				{
					case 1:
						inputTypeIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_s_bluetooth));
						break;
					case 2:
						inputTypeIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_s_usb));
						break;
					default:
						break;
				}

				TextView text_detail_number_pressure = (TextView) v.findViewById(R.id.value_detail_main);
				graph = (Graph)v.findViewById(R.id.big_graphic);
				text_detail_number_pressure.setText(getDate());

				ImageView icon_conn_pressure = (ImageView) v.findViewById(R.id.img_connect_main);
				if (press.getInputType() == 1) {
					icon_conn_pressure.setImageResource(R.drawable.icon_s_bluetooth);
				}

				TextView commentPress = (TextView) v.findViewById(R.id.comment_main);
				if (!press.getComment().equals("")) {
					commentPress.setText(press.getComment());
				} else {
					v.findViewById(R.id.layout_for_comment).setVisibility(View.GONE);
				}

				TextView text_pressure_detail_high = (TextView) v.findViewById(R.id.main_value_left);
				TextView text_pressure_detail_low = (TextView) v.findViewById(R.id.main_value_right);
				TextView text_pressure_sepatator = (TextView) v.findViewById(R.id.main_pressure_sepatator);
				// "high/low" is built only to measure its length. "120/80" has six characters and
				// keeps the size, while "140/100" has seven and shrinks the high value, the low
				// value and the separator alike.
				textValue = press.getHigh() + "/" + press.getLow();
				if (textValue.length() > 6) {
					float px = text_pressure_detail_high.getTextSize();
					text_pressure_detail_high.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
					text_pressure_detail_low.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
					text_pressure_sepatator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
				}
				text_pressure_detail_high.setText("" + press.getHigh());
				text_pressure_detail_low.setText("" + press.getLow());

				// Systolic and diastolic values are coloured independently, each by its own
				// CheckPressure threshold.
				boolean isNormalLow = CheckPressure.checkLow(press.getLow());
				boolean isNormalHigh = CheckPressure.checkHigh(press.getHigh());
				if (isNormalLow) {
					text_pressure_detail_low.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_pressure_detail_low.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
				}
				if (isNormalHigh) {
					text_pressure_detail_high.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_pressure_detail_high.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
				}

				TextView text_detail_pressure_right_top = (TextView) v.findViewById(R.id.main_right_top);
				// A pulse of -1 means none was recorded, so the top-right text is left blank.
				int bpm = press.getBpm();
				if (bpm == -1) {
					text_detail_pressure_right_top.setText("");
				} else {
					text_detail_pressure_right_top.setText(press.getBpm() + getResources().getString(R.string.pulse_unit_bpm));
				}

				TextView text_detail_pressure_right_bottom = (TextView) v.findViewById(R.id.main_right_bottom);
				text_detail_pressure_right_bottom.setText(getTime());

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(press.getTime());
				long varTimePressure = cal.getTimeInMillis();
				long varTime1Pressure = CalendarCalculator.getJustSpecialDay(varTimePressure);
				long varTimeMinusPressure = CalendarCalculator.getJustSpecialDay(varTime1Pressure, -1);
				long varTime2Pressure = CalendarCalculator.getJustSpecialDay(varTime1Pressure, 1);

				TextView text_deteil_date_pressure = (TextView) v.findViewById(R.id.date_detail_main);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(varTime1Pressure, varTime2Pressure, new int[]{1});
				dba.close();
				int pressureRowForToDayIndex = 0;
				for (int i = 0; i < todayRows.size(); i++) {
					if (press.getId() == todayRows.get(i).getId()) {
						pressureRowForToDayIndex = i;
						break;
					}
				}

				text_deteil_date_pressure.setText(getDay() + " " + "(" + (pressureRowForToDayIndex + 1) + "/" + todayRows.size() + ")");
				cal.setTimeInMillis(varTimeMinusPressure);

				// Change flag for the pressure description: 2 when
				// db.hasDataBefor30(varTimePressure, 1) is false; 1 when the state of this reading
				// differs from that of the last one (index 0 high, 1 low) and the query below
				// returns rows; otherwise 0.
				int pressureChangeData = 0;
				int checkStateNow = CheckPressure.check(press.getHigh(), press.getLow());
				int[] lastPressure = db.selectLastPressure(varTimePressure);
				int checkStateBefore = CheckPressure.check(lastPressure[0], lastPressure[1]);
				// Rows of code 1 up to varTimePressure; only whether the list is empty is used.
				ArrayList<Row> rows = db.selectBetweenTimesWithCode(0L, varTimePressure, new int[]{1});
				if (!db.hasDataBefor30(varTimePressure, 1)) {
					pressureChangeData = 2;
				} else if (checkStateNow != checkStateBefore && rows.size() != 0) {
					pressureChangeData = 1;
				} else {
					pressureChangeData = 0;
				}

				TextView text_about_detail_pressure = (TextView) v.findViewById(R.id.description_main);
				text_about_detail_pressure.setText(CheckPressure.check(getActivity(), press.getHigh(), press.getLow(), pressureChangeData));
				detailInfoTextView = text_about_detail_pressure;

				// Averages are taken over the same fourteen-day window as glucose. Every row adds
				// to the high and low sums, but only rows whose pulse is not -1 count toward the
				// pulse average.
				long[] avgRange = getTimeAVG();
				long currTimePressure = avgRange[0];
				long startTimePressure = avgRange[1];
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(currTimePressure);
				int[] code = new int[1];
				code[0] = 1;
				rows = db.selectBetweenTimesWithCode(startTimePressure, currTimePressure, code);
				int avgLow = 0;
				int avgHigh = 0;
				int avgBpm = 0;
				int count = 0;
				int countBpm = 0;
				// For example, readings 120/80 with pulse 70 and 130/84 with no pulse give high
				// 125, low 82 and pulse 70 / 1 = 70.
				for (int i = 0; i < rows.size(); i++) {
					avgHigh += ((Pressure) rows.get(i)).getHigh();
					avgLow += ((Pressure) rows.get(i)).getLow();
					count++;
					if (((Pressure) rows.get(i)).getBpm() != -1) {
						avgBpm += ((Pressure) rows.get(i)).getBpm();
						countBpm++;
					}
				}

				TextView dairy_detail_first_value = (TextView) v.findViewById(R.id.status_bar_pressure_value);
				TextView dairy_detail_second_value = (TextView) v.findViewById(R.id.status_bar_main_val);
				// The window average is shown as "high-low", for example "125-82". Its colour is
				// set first from CheckPressure.check == 2 and then again from db.pressureIsNormal,
				// so the second check decides what is shown.
				if (count != 0) {
					dairy_detail_first_value.setText((avgHigh / count) + "-" + (avgLow / count));
					int isPressureNormal = CheckPressure.check(avgHigh / count, avgLow / count);
					if (isPressureNormal == 2) {
						dairy_detail_first_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					} else {
						dairy_detail_first_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}
					// With no pulse values in the window, the pulse label, value and unit are all
					// hidden.
					if (countBpm == 0) {
						v.findViewById(R.id.pulse_or_glucose).setVisibility(View.GONE);
						v.findViewById(R.id.status_bar_main_val).setVisibility(View.GONE);
						v.findViewById(R.id.status_bar_units).setVisibility(View.GONE);
						TextView temp = (TextView) v.findViewById(R.id.status_bar_press_units);
						temp.setText(temp.getText());
					} else {
						dairy_detail_second_value.setText("" + (avgBpm / countBpm));
					}
					// The pulse average counts as normal only when it is above 60 and at most 80:
					// 72 is normal, while 60 and 81 are not.
					if (Integer.parseInt(dairy_detail_second_value.getText().toString()) > 60
							&& Integer.parseInt(dairy_detail_second_value.getText().toString()) <= 80) {
						dairy_detail_second_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					} else {
						dairy_detail_second_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}
					if (db.pressureIsNormal(avgLow / count, avgHigh / count)) {
						dairy_detail_first_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					} else {
						dairy_detail_first_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}
				} else {
					// No readings in the window: both status values show "--" in the normal
					// colour.
					dairy_detail_first_value.setText("--");
					dairy_detail_second_value.setText("--");
					dairy_detail_first_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					dairy_detail_second_value.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				}
			}
				break;
			//WEIGHT
			case 2: {
				// Weight uses the additional layout, hides the intake icons and the right value
				// and unit, and titles the lower section with the review string.
				v = inflater.inflate(R.layout.detail_view_additional, container, false);

				img_additional_cigarette = (ImageView)v.findViewById(R.id.img_additional_cigarette);
				img_additional_alcohol = (ImageView)v.findViewById(R.id.img_additional_alcohol);
				img_additional_medication = (ImageView)v.findViewById(R.id.img_additional_medication);
				weight_kg_plus = (TextView)v.findViewById(R.id.weight_kg_plus);
				weight_description = (TextView)v.findViewById(R.id.weight_description);
				additional_value_right = (CustomFontTextView)v.findViewById(R.id.additional_value_right);
				additional_unit_right = (TextView)v.findViewById(R.id.additional_unit_right);
				this_days_intake = (TextView)v.findViewById(R.id.this_days_intake);
				this_days_intake.setText(R.string.review);
				amount_per_day = (TextView)v.findViewById(R.id.amount_per_day);
				time = (TextView)v.findViewById(R.id.times);
				img_additional_cigarette.setVisibility(View.GONE);
				img_additional_alcohol.setVisibility(View.GONE);
				img_additional_medication.setVisibility(View.GONE);
				additional_value_right.setVisibility(View.GONE);
				additional_unit_right.setVisibility(View.GONE);
				amount_per_day.setVisibility(View.GONE);
				time.setVisibility(View.GONE);
				final Weight weight = (Weight) row;

				// Same icon choice as the main kinds: 1 bluetooth, 2 USB, and anything else keeps
				// the default.
				ImageView inputTypeIcon = (ImageView) v.findViewById(R.id.img_connect_additional);
				switch (weight.getInputType())
				{
					case 1:
						inputTypeIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_s_bluetooth));
						break;
					case 2:
						inputTypeIcon.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_s_usb));
						break;
					default:
						break;
				}
				
				TextView text_deteil_number_weight = (TextView) v.findViewById(R.id.value_detail_additional);
				text_deteil_number_weight.setText(getDate());
				final TextView commentWeight = (TextView) v.findViewById(R.id.comment_additional);

				// An empty comment hides both the comment text and its container.
				commentTemp = weight.getComment();
				if (!commentTemp.equals("")) {
					commentWeight.setText(commentTemp);
				} else {
					v.findViewById(R.id.comment_layout).setVisibility(View.GONE);
					commentWeight.setVisibility(View.GONE);
				}

				TextView text_weight_detail = (TextView) v.findViewById(R.id.additional_value_left);
				// The stored weight is converted to the display unit and shown with one decimal. A
				// value of 100 or more, for example 102.5, drops the text size to 30 through
				// setTextSize(float), which uses scaled pixels.
				float currWeight = UTUnit.getWeightInActualUnits(weight.getWeight());
				text_weight_detail.setText(String.format("%.1f", currWeight));
				if (isThreeDigits(currWeight))// smaller text when the value has three digits
				{
					text_weight_detail.setTextSize(30);
				}

				getActivity();
				// The normal range is checked on the converted value, while the description below
				// receives the stored value.
				if (CheckWeight.checkWeight(currWeight)) {
					text_weight_detail.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else {
					text_weight_detail.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
				}

				TextView text_detail_weight_right_top = (TextView) v.findViewById(R.id.detail_right_top);
				// BMI comes from the row itself, formatted with one decimal, for example
				// "BMI:23.4".
				text_detail_weight_right_top.setText("BMI:" + String.format("%.1f", weight.getBMI()));
				TextView text_detail_weight_right_bottom = (TextView) v.findViewById(R.id.detail_right_bottom);
				
				text_detail_weight_right_bottom.setText(getTime());

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(weight.getTime());

				SimpleDateFormat format1 = new SimpleDateFormat();
				format1.applyPattern("yyyy.M.d");
				long varTimeWeight = cal.getTimeInMillis();
				long varTime1Weight;
				long varTime2Weight;
				varTime1Weight = CalendarCalculator.getJustSpecialDay(varTimeWeight);
				varTime2Weight = CalendarCalculator.getJustSpecialDay(varTime1Weight, 1);

				TextView text_deteil_date_weight = (TextView) v.findViewById(R.id.date_detail_additional);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(varTime1Weight, varTime2Weight, new int[]{2});
				dba.close();
				int weightRowForToDayIndex = 0;
				for (int i = 0; i < todayRows.size(); i++) {
					if (weight.getId() == todayRows.get(i).getId()) {
						weightRowForToDayIndex = i;

						break;
					}
				}

				text_deteil_date_weight.setText(getDay() + " " + "(" + (weightRowForToDayIndex + 1) + "/" + todayRows.size() + ")");
				

				// 0 - increased, 1 - unchanged or no previous value, 2 - decreased.
				int weightChangeData = 0;
				// Worked example of the flag: with a last weight of 70.0 and a current one of
				// 71.2, the flag is 0. A last weight of exactly 0 is treated like an unchanged one
				// and gives 1.
				float lastWeight = db.selectLastWeight(varTimeWeight);
				if (lastWeight < weight.getWeight() && lastWeight != 0) {
					weightChangeData = 0;
				} else if (lastWeight == weight.getWeight() || lastWeight == 0) {
					weightChangeData = 1;
				} else if (lastWeight > weight.getWeight()) {
					weightChangeData = 2;
				}
				CheckWeight checkWeight = new CheckWeight(activity); 
				// Unit labels come from R.array.weight_info, indexed by
				// BasicValues.infoWeightUnit; the same label is appended to the change text below.
				final String[] strArrey = activity.getResources().getStringArray(R.array.weight_info);
				TextView kgView = (TextView) v.findViewById(R.id.additional_unit_left);
				kgView.setText("" + strArrey[BasicValues.infoWeightUnit]);

				final TextView text_about_detail_weight = (TextView) v.findViewById(R.id.weight_description);
				// CheckWeight builds the description from the stored weight and the change flag,
				// and this view becomes the source of getReviewInfo.
				text_about_detail_weight.setText(checkWeight.check(weight.getWeight(), weightChangeData));

				this.detailInfoTextView = text_about_detail_weight;

				final TextView text_detail_weight_kg_plus = (TextView) v.findViewById(R.id.weight_kg_plus);

				text_detail_weight_kg_plus.setVisibility(View.GONE);
				// The difference from the last weight is shown only when a previous weight exists,
				// that is, when lastWeight is above 0.
				if (lastWeight > 0) {
					text_detail_weight_kg_plus.setVisibility(View.VISIBLE);
					// A zero or positive difference gets an explicit "+", for example "(+1.2"
					// followed by the unit label and ")". A negative one keeps the minus sign
					// produced by the format, as in "(-0.8…)".
					if (weight.getWeight() - lastWeight >= 0) {
						text_detail_weight_kg_plus.setText("(+" + String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight() - lastWeight)) + strArrey[BasicValues.infoWeightUnit] + ")");
					} else {
						text_detail_weight_kg_plus.setText("(" + String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight() - lastWeight)) + strArrey[BasicValues.infoWeightUnit] + ")");
					}
				}
			}

			break;
			//FOOD
			case 3: {
				// Food reuses the main layout, hides the glucose, exercise and pressure parts and
				// the review block, and labels both the main and status values in kcal.
				v = inflater.inflate(R.layout.detail_view_main, container, false);
				
				img_main_glucose = (ImageView) v.findViewById(R.id.img_main_glucose);
				img_main_exercise = (ImageView) v.findViewById(R.id.img_main_exercise);
				avgTotal = (TextView)v.findViewById(R.id.status_bar_avg);
				img_main_pressure = (ImageView)v.findViewById(R.id.img_main_pressure);
				main_pressure_sepatator = (CustomFontTextView)v.findViewById(R.id.main_pressure_sepatator);
				main_value_right=(CustomFontTextView)v.findViewById(R.id.main_value_right);
				main_unit_right=(CustomFontTextView)v.findViewById(R.id.main_unit_right);
				status_bar_bp = (TextView) v.findViewById(R.id.status_bar_bp);
				status_bar_pressure_val = (TextView) v.findViewById(R.id.status_bar_pressure_value);
				status_bar_press_units = (TextView) v.findViewById(R.id.status_bar_press_units);
				pulse = (TextView)v.findViewById(R.id.pulse_or_glucose);
				layout_for_exercise = (ScrollView) v.findViewById(R.id.layout_for_exercise);
				exercise_min =(TextView)v.findViewById(R.id.exercise_min);
				status_bar_units = (TextView)v.findViewById(R.id.status_bar_units);
				main_unit_left = (CustomFontTextView) v.findViewById(R.id.main_unit_left);
				layout_for_review = (ScrollView) v.findViewById(R.id.layout_for_review);
				comment_main = (TextView)v.findViewById(R.id.comment_main);
				
				img_main_glucose.setVisibility(View.GONE);
				img_main_exercise.setVisibility(View.GONE);
				img_main_pressure.setVisibility(View.GONE);
				main_pressure_sepatator.setVisibility(View.GONE);
				main_value_right.setVisibility(View.GONE);
				main_unit_right.setVisibility(View.GONE);
				status_bar_bp.setVisibility(View.GONE);
				status_bar_pressure_val.setVisibility(View.GONE);
				status_bar_press_units.setVisibility(View.GONE);
				pulse.setVisibility(View.GONE);
				layout_for_exercise.setVisibility(View.GONE);
				main_unit_left.setText(getResources().getString(R.string.kcal));
				status_bar_units.setText(getResources().getString(R.string.kcal));
				exercise_min.setVisibility(View.GONE);
				layout_for_review.setVisibility(View.GONE);

				final Dish dish = (Dish) row;
				final ImageView img = (ImageView)v.findViewById(R.id.img_main_food);
				// A non-empty image path loads a thumbnail file from the app's folder under
				// the app's data folder, named "thumbnail_" + path + ".jpg" inside
				// "thumbnailimage". Otherwise the default food icon is shown.
				if (!TextUtils.isEmpty(dish.getImagePath())) {
					String sdcardDir = activity.getApplicationInfo().dataDir;
					sdcardDir = sdcardDir + "/thumbnailimage";
					String fileName = sdcardDir + "/thumbnail" + "_" + dish.getImagePath() + ".jpg";

					// BitmapDrawable decodes the file by path when it is constructed, on the
					// calling thread.
					Drawable drawable = new BitmapDrawable(getResources(), fileName);
					 img.setBackgroundDrawable(drawable);
				} else {
					 img.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_icon_food));
				}	

				avgTotal.setText(R.string.total);
				
				final TextView text_deteil_number_food = (TextView) v.findViewById(R.id.value_detail_main);

				// For food, getReviewInfo returns the text of the date view rather than a
				// description.
				detailInfoTextView = text_deteil_number_food;
				text_deteil_number_food.setText(getDate());
				
				// The daily recommended intake is truncated to int; it is compared with the
				// window's total calories further down.
				int recomValKal = (int) CheckFood.getEssentialCal();
				final TextView text_food_detail = (TextView) v.findViewById(R.id.main_value_left);
				// Meal calories are grouped in threes by commaSeparate, so 1850 is shown as
				// "1,850".
				text_food_detail.setText(commaSeparate(String.valueOf(dish.getCalories(true))));
				final TextView commentTextView = (TextView) v.findViewById(R.id.comment_main);
				if (!TextUtils.isEmpty(dish.getComment())) {
					commentTextView .setText(dish.getComment());
				} else {
					v.findViewById(R.id.layout_for_comment).setVisibility(View.GONE);
				}
					
				Calendar cal;
				long currTimeFood;
				long startTimeFood;
				long endTimeFood;
				
				final TextView text_detail_food_right_bottom = (TextView) v.findViewById(R.id.main_right_bottom);
				graph = (Graph)v.findViewById(R.id.big_graphic);
				text_detail_food_right_bottom.setText(getTime());
				
				// Generate Total text.
				final String total = getResources().getString(R.string.total) + " " + 
					     dish.getDishItems(false).size() + " " + getResources().getString(R.string.items);			
				// The top-right view shows "Total N items". A long press shows the same text in a
				// centred toast, for when the view cuts it short.
				final TextView text_detail_food_right_top = (TextView) v.findViewById(R.id.main_right_top);
				
				// List of Dish items.
				final ListView list = (ListView)v.findViewById(R.id.food_list_main);
				// Inline adapter over the dish's items. The count and every row are read from
				// dish.getDishItems(false) at call time, so the list follows whatever that call
				// returns.
				list.setAdapter(new BaseAdapter() {
					
					@Override
					public int getCount() {
						return dish.getDishItems(false).size();
					}
					
					@Override
					public Object getItem(int position) {
						return position;
					}
					
					@Override
					public long getItemId(int position) {
						return position;
					}
					
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// A new row view is inflated for every position and convertView is not
						// reused. Each item is cast to DishItem for its food name and its
						// calories.
						View listItem = inflater.inflate(R.layout.food_list_item, null);
						
						//Dish item name.
						TextView text2 = (TextView)listItem.findViewById(R.id.text2);
						text2.setText(((DishItem) dish.getDishItems(false).get(position)).getFoodItem().getName());
						
						//Calories.
						TextView text1 = (TextView)listItem.findViewById(R.id.text1);
						text1.setText(((DishItem) dish.getDishItems(false).get(position)).getCalories() + getResources().getString(R.string.kcal));
						return listItem;
					}
				});

				text_detail_food_right_top.setText(total);
				text_detail_food_right_top.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						Toast toast = Toast.makeText(activity, total, 1000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// Returning false leaves the long click unconsumed, so other long-click
						// handling on the view can still run.
						return false;
					}
				});

				cal = Calendar.getInstance();
				currTimeFood = CalendarCalculator.getJustSpecialDay(dish.getTime());
				startTimeFood = CalendarCalculator.getJustSpecialDay(currTimeFood, -1);
				endTimeFood = CalendarCalculator.getJustSpecialDay(currTimeFood, 1);
			
				final TextView text_deteil_date_food = (TextView) v.findViewById(R.id.date_detail_main);
				// Same-day position of this meal, using the adapter that is already open rather
				// than a separate one.
				ArrayList<Row> todayRows = db.selectBetweenTimesWithCode(currTimeFood, endTimeFood, new int[]{3});
									
				int foodRowForToDayIndex = 0;	
				for (int i = 0; i < todayRows.size(); i++) {				
					if (dish.getId() == todayRows.get(i).getId()) {						
						foodRowForToDayIndex = i; 
						break;		
					}			
				}	

				text_deteil_date_food.setText(getDay() + " " + "(" + (foodRowForToDayIndex + 1) + "/" + todayRows.size() + ")");
				// The day bounds are recomputed by zeroing the time fields of the record's
				// timestamp; the end is exactly 24 hours later.
				cal.setTimeInMillis(startTimeFood);
				Row rowFood = this.row;
				long timeFood = rowFood.getTime();
				cal.setTimeInMillis(timeFood);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startTimeFood = cal.getTimeInMillis();
				endTimeFood = startTimeFood + (1000L * 60 * 60 * 24);

				int avgKkal2 = 0;
				int[] code = new int[1];
				code[0] = 3;
				ArrayList<Row> rows = db.selectBetweenTimesWithCode(startTimeFood, endTimeFood, code);
				int count = 0;

				String avgKkal = "";

				for (int i = 0; i < rows.size(); i++) {
					avgKkal2 += ((Dish) rows.get(i)).getCalories(false);
					avgKkal = commaSeparate(String.valueOf(avgKkal2));
					count++;
				}

				// The status-bar value is the average calories per meal over the fourteen-day
				// window. For example, meals of 600, 800 and 700 give 2100 / 3 = 700, shown as
				// "700".
				long[] avgRange = getTimeAVG();
				currTimeFood = avgRange[0];
				startTimeFood = avgRange[1];

				cal = Calendar.getInstance();
				cal.setTimeInMillis(currTimeFood);
				rows = db.selectBetweenTimesWithCode(startTimeFood, currTimeFood, code);
				avgKkal2 = 0;
				count = 0;

				for (int i = 0; i < rows.size(); i++) {
					avgKkal2 += ((Dish) rows.get(i)).getCalories(false);
					count++;
				}

				final TextView text_detail_food_bottom = (TextView) v.findViewById(R.id.status_bar_main_val);
				// Kept for initAvg, which later replaces this text and colour with the average of
				// the graph's non-zero daily values.
				avgTextView = text_detail_food_bottom;
				if (count == 0) {
					text_detail_food_bottom.setText("--");
				} else {
					avgKkal = commaSeparate(String.valueOf(avgKkal2 / count));
					text_detail_food_bottom.setText("" + avgKkal);
				}

				// The recommended intake is compared with the window's total calories (avgKkal2),
				// not with the per-meal average; for example, 2000 recommended against a 2100
				// total selects the abnormal colour.
				if (recomValKal >= avgKkal2) {
					text_detail_food_bottom.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				} else {

					text_detail_food_bottom.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));

				}
				
				
			}
				break;
			//EXERCISE
			case 4: {
				// Exercise reuses the main layout, hides the glucose, pressure and food icons and
				// labels the values in kcal; unlike food, it keeps the exercise block visible.
				v = inflater.inflate(R.layout.detail_view_main, container, false);
				img_main_glucose = (ImageView)v.findViewById(R.id.img_main_glucose);
				img_main_pressure = (ImageView)v.findViewById(R.id.img_main_pressure);
				avgTotal = (TextView)v.findViewById(R.id.status_bar_avg);
				img_main_food = (ImageView)v.findViewById(R.id.img_main_food);
				main_pressure_sepatator = (CustomFontTextView)v.findViewById(R.id.main_pressure_sepatator);
				main_value_right=(CustomFontTextView)v.findViewById(R.id.main_value_right);
				main_unit_right=(CustomFontTextView)v.findViewById(R.id.main_unit_right);
				layout_for_exercise = (ScrollView) v.findViewById(R.id.layout_for_exercise);
				status_bar_bp = (TextView) v.findViewById(R.id.status_bar_bp);
				status_bar_pressure_val = (TextView) v.findViewById(R.id.status_bar_pressure_value);
				status_bar_press_units = (TextView) v.findViewById(R.id.status_bar_press_units);
				pulse = (TextView)v.findViewById(R.id.pulse_or_glucose);
				status_bar_units = (TextView)v.findViewById(R.id.status_bar_units);
				main_unit_left = (CustomFontTextView) v.findViewById(R.id.main_unit_left);
				comment_main = (TextView)v.findViewById(R.id.comment_main);
				
				img_main_glucose.setVisibility(View.GONE);
				img_main_pressure.setVisibility(View.GONE);
				img_main_food.setVisibility(View.GONE);
				main_pressure_sepatator.setVisibility(View.GONE);
				main_value_right.setVisibility(View.GONE);
				main_unit_right.setVisibility(View.GONE);
				main_unit_left.setText(getResources().getString(R.string.kcal));
				status_bar_bp.setVisibility(View.GONE);
				status_bar_pressure_val.setVisibility(View.GONE);
				status_bar_press_units.setVisibility(View.GONE);
				pulse.setVisibility(View.GONE);
				status_bar_units.setText(getResources().getString(R.string.kcal));
				
				avgTotal.setText(R.string.total);
				
				final Exercise sport = (Exercise) row;
				final TextView text_deteil_number_exercise = (TextView) v.findViewById(R.id.value_detail_main);
				text_deteil_number_exercise.setText(getDate());
				TextView exercise_min_detail_view = (TextView) v.findViewById(R.id.exercise_min);
				// The duration is shown in parentheses after the calories, for example "(30"
				// followed by the minutes string and ")".
				exercise_min_detail_view.setText("("+sport.getDuring()+getResources().getString(R.string.min)+")");

				 // The comment block is made visible explicitly when there is a comment and hidden
				 // when there is none.
				 if (!sport.getComment().equals("")) {
						v.findViewById(R.id.layout_for_comment).setVisibility(View.VISIBLE);
						comment_main.setText(sport.getComment());
					} else {
						v.findViewById(R.id.layout_for_comment).setVisibility(View.GONE);
					}

				final TextView text_exercise_detail = (TextView) v.findViewById(R.id.main_value_left);
				graph = (Graph)v.findViewById(R.id.big_graphic);
				int cals2 = sport.getValue();
				
				
				String cals = "";
				
				// Values above 10000 go through LargeNumberFormat.format; anything up to 10000 is
				// grouped by commaSeparate, so exactly 10000 becomes "10,000".
				if(cals2 > 10000) {
					cals = LargeNumberFormat.format(cals2);
				} else {
					cals = commaSeparate(String.valueOf(cals2));
				}
				
				text_exercise_detail.setText(cals);
				// The daily consumption target is truncated to int; the branch below compares it
				// with the day's total.
				int recomValKal = (int) CheckExercise.getConsumeCal();

				// The exercise's display name comes from the database by its exercise code. It is
				// shown top right and repeated in a toast on long press.
				final ExerciseInfoItem infoSport = db.getExercise(sport.getExerciseCode());
				TextView text_detail_exercise_right_bottom = (TextView) v.findViewById(R.id.main_right_bottom);
				text_detail_exercise_right_bottom.setText(getTime());
			
				final TextView text_detail_exercise_right_top = (TextView) v.findViewById(R.id.main_right_top);
				text_detail_exercise_right_top.setText(infoSport.getName());
				text_detail_exercise_right_top.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						String str = infoSport.getName();
						Toast toast = Toast.makeText(activity, str, 1000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return false;
					}
				});

				
				Calendar cal = Calendar.getInstance();
				long currTimeSport = CalendarCalculator.getJustSpecialDay(sport.getTime());
				long startTimeSport = CalendarCalculator.getJustSpecialDay(currTimeSport, -1);
				long endTimeSport = CalendarCalculator.getJustSpecialDay(currTimeSport, 1);
			
				final TextView text_deteil_date_exercise = (TextView) v.findViewById(R.id.date_detail_main);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				// Same-day position of this exercise among code-4 rows, using a separate
				// short-lived adapter.
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(currTimeSport, endTimeSport, new int[]{4});
				dba.close();			
				int exerciseRowForToDayIndex = 0;	
				for (int i = 0; i < todayRows.size(); i++) {				
					if (sport.getId() == todayRows.get(i).getId()) {						
						exerciseRowForToDayIndex = i; 
						break;		
					}			
				}	

				text_deteil_date_exercise.setText(getDay() + " " + "(" + (exerciseRowForToDayIndex + 1) + "/" + todayRows.size() + ")");
				
				// The day is recomputed as midnight of the record's date plus 24 hours; these
				// bounds select the rows whose calories are summed.
				cal.setTimeInMillis(startTimeSport);
				Row rowSport = this.row;
				long timeSport = rowSport.getTime();
				cal.setTimeInMillis(timeSport);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				startTimeSport = cal.getTimeInMillis();
				endTimeSport = startTimeSport + (1000L * 60 * 60 * 24);

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(endTimeSport);

				int avgSportKkal2 = 0;

				int[] code = new int[1];
				code[0] = 4;
				// Sums every exercise of that day. The total goes to the accumulated view, and the
				// count gives the per-record average.
				ArrayList<Row> rows = db.selectBetweenTimesWithCode(startTimeSport, endTimeSport, code);
				int count = 0;
				for (Row aRow : rows) {
					avgSportKkal2 += ((Exercise) aRow).getValue();
					count++;
				}
				String avgSportKkal = commaSeparate(String.valueOf(avgSportKkal2));

				final TextView text_about_detail_exercise = (TextView) v.findViewById(R.id.accumulated_exercise);
				final TextView text_detail_exercise_bottom = (TextView) v.findViewById(R.id.status_bar_main_val);
				detailInfoTextView = text_about_detail_exercise;
				String remain_sport = "";
				// Compares the daily target with the day's total. Below target shows the "remain"
				// label in the abnormal colour; exactly on target shows "good"; above target shows
				// "overexercising". Both of the latter use the normal colour.
				if (recomValKal > avgSportKkal2) {
					remain_sport = getResources().getString(R.string.remain);
					text_about_detail_exercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					text_detail_exercise_bottom.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));

				} else if (recomValKal == avgSportKkal2) {
					remain_sport = getResources().getString(R.string.good);

					text_about_detail_exercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					text_detail_exercise_bottom.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));

				} else {
					remain_sport = getResources().getString(R.string.overexercising);

					text_about_detail_exercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					text_detail_exercise_bottom.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				}
				
				
				// The accumulated view shows the day's total and is the source of getReviewInfo
				// for exercise.
				text_about_detail_exercise.setText(avgSportKkal);

				// The per-record average, for example 250 kcal over 2 records = 125, is replaced
				// later by initAvg with the graph-based average.
				if (count == 0) {
					text_detail_exercise_bottom.setText("--");
				} else {
					String avgSportKkal1 = commaSeparate(String.valueOf(avgSportKkal2 / count));
					text_detail_exercise_bottom.setText("" + avgSportKkal1);
				}
				
				final TextView text_detail_exercise_accumulated_percentage = (TextView) v
						.findViewById(R.id.remain_kcal);
				
				// Shows the absolute gap to the target: a target of 300 and a total of 250 give
				// "(" + label + ": 50 kcal)".
				text_detail_exercise_accumulated_percentage.setText("(" + remain_sport + ": "
						+ LargeNumberFormat.format(Math.abs((recomValKal - avgSportKkal2))) + " "
						+ getResources().getString(R.string.kcal) + ")");
				avgTextView = text_detail_exercise_bottom;

			}
				break;
			//ALCOHOL
			case 5: {
				// Alcohol uses the additional layout with the alcohol-intake title and hides the
				// medication, cigarette and weight parts.
				v = inflater.inflate(R.layout.detail_view_additional, container, false);
				img_additional_medication = (ImageView)v.findViewById(R.id.img_additional_medication);
				img_additional_cigarette = (ImageView)v.findViewById(R.id.img_additional_cigarette);
				img_additional_weight = (ImageView)v.findViewById(R.id.img_additional_weight);
				this_days_intake = (TextView)v.findViewById(R.id.this_days_intake);
				this_days_intake.setText(R.string.taking_allcol);
				final Alcohol alcohol = (Alcohol) row;
				TextView text_alcohol_detail = (TextView) v.findViewById(R.id.additional_value_left);
				final TextView text_alcohol_bottle_detail = (TextView) v.findViewById(R.id.additional_unit_left);
				final TextView text_alcohol_cup_detail = (TextView) v.findViewById(R.id.additional_value_right);
				final TextView text_alcohol_cupun_detail = (TextView) v.findViewById(R.id.additional_unit_right);
				img_additional_medication.setVisibility(View.GONE);
				img_additional_cigarette.setVisibility(View.GONE);
				img_additional_weight.setVisibility(View.GONE);
				weight_kg_plus = (TextView)v.findViewById(R.id.weight_kg_plus);
				weight_kg_plus.setVisibility(View.GONE);
				weight_description = (TextView)v.findViewById(R.id.weight_description);
				weight_description.setVisibility(View.GONE);

				final TextView text_deteil_alcohol_number = (TextView) v.findViewById(R.id.value_detail_additional);
				text_deteil_alcohol_number.setText(getDate());
				final TextView commentAlcohol = (TextView) v.findViewById(R.id.comment_additional);
				
				// An empty comment hides the text, its container and, for this kind only, the
				// divider as well.
				commentTemp = alcohol.getComment();
				if (!commentTemp.equals("")) {
					commentAlcohol.setText(commentTemp);
				} else {
					v.findViewById(R.id.comment_layout).setVisibility(View.GONE);
					commentAlcohol.setVisibility(View.GONE);
					v.findViewById(R.id.comment_divider).setVisibility(View.GONE);
		
				}
			
				final TextView text_deteil_date_alcohol = (TextView) v.findViewById(R.id.date_detail_additional);
				Calendar cal = Calendar.getInstance();
				// The record's day and the following day bound the same-day lookup and the per-day
				// count below.
				cal.setTimeInMillis(alcohol.getTime());
				long varTimeAlcohol = cal.getTimeInMillis();
				long varTime1Alcohol;
				long varTime2Alcohol;
				varTime1Alcohol = CalendarCalculator.getJustSpecialDay(varTimeAlcohol);
				varTime2Alcohol = CalendarCalculator.getJustSpecialDay(varTime1Alcohol, 1);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(varTime1Alcohol, varTime2Alcohol, new int[]{5});
				dba.close();
				
				int alcoholRowForToDayIndex = 0;	
				for (int i = 0; i < todayRows.size(); i++) {				
					if (alcohol.getId() == todayRows.get(i).getId()) {						
						alcoholRowForToDayIndex = i; 
						break;		
					}			
				}
				
				text_deteil_date_alcohol.setText(getDay() + " " + "(" + (alcoholRowForToDayIndex + 1) + "/" + todayRows.size() + ")");


				// The glass and bottle digits are joined only to measure length. Glass 2 with
				// bottle 10 gives "210", which is three characters and keeps the size; four or
				// more shrink both value views.
				textValue = String.valueOf((alcohol.getGlass())) + String.valueOf(alcohol.getBottle());
				if (textValue.length() >= 4) {
					float px = text_alcohol_detail.getTextSize();
					text_alcohol_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
					text_alcohol_cup_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
				}

		
				// With no bottles, only glasses are shown: one glass uses the singular label, and
				// any other count, including 0, uses the plural.
				if (alcohol.getBottle() == 0) {
					if (alcohol.getGlass() != 1) {
						text_alcohol_detail.setText("" + alcohol.getGlass());
						text_alcohol_bottle_detail.setText(R.string.cups);
						text_alcohol_cup_detail.setText("");
						text_alcohol_cupun_detail.setText("");
					} else {
						text_alcohol_detail.setText("1");
						text_alcohol_bottle_detail.setText(R.string.cup);
						text_alcohol_cup_detail.setText("");
						text_alcohol_cupun_detail.setText("");
					}
				} else {
					text_alcohol_detail.setText("" + alcohol.getBottle());
					
					// Bottle count with a plural label from 2 upward; zero glasses make the glass
					// value and unit invisible while keeping their space.
					if (alcohol.getBottle() >= 2) {
						text_alcohol_bottle_detail.setText(R.string.bottles);

					} else {
						text_alcohol_bottle_detail.setText(R.string.bottle);

					}
					if (alcohol.getGlass() == 0) {
						text_alcohol_cup_detail.setVisibility(View.INVISIBLE);
						text_alcohol_cupun_detail.setVisibility(View.INVISIBLE);
					}else{
						text_alcohol_cup_detail.setText("" + alcohol.getGlass());
						text_alcohol_cupun_detail.setText(R.string.cup);
					}
					// This re-applies the glass unit after the previous step, giving the plural
					// from 2 upward and the singular otherwise.
					if (alcohol.getGlass() >= 2) {
						text_alcohol_cupun_detail.setText(R.string.cups);
					} else {
						text_alcohol_cupun_detail.setText(R.string.cup);

					}
					
				}
				
				// The view with id detail_right_top gets the sub-name and detail_right_bottom gets
				// the time, whatever the local variable names suggest.
				final TextView text_detail_alcohol_right_bottom = (TextView) v.findViewById(R.id.detail_right_top);
				text_detail_alcohol_right_bottom.setText(alcohol.getSubName());
				final TextView text_detail_alcohol_right_top = (TextView) v.findViewById(R.id.detail_right_bottom);
				text_detail_alcohol_right_top.setText("" + getTime());
			

				int[] codeAlcohol = new int[1];
				codeAlcohol[0] = 5;
				db.getCountBetweenTimesWithCode(varTime1Alcohol, varTime2Alcohol, codeAlcohol);

				// The amount-per-day view shows how many alcohol records fall on the record's day,
				// as counted by getCountBetweenTimesWithCode.
				final TextView text_about_detail_alcohol = (TextView) v.findViewById(R.id.amount_per_day);
				this.detailInfoTextView = text_about_detail_alcohol;
				// The text is captured before the count is written into the view, so
				// detailInfoTextViewInt keeps the view's earlier text.
				this.detailInfoTextViewInt = text_about_detail_alcohol.getText().toString();
				
				text_about_detail_alcohol.setText("" + db.getCountBetweenTimesWithCode(varTime1Alcohol, varTime2Alcohol, codeAlcohol));
			}

			break;
			//CIGARETTE
			case 6: {
				// Cigarette uses the additional layout with the cigarette-intake title and hides
				// the medication, alcohol and weight parts.
				v = inflater.inflate(R.layout.detail_view_additional, container, false);
				img_additional_medication = (ImageView)v.findViewById(R.id.img_additional_medication);
				img_additional_alcohol = (ImageView)v.findViewById(R.id.img_additional_alcohol);
				img_additional_weight = (ImageView)v.findViewById(R.id.img_additional_weight);
				weight_kg_plus = (TextView)v.findViewById(R.id.weight_kg_plus);
				weight_description = (TextView)v.findViewById(R.id.weight_description);
				this_days_intake = (TextView)v.findViewById(R.id.this_days_intake);
				this_days_intake.setText(R.string.taking_cigarette);
				img_additional_medication.setVisibility(View.GONE);
				img_additional_alcohol.setVisibility(View.GONE);
				img_additional_weight.setVisibility(View.GONE);
				weight_kg_plus.setVisibility(View.GONE);
				weight_description.setVisibility(View.GONE);

				// Box and piece counts drive both the size rule and the label choice below.
				final Cigarette cigarette = (Cigarette) row;

				final TextView text_detail_cigarette_number = (TextView) v.findViewById(R.id.value_detail_additional);
				text_detail_cigarette_number.setText(getDate());
				TextView text_cigarette_detail_1 = (TextView) v.findViewById(R.id.additional_value_left);
				TextView text_cigarette_unit_1 = (TextView) v.findViewById(R.id.additional_unit_left);
				TextView text_cigarette_detail_2 = (TextView) v.findViewById(R.id.additional_value_right);
				TextView text_cigarette_unit_2 = (TextView) v.findViewById(R.id.additional_unit_right);
				final TextView commentCigarette = (TextView) v.findViewById(R.id.comment_additional);

				
				commentTemp = cigarette.getComment();
				if (!commentTemp.equals("")) {
					commentCigarette.setText(commentTemp);
				} else {
					v.findViewById(R.id.comment_layout).setVisibility(View.GONE);
					commentCigarette.setVisibility(View.GONE);
				}

		
				final TextView text_deteil_date__cigarette = (TextView) v.findViewById(R.id.date_detail_additional);
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(cigarette.getTime());
				long varTimeCigarette = cal.getTimeInMillis();
				long varTime1Cigarette;
				long varTime2Cigarette;
				varTime1Cigarette = CalendarCalculator.getJustSpecialDay(varTimeCigarette);
				varTime2Cigarette = CalendarCalculator.getJustSpecialDay(varTime1Cigarette, 1);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(varTime1Cigarette, varTime2Cigarette, new int[]{6});
				dba.close();
				int cigaretteRowForToDayIndex = 0;	
				for (int i = 0; i < todayRows.size(); i++) {				
					if (cigarette.getId() == todayRows.get(i).getId()) {						
						cigaretteRowForToDayIndex = i; 
						break;		
					}			
				}	

				text_deteil_date__cigarette.setText(getDay() + " " + "(" + (cigaretteRowForToDayIndex + 1) + "/" + todayRows.size() + ")");

				// Box 1 with 12 pieces gives "112", three characters, which shrinks both values
				// and both units; the units shrink from their own size.
				textValue = String.valueOf((cigarette.getBox())) + String.valueOf(cigarette.getPiece());
				if (textValue.length() >= 3) {
					float px = text_cigarette_detail_1.getTextSize();
					float px_unit = text_cigarette_unit_2.getTextSize();
					text_cigarette_detail_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
					text_cigarette_detail_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px));
					text_cigarette_unit_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px_unit));
					text_cigarette_unit_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.largeTextToSmallText(activity, px_unit));
				}

			

				// With no box, only pieces are shown, with a plural from 2 upward. A record with 0
				// boxes and 0 pieces shows "1" with the add_info_count label.
				if (cigarette.getBox() == 0) {
					text_cigarette_detail_2.setVisibility(View.INVISIBLE);
					text_cigarette_unit_2.setVisibility(View.INVISIBLE);
					if (cigarette.getPiece() != 0) {
						text_cigarette_detail_1.setText("" + cigarette.getPiece());

						if (cigarette.getPiece() >= 2) {
							text_cigarette_unit_1.setText(R.string.pieces);
						} else {
							text_cigarette_unit_1.setText(R.string.piece);
						}
					} else {
						text_cigarette_detail_1.setText("1");
						text_cigarette_unit_1.setText(R.string.add_info_count);
					}
				} else

				{
					// With boxes, the left value is the box count with pack or packs. The right
					// side shows pieces only when there are any; otherwise it is made invisible.
					if (cigarette.getBox() >= 2) {
						text_cigarette_unit_1.setText(R.string.packs);
					} else {
						text_cigarette_unit_1.setText(R.string.pack);
					}
					if (cigarette.getPiece() == 0) {
						text_cigarette_detail_1.setText("" + cigarette.getBox());
						text_cigarette_detail_2.setVisibility(View.INVISIBLE);
						text_cigarette_unit_2.setVisibility(View.INVISIBLE);
					} else {
						text_cigarette_detail_1.setText("" + cigarette.getBox());
						text_cigarette_detail_2.setText("" + cigarette.getPiece());
						if (cigarette.getPiece() >= 2) {
							text_cigarette_unit_2.setText(R.string.pieces);
						} else {
							text_cigarette_unit_2.setText(R.string.piece);
						}
					}
				}
			
				
				
				final TextView text_detail_cigarette_right_bottom = (TextView) v.findViewById(R.id.detail_right_top);
				text_detail_cigarette_right_bottom.setText(cigarette.getSubName());
				final TextView text_detail_cigarette_right_top = (TextView) v.findViewById(R.id.detail_right_bottom);
				text_detail_cigarette_right_top.setText("" + getTime());


				int[] codeCigarette = new int[1];
				codeCigarette[0] = 6;
				db.getCountBetweenTimesWithCode(varTime1Cigarette, varTime2Cigarette, codeCigarette);

				// Same per-day count as alcohol, using code 6. The earlier view text is captured
				// for getTextForReview before the count replaces it.
				final TextView text_about_detail_cigarette = (TextView) v.findViewById(R.id.amount_per_day);
				this.detailInfoTextView = text_about_detail_cigarette;
				this.detailInfoTextViewInt = text_about_detail_cigarette.getText().toString();
				text_about_detail_cigarette.setText("" + db.getCountBetweenTimesWithCode(varTime1Cigarette, varTime2Cigarette, codeCigarette));
			}

				break;
			
			// MEDICINE
			case 7:  
			{
				// Medicine uses the additional layout with the medicine-intake title and hides the
				// intake icons, the weight fields and the right value and unit.
				v = inflater.inflate(R.layout.detail_view_additional, container, false);

				img_additional_cigarette = (ImageView)v.findViewById(R.id.img_additional_cigarette);
				img_additional_alcohol = (ImageView)v.findViewById(R.id.img_additional_alcohol);
				img_additional_weight = (ImageView)v.findViewById(R.id.img_additional_weight);
				weight_kg_plus = (TextView)v.findViewById(R.id.weight_kg_plus);
				weight_description = (TextView)v.findViewById(R.id.weight_description);
				additional_value_right = (CustomFontTextView)v.findViewById(R.id.additional_value_right);
				additional_unit_right = (TextView)v.findViewById(R.id.additional_unit_right);
				this_days_intake = (TextView)v.findViewById(R.id.this_days_intake);
				this_days_intake.setText(R.string.taking_medicine);
				img_additional_cigarette.setVisibility(View.GONE);
				img_additional_alcohol.setVisibility(View.GONE);
				img_additional_weight.setVisibility(View.GONE);
				weight_kg_plus.setVisibility(View.GONE);
				weight_description.setVisibility(View.GONE);
				additional_value_right.setVisibility(View.GONE);
				additional_unit_right.setVisibility(View.GONE);

				final Medicine medicine = (Medicine) row;

				final TextView text_detail_medicine_number = (TextView) v.findViewById(R.id.value_detail_additional);
				text_detail_medicine_number.setText(getDate());
				final TextView commentMedicine = (TextView) v.findViewById(R.id.comment_additional);

				commentTemp = medicine.getComment();
				if (!commentTemp.equals("")) {
					commentMedicine.setText(commentTemp);
				} else {
					v.findViewById(R.id.comment_layout).setVisibility(View.GONE);
					commentMedicine.setVisibility(View.GONE);
				}

				// A value of exactly 1 uses the singular pill label; every other value, including
				// 0, uses the plural.
				if (medicine.getValue() != 1) {
					TextView text_medicine_detail = (TextView) v.findViewById(R.id.additional_value_left);
					text_medicine_detail.setText(""+medicine.getValue());
					final TextView text_detail_medicine_pill = (TextView) v.findViewById(R.id.additional_unit_left);
					text_detail_medicine_pill.setText(R.string.pills);

				} else {
					TextView text_medicine_detail = (TextView) v.findViewById(R.id.additional_value_left);
					text_medicine_detail.setText("1");
					final TextView text_detail_medicine_pill = (TextView) v.findViewById(R.id.additional_unit_left);
					text_detail_medicine_pill.setText(R.string.pill);
				}
				
				final TextView text_deteil_date_medicin = (TextView) v.findViewById(R.id.date_detail_additional);
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(medicine.getTime());
				long currTimeMedicin = cal.getTimeInMillis();
				long endTimeMedicin;
				// The day bounds use the same CalendarCalculator calls as the other additional
				// kinds; they feed both the position label and the per-day count.
				currTimeMedicin = CalendarCalculator.getJustSpecialDay(currTimeMedicin);
				endTimeMedicin = CalendarCalculator.getJustSpecialDay(currTimeMedicin, 1);
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> todayRows = dba.selectBetweenTimesWithCode(currTimeMedicin, endTimeMedicin, new int[]{7});
				dba.close();
				int medicinRowForToDayIndex = 0;	
				for (int i = 0; i < todayRows.size(); i++) {				
					if (medicine.getId() == todayRows.get(i).getId()) {						
						medicinRowForToDayIndex = i; 
						break;		
					}			
				}	

				text_deteil_date_medicin.setText(getDay() + " " + "(" + (medicinRowForToDayIndex + 1) + "/" + todayRows.size() + ")");
				
				final TextView text_detail_medicin_right_bottom = (TextView) v.findViewById(R.id.detail_right_top);
				text_detail_medicin_right_bottom.setText(medicine.getSubName());
				final TextView text_detail_medicin_right_top = (TextView) v.findViewById(R.id.detail_right_bottom);
				text_detail_medicin_right_top.setText("" + getTime());

				int[] codeMedicin = new int[1];
				codeMedicin[0] = 7;
				db.getCountBetweenTimesWithCode(currTimeMedicin, endTimeMedicin, codeMedicin);

				// The per-day count of code-7 records is shown and is the source of getReviewInfo;
				// the previous text is kept for getTextForReview.
				final TextView text_about_detail_medicin = (TextView) v.findViewById(R.id.amount_per_day);
				this.detailInfoTextView = text_about_detail_medicin;
				this.detailInfoTextViewInt = text_about_detail_medicin.getText().toString();
				
				text_about_detail_medicin.setText("" + db.getCountBetweenTimesWithCode(currTimeMedicin, endTimeMedicin, codeMedicin));
			}
				break;
			default:
				break;
			}
			
			//GRAPH
			if (this.row != null && graph != null) {

				// initGraph must run first: initAvg reads the Y values of the GraphModel that
				// initGraph installs.
				initGraph(CurrentSettings.getInstance().getCurrentDate(), graph, row, false);				
				initAvg(avgTextView, graph, row);
				

			}
			// Closes the adapter opened before the switch, after every query including those in
			// the graph step.
			db.close();

		} else {
			// Empty placeholder returned when there is no row to show.
			v = new LinearLayout(inflater.getContext());
		}

		return v;
	}

	/**
	 * Replaces the status-bar average with the mean of the graph's daily values. Zero entries are
	 * added but not counted, so days without data do not lower the mean. It does nothing when
	 * avgTextView is null, which is the case for every code except food and exercise.
	 */
	private void initAvg(TextView avgTextView, Graph graph, Row row) {
		int avgValue = 0;
		int countValues = 0;
		HealthDiaryApplication.getAppContext();
		int code = row.getCode();
		GraphModel gm = graph.getGraphView().getGraphModel();
		if(avgTextView != null){
			List<Float> values = gm.getY();
			// avgValue is an int, so each compound addition truncates the running sum: 120.5, 0
			// and 130.4 give 120, then 120, then 250, and with 2 non-zero values the mean is 125.
			for(Float value : values){
				avgValue += value;
				if(value != 0)
					countValues++;
			}
			// With every value zero, or an empty list, the view shows "--".
			if(countValues != 0){
				avgTextView.setText(""+(avgValue/countValues));
				float value = avgValue/countValues;
				// The colour rule depends on the code: exercise uses CheckExercise.isGood, food
				// uses CheckFood.check on the truncated mean, and glucose uses fixed ranges.
				switch(code){
				case 4:
					if(CheckExercise.isGood(value))
						avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					else
						avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					break;
				case 3:
					if(CheckFood.check((int)value))
						avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					else
						avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					break;
				case 0:
					Glucose gr = (Glucose)row;
					// After-meal glucose (timing 2) is normal from 110 to 140 inclusive; any other
					// timing is normal from 80 to 110 inclusive.
					if(gr.getTiming() == 2){
						if(value >= 110.0f && value <= 140.0f)
							avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
						else
							avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}else{
						if(value >= 80.0f && value <= 110.0f)
							avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
						else
							avgTextView.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));						
					}
					break;
				default:
					break;
				}
			}
			else{
				avgTextView.setText("--");
			}
		}
	}

	

	/**
	 * Get day when row recorded.
	 * 
	 * @return Day - "today" or "yesterday" or d-day.
	 */
	private String getDay() {

		// Midnight at the start of the current day (hour, minute and second cleared); the record
		// is placed relative to it.
		Calendar currentDay = Calendar.getInstance();
		currentDay.setTimeInMillis(System.currentTimeMillis());
		currentDay.set(Calendar.HOUR_OF_DAY, 0);
		currentDay.set(Calendar.MINUTE, 0);
		currentDay.set(Calendar.SECOND, 0);

		long rowTime = row.getTime();

		// A record at or before midnight minus 24 hours gets its weekday name from strDays; one
		// within the previous 24 hours gets "yesterday"; anything later, including a future time,
		// gets "today". For example, on Wednesday at 15:00 a Tuesday 10:00 record reads
		// "yesterday" and a Monday 23:00 record reads as Monday's name.
		if (rowTime <= currentDay.getTimeInMillis() - 1000 * 60 * 60 * 24)
			return strDays[new Date(rowTime).getDay()]; // Return rows day of the week.
		else if (rowTime <= currentDay.getTimeInMillis())
			return new StringBuilder(getResources().getString(R.string.yesterday)).toString(); // Return "yesterday".
		else
			return new StringBuilder(getResources().getString(R.string.today)).toString(); // Return "today".
	}

	/**
	 * Get date on which row was recorded.
	 * 
	 * @return Date.
	 */
	private String getDate() {

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(row.getTime());
		// The date uses the device's short date format from android.text.format.DateFormat, so
		// order and separators follow the system settings.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity().getApplicationContext());
		return dateFormat.format(cal.getTime());
	} 

	

	/**
	 * Get text for review top view.
	 * 
	 * @return String to review.
	 */
	public String getTextForReview() {

		// Fallback review text per code, used when detailInfoTextView has no view. Unknown codes
		// give an empty string.
		switch (row.getCode()) {

		case 0:
			return getResources().getString(R.string.bloodglucose_diagnosis1);
		case 1:
			return getResources().getString(R.string.bloodpressure_diagnosis1);
		case 2:
			return getResources().getString(R.string.weight_diagnosis1);
		// Food and exercise append the recommended value straight after the "days recommend"
		// string, with no separator or unit.
		case 3:
			return getResources().getString(R.string.food_calories_burnt) + 
					getResources().getString(R.string.share_days_recommend) + CheckFood.getEssentialCal();
		case 4:
			return getResources().getString(R.string.exercise_calories_consumed) + 
					getResources().getString(R.string.share_days_recommend) + CheckExercise.getConsumeCal();
		// Alcohol, cigarette and medicine append the per-day text captured in onCreateView, which
		// is null if that view was never created.
		case 5:
			return getResources().getString(R.string.taking_allcol) + detailInfoTextViewInt;
		case 6:
			String result = "";
			// Any exception while building the cigarette text leaves the result as an empty
			// string.
			try {
				result = getActivity().getResources().getString(R.string.taking_cigarette) + detailInfoTextViewInt;
			} catch (Exception e) {
			}
			return result;

		case 7:
			return getResources().getString(R.string.taking_medicine) + detailInfoTextViewInt;
		}

		return "";
	}

	/**
	 * Get Time of AVG Range {endTime, startTime}
	 */
	public long[] getTimeAVG() {
		// Returns {end, start} of the fourteen-day window holding the record, with windows counted
		// back from the midnight that begins tomorrow. Each window is open at the start and closed
		// at the end: a record counts when start < time <= end.
		long result[] = new long[2];
		long rowTime = row.getTime();
		Calendar cal = Calendar.getInstance();
		// 1000 * 60 * 60 * 24 = 86,400,000 fits in an int. Adding one day and then clearing the
		// time fields yields the midnight that begins tomorrow, so all of today falls in the first
		// window.
		cal.setTimeInMillis(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        result[0] = cal.getTimeInMillis();
        result[1] = result[0] - this.timeAVG;
		
		// Steps back one whole window at a time. A record 20 days ago misses the first window,
		// ending tomorrow at midnight, and lands in the second, which ends where the first began.
		while(true){
			
			if(rowTime <= result[0] && rowTime > result[1]){
				break;
			}
			
			result[0] = result[1];
			result[1] =  result[0] - this.timeAVG;
			// Once a start would fall before the epoch, both bounds become -1, which signals that
			// no window contains the record.
			if(result[1] < 0){
				result[0] = result[1] = -1; 
				break;
			}
		}
		
		return result;
	}

	public String getTime() {

		// Time of day of the record, formatted in the device's 12- or 24-hour style.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(row.getTime());
		return android.text.format.DateFormat.getTimeFormat(getActivity()).format(cal.getTime());
	}

	/**
	 * Check weight number of digits
	 * 
	 * @param number
	 *            to check
	 * @return true if number has three or more digits
	 */
	public static boolean isThreeDigits(float number) {
		// For example, 99.9 gives false and 100.0 gives true.
		return number >= 100;
	}

	public Row getRow() {
		return row;
	}

	/**
	 * Inserts a comma before every group of three digits, counted from the right, by recursing on
	 * the leading part: "1234567" becomes commaSeparate("1234") + ",567", then "1,234,567".
	 * Strings of three or fewer characters come back unchanged. The input is expected to be a
	 * plain run of digits.
	 */
	private String commaSeparate(String str) {
		if (str.length() >= 4) {
			return commaSeparate(str.substring(0, str.length() - 3)) + "," + str.substring(str.length() - 3, str.length());
		}
		return str;
	}
	
	/**
	 * Init graphView with datas.
	 * @param periodEnd1
	 * @param graph
	 * @param row
	 * @param isPopup
	 */
	public static void initGraph(Calendar periodEnd1, Graph graph, Row row, boolean isPopup){
		// Glucose graphs are filtered by the record's timing; for every other kind, -1 is passed
		// as the timing.
		int type = row.getCode();
		int timing;

		if(row instanceof Glucose){
			timing = ((Glucose)row).getTiming();
		}else{
			timing = -1;
		}
		
		GraphModel graphModel = new GraphModel();				

		DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		// The last millisecond of the record's day, 23:59:59.999, is used to test whether the
		// record falls inside the graph period.
		Calendar endDayOfRow = Calendar.getInstance();
		endDayOfRow.setTimeInMillis(row.getTime());
		
		endDayOfRow.set(Calendar.HOUR_OF_DAY, 23);
		endDayOfRow.set(Calendar.MINUTE, 59);
		endDayOfRow.set(Calendar.SECOND, 59);
		endDayOfRow.set(Calendar.MILLISECOND, 999);

		Calendar cal1 = Calendar.getInstance();
		// Without a period end, the graph ends on the record's own day.
		if(periodEnd1 == null){
			cal1.setTimeInMillis(endDayOfRow.getTimeInMillis());
		}
		else{
			cal1.setTimeInMillis(periodEnd1.getTimeInMillis());
		}
		
		// Popups keep the period end as given; the detail screen moves it so the record lies
		// inside the fourteen days ending at cal1.
		if(isPopup){
			// Do nothing.
		}
		else{
			// If the record ends at or before cal1 minus 14 days, cal1 steps back by two weeks
			// until it no longer does. For a record 20 days old, one step back to 14 days ago is
			// enough, giving the period from 28 to 14 days ago. A record later than cal1 moves it
			// forward in the same steps.
			if(endDayOfRow.getTimeInMillis() <= cal1.getTimeInMillis() - TWO_WEEKS ){
				while(endDayOfRow.getTimeInMillis() <= cal1.getTimeInMillis() - DetailFragment.TWO_WEEKS ){
					cal1.setTimeInMillis(cal1.getTimeInMillis() - DetailFragment.TWO_WEEKS );
				}	
			}
			else if(endDayOfRow.getTimeInMillis() > cal1.getTimeInMillis()){
				while(endDayOfRow.getTimeInMillis() > cal1.getTimeInMillis()){
					cal1.setTimeInMillis(cal1.getTimeInMillis()+DetailFragment.TWO_WEEKS );
				}
			}
			else if(endDayOfRow.getTimeInMillis() > cal1.getTimeInMillis() + TWO_WEEKS )
				cal1.setTimeInMillis(cal1.getTimeInMillis()+DetailFragment.TWO_WEEKS );
		}
		
		Calendar calendar = cal1;
		
		// Each kind gets popup or detail constants and 14 daily values ending at the period end.
		// Codes not listed get no constants and no values.
		switch(type){
		case 0:
			if(isPopup)
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.POPUP_GLUCOSE));
			else
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.DETAIL_GLUCOSE));
			// Glucose values are requested for the record's timing, so the graph shows only
			// readings of the same timing.
			graphModel.setY(adapter.getGlucoseToDay(calendar.getTimeInMillis(), 14, timing));
			break;
		case 3:
			if(isPopup)
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.POPUP_FOOD));
			else
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.DETAIL_FOOD));
			
			graphModel.setY(adapter.getCaloriesToDay(calendar.getTimeInMillis(), 14));
			break;
		case 4:
			if(isPopup)
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.POPUP_EXERCISE));
			else
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.DETAIL_EXERCISE));
			
			graphModel.setY(adapter.getExerciseToDay(calendar.getTimeInMillis(), 14));
			break;
		case 1:
			if(isPopup)
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.POPUP_PRESSURE));
			else
				graphModel.setConstants(new ConstantsReal(ConstantsDecl.Type.DETAIL_PRESSURE));
	
			// The pressure query returns two series: index 0 becomes the main line and index 1 the
			// second line.
			List<List<Float>> values = adapter.getPressureToDay(calendar.getTimeInMillis(), 14);
			graphModel.setY(values.get(0));
			graphModel.setY1(values.get(1));
			break;
		default:
			break;
		}
		
		adapter.close();
		
		// Popups use 8 grid and 7 important lines and register the row with CurrentSettings. On
		// the detail screen, food, exercise and glucose use 7 and 6, and pressure uses 9 and 8.
		if(isPopup){
			graphModel.setCountGridStrings(8);
			graphModel.setCountImportantStrings(7);
			CurrentSettings.getInstance().setNewRow(row);
		}
		else{
			if(row instanceof Dish 
					|| row instanceof Exercise
					|| row instanceof Glucose){ 
				graphModel.setCountGridStrings(7);
				graphModel.setCountImportantStrings(6);
			}
			else if(row instanceof Pressure){
				graphModel.setCountGridStrings(9);
				graphModel.setCountImportantStrings(8);
			}
		}
		
		// The shifted period end becomes the graph's last day. A new GraphView replaces any view
		// the Graph already had.
		graphModel.setLastDay(calendar);
		graphModel.setRow(row);
		
		GraphView graphView = new GraphView();
		graphView.setGraphModel(graphModel);
		
		graph.setGraphView(graphView);
	}

	/**
	 * Returns the text of the view chosen in onCreateView. When no view was set, because the view
	 * was never created or there was no row, the resulting NullPointerException is caught and
	 * getTextForReview supplies the text instead.
	 */
	public String getReviewInfo() {
		String result = "";
		try{
			result = this.detailInfoTextView.getText().toString();
		}catch(NullPointerException e){
			result = getTextForReview();
		}
		return result;
	}

}
