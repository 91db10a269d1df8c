package com.sec.healthdiary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckExercise;
import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.UTUnit;
import com.selvonex.healthdiary.graph.model.GraphModel;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsReal;
import com.selvonex.healthdiary.graph.view.GraphView;
import com.selvonex.healthdiary.graph1.Graph;

import java.util.Calendar;
import java.util.List;

/**
 * Home pager page for one day: a tile each for glucose, pressure, food and exercise, in the order
 * of the BasicValues places. A measure with rows that day shows its values and a small graph of
 * the last seven days; one without shows its no-data tile. Either tile opens that measure's list.
 */
public class MainFragment extends Fragment {

	private static final String TIME_KEY = "time";
	private static final long DAY = 86400000L;

	/**
	 * Start of the page's day; -1 marks "not set", and onCreateView then reads the saved state.
	 */
	private long dayStart = -1;

	public static MainFragment getInstance(long dayStart) {
		MainFragment fragment = new MainFragment();
		fragment.dayStart = dayStart;
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(TIME_KEY, dayStart);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null && dayStart == -1) {
			dayStart = savedInstanceState.getLong(TIME_KEY);
		}

		View v = inflater.inflate(R.layout.main_fragment, container, false);

		// The small graphs show the seven days up to the end of today, with the page's day marked.
		Calendar lastDay = Calendar.getInstance();
		lastDay.setTimeInMillis(CalendarCalculator.getEndOfSpecialDay(lastDay.getTimeInMillis()));
		Calendar nowDay = Calendar.getInstance();
		nowDay.setTimeInMillis(dayStart);

		DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		long dayEnd = dayStart + DAY;

		// tiles[place] holds the values tile and the no-data tile of the measure at that place.
		View[][] tiles = new View[4][];

		View glucose = v.findViewById(R.id.diarymain_blood_glucose);
		View glucoseNo = v.findViewById(R.id.diarymain_blood_glucose_no);
		tiles[BasicValues.BloodGlucosePlace] = new View[] { glucose, glucoseNo };
		if (showTile(adapter, 0, glucose, glucoseNo)) {
			float after = adapter.getGlucoseToDay(dayEnd, 1, Glucose.AFTER_MEAL).get(0);
			float empty = adapter.getGlucoseToDay(dayEnd, 1, Glucose.EMPTY).get(0);
			fillGlucose((TextView) glucose.findViewById(R.id.text_blood_glucose_ameal), after, Glucose.AFTER_MEAL);
			fillGlucose((TextView) glucose.findViewById(R.id.text_blood_glucose_empty), empty, Glucose.EMPTY);
			((TextView) glucose.findViewById(R.id.text_glusose_unit)).setText(UTUnit.getBloodglucoseStr(getActivity()));

			GraphModel graphModel = newSmallGraphModel(ConstantsDecl.Type.SMALL_GLUCOSE, lastDay, nowDay);
			graphModel.setY(adapter.getGlucoseToDay(lastDay.getTimeInMillis(), 7, Glucose.AFTER_MEAL));
			graphModel.setY1(adapter.getGlucoseToDay(lastDay.getTimeInMillis(), 7, Glucose.EMPTY));
			setGraph(glucose, R.id.small_blood_glucose_graph, graphModel);
		}

		View pressure = v.findViewById(R.id.diarymain_blood_pressure);
		View pressureNo = v.findViewById(R.id.diarymain_blood_pressure_no);
		tiles[BasicValues.BloodPressurePlace] = new View[] { pressure, pressureNo };
		if (showTile(adapter, 1, pressure, pressureNo)) {
			List<List<Float>> values = adapter.getPressureToDay(dayEnd, 1);
			CheckPressure.fillTextViewHigh(getActivity(),
					(TextView) pressure.findViewById(R.id.text_blood_pressure_first), values.get(0).get(0).intValue());
			CheckPressure.fillTextViewLow(getActivity(),
					(TextView) pressure.findViewById(R.id.text_blood_pressure), values.get(1).get(0).intValue());

			GraphModel graphModel = newSmallGraphModel(ConstantsDecl.Type.SMALL_PRESSURE, lastDay, nowDay);
			values = adapter.getPressureToDay(lastDay.getTimeInMillis(), 7);
			graphModel.setY(values.get(0));
			graphModel.setY1(values.get(1));
			setGraph(pressure, R.id.small_blood_pressure_graph, graphModel);
		}

		View food = v.findViewById(R.id.diarymain_calories_food);
		View foodNo = v.findViewById(R.id.diarymain_calories_food_no);
		tiles[BasicValues.FoodPlace] = new View[] { food, foodNo };
		if (showTile(adapter, 3, food, foodNo)) {
			CheckFood.fillTextView(getActivity(), (TextView) food.findViewById(R.id.text_calories_food),
					adapter.getCaloriesToDay(dayEnd, 1).get(0));

			GraphModel graphModel = newSmallGraphModel(ConstantsDecl.Type.SMALL_FOOD, lastDay, nowDay);
			graphModel.setY(adapter.getCaloriesToDay(lastDay.getTimeInMillis(), 7));
			setGraph(food, R.id.small_calories_food_graph, graphModel);
		}

		View exercise = v.findViewById(R.id.diarymain_calories_exercise);
		View exerciseNo = v.findViewById(R.id.diarymain_calories_exercise_no);
		tiles[BasicValues.ExercisePlace] = new View[] { exercise, exerciseNo };
		if (showTile(adapter, 4, exercise, exerciseNo)) {
			float kcal = adapter.getExerciseToDay(dayEnd, 1).get(0);
			TextView textExercise = (TextView) exercise.findViewById(R.id.text_calories_exercise);
			textExercise.setText(Math.round(kcal) + " ");
			// As on the analysis page: reaching the day's target is normal, falling short is not.
			if (CheckExercise.isGood(kcal)) {
				textExercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
			} else {
				textExercise.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}

			GraphModel graphModel = newSmallGraphModel(ConstantsDecl.Type.SMALL_EXERCISE, lastDay, nowDay);
			graphModel.setY(adapter.getExerciseToDay(lastDay.getTimeInMillis(), 7));
			setGraph(exercise, R.id.small_calories_exercise_graph, graphModel);
		}
		adapter.close();

		// Puts the tiles in the order of the places.
		LinearLayout section = (LinearLayout) v.findViewById(R.id.diarymain_section);
		section.removeAllViews();
		for (View[] tile : tiles) {
			section.addView(tile[0]);
			section.addView(tile[1]);
		}
		return v;
	}

	/**
	 * Shows the values tile when the day has rows of the code, else the no-data tile; both open
	 * the list of that code on this day. Returns whether the values tile is shown.
	 */
	private boolean showTile(DBAdapter adapter, final int code, View tile, View noDataTile) {
		boolean hasData = adapter.getCountBetweenTimesWithCode(dayStart, dayStart + DAY - 1, new int[] { code }) > 0;
		tile.setVisibility(hasData ? View.VISIBLE : View.GONE);
		noDataTile.setVisibility(hasData ? View.GONE : View.VISIBLE);

		View.OnClickListener openList = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ListActivity.class);
				intent.putExtra("parameter_type", code);
				intent.putExtra("time_value", dayStart);
				startActivity(intent);
			}
		};
		tile.setOnClickListener(openList);
		noDataTile.setOnClickListener(openList);
		return hasData;
	}

	/**
	 * A day average of 0 means no reading of that timing and shows "--".
	 */
	private void fillGlucose(TextView text, float value, int timing) {
		if (value > 0) {
			CheckBloodGlucose.fillTextView(getActivity(), text, value, timing);
		} else {
			text.setText("--");
			text.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		}
	}

	private GraphModel newSmallGraphModel(ConstantsDecl.Type type, Calendar lastDay, Calendar nowDay) {
		GraphModel graphModel = new GraphModel();
		graphModel.setConstants(new ConstantsReal(type));
		graphModel.setCountGridStrings(7);
		graphModel.setCountImportantStrings(6);
		graphModel.setLastDay(lastDay);
		graphModel.setNowDay(nowDay);
		return graphModel;
	}

	private void setGraph(View tile, int graphId, GraphModel graphModel) {
		GraphView graphView = new GraphView();
		graphView.setGraphModel(graphModel);
		((Graph) tile.findViewById(graphId)).setGraphView(graphView);
	}
}
