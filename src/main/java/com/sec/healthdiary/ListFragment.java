/*
 * Shows one page of the diary for one measurement type over one time range: a graph of that span
 * plus a list of its stored rows. getInstance sets type, start and end directly,
 * onSaveInstanceState stores them, and onCreateView restores any still unset before building the
 * view. onCreateView opens a database adapter, works out averages and titles for the type, calls
 * initGraph (which opens its own adapter) to fill the graph model, then loads the rows between
 * start and end into the list. A background thread started on each view creation clears the
 * selected graph point and the popup date in the shared CurrentSettings after DELAY_TIME.
 */
package com.sec.healthdiary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.selvonex.healthdiary.graph.model.GraphModel;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsReal;
import com.selvonex.healthdiary.graph.view.GraphView;
import com.selvonex.healthdiary.graph1.Graph;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListFragment extends Fragment {

	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreateView.
	 */
	private static final String END_KEY = "end";
	private static final String START_KEY = "start";
	private static final String TYPE_KEY = "type";
	/**
	 * -1 means "not set"; onCreateView takes a saved value only for a field still at -1, so values
	 * from getInstance win over saved state.
	 */
	private int type = -1;
	private long start = -1;
	private long end = -1;
	private static final String TAG = ListFragment.class.getSimpleName();
	private Graph graph = null;
	private static final CurrentSettings settings = CurrentSettings.getInstance();
	
	/**
	 * Milliseconds the clearing thread sleeps before resetting the selected point.
	 */
	private static final int DELAY_TIME = 5000;

	/**
	 * Fields are assigned directly rather than through an arguments bundle, so after the system
	 * recreates the fragment they come back only through onSaveInstanceState.
	 */
	public static ListFragment getInstance(int type, long start, long end) {
		ListFragment fragment = new ListFragment();
		fragment.start = start;
		fragment.end = end;
		fragment.type = type;
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(START_KEY, start);
		outState.putLong(END_KEY, end);
		outState.putInt(TYPE_KEY, type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final Calendar temp = Calendar.getInstance();
		temp.setTimeInMillis(start);
		Log.d(TAG, "Start getView of "+ (temp.get(Calendar.MONTH))+" "+ temp.get(Calendar.DAY_OF_MONTH));
		final FragmentActivity activity = getActivity();

		// A restored fragment is built with the no-argument constructor, so all three fields are
		// -1 here and each is taken from the bundle.
		if (savedInstanceState != null) {
			if (start == -1) {

				start = savedInstanceState.getLong(START_KEY);

			}
			if (end == -1) {

				end = savedInstanceState.getLong(END_KEY);

			}
			if (type == -1) {

				type = savedInstanceState.getInt(TYPE_KEY);

			}
		}

		// clears the selected graph point after a delay
		Thread singleTouchClear = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(DELAY_TIME);
					// The reset touches views, so it is posted to the UI thread; graph stays null
					// if the layout has no graph view, and then nothing is cleared.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(graph != null) {
								settings.setNewRow(null);
								graph.getGraphView().getGraphModel().setRow(null);
								graph.invalidate();
								settings.setPopupCurrentDate(null);
							}
						}
					});

				} catch (InterruptedException e) {
					// Restores the interrupt status that sleep cleared, then lets the thread end
					// without clearing anything.
					Thread.currentThread().interrupt(); // set interrupt flag
				}
			}
		});

		singleTouchClear.start();

		final View v = inflater.inflate(R.layout.list_fragment, container, false);
		TextView status = (TextView)v.findViewById(R.id.dairy_detail_status_sug);
		RelativeLayout statusLayout = (RelativeLayout)v.findViewById(R.id.status_layout);
		// Types 0, 1, 3 and 4 show the status layout; any other type shows the plain status text
		// instead.
		if(type == 0 ||  type == 1 || type == 3 ||  type == 4){
			statusLayout.setVisibility(View.VISIBLE);
			status.setVisibility(View.GONE);
		}else{
			statusLayout.setVisibility(View.GONE);
			status.setVisibility(View.VISIBLE);
		}
		LinearLayout rightPanel = (LinearLayout)v.findViewById(R.id.right_panel);
		TextView first_title = (TextView)v.findViewById(R.id.dairy_detail_type_text);
		ImageView view = (ImageView)v.findViewById(R.id.dairy_detail_point);
		TextView second_title = (TextView)v.findViewById(R.id.dairy_detail_type_text_second);
		ImageView view1 = (ImageView)v.findViewById(R.id.dairy_detail_triangle);
		TextView graph_title = (TextView)v.findViewById(R.id.dairy_detail_avg_text);

		graph = (Graph) v.findViewById(R.id.flip_fragment_small_graphic);
		DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		// Whole days in the range, truncated: start at midnight and end one millisecond before the
		// next midnight gives (86400000 - 1 + 1) / 86400000 = 1; a seven-day range gives 7.
		int numDays = (int)((end-start+1)/(86400000));
		switch (type) { 
		case 0:
			int avgEmpty = 0;
			int avgAfter = 0;
			List<Float> y1;
			List<Float> y;
			// A single day is read with the per-day query, whose result holds the values at index
			// 0; longer ranges use the per-day totals ending at end.
			if(numDays ==1) {
				List<List<Float>> values = adapter.getGlucoseForDay(end, 0);
				y1 = values.get(0);
				values = adapter.getGlucoseForDay(end, 2);
				y = values.get(0);
			}else{
				y1 = adapter.getGlucoseToDay(end,numDays, 0);
				y = adapter.getGlucoseToDay(end,numDays, 2);
			}
			float sumEmpty =0;
			float sumAfter =0;
			int countEmpty = 0;
			int countAfter = 0;
			// Zeros are added to the sum but not counted, so they act as missing readings: [120,
			// 0, 140] gives 260 / 2 = 130, truncated to int. If every value is zero the average
			// stays 0.
			for(float val:y1){
				sumEmpty+=val;
				if(val!=0){
					countEmpty++;
				}
			}
			for(float val:y){
				sumAfter+=val;
				if(val!=0){
					countAfter++;
				}
			}
			if(countEmpty!=0){
				avgEmpty = (int) (sumEmpty/countEmpty);

			}

			if(countAfter!=0){
				avgAfter = (int) (sumAfter/countAfter);
			}


			status.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			first_title.setText(getResources().getString(R.string.aftermeal));
			second_title.setText(getResources().getString(R.string.empty));
			graph_title.setText(R.string.blood_glucose);

			break;

		case 1:
			int avgHigh = 0;
			int avgLow = 0;
			List<List<Float>> values;
			if(numDays ==1){
				values = adapter.getPressureForDay(end);
			}else{
				values = adapter.getPressureToDay(end,numDays);
			}	
			// Index 0 and index 1 of the pressure result feed the low and high sums; zeros again
			// count as missing.
			y = values.get(0);
			y1 = values.get(1);
			float sumLow =0;
			float sumHigh =0;
			int countLow = 0;
			int countHigh =0;
			for(float val:y){
				sumLow+=val;
				if(val!=0){
					countLow++;
				}
			}
			for(float val:y1){
				sumHigh+=val;
				if(val!=0){
					countHigh++;
				}
			}
			if(countHigh!=0){
				avgLow = (int) (sumLow/countLow);

			}

			if(countLow!=0){
				avgHigh = (int) (sumHigh/countHigh);
			}

			first_title.setText(getResources().getString(R.string.systolic));
			second_title.setText(getResources().getString(R.string.diastolic));
			status.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);

			graph_title.setText(R.string.blood_pressure);
			break;
		case 3:
			graph_title.setText(R.string.food);
			rightPanel.setVisibility(View.GONE);
			break;
		case 4:
			graph_title.setText(R.string.exercise);
			rightPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// initGraph dereferences graph, so it runs only when the layout supplied a graph view.
		if (graph != null) {
			initGraph();
		}	

		ListView measureList = (ListView) v.findViewById(R.id.diary_measures);

		measureList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Every change of scroll state calls refresh on the SingleTouch singleton.
				SingleTouch.getInstance().refresh();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		
		if (measureList != null) {
			// Only rows whose code equals this page's type are listed; addSeparator then receives
			// the end of the current period for the period type in settings.
			List<Row> rowsByType = adapter.selectBetweenTimesWithCode(start,
					end, new int[]{type});
			rowsByType = AdditionalListAdapter
					.addSeparator(
							rowsByType,
							CurrentSettings.getInstance()
							.getEndOfCurrentPeriod(
									CurrentSettings.getInstance()
									.getPeriodType()));

			AdditionalListAdapter listAdapter = new AdditionalListAdapter(
					getActivity(), rowsByType);

			measureList.setAdapter(listAdapter);
		}

		// Closed only after the list query, since the same adapter served the averages and the
		// rows.
		adapter.close();


		v.setOnClickListener(null);
		Log.d(TAG, "Finish getView of "+ (temp.get(Calendar.MONTH))+" "+ temp.get(Calendar.DAY_OF_MONTH));
		return v;
	}

	/**
	 * Builds a GraphModel for the current type and the period type from CurrentSettings and
	 * attaches it to graph through a new GraphView. It opens and closes its own database adapter,
	 * and needs graph to be non-null and type, start and end to be set. Types other than 0, 1, 3
	 * and 4, or an unknown period type, leave the model without data or constants.
	 */
	private void initGraph() {

		GraphModel graphModel = new GraphModel();
		DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		int periodType = CurrentSettings.getInstance().getPeriodType();
		// Used only by the month branches, which pad it to 31 entries.
		List<Float> y = new ArrayList<Float>(31);
		switch (type) {

		case 0:
			
			// Period type 0 uses the single-day queries, 1 the last 7 days ending at end, and 2
			// the days of the month containing start; the constants chosen in each branch name
			// that span.
			switch (periodType) {

			case 0:
						graphModel.setConstants(new ConstantsReal(
								ConstantsDecl.Type.BIG_GLUCOSE_DAY));
	

				// Each per-day result holds values at index 0 and their x positions at index 1;
				// code 2 feeds the Y series and code 0 the Y1 series.
				List<List<Float>> values = adapter.getGlucoseForDay(
						end, 2);
				graphModel.setY(values.get(0));
				graphModel.setX(values.get(1));

				values = adapter.getGlucoseForDay(end,
						0);
				graphModel.setY1(values.get(0));
				graphModel.setX1(values.get(1));

				break;

			case 1:
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_GLUCOSE_WEEK));

				graphModel.setY(adapter.getGlucoseToDay(end, 7,
						2));
				graphModel.setY1(adapter.getGlucoseToDay(end, 7,
						0));

				break;

			case 2:
				Calendar tempStart = Calendar.getInstance();
				// The month length is read from the calendar at start plus 10 ms; getActualMaximum
				// gives, for example, 30 for a 30-day month.
				tempStart.setTimeInMillis(start + 10);
				int countDaysInCurMonth = tempStart
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_GLUCOSE_MONTH));
				List<Float> y1 = adapter
						.getGlucoseToDay(end, countDaysInCurMonth,
								2);
				// Leading zeros fill the series up to 31 points: 30 daily values get one zero in
				// front, so each month's series ends at the same slot. More than 31 values get no
				// padding.
				int i = y1.size();
				for (; i < 31; i++) {
					y.add(0f);
				}
				y.addAll(y1);
				graphModel.setY(y);

				List<Float> y2 = new ArrayList<Float>(31);
				y1 = adapter.getGlucoseToDay(end, countDaysInCurMonth,
						0);
				i = y1.size();
				for (; i < 31; i++) {
					y2.add(0f);
				}
				y2.addAll(y1);
				graphModel.setY1(y2);
				break;
			}
			break;

		case 1:

			switch (periodType) {

			case 0:
					graphModel.setConstants(new ConstantsReal(
							ConstantsDecl.Type.BIG_PRESSURE_DAY));
				// Index 0 and 1 are the two pressure series; index 2 is one shared list of x
				// positions, used for both.
				List<List<Float>> values1 = adapter.getPressureForDay(end);
				graphModel.setY(values1.get(0));
				graphModel.setY1(values1.get(1));
				graphModel.setX(values1.get(2));
				graphModel.setX1(values1.get(2));

				break;
			case 1:

				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_PRESSURE_WEEK));

				List<List<Float>> values = adapter.getPressureToDay(
						end, 7);
				graphModel.setY(values.get(0));
				graphModel.setY1(values.get(1));
				break;

			case 2:
				Calendar tempStart = Calendar.getInstance();
				tempStart.setTimeInMillis(start + 10);
				int countDaysInCurMonth = tempStart
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_PRESSURE_MONTH));
				values = adapter.getPressureToDay(end,
						countDaysInCurMonth);

				List<Float> y1 = new ArrayList<Float>(31);
				int i = 0;
				// One loop pads both series, sized by the first; the second is assumed to be the
				// same length.
				for (i = values.get(0).size(); i < 31; i++) {
					y.add(0f);
					y1.add(0f);
				}
				y.addAll(values.get(0));
				y1.addAll(values.get(1));
				graphModel.setY(y);
				graphModel.setY1(y1);
				break;
			}
			break;

		case 3:

			switch (periodType) {

			case 0:
					graphModel.setConstants(new ConstantsReal(
							ConstantsDecl.Type.BIG_FOOD_DAY));
				List<List<Float>> values = adapter.getCaloriesForDay(end);
				graphModel.setY(values.get(0));
				graphModel.setX(values.get(1));
				break;
			case 1:
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_FOOD_WEEK));

				graphModel.setY(adapter.getCaloriesToDay(end, 7));

				break;
			case 2:
				Calendar tempStart = Calendar.getInstance();
				tempStart.setTimeInMillis(start + 10);
				int countDaysInCurMonth = tempStart
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_FOOD_MONTH));
				List<Float> y1 = adapter.getCaloriesToDay(end,
						countDaysInCurMonth);
				int i = y1.size();
				for (; i < 31; i++) {
					y.add(0f);
				}
				y.addAll(y1);
				graphModel.setY(y);
				break;
			}

			break;

		case 4:

			switch (periodType) {

			case 0:
					graphModel.setConstants(new ConstantsReal(
							ConstantsDecl.Type.BIG_EXERCISE_DAY));
				List<List<Float>> values = adapter.getExerciseForDay(end);
				graphModel.setY(values.get(0));
				graphModel.setX(values.get(1));
				break;
			case 1:
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_EXERCISE_WEEK));
				graphModel.setY(adapter.getExerciseToDay(end, 7));
				break;
			case 2:
				Calendar tempStart = Calendar.getInstance();
				tempStart.setTimeInMillis(start + 10);
				int countDaysInCurMonth = tempStart
						.getActualMaximum(Calendar.DAY_OF_MONTH);
				graphModel.setConstants(new ConstantsReal(
						ConstantsDecl.Type.BIG_EXERCISE_MONTH));
				List<Float> y1 = adapter.getExerciseToDay(end,
						countDaysInCurMonth);
				int i = y1.size();
				for (; i < 31; i++) {
					y.add(0f);
				}
				y.addAll(y1);
				graphModel.setY(y);
				break;
			}

			break;

		}
		// The adapter is closed before the model is finished; everything below uses only settings
		// and end.
		adapter.close();
		graphModel.setCountGridStrings(8);
		graphModel
		.setCountImportantStrings(7);
		Calendar tempEnd = Calendar.getInstance();
		tempEnd.setTimeInMillis(end);
		// The graph's last day is the calendar day of end, which fixes where the series end on the
		// x axis.
		graphModel.setLastDay(tempEnd);
		// Carries the currently selected row from settings, so the highlighted point survives a
		// page rebuild until the clearing thread resets it.
		graphModel.setRow(CurrentSettings.getInstance().getNewRow());
		GraphView graphView = new GraphView();
		graphView.setGraphModel(graphModel);
		graph.setGraphView(graphView);
	}

	public int getType() {
		return type;
	}

	public long getStart() {
		return start;
	}

	public Graph getGraph() {
		return graph;
	}
}
