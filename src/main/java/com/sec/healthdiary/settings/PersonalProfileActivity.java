/*
 * Edits the user's personal profile: birth date, sex, height and weight with their units, activity
 * level, diabetes and high blood pressure, with a live BMI and recommended daily kcal. onCreate
 * loads values from BasicValues and the database when the "init_check" preference is set,
 * otherwise it starts mostly blank, and it can switch the locale to English. The text watchers,
 * popup selections and the date dialog update the fields, then run checkBounds and the is*Valid
 * checks, which feed refreshDoneButtonState to enable or disable the finish button. On finish,
 * height and weight are converted to cm and kg, written to the static BasicValues fields and then
 * to default SharedPreferences, and the activity finishes after restoring the locale.
 */
package com.sec.healthdiary.settings;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.popup.PopupSpinner;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.StandardKcalCalculator;
import com.sec.healthdiary.measure.CustomNumberPicker;
import com.sec.healthdiary.utils.AbstractSoftKeyboardHelper;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.OnTouchListenerForScrollView;
import com.sec.healthdiary.utils.TextWatcherForLazy;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorLayout;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen activity that also serves as click listener for its own buttons; onItemSelected receives
 * the popup choices, matched by the *_MOD strings below.
 */
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PersonalProfileActivity.class.getSimpleName();

	/**
	 * Age bands returned by getAgeLevel and used to choose a kcal formula in
	 * getStandardKcalValueString.
	 */
	public static final int AGE_ADULT = 3;
	public static final int AGE_CHILD = 2;
	public static final int AGE_NEWBORN = 1;
	
	/**
	 * Zero means "no value": refreshBmiField and refreshRequiredKcal show placeholders for it, and
	 * formatFloat turns it into an empty field.
	 */
	private static final float DEFAULT_HEIGHT = 0.0f;
	private static final float DEFAULT_WEIGHT = 0.0f;

	/**
	 * These keys are used both in the saved instance Bundle and in SharedPreferences, except
	 * GENDER, which is only in the Bundle; preferences store sex under "sex".
	 */
	public static final String WEIGHT_UNIT = "weight_unit";
	public static final String HEIGHT_UNIT = "height_unit";
	public static final String WEIGHT = "weight";
	public static final String HEIGHT = "height";
	public static final String DIABETES = "diabetes";

	public static final String HIGH_BLOOD_PRESSURE = "high_blood_pressure";
	public static final String ACTIVITY_LEVEL = "activity_level";
	public static final String GENDER = "gender";


	// 아래 문자열은 popup spinner 를 처리할 때 쓰임.
	private static final String SEX_MOD = "sex"; // 성별
	/**
	 * Mode tags for the popup spinners, compared with equals in onItemSelected; HEIGHT_MOD and
	 * WEIGHT_MOD share their text with HEIGHT and WEIGHT but are used in different places.
	 */
	private static final String HEIGHT_MOD = "height";
	private static final String WEIGHT_MOD = "weight";
	private static final String WORK_INFO_MOD = "workInfo";
	private static final String DIABETES_MOD = "diabetes";
	private static final String HIGHBLOOD_MOD = "highblood";

	/**
	 * Centimetres per inch, centimetres per foot and kilograms per pound, used only when
	 * onItemSelected converts a value between units.
	 */
	private static final double CM_IN_IN = 2.54000508;
	private static final double CM_IN_FT = 30.48006096;
	private static final double KG_IN_LB = 0.45359237;
	/**
	 * Height and weight are kept in the unit the user currently shows, not in cm or kg; conversion
	 * to metric happens only on finish and inside the checks.
	 */
	private float mHeight = DEFAULT_HEIGHT;
	private float mWeight = DEFAULT_WEIGHT;
	private int mHeightUnit;		// 0 = cm, 1 = ft, 2 = in
	private int mWeightUnit;		// 0 = kg, 1 = lb
	private int mBirthYear = 0;
	private int mBirthMonth = 0;
	private int mBirthDay = 0;
	private int mSex; // male : 0, female : 1
	private int mWorkInfo;
	private int mDiabetesInfo = 0;
	private int mHighbloodInfo = 0;
	/**
	 * Range flags from checkBounds, computed in the display unit; all must be true, together with
	 * the value flags below and the choice flags, before the finish button is enabled.
	 */
	private boolean isWeightOk;
	private boolean isHeightOk;
	private boolean isDateOk = false;
	/**
	 * Metric range results from isWeightValid and isHeightValid, checked again in
	 * refreshDoneButtonState.
	 */
	private boolean isWeightValueValid = true;
	private boolean isHeightValueValid = true;
	private boolean isSexEnable, isActivityEnable, isDiabetesEnable, isHBPEnable;
	
	/**
	 * When false, the height watcher skips re-parsing mHeight from the text once and then sets
	 * this back to true, so a programmatic setText keeps the unrounded value in mHeight.
	 */
	private boolean isEditChange = true;

	private Button finishBtn;
	/**
	 * Mirrors the enabled look of the finish button; onClick only saves when it is true.
	 */
	private boolean finishBtnSet;

	private TextView bmiValueTextView;
	/**
	 * Set by the text watchers on any change; they gate the error dialogs on focus loss, and
	 * weightEdited also decides whether the weight is written to the database on save.
	 */
	private boolean heightEdited;
	private boolean weightEdited;
	private EditText heightEditText;
	private EditText weightEditText;

	private Calendar calendar;
	private Button dateOfBirthButton;
	private InputMethodManager inputMethodManager;
	private Button sexSpinner;
	private Button heightSpinner;
	private Button weightSpinner;
	private Button workInfoSpinner;
	private Button highBloodSpinner;
	private Button diabetesSpinner;

	private LinearLayout recommendedLayout;
	private TextView enterWeightAndHeightInfoLayout;
	/**
	 * Blocks repeated guide toasts; a background thread clears it about two seconds after a toast
	 * is shown.
	 */
	private boolean toastIsShowing = false;
	/**
	 * Locale in effect before onCreate may replace it; restoreLocale puts it back.
	 */
	private Locale old_locale;

	private boolean activityJustCreated = true;
	/**
	 * Pickers that mirror the parsed height and weight, with ranges 0 to 999.9 and 0 to 200.
	 */
	private CustomNumberPicker cPicker;
	private CustomNumberPicker cPicker2;
	private DatePickerHelper datePickerHelper;

	private AbstractSoftKeyboardHelper.FocusReleaserKeyboardHider mFocusReleaserKeyboardHider;

	/**
	 * The view that held focus when onPause hid the keyboard; onResume shows the keyboard on it
	 * again.
	 */
	private View focusedView;

    private KeyboardDetectorLayout keyboardDetector;

	/**
	 * Number of back presses refused by onBackPressed; once it is non-zero the next back press
	 * always leaves.
	 */
	private int cnt =0;
	
	/**
	 * Accepts a birth date only if it is not after the end of the current day. calTemp starts at
	 * that end-of-day instant and only year, month and day are replaced, so picking today gives an
	 * equal time and passes, while tomorrow is later and shows the error dialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			long endOfToday = CurrentSettings.getInstance().getEndOfCurrentPeriod(0);
			Calendar calTemp = Calendar.getInstance();
			calTemp.setTimeInMillis(endOfToday);
			calTemp.set(Calendar.YEAR, year);
			calTemp.set(Calendar.MONTH, monthOfYear);
			calTemp.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			if(calTemp.getTimeInMillis() > endOfToday){
				final CustomAlertDialog dialog = new CustomAlertDialog(PersonalProfileActivity.this);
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
			}else{
				isDateOk = true;
				mBirthDay = dayOfMonth;
				mBirthMonth = monthOfYear;
				mBirthYear = year;
							
				calendar.set(Calendar.YEAR, mBirthYear);
				calendar.set(Calendar.MONTH, mBirthMonth);
				calendar.set(Calendar.DAY_OF_MONTH, mBirthDay);
	
				// Setting the button text also fires the button's text watcher added in onCreate,
				// which runs checkBounds and so refreshes the finish button.
				DateFormat df = android.text.format.DateFormat
						.getDateFormat(getApplicationContext());
				Button btn = (Button) findViewById(R.id.pdifv_datebtn);
				btn.setText(df.format(calendar.getTime()));
	
				refreshRequiredKcal();
			}
		}
	};	

	/**
	 * Refreshes the kcal and BMI displays, then enables the finish button only when every range,
	 * value and choice flag is true.
	 */
	private void refreshDoneButtonState() {
		refreshRequiredKcal();
		refreshBmiField();

		if (isWeightOk && isHeightOk && isDateOk &&
			isSexEnable && isActivityEnable && isDiabetesEnable &&
			isHBPEnable	&& isWeightValueValid && isHeightValueValid) {
			enableFinishButton();
		} else {
			disableFinishButton();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The matching call with false is made in onBackPressed when the screen is left by back.
		MainActivity.setNoDataDialogWasShown(true);
		
		old_locale = Locale.getDefault();

		// Any default language other than English, Korean or Chinese is replaced by English for
		// the process and this context's resources until restoreLocale runs.
		if( (!old_locale.getLanguage().equalsIgnoreCase("en") && !old_locale.getLanguage().equalsIgnoreCase("ko") && !old_locale.getLanguage().equalsIgnoreCase("zh")) ){
			String languageToLoad = "en";
			Locale new_locale = new Locale(languageToLoad);
			Locale.setDefault(new_locale);
			Configuration config = new Configuration();
			config.locale = new_locale;
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}

		setContentView(R.layout.settings_personal_profile);
		
		// action bar
		ActionBarHelper.createActionBar(this, getResources().getString(R.string.personal_setup), 0).getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Helper that clears focus and hides the soft keyboard; it is called on taps in the scroll
		// view, on Done in the edit texts and on touches of the spinner buttons.
		mFocusReleaserKeyboardHider = new AbstractSoftKeyboardHelper.FocusReleaserKeyboardHider(findViewById(R.id.root_linear_layout),
				inputMethodManager);

		findViewById(R.id.scroller).setOnTouchListener(new OnTouchListenerForScrollView() {
			@Override
			protected void onTap(View v, MotionEvent event) {
				releaseFocusHideKeyboard();
			}
		});
		releaseFocusHideKeyboard();

		// One shared listener hides the keyboard when any popup button or the date button is
		// touched.
		CommonTouchListener spinnerTouchListener = new CommonTouchListener();
		finishBtnSet = false;
		heightEdited = false;
		weightEdited = false;

        keyboardDetector = (KeyboardDetectorLayout) findViewById(R.id.keyboard_detector);
		sexSpinner = (Button) findViewById(R.id.pdifv_sexspinner);
		heightSpinner = (Button) findViewById(R.id.spinner_h);
		weightSpinner = (Button) findViewById(R.id.spinner_w);
		workInfoSpinner = (Button) findViewById(R.id.pdifv_workspinner);
		diabetesSpinner = (Button) findViewById(R.id.pdisv_diabetesspinner);
		highBloodSpinner = (Button) findViewById(R.id.pdisv_highbloodspinner);
		Utils.setCommonOnClickListenerForViews(this, sexSpinner, heightSpinner, weightSpinner, workInfoSpinner, diabetesSpinner, highBloodSpinner);
		heightEditText = (EditText) findViewById(R.id.pdifv_height);
		weightEditText = (EditText) findViewById(R.id.pdifv_weight);
		recommendedLayout = (LinearLayout) findViewById(R.id.layout_recommended);
		enterWeightAndHeightInfoLayout = (TextView) findViewById(R.id.pdifv_kcal_textview);
		bmiValueTextView = (TextView) findViewById(R.id.text_value_current);

		cPicker = new CustomNumberPicker();
		cPicker.setMaxValue(999.9f);
		cPicker.setMinValue(0f);
		
		cPicker2 = new CustomNumberPicker();
		cPicker2.setMaxValue(200f);
		cPicker2.setMinValue(0f);

		// The range error dialog is raised only when the field loses focus after an edit, not on
		// each keystroke.
		weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean hasFocus) {
						if (!hasFocus && weightEdited) {
							checkWeight();
						}
					}
				});

		weightEditText
				.setOnEditorActionListener(new Utils.SoftInputHelper() {
					@Override
					public void onDonePressed() {
						releaseFocusHideKeyboard();
					}
				});

		heightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus && heightEdited) {
					checkHeight();
				}
			}
		});
		heightEditText.setOnEditorActionListener(new Utils.SoftInputHelper() {
			@Override
			public void onDonePressed() {
				releaseFocusHideKeyboard();
			}
		});

		finishBtn = (Button) findViewById(R.id.pdifv_completebtn);
		finishBtn.setOnClickListener(this);

		// Birth date fields default to today; refreshRequiredKcal treats a birth date equal to
		// today as not chosen and shows "----".
		calendar = Calendar.getInstance();
		mBirthYear = calendar.get(Calendar.YEAR);
		mBirthMonth = calendar.get(Calendar.MONTH);
		mBirthDay = calendar.get(Calendar.DATE);
		calendar.setTimeInMillis(CalendarCalculator
				.getJustSpecialDay(calendar.getTimeInMillis()));
		dateOfBirthButton = (Button) findViewById(R.id.pdifv_datebtn);
		dateOfBirthButton.setOnClickListener(this);

		SharedPreferences initsharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// "init_check" is set to true by savePersonalInfoToPreferences, so it tells whether a
		// profile has been saved before.
		boolean initCheck = initsharedPref.getBoolean("init_check", false);
		if (initCheck) {
			// Existing profile: sex, units, activity and conditions come from BasicValues and each
			// counts as already chosen.
			Utils.InitDefaultInfo(this);
			refreshSexState(true);
			isSexEnable = true;
			
			mHeightUnit = BasicValues.infoHeightUnit;
			mWeightUnit = BasicValues.infoWeightUnit;
			
			mWorkInfo = BasicValues.infoWorkinfo;
			isActivityEnable = true;
			
			mDiabetesInfo = BasicValues.infoDiabetes;
			isDiabetesEnable = true;
			
			mHighbloodInfo = BasicValues.infoHighblood;
			isHBPEnable = true;
			
			//잘못된 입력으로 BasicValues.infoBirthxxx 값이 0인 경우
			//그런 경우에는 현재의 날자로 바꾸어준다.
			if (BasicValues.infoBirthday == 0
					&& BasicValues.infoBirthmonth == 0
					&& BasicValues.infoBirthyear == 0) {
				Calendar nowCalendar = Calendar.getInstance();
				BasicValues.infoBirthday = nowCalendar.get(Calendar.DATE);
				BasicValues.infoBirthyear = nowCalendar.get(Calendar.YEAR);
				BasicValues.infoBirthmonth = nowCalendar.get(Calendar.MONTH);
			}
			
			Calendar nowDate = Calendar.getInstance();
			nowDate.set(Calendar.YEAR, BasicValues.infoBirthyear);
			nowDate.set(Calendar.MONTH, BasicValues.infoBirthmonth);
			nowDate.set(Calendar.DAY_OF_MONTH, BasicValues.infoBirthday);
			
			isDateOk = true;

			mBirthYear = BasicValues.infoBirthyear;
			mBirthMonth = BasicValues.infoBirthmonth;
			mBirthDay = BasicValues.infoBirthday;
			calendar.set(Calendar.YEAR, mBirthYear);
			calendar.set(Calendar.MONTH, mBirthMonth);
			calendar.set(Calendar.DAY_OF_MONTH, mBirthDay);


			mHeight = BasicValues.infoHeight;
			mHeight = UTUnit.getHeightInActualUnits(mHeight);

			// The displayed weight is the latest weight stored in the database as of now, falling
			// back to the profile weight when that lookup gives 0.
			DBAdapter db = DBManager.getInstance().createAdapter();
			db.open();
			mWeight = db.selectLastWeight(System.currentTimeMillis());
			db.close();
			
			if (mWeight == 0) {
				mWeight = BasicValues.infoWeight;
			}
			// Cleared while the loaded values are shown; it is set again before the height
			// watcher is attached, since that watcher never sees the text set here.
			isEditChange = false;
			// Stored height and weight are converted into the units the user chose before being
			// shown.
			mWeight = UTUnit.getWeightInActualUnits(mWeight);
			weightEditText.setText( formatFloat(mWeight) );

			refreshRequiredKcal();
			refreshBmiField();
		}else{
			// No profile yet: the date button shows a prompt, the two condition choices count as
			// made, and the BMI and kcal area is replaced by the hint text until height and weight
			// exist.
			String str = getResources().getString(R.string.p_setting_select) + "    ";
			dateOfBirthButton.setText( str );
			isHBPEnable=true;
			isDiabetesEnable=true;
			recommendedLayout.setVisibility(View.GONE);
			enterWeightAndHeightInfoLayout.setVisibility(View.VISIBLE);
		}
		// Any change of the date button's text re-runs the range checks and so refreshes the
		// finish button.
		dateOfBirthButton.addTextChangedListener(new TextWatcherForLazy(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				checkBounds();
			}
		});
		
		
		// After recreation, the values saved in onSaveInstanceState win, with the BasicValues
		// fields as fallbacks for missing keys.
		if(savedInstanceState!=null){
			mSex = savedInstanceState.getInt(GENDER, BasicValues.infoSex);
			mHeightUnit = savedInstanceState.getInt(HEIGHT_UNIT, BasicValues.infoHeightUnit);
			mWeightUnit = savedInstanceState.getInt(WEIGHT_UNIT, BasicValues.infoWeightUnit);
			
			
			mHeight = savedInstanceState.getFloat(HEIGHT, BasicValues.infoHeight);
			mWeight = savedInstanceState.getFloat(WEIGHT, BasicValues.infoWeight);
			
			mWorkInfo = savedInstanceState.getInt(ACTIVITY_LEVEL, BasicValues.infoWorkinfo);
			mDiabetesInfo = savedInstanceState.getInt(DIABETES, BasicValues.infoDiabetes);
			mHighbloodInfo = savedInstanceState.getInt(HIGH_BLOOD_PRESSURE, BasicValues.infoHighblood);
		}else{
			// On a fresh start, the sex and activity values from BasicValues count as chosen; the
			// restore branch reads the values but leaves these two flags as they were set above.
			isSexEnable = true;
			mSex = BasicValues.infoSex;
			isActivityEnable = true;
			mWorkInfo = BasicValues.infoWorkinfo;
		}

		// formatFloat gives an empty field for 0, so a profile without a height shows an empty
		// field rather than "0".
		if (mHeightUnit == 1) {
			heightEditText.setText( formatFloat(mHeight) );
		} else if (mHeightUnit == 2) {
			heightEditText.setText( formatFloat(mHeight) );
		}else{
			heightEditText.setText( formatFloat(mHeight) );
		}

		// Each label is looked up by index, so every stored unit and choice must be a valid index
		// into its string array.
		heightSpinner.setText(getResources().getStringArray(R.array.height_info)[mHeightUnit]);	
		weightSpinner.setText(getResources().getStringArray(R.array.weight_info)[mWeightUnit]);
		diabetesSpinner.setText(getResources().getStringArray(R.array.diabetes_info)[mDiabetesInfo]);
		highBloodSpinner.setText(getResources().getStringArray(R.array.highblood_info)[mHighbloodInfo]);
		sexSpinner.setText(getResources().getStringArray(R.array.sex)[mSex]);
		workInfoSpinner.setText(getResources().getStringArray(R.array.work_info)[mWorkInfo]);
		
		
		sexSpinner.setOnTouchListener(spinnerTouchListener);
		heightSpinner.setOnTouchListener(spinnerTouchListener);
		highBloodSpinner.setOnTouchListener(spinnerTouchListener);
		weightSpinner.setOnTouchListener(spinnerTouchListener);
		diabetesSpinner.setOnTouchListener(spinnerTouchListener);
		workInfoSpinner.setOnTouchListener(spinnerTouchListener);
		dateOfBirthButton.setOnTouchListener(spinnerTouchListener);

		Utils.makeViewsBlockSingleTouchable(finishBtn,dateOfBirthButton,sexSpinner,heightSpinner,weightSpinner,workInfoSpinner
				,diabetesSpinner,highBloodSpinner);

		// Computes the initial range flags and finish button state from the values loaded above.
		checkBounds();

		// The date dialog opens on the stored birth date when a profile exists, otherwise on
		// today.
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DATE);
		datePickerHelper = new DatePickerHelper(this, mDateSetListener,
				currentYear, currentMonth, currentDay);

		isEditChange = true;
		// Watchers edit the Editable they are given, and each edit calls them again, so every
		// branch has to reach a text it leaves alone.
		heightEditText.addTextChangedListener(new TextWatcherForLazy() {
			@Override
			public void afterTextChanged(Editable s) {
				float res = 0; 
				
				heightEdited = true;
				// A leading dot becomes "0." by prepending a zero; the repeated call then handles
				// the value.
				if(s.toString().startsWith(".")){
					if (cPicker != null) {
						cPicker.setValue(0);
					}
					s.insert(0, "0");
				}else{			
					
					try{			
						// getStringForParsing merges extra dots and maps empty text to "0", so res
						// becomes 0 rather than failing for texts such as "" or ".".
						res = UTUnit.parseFloatFormat(getStringForParsing(s.toString()));		
					}		
					catch(NumberFormatException e){			
						Log.e(TAG, "Cannot convert value in text field(\"" + s.toString() + "\") to float", e);
						Utils.logThrowable(TAG, e);
					}
					
					float tempNum = res;
					
					if (cPicker != null) {	
						cPicker.setValue(tempNum);			
						}
	
					try {
						if (heightEditText.getText().toString().length() > 0) {
							// mHeight is parsed from the raw text; if that fails the exception is
							// logged and mHeight keeps its previous value.
							if(isEditChange){
								mHeight = UTUnit.parseFloatFormat(heightEditText.getText().toString());
							}else{
								isEditChange = true;
							}
									
						} else {
							mHeight = 0;
						}
						if(heightEditText.getText()!=null){
							// Moves the cursor to the end, as the edits below can remove
							// characters before it.
							heightEditText.setSelection(heightEditText.getText().length());
						}
					} catch (NumberFormatException e) {
						Log.e(TAG, "Cannot convert value in text field(\"" + heightEditText.getText().toString() + "\") to float", e);
						Utils.logThrowable(TAG, e);
					}

					// Validity, range flags, kcal and BMI are refreshed on every change so the
					// finish button follows the text as typed.
					isHeightValid();
	
					checkBounds();
					refreshRequiredKcal();
					refreshBmiField();

					if(res==0){
						cPicker.setValue(0);
					}else{
						if(res>0 && res<1){
							cPicker.setValue(res);		
						}else{	
							if(res>cPicker.getMaxValue()){
								cPicker.setValue(res);
							}
						}
					}	
					
					// A trailing dot is dropped once the text has more than two characters: "12."
					// becomes "12", while "1." stays so "1.5" can still be typed.
					if(s.toString().endsWith(".") && s.length() > 2){
						s.delete(s.length()-1 , s.length());		
					}
					
					// Drops one leading zero when a digit follows, so "07" becomes "7" while "0.5"
					// stays. This edit, like the prepend above, triggers this watcher again.
					if(s.toString().startsWith("0") && s.length() >=2 && s.charAt(1) != '.'){
						s.delete(0,1);
					}
				}
			}
		});
		
		// Same flow as the height watcher, except that mWeight is always re-parsed from the text,
		// so a value set by onItemSelected ends up as the rounded text.
		final TextWatcher wWatcher = new TextWatcherForLazy() {
			@Override
			public void afterTextChanged(Editable s) {
				float res = 0; 
								
				weightEdited = true;
				if(s.toString().startsWith(".")){
					if(cPicker2 != null) {
						cPicker2.setValue(0);
					}
				s.insert(0, "0");
				}
				else{		

					try{			
						res = UTUnit.parseFloatFormat(getStringForParsing(s.toString()));		
					}		
					catch(NumberFormatException e){			
						Log.e(TAG, "Cannot convert value in text field(\"" + s.toString() + "\") to float", e);
						Utils.logThrowable(TAG, e);
					}
					float tempNum = res;
					
					try {
						if (weightEditText.getText().toString().length() > 0) {
							mWeight = UTUnit.parseFloatFormat(weightEditText.getText().toString());					
						} else {
							mWeight = 0;
						}
					} catch (NumberFormatException e) {		
						Log.e(TAG, "Cannot convert value in text field(" + s.toString() + ") to float", e);
						Utils.logThrowable(TAG, e);
					}
					
					if (cPicker2 != null) {
						cPicker2.setValue(tempNum);			
					}

					// isWeightValid parses the text again and overwrites mWeight before checking
					// the range in kilograms.
					isWeightValid();

					checkBounds();
					refreshRequiredKcal();
					refreshBmiField();
					
					if(res==0){
						cPicker2.setValue(0);
					}else{
						if(res>0 && res<1){
							cPicker2.setValue(res);			
						}else{	
							if(res>cPicker2.getMaxValue()){
								cPicker2.setValue(res);
							}
						}
					}	
					
					if(s.toString().endsWith(".") && s.length() > 2){
						s.delete(s.length()-1 , s.length());		
					}
					
					// Same leading zero removal as in the height watcher.
					if(s.toString().startsWith("0") && s.length() >=2 && s.charAt(1) != '.'){
						s.delete(0,1);
					}
				}
			}
		};

		// Attached last, so the weight text set while loading the profile does not set
		// weightEdited.
		weightEditText.addTextChangedListener(wWatcher);
	}

	private void releaseFocusHideKeyboard() {
		mFocusReleaserKeyboardHider.releaseFocusHideKeyboard();
	}

	@Override
	protected void onPause() {
		try {
            // Remembers the focused view so onResume can show the keyboard for it again.
            if (keyboardDetector.isKeyboardShown()) {
                focusedView = getCurrentFocus();
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
		} catch(NullPointerException e) {
			// getCurrentFocus can return null while the keyboard is shown; the height field is
			// then used to get a window token for hiding.
			heightEditText.requestFocus();
			inputMethodManager.hideSoftInputFromWindow(heightEditText.getWindowToken(), 0);
		}

		datePickerHelper.onPause();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(activityJustCreated) {
			activityJustCreated = false;
		}
		// Shows the keyboard again if it was visible before onPause, using the view saved there.
		if(keyboardDetector.isKeyboardShown()) {
			inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
		}

		datePickerHelper.onResume();
		
		// With a saved profile, the date button is reset to the birth date in BasicValues; the
		// text change runs checkBounds through the button's watcher.
		Calendar nowDate = Calendar.getInstance();
		nowDate.set(Calendar.YEAR, BasicValues.infoBirthyear);
		nowDate.set(Calendar.MONTH, BasicValues.infoBirthmonth);
		nowDate.set(Calendar.DAY_OF_MONTH, BasicValues.infoBirthday);

		DateFormat df = android.text.format.DateFormat
				.getDateFormat(getApplicationContext());

		SharedPreferences initsharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean initCheck = initsharedPref.getBoolean("init_check", false);

		if (initCheck) {	
			dateOfBirthButton.setText(df.format(nowDate.getTime()));
		}

		refreshRequiredKcal();
		refreshBmiField();
		checkBounds();
	}
	
	/**
	 * The date picker helper's own state is merged into the same Bundle, then the profile fields
	 * are added under the keys read back in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(datePickerHelper!=null){			
			outState.putAll(datePickerHelper.onSaveInstanceState());
		}
		outState.putInt(GENDER, mSex);
		outState.putInt(HEIGHT_UNIT, mHeightUnit);
		outState.putInt(WEIGHT_UNIT, mWeightUnit);
		outState.putFloat(HEIGHT, mHeight);
		outState.putFloat(WEIGHT, mWeight);
		outState.putInt(ACTIVITY_LEVEL, mWorkInfo);
		outState.putInt(DIABETES, mDiabetesInfo);
		outState.putInt(HIGH_BLOOD_PRESSURE, mHighbloodInfo);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(datePickerHelper!=null){		
			datePickerHelper.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	/**
	 * Range checks in the display unit, bounds excluded: kg 10 to 200, lb 22 to 440, cm 20 to 230,
	 * ft 0.65 to 7.55, in 7.87 to 90.55. For example 5.6 ft passes and 8 ft fails. A unit value
	 * outside these cases leaves the flag as it was.
	 */
	private void checkBounds() {
		switch (mWeightUnit) {
		case 0:
			isWeightOk = mWeight < 200 && mWeight > 10;
			break;
		case 1:
			isWeightOk = mWeight < 440 && mWeight > 22;
			break;
		}

		switch (mHeightUnit) {
		case 0:
			isHeightOk = mHeight < 230 && mHeight > 20;
			break;
		case 1:
			isHeightOk = mHeight < 7.55 && mHeight > 0.65;
			break;
		case 2:
			isHeightOk = mHeight < 90.55 && mHeight > 7.87;
			break;
		}

		refreshDoneButtonState();
	}

	@Override
	public void onClick(View v) {

		// Each popup's height is the number of entries times the row height from resources, with
		// small pixel adjustments per popup.
		int spinnerHeight = getResources().getInteger(R.integer.spinner_popup_height);

		switch (v.getId()) {
		case R.id.pdifv_datebtn:
			datePickerHelper.show();
			break;
	
		case R.id.pdifv_sexspinner:
			String[] array2 = getResources().getStringArray(R.array.sex);
			PopupSpinner spinner2 = new PopupSpinner(this, sexSpinner, array2,
					SEX_MOD, array2.length*spinnerHeight+1, sexSpinner.getWidth());
			if (spinner2 != null) 
				spinner2.showPopup();
			break;
		case R.id.spinner_h:
			String[] array3 = getResources().getStringArray(R.array.height_info);
			PopupSpinner spinner3 = new PopupSpinner(this, heightSpinner, array3,
					HEIGHT_MOD, array3.length*spinnerHeight, heightSpinner.getWidth());
			if (spinner3 != null) 
				spinner3.showPopup();
			break;
		case R.id.spinner_w:
			String[] array4 = getResources().getStringArray(R.array.weight_info);
			PopupSpinner spinner4 = new PopupSpinner(this, weightSpinner, array4,
					WEIGHT_MOD, array4.length*spinnerHeight+1, weightSpinner.getWidth());
			if (spinner4 != null)
				spinner4.showPopup();
			break;
		case R.id.pdifv_workspinner:
			String[] array5 = getResources().getStringArray(R.array.work_info);
			PopupSpinner spinner5 = new PopupSpinner(this, workInfoSpinner, array5,
					WORK_INFO_MOD, array5.length*spinnerHeight, workInfoSpinner.getWidth());
			if (spinner5 != null)
				spinner5.showPopup();
			break;
		case R.id.pdisv_diabetesspinner:
			String[] array6 = getResources().getStringArray(R.array.diabetes_info);
			// Only mSex 1 is offered the last diabetes entry; for anyone else the array is cut by
			// one.
			if(userIsNotWoman(mSex))
				array6 = Arrays.copyOfRange(array6, 0, array6.length-1);
			PopupSpinner spinner6 = new PopupSpinner(this, diabetesSpinner, array6,
					DIABETES_MOD, array6.length*spinnerHeight, diabetesSpinner.getWidth());
			if (spinner6 != null) 
				spinner6.showPopup();
			break;
		case R.id.pdisv_highbloodspinner:
			String[] array7 = getResources().getStringArray(R.array.highblood_info);
			
			PopupSpinner spinner7 = new PopupSpinner(this, highBloodSpinner, array7,
					HIGHBLOOD_MOD, array7.length*spinnerHeight-2, highBloodSpinner.getWidth());
			if (spinner7 != null) 
				spinner7.showPopup();
			break;

		case R.id.pdifv_completebtn:
			if (finishBtnSet) {
				// Pounds are converted to kilograms and rounded to one decimal, for example 150 lb
				// becomes 68.0388 and then 68.0.
				if (mWeightUnit == 1) {
					mWeight = Math.round(UTUnit.getLbToKg(mWeight) * 10f) / 10f;
				}

				// Feet and inches become centimetres; the unit fields keep the user's choice, so
				// BasicValues holds metric values together with the preferred display units.
				switch (mHeightUnit) {
				case 1:
					mHeight = UTUnit.getFtToCmLength(mHeight);
					break;
				case 2:
					mHeight = UTUnit.getInchToCmLength(mHeight);
					break;
				default:
					break;
				}

				// BasicValues must be filled first, as the preference writer reads its values from
				// there.
				savePersonalInfoToBasicValues();
				savePersonalInfoToPreferences();
				startNextPage();
			}
			else {
				// While the flag is set, further taps show no new toast; the thread sleeps two
				// seconds and clears the flag on the UI thread.
				if(!toastIsShowing) {
					Toast.makeText(this, R.string.profile_guide_toast_popup, Toast.LENGTH_SHORT).show();
					toastIsShowing = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								Utils.logThrowable(TAG, e);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									toastIsShowing = false;
								}
							});
						}
					}).start();
				}
			}
			break;
		}
	}
	
	
	/**
	 * Runs isHeightValid, which also refreshes the finish button, and on failure shows an error
	 * dialog and clears the field and mHeight. Clearing the text re-runs the height watcher with
	 * an empty string, which parses as 0. Returns true only when the value was cleared.
	 */
	boolean checkHeight() {
		boolean isHeightChanged = false;
		if(!isHeightValid()) {
			final CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.setCancelButtonVisible(false);
			dialog.setBodyText(getResources().getString(R.string.wrong_height_popup_text));
			dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
			dialog.setOkOnClikListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			heightEditText.setText("");
			mHeight = 0;
			isHeightChanged = true;
		}
		
		return isHeightChanged;
	}
	
	
	/**
	 * Same as checkHeight for weight; isWeightValid reads the current text itself, and clearing
	 * the field makes the weight watcher set mWeight to 0.
	 */
	boolean checkWeight() {
		boolean isWeightChanged = false;
		if(!isWeightValid()) {
			
			final CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.setCancelButtonVisible(false);
			dialog.setBodyText(getResources().getString(R.string.wrong_weight_popup_text));
			dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
			dialog.setOkOnClikListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			weightEditText.setText("");
			mWeight = 0;
			isWeightChanged = true;
		}
		
		return isWeightChanged;
	}

	/**
	 * Restores the locale before leaving; with the "setting" extra it reopens Settings on top of
	 * its existing instance with the "personal" extra, and in every case this activity finishes.
	 */
	void startNextPage() {
		Intent intent;
		restoreLocale();
		if(getIntent().getBooleanExtra("setting", false)) {
			intent = new Intent(this, Settings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("personal", true);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Handles a choice from a popup spinner: modPopup is one of the *_MOD tags and pos is the
	 * chosen row in the array shown.
	 */
	public void onItemSelected(String modPopup, int pos) {		
		if (modPopup.equals(WORK_INFO_MOD)) {
			workInfoSpinner.setText(getResources().getStringArray(R.array.work_info)[pos]);
			mWorkInfo = pos;
			isActivityEnable = true;
			refreshDoneButtonState();
		} else if (modPopup.equals(SEX_MOD)) {
			mSex = pos;

			// Switching away from sex 1 resets a diabetes choice of index 3 or higher to 0, since
			// that entry is only offered for sex 1.
			if(userIsNotWoman(mSex) ) {
				if(mDiabetesInfo >= 3) {
					mDiabetesInfo = 0;
				}
				refreshDiabetesSpinner();
			}
	
			sexSpinner.setText(getResources().getStringArray(R.array.sex)[mSex]);	
			isSexEnable = true;
			refreshDoneButtonState();
			refreshRequiredKcal();
		} else if (modPopup.equals(DIABETES_MOD)) {
			// Only sets the index and label; the sex rule above is applied when the sex changes.
			mDiabetesInfo = pos;
			refreshDiabetesSpinner();
		} else if (modPopup.equals(HIGHBLOOD_MOD)) {
			highBloodSpinner.setText(getResources().getStringArray(R.array.highblood_info)[pos]);
			mHighbloodInfo = pos;
			isHBPEnable = true;
			refreshDoneButtonState();
		} else if (modPopup.equals(HEIGHT_MOD)) {	// pos - 높이 정보 0 : cm, 1: feet , 2 : inch
			heightSpinner.setText(getResources().getStringArray(R.array.height_info)[pos]);				
			// Converts through centimetres: multiply by cm per old unit, divide by cm per new
			// unit. For example 170 cm to feet gives 170 / 30.48006 = 5.577, shown as "5.6".
			if(mHeightUnit != pos)
			{
				double k1 = 1.0;
				double k2 = 1.0;
				
				if(mHeightUnit == 1) 
					k1 = CM_IN_FT; 
				else if(mHeightUnit == 2) 
					k1 = CM_IN_IN;
				if(pos == 1)
					k2 = CM_IN_FT;
				else if(pos == 2)
					k2 = CM_IN_IN; 
			
				// Makes the height watcher keep 5.577 in mHeight instead of re-parsing "5.6", so
				// switching back to cm gives 170 again.
				isEditChange = false;
				mHeightUnit = pos;
						
				mHeight = (float)(mHeight*k1/k2);					
					
				if(pos == 1) {
					heightEditText.setText( formatFloat(mHeight) );
				} else {
					heightEditText.setText( formatFloat(mHeight) );
				}
			}						
		} else if (modPopup.equals(WEIGHT_MOD)) {		
			weightSpinner.setText(getResources().getStringArray(R.array.weight_info)[pos]);
		
			// Converts through kilograms; 70 kg to pounds gives 70 / 0.45359 = 154.3, which
			// formatFloat shows as "154" and which the weight watcher then stores in mWeight.
			if(mWeightUnit != pos){
				double k1 = 1.0;
				double k2 = 1.0;

				if(mWeightUnit==1)
					k1 = KG_IN_LB;		
				if(pos==1) 			
					k2 = KG_IN_LB;
								

				mWeightUnit = pos;				
				mWeight = (float)(mWeight*k1/k2);
	
				weightEditText.setText( formatFloat(mWeight) );
				
			}			
		}	
	}

	/**
	 * Parses the weight text, writes it to mWeight, converts pounds to kilograms and accepts 10 to
	 * 200 kg exclusive; 300 lb is 136 kg and passes. Also refreshes the finish button.
	 */
	boolean isWeightValid() {
		EditText weightTextView = (EditText) findViewById(R.id.pdifv_weight);
		mWeight = Float.valueOf(getStringForParsing(weightTextView.getText().toString()));
		double k = 1.0;
		if(mWeightUnit == 1) {
			k = 0.4535923898220062;
		}

		double temp = mWeight*k;
		isWeightValueValid = temp < 200 && temp > 10;
		refreshDoneButtonState();
		return isWeightValueValid;
	}

	/**
	 * Uses mHeight rather than the text, converts feet or inches to centimetres and accepts 20 to
	 * 230 cm exclusive; 5.6 ft is about 171 cm and passes.
	 */
	boolean isHeightValid() {
		double k = 1.0;
		if (mHeightUnit == 1) {
			k = 30.479997634887695;
		} else if (mHeightUnit == 2) {
			k = 2.5399999618530273;
		}

		isHeightValueValid = mHeight*k < 230 && mHeight*k > 20;
		
		refreshDoneButtonState();

		return isHeightValueValid;
	}
	
	
	/**
	 * Shows "--.-" until both values are non-zero. The first time both are set, the hint text is
	 * swapped for the result layout.
	 */
	private void refreshBmiField() {
		if (mHeight == 0 || mWeight == 0) {
			bmiValueTextView.setText("--.-");
			return;
		}
		
		recommendedLayout.setVisibility(View.VISIBLE);
		enterWeightAndHeightInfoLayout.setVisibility(View.GONE);

		double heightKoefficient = 1.0;
		double weightKoefficient = 1.0;
		if (mHeightUnit == 1) {
			heightKoefficient = 30.479997634887695;
		} else if (mHeightUnit == 2) {
			heightKoefficient = 2.5399999618530273;
		}

		if (mWeightUnit == 1) {
			weightKoefficient = 0.4535923898220062;
		}

		// The BMI is computed from weight in kilograms and height in centimetres; the shown value
		// has one decimal in the default locale's number format.
		float currentBmi = DefaultCalcurator.getBmi((float)(mWeight * weightKoefficient), (float)(mHeight * heightKoefficient));
		bmiValueTextView.setText(String.format("%.1f", currentBmi));
	}

	void refreshRequiredKcal() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());

		// "----" is shown when height or weight is 0, or when the birth date equals today, which
		// is the default used when no date was chosen.
		if (mHeight == 0 || mWeight == 0 ||
		        cal.get(Calendar.YEAR) == mBirthYear &&
			cal.get(Calendar.MONTH) == mBirthMonth &&
			cal.get(Calendar.DAY_OF_MONTH) == mBirthDay) {
			((TextView) findViewById(R.id.text_value_recommended)).setText("----");
			return;
		}
		
		recommendedLayout.setVisibility(View.VISIBLE);
		enterWeightAndHeightInfoLayout.setVisibility(View.GONE);
		
		// Unlike the three-argument overload, this passes the sex currently selected on screen, so
		// the value follows the sex popup before anything is saved.
		String standardKcalValue = getStandardKcalValueString(mBirthYear, mBirthMonth, mBirthDay, mSex);
		
		TextView kcalTextView = (TextView) findViewById(R.id.text_value_recommended);	
		kcalTextView.setText("" + standardKcalValue);
	}

	/**
	 * Years below 6 give AGE_CHILD, except 0, which gives AGE_NEWBORN; 6 and above give AGE_ADULT.
	 * For example 3 years is AGE_CHILD.
	 */
	int getAgeLevel(long daysPassedFromBirth) {
		long yearsPassedFromBirth = CalendarCalculator.getAmountOfYearsPassedFromBirth(daysPassedFromBirth);
		if(yearsPassedFromBirth < 6) {
			if(yearsPassedFromBirth == 0) {
				return AGE_NEWBORN;
			}
			return AGE_CHILD;
		}
		return AGE_ADULT;
	}

	/**
	 * Sets the flag read by onClick together with the dimmed look; the button stays clickable so a
	 * tap can show the guide toast.
	 */
	private void disableFinishButton() {
		finishBtnSet = false;
		finishBtn.setBackgroundResource(R.color.btn_true_lizenci);
		finishBtn.setTextColor(Color.rgb(229, 226, 218));
	}

	private void enableFinishButton() {
		finishBtnSet = true;
		finishBtn.setBackgroundResource(R.drawable.con_btn03_selector);
		finishBtn.setTextColor(Color.rgb(255, 255, 255));
	}

	/**
	 * Puts back the locale saved in onCreate. Compares references, so any locale object other
	 * than the saved one triggers a restore.
	 */
	private void restoreLocale() {
		if(old_locale != Locale.getDefault()){
			Locale.setDefault(old_locale);
			Configuration config = new Configuration();
			config.locale = old_locale;    
		    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onBackPressed() {	
		restoreLocale();

		SharedPreferences localSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Back leaves when a saved profile exists and the current height and weight pass the
		// metric checks, or when a back press was already refused. The checks run only when
		// "init_check" is set, and they also refresh the finish button.
		if(localSharedPref.getBoolean("init_check", false) && isHeightValid() && isWeightValid() || cnt != 0){
			MainActivity.setNoDataDialogWasShown(false);
			finish();
		}else{
			Toast.makeText(this, R.string.profile_guide_toast_popup, Toast.LENGTH_LONG).show();
			// The first refused press only shows the guide; the next one leaves through the cnt
			// condition above.
			cnt ++;
		}
			
	}

	/**
	 * Today's date in the user's short date format, stored as "installDate" on each save.
	 */
	String getToday() {
		Date currentTime = new Date();
		DateFormat df = android.text.format.DateFormat.getDateFormat(this);
		return df.format(currentTime);
	}

	/**
	 * Makes text safe for float parsing by keeping the part before the first dot and the part
	 * after the last dot: "12.3.4" gives "12.4", ".5" gives "0.5", "." gives "0.0", "12." gives
	 * "12" and "" gives "0".
	 */
	private static String getStringForParsing(String s) {
		String res;
		int indFirst = s.indexOf('.');		
		int indLast = s.lastIndexOf('.');		
	
		if(indFirst!=-1){
			if(indFirst==0){
				if(indLast+1 < s.length()){
					res = "0." +s.substring(indLast+1);		
				}else{				
					res="0.0";
				}					
			}else{			
				if(indLast+1 < s.length()){
					res = s.substring(0,indFirst)+"."+s.substring(indLast+1);				
				}else{				
					res = s.substring(0,indFirst);
				}
			}
		}else{
			if(s.length()==0){			
				res = "0";
			}else{
				res = s.substring(0);	
			}		
		}		
		
		return res;		
	}

	/**
	 * Works on the static BasicValues fields: for anyone other than sex 1 a diabetes value of 3 or
	 * more becomes -1.
	 */
	private void refreshDiabetesInfoIfGenderIsNotFemale() {
		if (userIsNotWoman()) {
			if(BasicValues.infoDiabetes >= 3) {
				BasicValues.infoDiabetes = -1;
			}
		}
	}

	/**
	 * Checks the sex stored in BasicValues, not the one currently selected on screen.
	 */
	public static boolean userIsNotWoman() {
		return userIsNotWoman(BasicValues.infoSex);
	}

	/**
	 * Only index 1 counts as female, so any other value, including out of range ones, counts as
	 * not female.
	 */
	private static boolean userIsNotWoman(int genderIndex) {
		return genderIndex != 1;
	}

	/**
	 * With true, copies the stored sex into the screen; with false, copies the screen's sex into
	 * BasicValues. Either way it then applies the diabetes rule to BasicValues.
	 */
	private void refreshSexState(boolean fromBasicValues) {
		if(fromBasicValues) {
			mSex = BasicValues.infoSex;
		} else {
			BasicValues.infoSex = mSex;
		}

		refreshDiabetesInfoIfGenderIsNotFemale();
	}

	/**
	 * Sets the label from the full diabetes array, marks the choice as made and refreshes the
	 * finish button.
	 */
	private void refreshDiabetesSpinner() {
		diabetesSpinner.setText(getResources().getStringArray(R.array.diabetes_info)[mDiabetesInfo]);
		isDiabetesEnable = true;
		refreshDoneButtonState();
	}

	private void savePersonalInfoToBasicValues() {
		BasicValues.infoHeightUnit = mHeightUnit;
		BasicValues.infoWeightUnit = mWeightUnit;
		// Runs before the other fields are copied, so the diabetes value written a few lines below
		// replaces any reset done by refreshSexState.
		refreshSexState(false);
		BasicValues.infoBirthyear = mBirthYear;
		BasicValues.infoBirthmonth = mBirthMonth;
		BasicValues.infoBirthday = mBirthDay;
		BasicValues.infoHeight = mHeight;
		BasicValues.infoWeight = mWeight;
		BasicValues.infoWorkinfo = mWorkInfo;
		BasicValues.infoDiabetes = mDiabetesInfo;
		BasicValues.infoHighblood = mHighbloodInfo;
	}

	/**
	 * Persists the BasicValues profile to default SharedPreferences, writes the weight to the
	 * database when it was edited, and ranks the four home sections by the two condition choices.
	 */
	void savePersonalInfoToPreferences() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
		editor.putInt("sex", BasicValues.infoSex);
		editor.putInt(HEIGHT_UNIT, BasicValues.infoHeightUnit);
		editor.putInt(WEIGHT_UNIT, BasicValues.infoWeightUnit);
		editor.putFloat(HEIGHT, BasicValues.infoHeight);

		// The profile weight is stored in preferences only while no weight measurement exists in
		// the database.
		if(!Utils.isWeightMeasurePresentInDb()) {
			editor.putFloat(WEIGHT, BasicValues.infoWeight);
		}

		if(weightEdited) {
			Utils.putWeightFromBasicValuesToDb();
		}

		editor.putInt(ACTIVITY_LEVEL, BasicValues.infoWorkinfo);
		editor.putInt("birth_day", BasicValues.infoBirthday);
		editor.putInt("birth_month", BasicValues.infoBirthmonth);
		editor.putInt("birth_year", BasicValues.infoBirthyear);
		editor.putInt(DIABETES, BasicValues.infoDiabetes);
		editor.putInt(HIGH_BLOOD_PRESSURE, BasicValues.infoHighblood);
		editor.putString("installDate", getToday());
		// Marks the profile as saved; onCreate, onResume and onBackPressed read this flag.
		editor.putBoolean("init_check", true);
		
		// The four places are always a permutation of 0 to 3. The condition with the higher index
		// comes first: diabetes 1 with blood pressure 0 gives glucose 0, food 1, exercise 2 and
		// pressure 3. If both are equal and non-zero, glucose and pressure take 0 and 1; if both
		// are 0, food and exercise lead.
		if(BasicValues.infoDiabetes > BasicValues.infoHighblood){
			
			BasicValues.BloodGlucosePlace = 0;	
			if(BasicValues.infoHighblood==0){
				BasicValues.FoodPlace = 1;
				BasicValues.ExercisePlace = 2;
				BasicValues.BloodPressurePlace = 3;
			}else{
				BasicValues.BloodPressurePlace = 1;
				BasicValues.FoodPlace = 2;
				BasicValues.ExercisePlace = 3;
			}
		}else if(BasicValues.infoDiabetes < BasicValues.infoHighblood){
			BasicValues.BloodPressurePlace = 0;

			if(BasicValues.infoDiabetes==0){
				BasicValues.FoodPlace = 1;
				BasicValues.ExercisePlace = 2;
				BasicValues.BloodGlucosePlace = 3;
			}else{
				BasicValues.BloodGlucosePlace = 1;
				BasicValues.FoodPlace = 2;
				BasicValues.ExercisePlace = 3;
			}
			
		}else if(BasicValues.infoHighblood == BasicValues.infoDiabetes){
			if(BasicValues.infoHighblood==0){
				BasicValues.FoodPlace = 0;
				BasicValues.ExercisePlace = 1;
				BasicValues.BloodGlucosePlace = 2;
				BasicValues.BloodPressurePlace = 3;
			}else{
				BasicValues.BloodGlucosePlace = 0;	
				BasicValues.BloodPressurePlace = 1;
				BasicValues.FoodPlace = 2;
				BasicValues.ExercisePlace = 3;
			}
		}
		// The ranks are added to the same editor, and commit writes every queued value at once.
		editor.putInt("glucose_place", BasicValues.BloodGlucosePlace).
				putInt("pressure_place", BasicValues.BloodPressurePlace).
				putInt("food_place", BasicValues.FoodPlace).
				putInt("exercise_place", BasicValues.ExercisePlace).
				commit();
		
		// Lets MainActivity know its views need to be rebuilt with the new profile.
		MainActivity.setRefreshViews();
		
	}

	private String getStandardKcalValueString(int birthYear, int birthMonth, int birthDay){
		return getStandardKcalValueString(birthYear, birthMonth, birthDay, BasicValues.infoSex);
	}
	
	/**
	 * Builds the birth date on a calendar at the current time of day, counts the days since then
	 * and picks the kcal formula for the age band; sex matters only for adults, and sex 1 gets the
	 * woman's formula.
	 */
	private String getStandardKcalValueString(int birthYear, int birthMonth, int birthDay, int sex){
		String standardKcalValue = null;
		
		Calendar tempCal = Calendar.getInstance();
		tempCal.set(Calendar.YEAR, birthYear);
		tempCal.set(Calendar.MONTH, birthMonth);
		tempCal.set(Calendar.DAY_OF_MONTH, birthDay);
		
		long daysPassedFromBirth = CalendarCalculator.getAmountOfDaysPassedFrom(tempCal);
		int ageLevel = getAgeLevel(daysPassedFromBirth);
	
		StandardKcalCalculator kcalCalculator = new StandardKcalCalculator();
		switch(ageLevel) {
		case AGE_NEWBORN:
			standardKcalValue = kcalCalculator.getNewbornKcal(daysPassedFromBirth);
			break;
		case AGE_CHILD:
			standardKcalValue = kcalCalculator.getChildKcal(daysPassedFromBirth);
			break;
		case AGE_ADULT:
			if(userIsNotWoman(sex)) {
				standardKcalValue = kcalCalculator.getManKcal(daysPassedFromBirth);
			}else{
				standardKcalValue = kcalCalculator.getWomanKcal(daysPassedFromBirth);
			}
			break;
		}
		
		return standardKcalValue;
	}
	
	
	/**
	 * Hides the keyboard on the first touch of a popup or date button and returns false, so the
	 * button still gets the touch and its click.
	 */
	private class CommonTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				releaseFocusHideKeyboard();
			}
			return false;
		}
	}

	/**
	 * 0 becomes an empty string; values of 10 or more are shown without decimals and smaller ones
	 * with one, so 172.4 gives "172" and 5.58 gives "5.6".
	 */
	private String formatFloat(float val) {
		if (val == 0.0f) {
			return "";
		}
		return String.format(val >= 10.0f ? "%.0f" : "%.1f", val);
	}

}
