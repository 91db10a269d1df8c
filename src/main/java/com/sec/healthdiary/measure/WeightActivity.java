/*
 * Lets the user record a new weight measurement or edit a stored one, entering the value either by
 * typing or by dragging a spring-balance dial drawn on a SurfaceView. Typed text goes through
 * afterTextChanged, which normalises it, stores it in cPicker, refreshes the BMI readout and state
 * images, and turns the dial to match. A horizontal drag turns the dial, and
 * transformDegreeToWeight writes the resulting weight back into the text field, which re-enters
 * the same text path; isTouch stops that path from turning the dial again mid-drag. The date and
 * time pickers keep the entry between the start of 2012 and the present moment. OK writes the
 * record through DBAdapter in kilograms, opens DetailPopup for its time, signals DetailActivity
 * and closes.
 */
package com.sec.healthdiary.measure;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.measure.things.SpringBalance;
import com.sec.healthdiary.measure.things.SpringConstants;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorLayout;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * Acts as its own SurfaceHolder callback, to start and stop the drawing thread, and as the
 * TextWatcher of the weight field.
 */
public class WeightActivity extends BaseActivity implements
		SurfaceHolder.Callback, TextWatcher {

	/**********************************************************************************************************
	 * variable : static variable
	 **********************************************************************************************************/
	private static final String TAG = WeightActivity.class.getSimpleName();


	/**********************************************************************************************************
	 * variable : UI variable
	 **********************************************************************************************************/
	private OkCancelActionBar	actionBar;
	private ImageButton			actionBarOkButton;
	/**
	 * Holds the current weight in the units returned by UTUnit.getWeightInActualUnits, bounded by
	 * minimum and maximum; the save, the BMI check and the dial all read it.
	 */
	private CustomNumberPicker	cPicker;
	private EditText			weightText;
	private EditText			commentText;
	private SurfaceView			sfView;
	private SpringBalance		springBalance;
	/**
	 * A finished Thread cannot be started again, so surfaceCreated replaces this object whenever
	 * it is no longer alive.
	 */
	private WeightSfViewThread	mThread;
	private TextView			bmiText;
	private ImageView			stateBtn1;
	private ImageView			stateBtn2;
	private ImageView			stateBtn3;
	private ImageView			stateBtn4;
	private KeyboardDetectorLayout 	keyboardDetector;
	private Button				pickDate;
	private Button				pickTime;
	private ImageButton			cancelBtn;

	private DatePickerHelper	datePickerHelper;
	/**
	 * Rebuilt on every updateDisplay call, so it always opens at the currently chosen hour and
	 * minute.
	 */
	private TimePickerDialog	timeDialog;


	/**********************************************************************************************************
	 * variable : primitive variable
	 **********************************************************************************************************/
	private int 	currentYear;
	/**
	 * With the year field, these hold the entry time; the month is zero-based as Calendar uses it,
	 * and the pickers, updateDisplay and the save all read these fields.
	 */
	private int 	currentMonth;
	private int 	currentDay;
	private int 	currentHour;
	private int 	currentMinute;
	/**
	 * Id of the row being edited; -1 when the intent carries none.
	 */
	private int 	updateId;
	/**
	 * Vertical band, in touch Y coordinates, where a press may start a dial drag; a press on
	 * either boundary is outside it.
	 */
	private int		startPicture;
	private int		endPicture;
	/**
	 * Upper limit of the dial and the picker: 200 kg converted to display units, so one full turn
	 * of the dial covers 0 to maximum.
	 */
	private float	maximum;
	private float 	minimum;
	private float 	bmi;
	/**
	 * X position of the last handled touch; each move event turns the dial by the distance from
	 * it.
	 */
	private float 	previousTouchX;
	/**
	 * True between a press inside the band and its release, so that text updates produced by
	 * dragging do not turn the dial again.
	 */
	private boolean isTouch;
	private boolean editMode;
	/**
	 * Set on each press; when false, move events are ignored until the next press.
	 */
	private boolean touchRange;


	/**********************************************************************************************************
	 * variable : callback object variable
	 **********************************************************************************************************/
	private final android.widget.TextView.OnEditorActionListener mOnEditorActionListener = new android.widget.TextView.OnEditorActionListener() {
		// Next on the weight field moves focus to the comment; returning false for any other case
		// lets the default IME handling run.
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				int viewID = v.getId();
				switch(viewID) {
				case R.id.editWeightText:
					commentText.requestFocus();
					handled = true;
					break;
				default:
					break;
				}
			}
			return handled;
		}
	};

	private final DatePickerDialog.OnDateSetListener mDateSetListener =  new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar t = Calendar.getInstance();
			// The current moment, not the end of the day, so a date later today with the current
			// time is still accepted.
			long endOfToday = t.getTimeInMillis();
			
			t = Calendar.getInstance();
			t.set(Calendar.YEAR, 2012);
			t.set(Calendar.MONTH, Calendar.JANUARY);
			// The lower bound is midnight at the start of the first day of the start year.
			t.set(Calendar.DAY_OF_MONTH, 1);
			t.set(Calendar.HOUR_OF_DAY, 0);
			t.set(Calendar.MINUTE, 0);
			t.set(Calendar.SECOND, 0);
			long sartDate = t.getTimeInMillis();

			Calendar calTemp = Calendar.getInstance();
			// The chosen date is combined with the kept hour and minute, so a date is rejected as
			// future only if that full moment lies ahead.
			calTemp.set(year, monthOfYear, dayOfMonth, currentHour, currentMinute);


			if(calTemp.getTimeInMillis() > endOfToday) {
				final CustomAlertDialog dialog = new CustomAlertDialog(WeightActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.future_data));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			else if(sartDate > calTemp.getTimeInMillis()) {
				// Moments before midnight on 1 January 2012 get their own message, and the kept
				// date stays unchanged.
				final CustomAlertDialog dialog = new CustomAlertDialog(WeightActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.data_before_2012));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			else {
				// Only a valid date is stored; both error branches leave the fields untouched.
				currentYear = year;
				currentMonth = monthOfYear;
				currentDay = dayOfMonth;
				updateDisplay();
			}
		}
	};



	private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar t = Calendar.getInstance();
			long endOfToday = t.getTimeInMillis();	
			
			Calendar calTemp = Calendar.getInstance();
			// Only a future moment is checked here; the earlier limit is enforced by the date
			// listener.
			calTemp.set(currentYear, currentMonth, currentDay, hourOfDay, minute);

			if(calTemp.getTimeInMillis() > endOfToday) {
				final CustomAlertDialog dialog = new CustomAlertDialog(WeightActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.future_data));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			else {
				currentHour = hourOfDay;
				currentMinute = minute;

				updateDisplay();
				updateDisplay();
			}
		}
	};

	/**
	 * Only the comment field gets its cursor back on focus; the weight field shows its cursor when
	 * clicked.
	 */
	private final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				if (view == commentText) {
					commentText.setCursorVisible(true);
				}
			}
		}
	};

	/**********************************************************************************************************
	 * method : overridden method
	 **********************************************************************************************************/
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		WeightActivity.this.finish();

	}

	@Override
	protected void onPause() {
		// The helper saves and restores its own dialog state, so each lifecycle step is forwarded
		// to it.
		datePickerHelper.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Merges the helper's bundle into the activity's state, so a date dialog that was open
		// survives recreation.
		outState.putAll(datePickerHelper.onSaveInstanceState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		datePickerHelper.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight);

		editMode = false;
		isTouch = false;
		touchRange = true;
		maximum = 0;
		minimum = 0;

		// Both limits are given in kilograms and converted, so the dial range follows the
		// configured unit.
		maximum = UTUnit.getWeightInActualUnits(200);
		minimum = UTUnit.getWeightInActualUnits(10);

		String title = getResources().getStringArray(R.array.measure_list)[2] + " " + getResources().getString(R.string.measure);
		actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, title, 3);
		actionBarOkButton = actionBar.getOkButton();

		Intent intent = getIntent();
		startPicture = getResources().getInteger(R.integer.touch_area_start);
		endPicture = getResources().getInteger(R.integer.touch_area_end);

		// editMode with a valid updateId makes the activity load that row further down and update
		// it on save instead of inserting.
		editMode = intent.getBooleanExtra("editMode", false);
		updateId = intent.getIntExtra("updateId", -1);
		Log.i("WeightActivity updateId", " " + updateId);

		// The unit label is chosen by indexing the weight_info array with the configured unit.
		String[] strArray = getResources().getStringArray(R.array.weight_info);
		((TextView) findViewById(R.id.kgTextView3)).setText(strArray[BasicValues.infoWeightUnit]);

		weightText = (EditText) findViewById(R.id.editWeightText);
		weightText.setOnFocusChangeListener(mOnFocusChangeListener);
		weightText.setOnEditorActionListener(mOnEditorActionListener);
		weightText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				weightText.setCursorVisible(true);
			}
		});
		// From here on, every setText on the weight field runs afterTextChanged, so cPicker,
		// springBalance and actionBar must exist before the first setText below.
		weightText.addTextChangedListener(this);

		commentText = (EditText) findViewById(R.id.comment);
		commentText.setOnFocusChangeListener(mOnFocusChangeListener);

		stateBtn1 = (ImageView) findViewById(R.id.stateBtn1);
		stateBtn2 = (ImageView) findViewById(R.id.stateBtn2);
		stateBtn3 = (ImageView) findViewById(R.id.stateBtn3);
		stateBtn4 = (ImageView) findViewById(R.id.stateBtn4);
		bmiText = (TextView) findViewById(R.id.bmiTextView);
		keyboardDetector = (KeyboardDetectorLayout)findViewById(R.id.keyboard_detector);

		cancelBtn = actionBar.getCancelButton();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// capture our date display and set a click listener
		pickDate = (Button) findViewById(R.id.pickDateBtn);
		pickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				datePickerHelper.show();
			}
		});

		// capture our time display and set a click listener
		pickTime = (Button) findViewById(R.id.pickTimeBtn);
		pickTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Resets the dialog to the kept time before showing it, in case the user changed
				// the wheel and then cancelled.
				timeDialog.updateTime(currentHour, currentMinute);
				timeDialog.show();
				timeDialog.show();
			}
		});

		/*			Get Current Date			*/
		Calendar calendar = Calendar.getInstance();
		// Defaults to now; the edit branch below overwrites these with the stored row's time.
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);

		updateDisplay();

		actionBarOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				float weightNum;
				String comment = commentText.getText().toString();

				// Both branches convert the picker value back to kilograms for storage and build
				// the time from the kept date fields.
				if(editMode) {
					if (!weightText.getText().toString().equals("")) {
						weightNum = UTUnit.getWeightInKg(cPicker.getValue());
						/*			Update Data			 */
						Weight weight = new Weight(updateId, 2, CalendarCalculator.getTimeMillis(currentYear,currentMonth, currentDay, currentHour,currentMinute), "", comment);
						weight.setWeight(weightNum);
						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						// A result of -1 reports a failed update with a toast, but the popup still
						// opens and the activity still closes.
						if(dba.editMeasureData(weight) == -1) {
							Toast.makeText(WeightActivity.this, R.string.updateDataFail, Toast.LENGTH_LONG).show();
						}
						dba.close();
						// CLEAR_TOP reuses an existing DetailPopup in the task; the Time extra
						// tells it which moment to show.
						Intent intent = new Intent(WeightActivity.this, DetailPopup.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Time",weight.getTime());
						startActivity(intent);
					}
					else
						Toast.makeText(WeightActivity.this, "no data", Toast.LENGTH_LONG).show();
				}
				else {
					if (!weightText.getText().toString().equals("")) {
						weightNum = UTUnit.getWeightInKg(cPicker.getValue());
						/*			Insert Data			 */
						Weight weight = new Weight(2, CalendarCalculator.getTimeMillis(currentYear,currentMonth, currentDay, currentHour,currentMinute), "", comment);
						weight.setWeight(weightNum);
						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						dba.insertMeasure(weight);
						dba.close();

						Intent intent = new Intent(WeightActivity.this, DetailPopup.class);
						intent.putExtra("Time",weight.getTime());
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}

				// Asks DetailActivity to close, if a handler is registered, before this activity
				// finishes.
				if(DetailActivity.handlerToClose!=null)
					DetailActivity.handlerToClose.sendMessage(new Message());
				finish();
			}
		});

		
		

		springBalance = new SpringBalance(this);
		sfView = (SurfaceView) findViewById(R.id.weight_device_sf_view);
		sfView.getHolder().addCallback(this);
		mThread = new WeightSfViewThread(this, sfView);

		// Created before the first setText below, because that setText runs afterTextChanged,
		// which reads and writes the picker.
		cPicker = new CustomNumberPicker();
		cPicker.setMaxValue(maximum);
		cPicker.setMinValue(minimum);
	
		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		// Starts from the latest stored weight before now; a result of 0 is taken to mean no
		// record and falls back to the profile weight.
		float tempNum = UTUnit.getWeightInActualUnits(dba.selectLastWeight(System.currentTimeMillis()));
		dba.close();

		if(tempNum==0) {
			tempNum = UTUnit.getWeightInActualUnits(BasicValues.infoWeight);
		}
		cPicker.setValue_NoChecks(tempNum);
		// Runs afterTextChanged, which also turns the dial to this value, since isTouch is still
		// false.
		weightText.setText(String.format("%.1f", tempNum));
		weightText.setSelection(weightText.length());

		if (editMode) {
			// Reopens the adapter created above to load the row being edited; if no row matches,
			// the defaults set above stay.
			dba.open();
			Row row = dba.selectID(updateId);
			dba.close();
			if (row != null) {
				Weight weight = (Weight) row;
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(weight.getTime());

				currentYear = cal.get(Calendar.YEAR);
				currentMonth = cal.get(Calendar.MONTH);
				currentDay = cal.get(Calendar.DAY_OF_MONTH);
				currentHour = cal.get(Calendar.HOUR_OF_DAY);
				currentMinute = cal.get(Calendar.MINUTE);
				updateDisplay();

				tempNum = UTUnit.getWeightInActualUnits(weight.getWeight());
				cPicker.setValue_NoChecks(tempNum);
				weightText.setText(String.format("%.1f", tempNum));
				commentText.setText(weight.getComment());
			}
		}
		

		// Reset and recomputed here because the BMI depends on whichever value the picker ended up
		// with.
		bmi = 0;
		checkValue();

		// Built only after the edit branch, so the date dialog opens at the stored row's date.
		datePickerHelper = new DatePickerHelper(this, currentYear, currentMonth, currentDay, mDateSetListener);
		boolean is24hFormat = DateFormat.is24HourFormat(this);
		timeDialog = new TimePickerDialog(this, mTimeSetListener, currentHour, currentMinute, is24hFormat);
		
		Utils.setOnFocusOnChangeListenerThatDetectsKeyboard(keyboardDetector, commentText, weightText);
		Utils.makeViewsBlockSingleTouchable(pickDate, pickTime, cancelBtn, actionBarOkButton);
		

	}

	/**********************************************************************************************************
	 * utility method
	 **********************************************************************************************************/
	void checkValue() {

		// Computes BMI as kg / (height in metres)^2. With 70 kg and a height of 175, that is 70 /
		// 1.75² ≈ 22.86, shown as "BMI 22.9"; a height of 0 shows "BMI 0.0".
		float weight;
		int checkWeight = 2;
		if(BasicValues.infoHeight != 0) {
			weight = UTUnit.getWeightInKg(cPicker.getValue());
			bmi = weight / (float)Math.pow((BasicValues.infoHeight/100.0f), 2);
			bmiText.setText(String.format("%s %.1f", "BMI", bmi));
		}
		else {
			bmi = 0;
			bmiText.setText(String.format("%s %.1f", "BMI", bmi));
		}

		// Rounds the BMI to the single decimal shown before classifying it, so the state matches
		// the displayed number.
		float bmiF = UTUnit.parseFloatFormat(String.format("%.1f", bmi));
		checkWeight = DefaultCalcurator.checkBMI(this, bmiF);
		Log.d("LOL", "WEIGHT ACTIVITY : CheckWeight="+checkWeight+"    BMI = " + bmi);
		// Category 1 gets the normal text colour, and every other result gets the abnormal colour.
		if (checkWeight == 1){
			weightText.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		}
		else{
			weightText.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
		}

		// Categories 0 to 3 each select one of the four state images; any other value leaves the
		// previous selection in place.
		if (checkWeight == 0) {
			stateBtn1.setSelected(true);
			stateBtn2.setSelected(false);
			stateBtn3.setSelected(false);
			stateBtn4.setSelected(false);
		} else if (checkWeight == 1) {
			stateBtn1.setSelected(false);
			stateBtn2.setSelected(true);
			stateBtn3.setSelected(false);
			stateBtn4.setSelected(false);
		} else if (checkWeight == 2) {
			stateBtn1.setSelected(false);
			stateBtn2.setSelected(false);
			stateBtn3.setSelected(true);
			stateBtn4.setSelected(false);
		} else if (checkWeight == 3) {
			stateBtn1.setSelected(false);
			stateBtn2.setSelected(false);
			stateBtn3.setSelected(false);
			stateBtn4.setSelected(true);
		}

	}

	/**
	 * Refreshes the date and time buttons in the system's formats and rebuilds timeDialog so it
	 * opens at the kept time.
	 */
	private void updateDisplay() {

		Calendar cal = Calendar.getInstance();
		cal.set(currentYear, currentMonth, currentDay, currentHour,
				currentMinute);

		// date
		java.text.DateFormat dateFormat = DateFormat.getDateFormat(getApplicationContext());
		pickDate.setText(dateFormat.format(cal.getTime()));

		// time
		pickTime.setText(DateFormat.getTimeFormat(this).format(cal.getTime()));

		// timedialog
		boolean is24hFormat = DateFormat.is24HourFormat(this);
		timeDialog = new TimePickerDialog(this, mTimeSetListener, currentHour, currentMinute, is24hFormat);
	}

	/**********************************************************************************************************
	 * override method : 
	 **********************************************************************************************************/
	public void doDraw(Canvas canvas) {
		// Paints an opaque light-grey background first, so each frame covers the previous one
		// before the balance is drawn.
		canvas.drawARGB(255, 239, 239, 239);
		springBalance.doDraw(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is created only when the old one has ended, so two drawing threads never
		// run at once.
		if (mThread.isAlive() == false) {
			mThread = new WeightSfViewThread(this, sfView);
			mThread.setRun(true);
			mThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the run flag and waits for the thread to end, so no frame is drawn after the
		// surface is gone; an interruption is only logged.
		if (mThread.isAlive()) {
			mThread.setRun(false);
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the activity closes the soft keyboard for both text fields.
		hideSoft();
		boolean ret = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A drag counts only if the press starts strictly between the band limits; a press
			// outside disables moves until the next press.
			if (event.getY() <= startPicture || event.getY() >= endPicture) {
				touchRange = false;
			} else {
				touchRange = true;
				previousTouchX = event.getX();
				isTouch = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			isTouch = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {


			if (touchRange) {
				// The horizontal distance is scaled by circleRadius/100. With a radius of 200, a
				// 10-pixel move gives 5, which turns the dial and updates the shown weight.
				float changedValue = (event.getX() - previousTouchX)
						/ (SpringConstants.circleRadius / 100.0f);
				if (event.getX() - previousTouchX > 0) {
					springBalance.setChangedDegree(changedValue);
					previousTouchX = event.getX();
					currentWeight();
				} else {
					springBalance.setChangedDegree(changedValue);
					previousTouchX = event.getX();
					currentWeight();
				}
			}
		} else {
			// Returns true for press, move and release so they are all consumed, and hands every
			// other action to the default handling.
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

	void currentWeight() {
		transformDegreeToWeight(SpringConstants.getStandardDegree());
	}

	void transformDegreeToWeight(float val) {
		float weight;

		// A value of 0 or less gains one turn, and a positive value is reduced modulo 360, so most
		// angles land in (0, 360].
		if (val <= 0) {
			val += 360;
		} else {
			val %= 360;
		}

		// With maximum 200: 270° gives 200·90/360 = 50, 90° gives 150, and 360° gives 0. The
		// modulo below turns a result equal to maximum into 0.
		weight = maximum * Math.abs(360 - val) / 360;
		// Rounds half-up to one decimal, so 49.96 shows as "50.0".
		final BigDecimal bdm = new BigDecimal(weight % maximum);
		// The worker thread only posts to the field, and the update runs on the UI thread; the
		// setText re-enters afterTextChanged while isTouch is true, so the dial is not set again.
		new Thread(new Runnable() {
			public void run() {
				weightText.post(new Runnable() {
					public void run() {
						weightText.setText(String.format("%.1f",bdm.setScale(1, BigDecimal.ROUND_HALF_UP)));	
					}
				});
				
			}
		}).start();
	}

	void transformWeightToDegree(float weight) {
		// Inverse of transformDegreeToWeight: with maximum 200, a weight of 50 gives 90, and the
		// dial is set to 270°.
		float value = (360 * weight / maximum);
		springBalance.setDirectChangedDegree(360 - value);

		cPicker.setValue(weight);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An emptied field sets the picker to 0 and becomes "0"; appending re-enters this method
		// with that text.
		if (s.toString().equals("")) {
			cPicker.setValue(0);
			s.append("0");
		} else {
			float tempNum;
			try {
				// Editing the Editable here calls this method again with the new text, so each
				// deletion below is checked again on that pass.
				tempNum = UTUnit.parseFloatFormat(s.toString());
				if (tempNum != UTUnit.parseFloatFormat(s.toString())) {
					s.delete(s.toString().length() - 1, s.length());
				}
				// When the text differs from Java's own form of the parsed float and has at least
				// one digit after the point, the last character is dropped: "72.50" becomes
				// "72.5", while "72." is kept.
				if (tempNum == UTUnit.parseFloatFormat(s.toString())
						&& !s.toString().equals(String.valueOf(tempNum))) {
					String tempStr = s.toString();
					int start = tempStr.indexOf(".", 0);
					if (tempStr.length() > start && start != -1) {
						if (tempStr.substring(start, tempStr.length() - 1)
								.length() >= 1)
							s.delete(s.toString().length() - 1, s.length());
					}
				}
				
			} catch (Exception e) {
				// Text that cannot be parsed is replaced by the picker's last value, and that
				// value is used for the rest of this pass.
				Utils.logThrowable(TAG, e);
				tempNum = cPicker.getValue();
				weightText.setText(tempNum + "");
			}
			
			// OK is enabled only for a value strictly above 10 kg in display units.
			actionBar.setDoneBtnEnabled(tempNum > UTUnit.getWeightInActualUnits(10f));

			cPicker.setValue(tempNum);
			checkValue();

		
			if (UTUnit.parseFloatFormat(s.toString()) == 0) {
				// "0." and "0.0" are left alone so that a decimal can still be typed; any other
				// zero text, such as "00", is cut to its first character.
				if (!s.toString().equals("0.") && !s.toString().equals("0.0")) {
					cPicker.setValue(0);
					if(s.toString().length()>1) {
						s.delete(1, s.length());
					}
					// While dragging, the text follows the dial, and only typed input turns it; a
					// leading point is removed before parsing.
					if (!isTouch)
						transformWeightToDegree(UTUnit
								.parseFloatFormat(s
										.length() == 0 ? "0"
										: s.toString().charAt(0) == '.' ? s
												.delete(0, 1).toString() : s.toString()));
				}
			} else {
				// A leading zero before a value of 1 or more is removed, so "072" becomes "72";
				// "0.5" keeps its zero.
				if (s.toString().charAt(0) == '0'
						&& (!(UTUnit.parseFloatFormat(s.toString()) > 0) || !(UTUnit.parseFloatFormat(s.toString()) < 1))) {
					cPicker.setValue(UTUnit.parseFloatFormat(s.toString()));
					s.delete(0, 1);
				} else {
					// A value above the picker's maximum loses its last typed character: with a
					// maximum of 200, "2005" becomes "200".
					if (UTUnit.parseFloatFormat(s.toString()) > cPicker
							.getMaxValue()) {
						cPicker.setValue(UTUnit.parseFloatFormat(s.toString()
								.substring(0, s.toString().length())));
						s.delete(s.toString().length() - 1, s.toString()
								.length());
					} else {
						if (!isTouch)
							transformWeightToDegree(UTUnit
									.parseFloatFormat(s
											.length() == 0 ? "0"
											: s.toString().charAt(0) == '.' ? s
													.delete(0, 1).toString() : s.toString()));
					}
				}
			}
			
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with both request code and result code equal to 100 closes this activity as
		// well.
		if(requestCode == 100 && resultCode == 100) {
			finish();
		}
	}

	/**********************************************************************************************************
	 * utility method
	 **********************************************************************************************************/
	private void hideSoft() {
		// Both fields share this window, and each token is passed in turn to make sure the
		// keyboard is closed whichever field had it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(weightText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		// Redraws the date and time buttons on return, which also rebuilds timeDialog at the kept
		// time.
		datePickerHelper.onResume();
		updateDisplay();
		super.onResume();
	}


}
