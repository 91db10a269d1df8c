/*
 * Lets the user pick one day, lists that day's diary rows from the database with a checkbox per
 * row, and returns the checked rows' timestamps and the shown date string to the calling activity.
 * The reference timestamp is the shared state: the arrow buttons and the date dialog each change
 * it, then call loadData to query that day, refresh the date button from mYear/mMonth/mDay, and
 * push the new list to the adapter. The select-all checkbox and row clicks both edit the adapter's
 * check list and switch the action bar's done button on or off. Two static helpers turn a list of
 * rows into an '&'-separated summary string and look up exercise or food names by id.
 */
package com.sec.healthdiary.community;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.widget.CustomAlertDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShareCommunityActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener{

	
	private ListView listView;
	private ShareCommunityAdapter listAdapter;
	/**
	 * Rows for the day being shown; replaced on each loadData and handed to the adapter, so its
	 * indexes line up with the adapter's check list.
	 */
	private ArrayList<Row> dataArr = null;
	
	public static final String SHARE_DATE = "DATE";	// 날짜 String
	/**
	 * The key string ends with a space, so a reader of the result intent has to use this constant
	 * rather than a retyped literal.
	 */
	public static final String ARRAY_TIMES = "ARRAY_BUNDLE ";	// 공유할 항목의 timestamp값들을 저장하고 있는 array
	
	private LinearLayout emptyShareList;
	
	/**
	 * Reference instant for the day being shown; loadData queries from the day computed from it to
	 * the day one step later.
	 */
	private long currentStandardTimeStamp;
	
	private CheckBox allCheckBox;
	private ImageButton commitBtn;
	private TextView selectAll;
	
	private final static int PREVIOUS_DAY = -1;	// 이전 날
	private final static int NEXT_DAY = 1;	// 다음 날
	
	private OkCancelActionBar actionBar;
	private FrameLayout checkImgBtn;
	
	private Button datePickerButton;
	private ImageView next_button;
	
	private DatePickerHelper dateDialog;

	private ImageButton forLeft;
	private ImageButton forRight;
	
    /**
     * Date parts shown on the date button and fed to the picker; mMonth is zero-based, as
     * Calendar.MONTH returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
	
    DateFormat currentDateFormat;
    
    /**
     * Only onPrepareDialog checks this id.
     */
    private static final int DATE_DIALOG_ID = 1;
	
	// ===================================================== onCreate

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The action bar is set up before setContentView, and its done button starts disabled
		// until at least one row is checked.
		actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, 
				null, 
				3);
		actionBar.setDoneBtnEnabled(false);
		setContentView(R.layout.share_community_view);
		
		// 1. 인텐트로 넘어온 현재(선택한) 타임 스탬프 값을 받는다.
		currentStandardTimeStamp = getIntent().getLongExtra("timestamp", (long)0);
		
		// An intent with no "timestamp" extra yields 0, so the activity falls back to the current
		// time.
		if(currentStandardTimeStamp == 0)
			currentStandardTimeStamp = System.currentTimeMillis();
		
		emptyShareList = (LinearLayout) findViewById(R.id.emptyShareList);
		
		checkImgBtn = (FrameLayout) findViewById(R.id.checkImgBtn);
		checkImgBtn.setOnClickListener(this);
		checkImgBtn.setSoundEffectsEnabled(true);
		allCheckBox = (CheckBox) findViewById(R.id.share_comm_allcheck);
		allCheckBox.setOnCheckedChangeListener(this);
		allCheckBox.setSoundEffectsEnabled(true);

		forLeft = (ImageButton) findViewById(R.id.linearLayout_for_left);
		forLeft.setOnClickListener(this);
		
		forRight = (ImageButton) findViewById(R.id.linearLayout_for_right);
		forRight.setOnClickListener(this);
		
		next_button = (ImageView) findViewById(R.id.share_comm_next_btn);

		// When compareDates reports 0 for now against the reference day, the next-day indicator
		// starts disabled.
		if(CalendarCalculator.compareDates(System.currentTimeMillis(), currentStandardTimeStamp) == 0)
			next_button.setEnabled(false);
		
		commitBtn = actionBar.getOkButton();
		commitBtn.setOnClickListener(this);
		
		selectAll = (TextView) findViewById(R.id.selectAll);
		selectAll.setText(this.getResources().getString(R.string.select_all));
		
		// 2. 리스트뷰 초기화 + 어댑터 설정
		listView = (ListView)findViewById(R.id.share_comm_listview);
		
		// loadData runs before the adapter is built, so dataArr is already filled when the adapter
		// receives it; at this point listAdapter is still null, so only the empty/non-empty
		// visibility step inside loadData applies.
		loadData();
		
		listAdapter = new ShareCommunityAdapter(this, dataArr);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// The picker is seeded with the same day as the reference timestamp. dateSetListener is a
		// field initializer, so it is already set when it is passed here.
		final Calendar c = Calendar.getInstance();
		
		c.setTimeInMillis(currentStandardTimeStamp);
    	
    	mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		datePickerButton = (Button) findViewById(R.id.shared_comm_date_btn);
    	
    	datePickerButton.setOnClickListener(this);
    	
    	dateDialog = new DatePickerHelper(this, mYear, mMonth, mDay, dateSetListener);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    // Brings the picker back to the current mYear/mMonth/mDay each time that dialog is shown.
	    switch (id) {
	    case DATE_DIALOG_ID:
	        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	        break;
	    }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		dateDialog.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dateDialog.onResume();
		updateDisplay();
	}
	
	private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The select-all box is cleared even when the chosen date is then rejected.
			allCheckBox.setChecked(false);
			
			// The chosen year/month/day are put onto a copy of endOfToday, keeping its time of
			// day, so a date later than that end point counts as future. Example: if the end is
			// today at its last moment, picking today gives an equal value and passes, while
			// tomorrow is greater and is refused.
			long endOfToday = CurrentSettings.getInstance().getEndOfCurrentPeriod(0);
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(endOfToday);
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DATE, dayOfMonth);
			long dateInEpoch = cal.getTimeInMillis();
			
			// Future date check
			if(dateInEpoch > endOfToday) {
				// show error popup
				final CustomAlertDialog dialog = new CustomAlertDialog(ShareCommunityActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.future_data));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				// A rejected date returns here, leaving the reference day, the date fields and the
				// list unchanged.
				return;
			}					
			
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			final Calendar c = Calendar.getInstance();
			// Calendar.set keeps the current time of day, so the new reference timestamp is the
			// chosen date at the present clock time.
			c.set(mYear, mMonth, mDay);
			
			currentStandardTimeStamp = c.getTimeInMillis();
			
			// Unlike onCreate, this enables the indicator only when the chosen day is not the one
			// compareDates matches with now.
			next_button.setEnabled(CalendarCalculator.compareDates(System.currentTimeMillis(), currentStandardTimeStamp) != 0);
			forRight.setEnabled(true);
			
			loadData();
			updateDisplay();
			
			// ADATPER에 데이터 전달
			updateDisplay();
			setChangedDataToAdapter();
		}
	};
	
	/**
	 * Builds the label in the device's date format; this same text is what the done button sends
	 * as SHARE_DATE.
	 */
	private void updateDisplay() {
		Calendar cal = Calendar.getInstance();
		cal.set(mYear, mMonth, mDay);
		
		currentDateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		
		datePickerButton.setText(currentDateFormat.format(cal.getTime()));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The date dialog's state is merged into outState before super saves the activity state;
		// onRestoreInstanceState passes the bundle back to the dialog.
		outState.putAll(dateDialog.onSaveInstanceState());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	
		super.onRestoreInstanceState(savedInstanceState);
		dateDialog.onRestoreInstanceState(savedInstanceState);
	}
	

	void loadData() {
		
		DBAdapter db = DBManager.getInstance().createAdapter();
		
		// 일 기준으로 설정해야 한다.
		db.open();
		
		// The query range is from the day derived from the reference timestamp to the day one step
		// after it, so one whole day of rows is loaded.
		dataArr = db.selectBetweenTimes(
				CalendarCalculator.getJustSpecialDay(currentStandardTimeStamp),
				CalendarCalculator.getJustSpecialDay(currentStandardTimeStamp, 1)
				);
	
		if(db.isOpen())
			db.close();
		
		// When the adapter exists, the list is shown first; the empty check below then hides it
		// again if no rows came back.
		if(listAdapter != null) {
			listAdapter.setData(dataArr);
			
			emptyShareList.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
		// With no rows, the select-all box and its surrounding click area are disabled so nothing
		// can be selected.
		if(dataArr.isEmpty()) {
			emptyShareList.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			
			allCheckBox.setEnabled(false);
			checkImgBtn.setEnabled(false);
		}
		else {
			allCheckBox.setEnabled(true);
			checkImgBtn.setEnabled(true);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// adapter에게 알려주고, 전환된 값을 적용하게 한다.
		listAdapter.setCheckState(position);
		// The list is redrawn right after the toggle so the clicked row's checkbox shows its new
		// state.
		listAdapter.notifyDataSetChanged();
		listView.requestLayout();
		
		int tempTrueValue = 0; 
		
		// Counts the checked rows; the done button is enabled only while at least one row is
		// checked.
		for (int i = 0; i < listAdapter.getCheckList().size(); i++) {

			if ((Boolean) listAdapter.getCheckList().get(i) == true) {
				tempTrueValue++;
			}
		}
		
		if (tempTrueValue == 0) {
			actionBar.setDoneBtnEnabled(false);
		} else {
			actionBar.setDoneBtnEnabled(true);
		}
	}
	
	// type의 값에 따라, previous, next를 선택한다.
	void setCurrentStandardTimeStamp(final int type) {
		// Moves the reference day by type through getJustSpecialDay, the same call loadData uses
		// for its range end; type is PREVIOUS_DAY or NEXT_DAY.
		currentStandardTimeStamp = CalendarCalculator.getJustSpecialDay(currentStandardTimeStamp, type);
	}

	// 전체 체크박스의 객체를 얻어오는 메소드
	public CheckBox getAllCheckBox() {
		return allCheckBox;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.ab_btn_done:
			
			Intent note = new Intent(ShareCommunityActivity.this,
					ShareCommunitySent.class);
			
			// The date button's displayed text is used as the date string.
			final String curDate = (String) datePickerButton.getText();
			
			note.putExtra(SHARE_DATE, curDate);
			// The array has one slot per loaded row in list order, and slots of unchecked rows
			// stay 0. Example: three rows with only the second checked give {0, time of row 2, 0}.
			long[] times = new long[dataArr.size()];
			List<Boolean> checkList = listAdapter.getCheckList();
			
			for(int i = 0; i < times.length; i++) {
				if(checkList.get(i))
					times[i] = dataArr.get(i).getTime();
			}
			
			
			note.putExtra(ARRAY_TIMES, times);
			
			setResult(RESULT_OK, note);
			
			finish();
			
			break;	
			
		case R.id.cancelBtn:
			finish();
			break;
		
		case R.id.linearLayout_for_left:
			// Changing the day clears all selection first: done goes off and the select-all box is
			// unchecked.
			actionBar.setDoneBtnEnabled(false);
			allCheckBox.setChecked(false);
			setCurrentStandardTimeStamp(PREVIOUS_DAY);
			
			// After stepping back a day, a later day exists again, so both forward controls are
			// enabled.
			next_button.setEnabled(true);
			forRight.setEnabled(true);
			
			loadData();
			
			if(dataArr.size() != 0) {
				emptyShareList.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			
			// The date fields are read back from the new timestamp so that the date button and a
			// later picker open show the new day.
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(currentStandardTimeStamp);
	    	
	    	mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			
			updateDisplay();
			
			setChangedDataToAdapter();
			
			break;
			
		case R.id.shared_comm_date_btn:
			dateDialog.show();
			break;
			
		case R.id.linearLayout_for_right:
			actionBar.setDoneBtnEnabled(false);
			allCheckBox.setChecked(false);
			setCurrentStandardTimeStamp(NEXT_DAY);
			
			 long curTime = System.currentTimeMillis();
			 
			 // If stepping forward passes the current time, both forward controls are disabled,
			 // the reference is clamped to now, and the case ends without reloading the list or
			 // updating the date label.
			 if(curTime < currentStandardTimeStamp) {
				 next_button.setEnabled(false);
				 forRight.setEnabled(false);
				 currentStandardTimeStamp = curTime; 
				 break;
			 }
			 
			 if(CalendarCalculator.compareDates(curTime, currentStandardTimeStamp) == 0)
				 next_button.setEnabled(false);
			 
			loadData();
			
			if(dataArr.size() != 0) {
				emptyShareList.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			
			final Calendar cc = Calendar.getInstance();
			cc.setTimeInMillis(currentStandardTimeStamp);
			
			mYear = cc.get(Calendar.YEAR);
			mMonth = cc.get(Calendar.MONTH);
			mDay = cc.get(Calendar.DAY_OF_MONTH);
			
			updateDisplay();
	    	
			setChangedDataToAdapter();
			
			break;
			
		// This case only flips the select-all box; onCheckedChanged then does the actual marking
		// of rows.
		case R.id.checkImgBtn:
			if(allCheckBox.isChecked()) {
				allCheckBox.setChecked(false);
			}
			else {
				allCheckBox.setChecked(true);
			}
			break;
		}
	}

	
	// 이전 날 / 다음 날 / 날짜 선택 후 리스트뷰 업데이트
	void setChangedDataToAdapter() {
		// Hands the current dataArr to the adapter; called after the reference day and date fields
		// have been updated.
		listAdapter.setData(dataArr);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		int tempTrueValues = 0;
		tempTrueValues = listAdapter.countTrueStateValues();
		
		// Checking marks all rows only when they are not all checked already.
		if(isChecked) {
			if(tempTrueValues != listAdapter.getCheckList().size()) {
				listAdapter.setAllCheckStateTrue();
				actionBar.setDoneBtnEnabled(true);
			}
		}
		else {
			// Unchecking clears all rows except when exactly one row is unchecked, in which case
			// the rows are kept as they are. Example: with 5 rows and 4 checked, clearing the box
			// leaves those 4 checked and the done button untouched.
			if(tempTrueValues != listAdapter.getCheckList().size() - 1) {
				listAdapter.setAllCheckStateFalse();
				actionBar.setDoneBtnEnabled(false);
			}
		}
		
		listAdapter.notifyDataSetChanged();
		listView.requestLayout();
	}
	
/**
 * The result is a run of sections, each ending in '&'; each section starts with a digit and a name
 * from measure_list, and a kind with no rows adds no section. Rows are grouped by getCode and cast
 * to the type that code is handled as here; null entries are skipped.
 */
public static String setCreateView(ArrayList<Row> mDataAryFillter,/*for Filtering Data*/
			Context context) {
		
		String[] measureList = context.getResources().getStringArray(R.array.measure_list);
		
		StringBuilder shareContent = new StringBuilder();
		shareContent.setLength(0);
		
		int allSugalEmpty 		= 0;
		int allSugalAftermeal 	= 0;
		int countGlucoseEmpty 	= 0;
		int countGlucoseAfter 	= 0;
		
		int alllow				= 0;
		int allHigh				= 0;
		int allBPM				= 0;
		
		int countPressure		= 0;
		int countBpm			= 0;
		
		float allWeight			= 0;
		float allBMI 			= 0;
		int countWeight 		= 0;
		
		int allSportKal			= 0;
		int countSport			= 0;
		
		int allFoodKal			= 0;
		int countFood 			= 0;
		
		int countAlcohol 		= 0;
		int countCigarette 		= 0;
		int countMedicine 		= 0;
		
		for(Row info : mDataAryFillter) {
			
			if(info != null) {
				int kindMeasure = info.getCode();
				
				if(kindMeasure == 0) {
					Glucose lowGlucose = (Glucose)info;
					
					// Timing 0 adds to the empty-stomach totals; any other timing adds to the
					// after-meal totals.
					int timing = lowGlucose.getTiming();
					if(timing==0) {
						allSugalEmpty += lowGlucose.getValue();
						countGlucoseEmpty ++;
					}
					else {
						allSugalAftermeal += lowGlucose.getValue();
						countGlucoseAfter ++;
					}
					
				}
				else if(kindMeasure == 1) {
					countPressure++;
					
					Pressure lowPressure = (Pressure)info;
					
					alllow += lowPressure.getHigh();
					allHigh += lowPressure.getLow();
					// A bpm of -1 is left out of both the pulse sum and the pulse count, so the
					// pulse average covers only the readings that have one.
					if(lowPressure.getBpm() != -1){
						allBPM += lowPressure.getBpm();
						countBpm ++;
					}
					
				}
				else if(kindMeasure == 2) {
					countWeight++;

					Weight lowWeight = (Weight)info;

					allWeight += lowWeight.getWeight();
					allBMI += lowWeight.getBMI();
					
				}
				else if(kindMeasure == 4) {
					
					Exercise exercise = (Exercise) info;
					allSportKal += exercise.getValue();
					countSport ++;
					
				}
				else if(kindMeasure == 3) {
					Dish dish = (Dish) info;
					allFoodKal += dish.getCalories(true);
					countFood ++;
					
				}
				else if(kindMeasure == 5) {
					countAlcohol++;
				}
				else if(kindMeasure == 6) {
					countCigarette++;
				}
				else if(kindMeasure == 7) {
					countMedicine++;
				}
				
			}
			
		}
			
		
		if(countGlucoseAfter != 0 || countGlucoseEmpty != 0) {
			shareContent.append("0").append(measureList[0]).append(":");
			
			shareContent.append(context.getResources().getString(R.string.avg)).append(" ");
			
			// The averages use integer division, so a glucose part is left out when its truncated
			// average is 0. Example: a sum of 250 over 2 readings gives 125 before unit
			// conversion.
			if(countGlucoseEmpty != 0 && allSugalEmpty/countGlucoseEmpty != 0) {
				shareContent.append(context.getResources().getString(R.string.empty)).
						append(String.format("%.1f", UTUnit.getBloodglucoseInActualUnits((allSugalEmpty/countGlucoseEmpty)))).
						append(UTUnit.getBloodglucoseStr(context));
			}
			
			if(countGlucoseAfter != 0 && allSugalAftermeal/countGlucoseAfter != 0) {
				shareContent.append(context.getResources().getString(R.string.aftermeal)).
						append(String.format("%.1f", UTUnit.getBloodglucoseInActualUnits((allSugalAftermeal/countGlucoseAfter)))).
						append(UTUnit.getBloodglucoseStr(context));
			}
			
			shareContent.append("&");			
		}
		
		if(countPressure != 0) {
			// The pulse part is added only when at least one reading had a bpm; both pressure
			// averages are integer quotients of the sums over countPressure.
			if(countBpm != 0) {
				shareContent.append("1").append(measureList[1]).append(":").
						append(context.getResources().getString(R.string.avg)).
						append(alllow/countPressure).append("-").append(allHigh/countPressure).
						append(context.getResources().getString(R.string.graph_mmHg)).append(",").
						append(context.getResources().getString(R.string.Pulse)).append(allBPM/countBpm).
						append(context.getResources().getString(R.string.pulse_unit_bpm)).
						append("&");
			}
			else {
				shareContent.append("1").append(measureList[1]).append(":").
		    			append(context.getResources().getString(R.string.avg)).
		    			append(alllow/countPressure).append("-").append(allHigh/countPressure).
		    			append(context.getResources().getString(R.string.graph_mmHg)).append("&");	
			}
		}
		
		if(countFood != 0) {
			// Food and exercise show totals for the day, not averages; the summed calories go into
			// the format string.
			String str = String.format(context.getResources().getString(R.string.food_intaked), allFoodKal);
			shareContent.append("4").append(measureList[2]).append(": ").append(str).append("&");
		}
		
		if(countSport != 0) {
			String str = String.format(context.getResources().getString(R.string.exercise_consumed), allSportKal);
			shareContent.append("3").append(measureList[3]).append(": ").append(str).append("&");
		}
		
		if(countWeight != 0) {
			// Weight is averaged as a float before unit conversion, and the BMI average is printed
			// to one decimal in parentheses.
			shareContent.append("2").append(measureList[4]).append(":").
					append(context.getResources().getString(R.string.avg)).
					append(String.format("%.1f", UTUnit.getWeightInActualUnits(allWeight/countWeight))).
					append(UTUnit.getWeightStr()).
					append("(BMI").append(String.format("%.1f", allBMI/countWeight)).append(")").
					append("&");
		}
		
		if(countAlcohol != 0) {
			shareContent.append("5").append(measureList[5]).
					append(", ").append(countAlcohol).
					append(context.getResources().getString(R.string.add_info_count)).
					append("/").append(context.getResources().getString(R.string.share_day)).
					append("&");
		}
		
		if(countCigarette != 0) {
			shareContent.append("6").append(measureList[6]).
					append(", ").append(countCigarette).
					append(context.getResources().getString(R.string.add_info_count)).					
					append("/").append(context.getResources().getString(R.string.share_day)).
					append("&");
		}
		
		if(countMedicine != 0) {
			shareContent.append("7").append(measureList[7]).
					append(", ").append(countMedicine).
					append(context.getResources().getString(R.string.add_info_count)).
					append("/").append(context.getResources().getString(R.string.share_day)).
					append("&");
		}
		return shareContent.toString();
	}
	
	/**
	 * Any code other than 4 or 3 returns an empty string; the database is opened and closed on
	 * every call.
	 */
	public static String getRealName(int measureCode, int id, Context context) {
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		StringBuilder realName = new StringBuilder();
		
		// 4: 운동, 3: 음식
		if(measureCode == 4) {
			realName.append(db.getExercise(id).getName());
		}
		else if(measureCode == 3) {
			realName.append(db.getFood(id).getName());
		}
		
		db.close();
		
		return realName.toString();
		
	}
}
