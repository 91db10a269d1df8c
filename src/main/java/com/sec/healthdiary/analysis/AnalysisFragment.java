/*
 * Builds a one-day analysis screen for the health diary. onCreateView reads the day's start time
 * from the fragment arguments, loads the stored Rows for the following 24 hours and hands them to
 * fillContainer. fillContainer sets up the graph and inflates eight expandable category panels. It
 * then routes each row by its code to fillFood, fillRow or fillAdditional, which build one list
 * item per entry and feed a shared AverageValue array. After every row is placed, fillAverage
 * reads that array to write each panel's summary line, or disables panels that got no entries;
 * tapping any entry opens DetailActivity for that row's id.
 */
package com.sec.healthdiary.analysis;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.LargeNumberFormat;
import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckExercise;
import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.CheckWeight;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.UTUnit;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AnalysisFragment extends Fragment {
	/**
	 * GLUCOSE through MEDICATION index the eight panels in measureViews and must follow the order
	 * of R.array.measure_list; the same numbers also index the AverageValue array.
	 */
	private static final int GLUCOSE = 0;
	private static final int PRESSURE = 1;
	private static final int FOOD = 2;
	private static final int EXERCISE = 3;
	private static final int WEIGHT = 4;
	private static final int ALCOHOL = 5;
	private static final int CIGARETTE = 6;
	private static final int MEDICATION = 7;
	/**
	 * Slot numbers in the AverageValue array: GLUCOSE_EMPTY, PRESSURE_LOW and ALCOHOL_BOTTLE reuse
	 * the panel slots 0, 1 and 5, while after-meal glucose, high pressure and cups get the extra
	 * slots 8, 9 and 10.
	 */
	private static final int GLUCOSE_EMPTY = 0;
	private static final int PRESSURE_LOW = 1;
	private static final int GLUCOSE_AFTER_MEAL = 8;
	private static final int PRESSURE_HIGH = 9;
	private static final int ALCOHOL_BOTTLE = 5;
	private static final int ALCOHOL_CUP = 10;
	/**
	 * Text size for the time/times label in the count summaries; setTextSize with one argument
	 * takes scaled pixels.
	 */
	private static final int SMALL_TEXT_SIZE = 17;
	/**
	 * These limits are static; each alcohol or cigarette row resets its own limit before a row
	 * with both counts narrows it.
	 */
	private static int alcoholMaxStringLength = 10;
	private static int cigaretteMaxStringLength = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must carry a "time" long; with no arguments this call throws a
		// NullPointerException. The value is both the start of the query window and the date shown
		// in the header.
		long time = getArguments().getLong("time");
		// The adapter is opened only for this single query and closed before any views are built.
		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		// one day in milliseconds
		ArrayList<Row> data = dba.selectBetweenTimesAsc(time, time + 86400000L);
		dba.close();
		View fragment = fillContainer(inflater, data);
		// Uses the device's locale-aware date format, so the header follows the user's system
		// setting.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String date = dateFormat.format(calendar.getTime());
		TextView textDate = (TextView) fragment.findViewById(R.id.text_date);
		textDate.setText(date);
		return fragment;
	}
	
	/**
	 * Converts pixels to density-independent pixels by scaling with 160 over the screen dpi; for
	 * example 720 px on a 320 dpi screen gives 360 dp.
	 */
	float getDPFromPixel(float pixel)
	{
		Resources res = getResources();
		return 160.0f/res.getDisplayMetrics().densityDpi*pixel;
	}
	
	private View fillContainer(LayoutInflater inflater, ArrayList<Row> data) {
		// Inflated without a parent; the caller returns it as the fragment's root view.
		View parent = inflater.inflate(R.layout.analysis_fragment,null);
		ViewGroup container = (ViewGroup) parent.findViewById(R.id.container);
		
		GeneralGraphView graphView = (GeneralGraphView) parent.findViewById(R.id.graph_view);
		// The graph gets 24 as its x maximum and 200 as its y maximum, and its width is the screen
		// width converted to dp by getDPFromPixel; size, range and data are all set before
		// initValues and invalidate are called.
		graphView.setMaxXValue(24);
		graphView.setMaxYValue(200);
		graphView.setWidthDP((int)getDPFromPixel(AnalysisActivity.getScreenWidth()));
		graphView.setHeightDP(getResources().getInteger(R.integer.graphHeight));
		// The graph receives the same row list as the panels below, so both show the same day.
		GraphObjectsContainer objectsContainer = new GraphObjectsContainer(data);
		graphView.setGraphObjectsContainer(objectsContainer);
		graphView.initValues();
		graphView.invalidate();
		
		// Eight panels, one per slot GLUCOSE to MEDICATION; measure_list must have at least eight
		// captions in that order, or the caption lookup throws.
		final View[] measureViews = new View[8];
		String[] measureStr = getResources().getStringArray(R.array.measure_list);
		for (int i = 0; i < measureViews.length; i++) {
			measureViews[i] = inflater.inflate(R.layout.analysis_item,null);
			container.addView(measureViews[i]);
			final View additional = measureViews[i].findViewById(R.id.additional);
			View itemLayout = measureViews[i].findViewById(R.id.main_part);
			final View itemButton = measureViews[i].findViewById(R.id.btn_down);
			itemLayout.setOnTouchListener(SingleTouch.getInstance()
					.getTouchListenerForItemWithAnotherSelector(itemButton));
			SingleTouch.makeViewSingleTouchable(itemLayout);
			// Clicking a panel's header toggles its additional section and swaps the expander
			// icon: the min selector while open, the max selector while closed. The visibility is
			// read again after the toggle, so the icon always matches the new state.
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					additional.setVisibility(additional.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					if(additional.getVisibility() == View.VISIBLE) {
						itemButton.setBackgroundResource(R.drawable.expander_selector_min);
					} else {
						itemButton.setBackgroundResource(R.drawable.expander_selector_max);
					}
				}
			});
			((TextView)measureViews[i].findViewById(R.id.caption)).setText(measureStr[i]);
		}
		
		((ImageView)measureViews[0].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_b_glucose);
		((ImageView)measureViews[1].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_b_pressure);
		((ImageView)measureViews[2].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_food);
		((ImageView)measureViews[3].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_exercise);
		((ImageView)measureViews[4].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_weight);
		((ImageView)measureViews[5].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_alcohol);
		((ImageView)measureViews[6].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_cigarette);
		((ImageView)measureViews[7].findViewById(R.id.item_image)).setImageResource(R.drawable.icon_pill);
		// Eleven accumulators shared by all fill methods: slots 0 to 7 follow the panel constants
		// and slots 8 to 10 hold after-meal glucose, high pressure and cups, so each panel can
		// read one or two slots in fillAverage.
		final AverageValue[] values = new AverageValue[11];
		for (int i = 0; i < values.length; i++) {
			values[i] = new AverageValue();
		}
		// Rows are appended in the order the query returned them; each branch reassigns container
		// to the matching panel's items_container before adding to it.
		for (final Row row : data) {
			View viewRow;
			// row codes: 0 glucose, 1 pressure, 2 weight, 3 dish, 4 exercise, 5 alcohol, 6 cigarette, 7 medicine
			switch (row.getCode()) {
			case 0:
				container = (ViewGroup) measureViews[GLUCOSE].findViewById(R.id.items_container);
				viewRow = fillRow(inflater, row, values);
				container.addView(viewRow);
				break;
			case 1:
				container = (ViewGroup) measureViews[PRESSURE].findViewById(R.id.items_container);
				viewRow = fillRow(inflater, row, values);
				container.addView(viewRow);
				break;
			// A dish yields one list item per DishItem, and each item adds its calories to the
			// FOOD slot, so the food count is the number of items rather than dishes. Every item
			// opens the dish's detail by the dish row's id.
			case 3:
				Dish dish = (Dish) row;
				for (final DishItem foodItem : dish.getDishItems(true)) {
					viewRow = inflater.inflate(R.layout.new_diaryview_measure_item, null);
					if(dish.getComment().isEmpty())viewRow.findViewById(R.id.icon_comment).setVisibility(View.INVISIBLE);
					fillFood(viewRow, foodItem, dish.getTime(), values, dish.getImagePath());
					container = (ViewGroup) measureViews[FOOD].findViewById(R.id.items_container);
					container.addView(viewRow);
					viewRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startDetailActivity(row.getId());
						}
					});
				}
				break;
			case 4:
				container = (ViewGroup) measureViews[EXERCISE].findViewById(R.id.items_container);
				viewRow = fillRow(inflater, row, values);
				container.addView(viewRow);
				break;
			case 2:
				container = (ViewGroup) measureViews[WEIGHT].findViewById(R.id.items_container);
				viewRow = fillAdditional(inflater, row, values);
				container.addView(viewRow);
				break;
			case 5:
				container = (ViewGroup) measureViews[ALCOHOL].findViewById(R.id.items_container);
				viewRow = fillAdditional(inflater, row, values);
				container.addView(viewRow);
				break;
			case 6:
				container = (ViewGroup) measureViews[CIGARETTE].findViewById(R.id.items_container);
				viewRow = fillAdditional(inflater, row, values);
				container.addView(viewRow);
				break;
			case 7:
				container = (ViewGroup) measureViews[MEDICATION].findViewById(R.id.items_container);
				viewRow = fillAdditional(inflater, row, values);
				container.addView(viewRow);
				break;
			// Codes outside 0 to 7 are skipped: they add no view and no value.
			default:
				break;
			}
		}
		// Must run after the loop, since it reads the totals every row has added.
		fillAverage(measureViews, values);
		return parent;
	}

	/**
	 * Builds one food line: its calories go to the FOOD slot and to the value text, and the food
	 * name goes into the more-info text. The time shown is the dish's time, so all items from one
	 * dish share it.
	 */
	private void fillFood(View viewRow, DishItem food, long time, AverageValue[] values, String imagePath) {
		values[FOOD].add(food.getCalories());		
		ImageView iconMeasureType = (ImageView) viewRow.findViewById(R.id.icon_measure_type);
		ImageView iconMeasureType2 = (ImageView) viewRow.findViewById(R.id.icon_measure_type2);
		TextView textMeasureValue = (TextView) viewRow.findViewById(R.id.text_measure_value);
		TextView textMeasureUnit = (TextView) viewRow.findViewById(R.id.text_measure_unit);
		TextView textTime = (TextView) viewRow.findViewById(R.id.text_time);		
		TextView textMoreInfo = (TextView) viewRow.findViewById(R.id.text_more_info);
		Date date = new Date(time);
		textTime.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(date));
		viewRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_06_selector));
		// Both branches show the second icon and hide the first; only its picture differs, either
		// the dish's thumbnail or the default food icon.
		if (!TextUtils.isEmpty(imagePath)) {
			iconMeasureType2.setVisibility(View.VISIBLE);
			iconMeasureType.setVisibility(View.GONE);
			// thumbnail stored in the app's private data directory
			String path = getActivity().getApplicationInfo().dataDir;
	        // Builds dataDir/thumbnailimage/thumbnail_<imagePath>.jpg, so imagePath is used as a
	        // bare name, not as a full path.
	        path+="/thumbnailimage";
	        path += "/thumbnail_" + imagePath + ".jpg";
	        Drawable d = null;
			d = new BitmapDrawable(this.getResources(), path);
			iconMeasureType2.setBackgroundDrawable(d);
		} else {
			iconMeasureType2.setVisibility(View.VISIBLE);
			iconMeasureType.setVisibility(View.GONE);
			iconMeasureType2.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_icon_food));
		}
		textMeasureValue.setText("" + food.getCalories());		
		textMeasureUnit.setText(getResources().getString(R.string.kcal));
		textMoreInfo.setText(food.getFoodItem().getName());
	}

	/**
	 * Builds a list item for glucose (code 0), pressure (code 1) or exercise (code 4), adding the
	 * reading to values as it goes; any other code gets only the time, background, comment icon
	 * and click handler.
	 */
	private View fillRow(LayoutInflater inflater,final Row rowTemp, AverageValue[] values) {
		View viewRow = inflater.inflate(R.layout.new_diaryview_measure_item,
				null);
		viewRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_06_selector));
		ImageView iconMeasureType = (ImageView) viewRow.findViewById(R.id.icon_measure_type);
		TextView textMeasureValue = (TextView) viewRow.findViewById(R.id.text_measure_value);
		TextView textMeasureSplit = (TextView) viewRow.findViewById(R.id.text_split);
		TextView textMeasureValueForPresure = (TextView) viewRow.findViewById(R.id.text_measure_value_for_presure);
		TextView textMeasureUnit = (TextView) viewRow.findViewById(R.id.text_measure_unit);
		TextView textTime = (TextView) viewRow.findViewById(R.id.text_time);
		TextView textMoreInfo = (TextView) viewRow.findViewById(R.id.text_more_info);
		ImageView iconConnectionType = (ImageView) viewRow.findViewById(R.id.img_conect);
		Date date = new Date(rowTemp.getTime());
		textTime.setText(android.text.format.DateFormat.getTimeFormat(getActivity()).format(date));
		// The comment icon stays visible only when the row has comment text.
		if(rowTemp.getComment().isEmpty())viewRow.findViewById(R.id.icon_comment).setVisibility(View.INVISIBLE);
		switch (rowTemp.getCode()) {
		case 0:
			Glucose glucose = (Glucose) rowTemp;
			// Timing 0 counts toward the empty-stomach slot; every other timing value goes to the
			// after-meal slot.
			if (glucose.getTiming() == GLUCOSE_EMPTY) {
				values[GLUCOSE_EMPTY].add(glucose.getValue());
			} else {
				values[GLUCOSE_AFTER_MEAL].add(glucose.getValue());
			}
			// Input type 1 shows the Bluetooth icon, 2 the USB icon, and other values leave the
			// connection icon blank.
			switch (glucose.getInputType()) {
				case 1:
					iconConnectionType.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_s_bluetooth));
					break;
				case 2:
					iconConnectionType.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_s_usb));
					break;
			}
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_b_glucose));
			CheckBloodGlucose.fillTextView(getActivity(), textMeasureValue,
					glucose);
			textMeasureUnit.setText(UTUnit.getBloodglucoseStr(getActivity()));
			// The label only says after meal for timing 2; other timings get the empty label.
			if (glucose.getTiming() == 2) {
				textMoreInfo.setText(getResources().getString(
						R.string.aftermeal));
			} else {
				textMoreInfo.setText(getResources().getString(R.string.empty));
			}
			if (glucose.getInputType() == 1) {
				iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
			}
			
			break;
		case 1:
			// Both pressure values are recorded in their own slots on every pressure row, so the
			// two slot counts stay equal.
			Pressure pressure = (Pressure) rowTemp;
			values[PRESSURE_LOW].add(pressure.getLow());
			values[PRESSURE_HIGH].add(pressure.getHigh());
			switch (pressure.getInputType()) {
				case 1:
					iconConnectionType.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_s_bluetooth));
					break;
				case 2:
					iconConnectionType.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_s_usb));
					break;
			}			
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_b_pressure));
			// High goes in the main value text and low in the second text, with the split text
			// made visible between them.
			textMeasureValue.setText(new StringBuilder().append(pressure.getHigh()).toString());
			textMeasureValueForPresure.setVisibility(View.VISIBLE);
			textMeasureValueForPresure.setText(""+pressure.getLow());
			textMeasureSplit.setVisibility(View.VISIBLE);
			// Each number is coloured on its own: normal colour when CheckPressure accepts it,
			// abnormal colour otherwise.
			boolean isNormalLow = CheckPressure.checkLow(pressure.getLow());
			boolean isNormaHeight = CheckPressure.checkHigh(pressure.getHigh());
			if(isNormalLow){
				textMeasureValueForPresure.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			}else{
				textMeasureValueForPresure.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}
			if(isNormaHeight){
				textMeasureValue.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			}else{
				textMeasureValue.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}
			
			textMeasureUnit.setText(getResources().getString(R.string.graph_mmHg));
			// Pulse is shown only when greater than zero; zero or a negative value leaves the text
			// empty.
			if (pressure.getBpm() > 0) {
				textMoreInfo.setText(new StringBuilder()
						.append(pressure.getBpm())
						.append(getResources().getString(R.string.pulse_unit_bpm))
						.toString());
			} else {
				textMoreInfo.setText("");
			}
			if (pressure.getInputType() == 1) {
				iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
			}
			break;
		case 4:
			Exercise exercise = (Exercise) rowTemp;
			values[EXERCISE].add(exercise.getValue());
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_exercise));
			textMeasureValue.setText(new StringBuilder().append(LargeNumberFormat.format(exercise.getValue())).toString());
			textMeasureUnit.setText(getResources().getString(R.string.kcal));
			// The exercise name is looked up by its code with a fresh adapter per row, opened and
			// closed around the single lookup.
			DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();
			textMoreInfo.setText(dba.getExercise(exercise.getExerciseCode()).getName());
			dba.close();
			// The connection icon gets no picture in this branch and is disabled.
			iconConnectionType.setEnabled(false);
			break;
		default:
			break;
		}
		// The whole line opens the detail screen for this row.
		viewRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDetailActivity(rowTemp.getId());
			}
		});
		return viewRow;
	}

	/**
	 * Builds a list item for weight (code 2), alcohol (5), cigarette (6) or medicine (7) in the
	 * two-pair layout, where a big and a small text form a count and its unit; other codes get
	 * only time, background and click handler.
	 */
	private View fillAdditional(LayoutInflater inflater, final Row row,
			AverageValue[] values) {
		View viewRow = inflater.inflate(R.layout.new_additional_item,
				null);
		viewRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pattern_06_selector));
		ImageView iconMeasureType = (ImageView) viewRow.findViewById(R.id.icon_additional);
		ImageView img_conect_smol = (ImageView) viewRow.findViewById(R.id.img_conect_smol);
		TextView textAdditBigFirst = (TextView)viewRow.findViewById(R.id.item_big_first);
		TextView textAdditWeightChange = (TextView)viewRow.findViewById(R.id.text_weight_change);
		TextView textAdditSmallFirst = (TextView)viewRow.findViewById(R.id.item_small_first);
		TextView textAdditBigSecond = (TextView)viewRow.findViewById(R.id.item_big_second);
		TextView textAdditSmallSecond = (TextView)viewRow.findViewById(R.id.item_small_second);
		TextView textType = (TextView)viewRow.findViewById(R.id.text_additional_type);
		TextView textTime = (TextView)viewRow.findViewById(R.id.text_additional_time);
		Date date = new Date(row.getTime());
		String time = android.text.format.DateFormat.getTimeFormat(getActivity()).format(date);
		textTime.setText(time);
		// The weight-change text starts hidden and is shown only by the weight branch when a
		// previous weight exists.
		textAdditWeightChange.setVisibility(View.INVISIBLE);
		if(row.getComment().isEmpty())viewRow.findViewById(R.id.icon_comment).setVisibility(View.INVISIBLE);
		switch (row.getCode()) {			
		case 2:
			Weight weight = (Weight) row;
			values[WEIGHT].add(weight.getWeight());
			switch (weight.getInputType()) {
				case 1:
					img_conect_smol.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_s_bluetooth));
					break;
				case 2:
					img_conect_smol.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_s_usb));
					break;
			}		
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_weight));
			// selectLastWeight is asked with this row's time; a result above zero is treated as a
			// previous weight and drives the change text below.
			DBAdapter adapter = DBManager.getInstance().createAdapter();
			adapter.open();
			float preWeight = adapter.selectLastWeight(date.getTime());
			adapter.close();
			// Weight is converted by UTUnit for display with one decimal, and the colour check
			// uses the converted value too.
			textAdditBigFirst.setText(String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight())));
			DefaultCalcurator.getThinValue(getActivity());
			DefaultCalcurator.getPigTest(getActivity());
			if(CheckWeight.checkWeight(UTUnit.getWeightInActualUnits(weight.getWeight())))	{
				textAdditBigFirst.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			}else{
				textAdditBigFirst.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}			
			// BasicValues.infoWeightUnit indexes weight_info to pick the unit label shown next to
			// the value and in the change text.
			String[] strArrey = getResources().getStringArray(R.array.weight_info);
			textAdditSmallFirst.setText(strArrey[BasicValues.infoWeightUnit]);
			
			// A + is added only for gains; losses already print their minus sign and no change
			// prints as (0.0 plus unit). For example, 71.0 after a previous 70.5 gives (+0.5 plus
			// unit) in displayed units.
			float weightDiff = weight.getWeight() - preWeight;
			if (preWeight > 0) {
				textAdditWeightChange.setVisibility(View.VISIBLE);
				if (weightDiff > 0 ) {
					textAdditWeightChange.setText("(+" + String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight() - preWeight)) + strArrey[BasicValues.infoWeightUnit] + ")");
				} else {
					textAdditWeightChange.setText("(" + String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight() - preWeight)) + strArrey[BasicValues.infoWeightUnit] + ")");
				}
			}
			textAdditBigSecond.setVisibility(View.INVISIBLE);
			textAdditSmallSecond.setVisibility(View.INVISIBLE);
			// BMI comes from the Weight row and is appended after the R.string.bmi label as ": "
			// and one decimal, e.g. ": 23.4".
			String bmiValue = String.format("%.1f", weight.getBMI());
			textType.setText(R.string.bmi);
			textType.append(new StringBuilder().append(": ").append(bmiValue).toString());
			break;
		
		case 5:			
			Alcohol alcohol = (Alcohol) row;
			// Every alcohol row adds to both slots, so the bottle slot's count equals the number
			// of alcohol rows, which fillAlcohol shows.
			values[ALCOHOL_BOTTLE].add(alcohol.getBottle());
			values[ALCOHOL_CUP].add(alcohol.getGlass());
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_alcohol));
			int bottles = alcohol.getBottle();
			int cups = alcohol.getGlass();
			alcoholMaxStringLength = 10;
			// Four cases by which counts are above zero: only cups, only bottles, both (two pairs
			// shown), or neither, which shows 1 with the generic count label. Negative counts
			// match no case and leave the texts as inflated.
			if (bottles == 0 && cups > 0) {
				textAdditBigFirst.setText(new StringBuilder().append(cups).toString());
				textAdditSmallFirst.setText((cups == 1 ? getResources().getString(R.string.cup) : getResources().getString(R.string.cups)));
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			} else if (bottles > 0 && cups == 0) {
				textAdditBigFirst.setText(new StringBuilder().append(bottles).toString());
				textAdditSmallFirst.setText((bottles == 1 ? getResources().getString(R.string.bottle) : getResources().getString(R.string.bottles)));
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			} else if (bottles > 0 && cups > 0) {
				// With both counts at 10 or more the name limit drops from 10 to 9 characters.
				if(bottles >= 10 && cups >= 10){
					alcoholMaxStringLength = 9;
				}else{
					alcoholMaxStringLength = 10;
				}
				textAdditBigFirst.setText(new StringBuilder().append(bottles).toString());
				textAdditSmallFirst.setText((bottles == 1 ? getResources().getString(R.string.bottle) : getResources().getString(R.string.bottles)));
				textAdditBigSecond.setText(new StringBuilder().append(cups).toString());
				textAdditSmallSecond.setText((cups == 1 ? getResources().getString(R.string.cup) : getResources().getString(R.string.cups)));
			} else if (bottles == 0 && cups == 0) {
				textAdditBigFirst.setText("1");
				textAdditSmallFirst.setText(R.string.add_info_count);
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			}
			String strName = alcohol.getSubName();
			// Names longer than the limit are cut to limit minus one characters plus an ellipsis,
			// so the shown text is exactly the limit: with 10, a 14-character name keeps its first
			// 9 characters and ends in the ellipsis.
			if(strName.length() > alcoholMaxStringLength){
				strName = strName.substring(0, alcoholMaxStringLength-1);
				strName = new StringBuilder().append(strName).append("\u2026").toString();
			}
			textType.setText(strName);
			break;
		case 6:
			Cigarette cigarette = (Cigarette) row;
			// The sum stores total pieces at 20 per box (1 box and 3 pieces add 23), while
			// fillCigarette shows only the number of rows.
			values[CIGARETTE].add(cigarette.getBox()*20 + cigarette.getPiece());			
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_cigarette));
			int boxes = cigarette.getBox();
			int pieces = cigarette.getPiece();
			cigaretteMaxStringLength = 10;
			// Same four cases as alcohol, using packs and pieces, with the same name-length rule
			// below.
			if (boxes == 0 && pieces > 0) {
				textAdditBigFirst.setText(new StringBuilder().append(pieces).toString());
				textAdditSmallFirst.setText((pieces == 1 ? getResources().getString(R.string.piece) : getResources().getString(R.string.pieces)));
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			} else if (boxes > 0 && pieces == 0) {
				textAdditBigFirst.setText(new StringBuilder().append(boxes).toString());
				textAdditSmallFirst.setText((boxes == 1 ? getResources().getString(R.string.pack) : getResources().getString(R.string.packs)));
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			} else if (boxes > 0 && pieces > 0) {
				textAdditBigFirst.setText(new StringBuilder().append(boxes).toString());
				textAdditSmallFirst.setText((boxes == 1 ? getResources().getString(R.string.pack) : getResources().getString(R.string.packs)));
				if(boxes >= 10 && pieces >= 10){
					cigaretteMaxStringLength = 9;
				}else{
					cigaretteMaxStringLength = 10;
				}
				textAdditBigSecond.setText(new StringBuilder().append(pieces).toString());
				textAdditSmallSecond.setText((pieces == 1 ? getResources().getString(R.string.piece) : getResources().getString(R.string.pieces)));
			} else if (boxes == 0 && pieces == 0) {
				textAdditBigFirst.setText("1");
				textAdditSmallFirst.setText(R.string.add_info_count);
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			}
			String name = cigarette.getSubName();
			if(name.length() > cigaretteMaxStringLength){
				name = name.substring(0, cigaretteMaxStringLength-1);
				name = new StringBuilder().append(name).append("\u2026").toString();
			}
			
			textType.setText(name);
			break;
		case 7:
			Medicine medicine = (Medicine) row;
			// Medicine adds only a count; its pill number is not summed.
			values[MEDICATION].add();
			iconMeasureType.setBackgroundDrawable(getResources().getDrawable(R.drawable.small_icon_pill));
			// A pill count of zero falls back to 1 with the generic count label, matching the zero
			// cases of alcohol and cigarettes.
			if(medicine.getValue() != 0) {
				textAdditBigFirst.setText(new StringBuilder().append(medicine.getValue()).toString());
				textAdditSmallFirst.setText(getResources().getString((medicine.getValue() == 1 ? R.string.pill : R.string.pills)));
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			} else {
				textAdditBigFirst.setText("1");
				textAdditSmallFirst.setText(R.string.add_info_count);
				textAdditBigSecond.setVisibility(View.INVISIBLE);
				textAdditSmallSecond.setVisibility(View.INVISIBLE);
			}
			textType.setText(medicine.getSubName());
			break;
		default:
			break;
		}
		viewRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDetailActivity(row.getId());
			}
		});
		return viewRow;
	}

	/**
	 * Each panel method reads its own slots and writes only its own panel, so their order does not
	 * matter; a panel with no entries has its expander and header disabled.
	 */
	private void fillAverage(View[] measures,AverageValue[] values) {		
		fillGlucose(measures, values);	
		fillPressure(measures, values);
		fillFood(measures, values);
		fillExercise(measures, values);
		fillWeight(measures, values);
		fillAlcohol(measures, values);
		fillCigarette(measures, values);
		fillMedication(measures, values);
	}
	
	private void fillGlucose(View[] measures, AverageValue[] values) {
		// The panel stays enabled if either timing has readings; the missing side then shows -- in
		// the normal colour.
		if(values[GLUCOSE_AFTER_MEAL].getCount() == 0 && values[GLUCOSE_EMPTY].getCount() == 0){
			measures[GLUCOSE].findViewById(R.id.btn_down).setEnabled(false);
			measures[GLUCOSE].findViewById(R.id.main_part).setEnabled(false);
		} else {
			// text_value_1 holds the after-meal average and text_value_3 the empty-stomach one,
			// with / between them; the timing passed to fillTextView is 2 for after-meal and 0 for
			// empty.
			TextView textValueAfter = (TextView)measures[GLUCOSE].findViewById(R.id.text_value_1);
			if(values[GLUCOSE_AFTER_MEAL].getCount() > 0) {
				float valueAfter = (float) values[GLUCOSE_AFTER_MEAL].getAverage();
				CheckBloodGlucose.fillTextView(getActivity(), textValueAfter, valueAfter, 2);
			} else {
				textValueAfter.setText("--");
				textValueAfter.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			}
			((TextView)measures[GLUCOSE].findViewById(R.id.text_value_2)).setText("/");
			TextView textValueEmpty = (TextView)measures[GLUCOSE].findViewById(R.id.text_value_3);
			if(values[GLUCOSE_EMPTY].getCount() > 0) {
				float valueEmpty = (float) values[GLUCOSE_EMPTY].getAverage();
				CheckBloodGlucose.fillTextView(getActivity(), textValueEmpty, valueEmpty, 0);
			} else {
				textValueEmpty.setText("--");
				textValueEmpty.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			}
			((TextView)measures[GLUCOSE].findViewById(R.id.text_value_4)).setText(" ".concat(UTUnit.getBloodglucoseStr(getActivity())));
		}
	}
	
	private void fillPressure(View[] measures, AverageValue[] values) {
		if(values[PRESSURE_HIGH].getCount() == 0 && values[PRESSURE_LOW].getCount() == 0){
			measures[PRESSURE].findViewById(R.id.btn_down).setEnabled(false);
			measures[PRESSURE].findViewById(R.id.main_part).setEnabled(false);
		} else {
			// Averages are cut to int by the cast, so 125.5 shows as 125; both slots always have
			// the same count, so neither divides by zero here.
			int highValue = (int) values[PRESSURE_HIGH].getAverage();
			TextView textHigh = (TextView)measures[PRESSURE].findViewById(R.id.text_value_1);
			CheckPressure.fillTextViewHigh(getActivity(), textHigh, highValue);
			((TextView)measures[PRESSURE].findViewById(R.id.text_value_2)).setText("/");
			int lowValue = (int) values[PRESSURE_LOW].getAverage();
			TextView textLow = (TextView)measures[PRESSURE].findViewById(R.id.text_value_3);
			CheckPressure.fillTextViewLow(getActivity(), textLow, lowValue);
			((TextView)measures[PRESSURE].findViewById(R.id.text_value_4)).setText(" "+getResources().getString(R.string.graph_mmHg));
		}
	}
	
	private void fillFood(View[] measures, AverageValue[] values) {
		if(values[FOOD].getCount() == 0){
			measures[FOOD].findViewById(R.id.btn_down).setEnabled(false);
			measures[FOOD].findViewById(R.id.main_part).setEnabled(false);
		}else{			
			TextView textFood = (TextView)measures[FOOD].findViewById(R.id.text_value_1);
			// Food shows the day's calorie total (the sum), not an average per item.
			float kcal = (float) values[FOOD].getSum();
			CheckFood.fillTextView(getActivity(),textFood, kcal);
			((TextView)measures[FOOD].findViewById(R.id.text_value_4)).setText(R.string.kcal);
			
		}
	}
	
	private void fillExercise(View[] measures, AverageValue[] values) {
		if(values[EXERCISE].getCount() == 0){
			measures[EXERCISE].findViewById(R.id.btn_down).setEnabled(false);
			measures[EXERCISE].findViewById(R.id.main_part).setEnabled(false);
		}else{
			TextView textExercise = (TextView)measures[EXERCISE].findViewById(R.id.text_value_1);
			// Exercise also shows the sum; as a float it prints with a decimal point, e.g. 350.0
			// followed by a space.
			float countEx = (float)values[EXERCISE].getSum();
			textExercise.setText(new StringBuilder().append(countEx).append(" ").toString());
			((TextView)measures[EXERCISE].findViewById(R.id.text_value_4)).setText(R.string.kcal);
			if (CheckExercise.isGood(countEx)) {
				textExercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			} else {
				textExercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}
		}
	}
	
	private void fillWeight(View[] measures, AverageValue[] values) {
		if(values[WEIGHT].getCount() == 0){
			measures[WEIGHT].findViewById(R.id.btn_down).setEnabled(false);
			measures[WEIGHT].findViewById(R.id.main_part).setEnabled(false);
		}else{
			TextView textWeight = (TextView)measures[WEIGHT].findViewById(R.id.text_value_1);
			// Weight shows the average of the day's stored values, passed as is to
			// CheckWeight.fillTextView.
			float mWeight = (float) values[WEIGHT].getAverage();
			CheckWeight.fillTextView(getActivity(), textWeight, mWeight);
			((TextView)measures[WEIGHT].findViewById(R.id.text_value_4)).setText(getResources().getStringArray(R.array.weight_info)[BasicValues.infoWeightUnit]);
		}
	}
	
	private void fillAlcohol(View[] measures, AverageValue[] values) {
		if(values[ALCOHOL_BOTTLE].getCount() == 0 && values[ALCOHOL_CUP].getCount() == 0){
			measures[ALCOHOL].findViewById(R.id.btn_down).setEnabled(false);
			measures[ALCOHOL].findViewById(R.id.main_part).setEnabled(false);
		}else{
			// Shows how many alcohol entries there were, not the number of drinks; the bottle slot
			// is counted because every alcohol row adds to it.
			int times = (int) values[ALCOHOL_BOTTLE].getCount();
			((TextView)measures[ALCOHOL].findViewById(R.id.text_value_1)).setText(new StringBuilder().append(times).append(" ").toString());
			((TextView)measures[ALCOHOL].findViewById(R.id.text_value_2)).setText((times == 1 ? getResources().getString(R.string.time) : getResources().getString(R.string.times)));
			((TextView)measures[ALCOHOL].findViewById(R.id.text_value_2)).setTextSize(SMALL_TEXT_SIZE);
		}
	}
	
	private void fillCigarette(View[] measures, AverageValue[] values) {
		if(values[CIGARETTE].getCount() == 0){
			measures[CIGARETTE].findViewById(R.id.btn_down).setEnabled(false);
			measures[CIGARETTE].findViewById(R.id.main_part).setEnabled(false);
		}else
		{
			// Count of cigarette rows; the 20-per-box sum is not used.
			int times = (int) values[CIGARETTE].getCount();
			((TextView)measures[CIGARETTE].findViewById(R.id.text_value_1)).setText(new StringBuilder().append(times).append(" ").toString());
			((TextView)measures[CIGARETTE].findViewById(R.id.text_value_2)).setText((times == 1 ? getResources().getString(R.string.time) : getResources().getString(R.string.times)));
			((TextView)measures[CIGARETTE].findViewById(R.id.text_value_2)).setTextSize(SMALL_TEXT_SIZE);
		}
		
	}
	
	private void fillMedication(View[] measures, AverageValue[] values) {
		if(values[MEDICATION].getCount() == 0){
			measures[MEDICATION].findViewById(R.id.btn_down).setEnabled(false);
			measures[MEDICATION].findViewById(R.id.main_part).setEnabled(false);
		}else {
			// Count of medicine rows, labelled with the singular for one and the plural otherwise.
			int times = (int) values[MEDICATION].getCount();
			((TextView)measures[MEDICATION].findViewById(R.id.text_value_1)).setText(new StringBuilder().append(times).append(" ").toString());
			((TextView)measures[MEDICATION].findViewById(R.id.text_value_2)).setText((times == 1 ? getResources().getString(R.string.time) : getResources().getString(R.string.times)));
			((TextView)measures[MEDICATION].findViewById(R.id.text_value_2)).setTextSize(SMALL_TEXT_SIZE);
		}
	}
	
	/**
	 * Opens DetailActivity for the row with the current time as PERIOD_END and fromAnalysis set to
	 * true.
	 */
	private void startDetailActivity(final int rowId) {
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra(DetailActivity.ID, rowId);
		intent.putExtra("PERIOD_END", System.currentTimeMillis());
		intent.putExtra("fromAnalysis", true);
		getActivity().startActivity(intent);
	}

	/**
	 * Running sum and entry count for one slot. add() counts without changing the sum; getAverage
	 * divides sum by count, so with no entries it returns NaN, and callers check getCount first.
	 */
	private class AverageValue {
		/**
		 * count is a float, so it is cast to int where it is shown as a number of times.
		 */
		private float count;
		private float sum;

		public void add() {
			++count;
		}

		public void add(float inc) {
			sum += inc;
			++count;
		}

		public float getAverage() {
			return sum / count;
		}

		public float getSum() {
			return sum;
		}

		public float getCount() {
			return count;
		}
	}
	
}
