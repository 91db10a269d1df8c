/*
 * Records one blood glucose reading, either as a new row or as an edit of the row whose id comes
 * in the intent, together with its date, time, meal timing and comment. The value can be typed
 * into a text field or set by dragging sideways across a surface view, whose drawing is delegated
 * to a BloodGlucoseBalance. A CustomNumberPicker holds the current value and its bounds, and is
 * the state the two inputs share. Typing calls viewToData to move the drawing, while dragging
 * writes the picker and posts the text through dataToView; the isTouch flag keeps the text watcher
 * from also moving the drawing during a drag. The OK button converts the value to mg/dL, saves it
 * through DBAdapter, opens DetailPopup and finishes.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.measure.things.BloodGlucoseBalance;
import com.sec.healthdiary.measure.things.BloodGlucoseSurfaceViewThread;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.TextWatcherForLazy;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorScrollView;

import java.util.Calendar;

/**
 * Serves as the SurfaceHolder.Callback for its own surface view, so the drawing thread runs only
 * while that surface exists.
 */
public class GlucoseActivity extends Activity implements SurfaceHolder.Callback, TextWatcher {
    public static final String TAG = GlucoseActivity.class.getSimpleName();
    
    /**
     * Moment the reading is saved under. updateDisplay rewrites its year to minute from the m*
     * fields, so between picker callbacks those fields are what count.
     */
    private Calendar calendar;
    private Button pickTime, pickDate, timeBtn1, timeBtn3;
    private View okButton, cancelButton;
    private TextView mmTextView;
    /**
     * Holds the value in display units. onCreate sets its bounds to 0 and 400 mg/dL converted to
     * those units; the drag compares against them and the text watcher trims typed input above the
     * maximum.
     */
    private CustomNumberPicker cPicker;
    private OkCancelActionBar actionBar;
    private EditText glucoseText, commentText;
    private SurfaceView sfView;
    private boolean editMode = false;
    /**
     * updateId is -1 when the intent carries none. timing is the meal-timing code: timeBtn1 sets
     * 0, timeBtn3 sets 2, and code 1 leaves neither button selected.
     */
    private int updateId, timing;
    /**
     * Gives one decimal for unit 1 and none otherwise; every value written into glucoseText goes
     * through it.
     */
    private String stringFormat;
    /**
     * Integer resources that offset the mapping between a value and the drawing's position, used
     * in viewToData and in onTouchEvent.
     */
    private int constForScale;
    private int constForText;
    private int deltaValues;
    private int deltaComment;
    private int mainStartPicture;
    private int startPicture;
    private int mainEndPicture;
    private int endPicture;
    /**
     * True when the last ACTION_DOWN fell inside the surface view; ACTION_MOVE changes the value
     * only while it is set.
     */
    private boolean touchRange = true;
    /**
     * X of the previous touch event, so each move yields the distance since the last event rather
     * than since the press.
     */
    private float previousTouchX;
    private KeyboardDetectorScrollView scrollView;
    private DatePickerHelper datePickerHelper;
    private TimePickerDialog timeDialog;
    private LinearLayout bottomLayout;
    private BloodGlucoseBalance mBloodGlucoseBalance;
    private BloodGlucoseSurfaceViewThread mThread;
    /**
     * Set whenever the value text changes or a drag updates it. surfaceCreated reloads the last
     * stored reading only while this is false, so a recreated surface does not overwrite what the
     * user entered.
     */
    private boolean bDataChanged = false;
    /**
     * Row loaded in edit mode. Its time is passed to MainActivity.updateNewMeasure alongside the
     * new time.
     */
    private Glucose oldGlucose;

    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;

    /**
     * Date and time parts chosen for the reading. Calendar months are zero-based, so an mMonth of
     * 0 is January.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;
    /**
     * View that had focus when the activity paused with the keyboard shown; onResume reopens the
     * keyboard on it.
     */
    private View focusedView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        datePickerHelper.onPause();
        super.onPause();
        // The focused view is remembered only while the keyboard is up, so onResume can bring the
        // keyboard back on the same field.
        if(scrollView.isKeyboardShown()) {
            focusedView = getCurrentFocus();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the keyboard on the view remembered in onPause, then clicks that view so its
        // click listener turns the cursor back on.
        if(scrollView.isKeyboardShown()) {
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
        	focusedView.performClick();
        }
        datePickerHelper.onResume();
        // Refreshes the button labels; this also rebuilds timeDialog with the current hour and
        // minute.
        updateDisplay();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The date picker helper's state travels in the same bundle and is read back in
        // onRestoreInstanceState.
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
        setContentView(R.layout.glucose);
        
        mainStartPicture = this.getResources().getInteger(R.integer.width_sugar);
        mainEndPicture = this.getResources().getInteger(R.integer.height_sugar);
        startPicture = mainStartPicture;
        endPicture = mainEndPicture;

        findViewById(R.id.imageView2).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        String title = new StringBuilder(String.valueOf(this.getResources().getStringArray(R.array.measure_list)[0]))
            .append(" ")
            .append(this.getResources().getString(R.string.measure))
            .toString();
        actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, title, 3);

        // Alarm launches also cancel their notification further down and go back to MainActivity
        // when the user cancels.
        if(getIntent().getBooleanExtra("isAlarm", false)){
            Utils.InitDefaultInfo(this);
        }

        deltaValues = this.getResources().getInteger(R.integer.delta_values_glucose);
        deltaComment = this.getResources().getInteger(R.integer.delta_comments_glucose);
        Intent intent = getIntent();
        // Edit mode depends on updateId; without that extra the id stays -1.
        editMode = intent.getBooleanExtra("editMode", false);
        updateId = intent.getIntExtra("updateId", -1);
        
        bottomLayout= (LinearLayout)findViewById(R.id.linearLayout6);
        // Tapping the bottom area closes the keyboard by hiding it from the root view's window.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(GlucoseActivity.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bottomLayout.getRootView().getWindowToken(), 0);
            }
        });
        
        mmTextView = (TextView)findViewById(R.id.mmTextView);
        mmTextView.setText(UTUnit.getBloodglucoseStr(getApplicationContext()));
        
        timing = 0; // before and after meal

        glucoseText = (EditText) findViewById(R.id.glucose_value);
        glucoseText.setSelection(glucoseText.length());
        glucoseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glucoseText.setCursorVisible(true);
            }
        });
        // Unit 1 accepts a decimal point and shows one decimal; any other unit accepts whole
        // numbers only.
        if(BasicValues.infoGlucoseUnit == 1) {
            glucoseText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            stringFormat = "%.1f";
        }
        else {
            glucoseText.setInputType(InputType.TYPE_CLASS_NUMBER);
            stringFormat = "%.0f";
        }
        
        constForScale = this.getResources().getInteger(R.integer.glucose_const_for_scale);
        constForText = this.getResources().getInteger(R.integer.glucose_const_for_text);

        commentText = (EditText) findViewById(R.id.comment_glucose);
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentText.setCursorVisible(true);
            }
        });
        scrollView = (KeyboardDetectorScrollView)findViewById(R.id.glucose_scroll_view);
        
        // Touches on the scroll view go to onTouchEvent, which hides the keyboard and handles
        // dragging on the surface view. Whenever onTouchEvent returns true, the scroll view's own
        // scrolling does not get that event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });

        timeBtn1 = (Button)findViewById(R.id.timeBtn1);
        timeBtn3 = (Button)findViewById(R.id.timeBtn3);

        // Starts with timeBtn1 selected to match timing 0; later calls to setTiming may change the
        // selection.
        timeBtn1.setSelected(true);
        timeBtn3.setSelected(false);

        timeBtn1.setText(this.getResources().getString(R.string.empty));
        timeBtn3.setText(this.getResources().getString(R.string.aftermeal));
        
        cancelButton = actionBar.getCancelButton();
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
                // Cancel saves nothing. When the activity was opened from an alarm, it also starts
                // MainActivity with CLEAR_TOP and NEW_TASK.
                if(getIntent().getBooleanExtra("isAlarm", false)){
                    Intent intentMain = new Intent(GlucoseActivity.this, MainActivity.class);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentMain);
                }
            }
        });

        pickDate = (Button) findViewById(R.id.pickDateBtn);
        pickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                datePickerHelper.show();
            }
        });

        pickTime = (Button) findViewById(R.id.pickTimeBtn);
        pickTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing focus and calling updateTime reload the dialog with mHour and mMinute
                // every time it opens.
                if(timeDialog.getCurrentFocus()!=null)
                    timeDialog.getCurrentFocus().clearFocus();
                timeDialog.updateTime(mHour, mMinute);
                timeDialog.show();
                timeDialog.show();
            }
        });

        // Starts from the current moment; edit mode later replaces these fields with the stored
        // row's time.
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        mSecond = calendar.get(Calendar.SECOND);
        calendar.set(mYear, mMonth, mDay, mHour, mMinute, mSecond);
        updateDisplay();

        okButton = actionBar.getOkButton();
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String comment = commentText.getText().toString();
                if (editMode) {

                    // Empty text is refused with a toast, though the text watcher normally
                    // rewrites empty text as 0.
                    if (!glucoseText.getText().toString().equals(""))
                    {
                        // Passing the existing id lets editMeasureData update that row instead of
                        // adding a new one.
                        Glucose glucose = new Glucose(
                            updateId, 0, calendar.getTimeInMillis(), "", comment);
                        glucose.setComment(commentText.getText().toString());
                        glucose.setTiming(timing);
                        // The displayed value is converted to mg/dL and rounded to an integer, so
                        // a value that converts to 99.6 is stored as 100.
                        glucose.setValue(Math.round(UTUnit.getBloodglucoseInMgDl(UTUnit.parseFloatFormat(glucoseText.getText().toString()))));

                        DBAdapter dba = DBManager.getInstance().createAdapter();
                        dba.open();
                        // A return of -1 from editMeasureData means the update failed; the flow
                        // still continues to DetailPopup.
                        if( dba.editMeasureData(glucose) == -1 )
                          Toast.makeText(GlucoseActivity.this, R.string.updateDataFail, Toast.LENGTH_LONG).show();
                        
                        // MainActivity receives the new time and the old row's time, or the new
                        // time twice if no old row was loaded.
                        MainActivity.updateNewMeasure(glucose.getTime(), oldGlucose != null ? oldGlucose.getTime() : glucose.getTime());

                        Intent intent = new Intent(GlucoseActivity.this, DetailPopup.class);
                        // The popup receives the from_edit flag and the reading's time in
                        // milliseconds.
                        intent.putExtra("from_edit", true);
                        intent.putExtra("Time", calendar.getTimeInMillis());
                        // The keyboard is hidden through the focused view's window before the
                        // popup starts.
                        if(scrollView.isKeyboardShown()) {
                        	InputMethodManager imm = (InputMethodManager) getSystemService(GlucoseActivity.this.INPUT_METHOD_SERVICE);
                        	imm.hideSoftInputFromWindow(GlucoseActivity.this.getCurrentFocus().getWindowToken(), 0);
                        }
                        startActivity(intent);
                        
                        dba.close();
                    }
                    else {
                        Toast.makeText(GlucoseActivity.this, "no data", Toast.LENGTH_LONG)
                    .show(); 
                    }
                }
                else
                {
                    if (!glucoseText.getText().toString().equals(""))
                    {
                        // A new row is built without an id, inserted, and its time reported
                        // through MainActivity.addNewMeasure.
                        Glucose glucose = new Glucose(0, calendar.getTimeInMillis(), "", comment);
                        glucose.setTiming(timing);
                        glucose.setValue(Math.round(UTUnit.getBloodglucoseInMgDl(UTUnit.parseFloatFormat(glucoseText.getText().toString()))));

                        DBAdapter dba = DBManager.getInstance().createAdapter();
                        dba.open();
                        dba.insertMeasure(glucose);
                        dba.close();

                        MainActivity.addNewMeasure(glucose.getTime());
                        Intent intent = new Intent(GlucoseActivity.this, DetailPopup.class);
                        intent.putExtra("Time", calendar.getTimeInMillis());
                        // The alarm flag is passed on to the popup when this activity was opened
                        // from an alarm.
                        if (getIntent().getBooleanExtra("isAlarm", false)) {
                            intent.putExtra("isAlarm", true);
                        }
                        if (scrollView.isKeyboardShown()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(GlucoseActivity.this.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(GlucoseActivity.this.getCurrentFocus().getWindowToken(), 0);
                        }
                        startActivity(intent);
                        finish();

                    }
                    else {
                        Toast.makeText(GlucoseActivity.this, "no data", Toast.LENGTH_LONG).show(); 
                    }
                }

                // After either branch, including the no-data toast, an open DetailActivity gets a
                // message through its handler, and this activity finishes.
                if (DetailActivity.handlerToClose != null) {
                    DetailActivity.handlerToClose.sendMessage(new Message());
                }
                finish();
            }
        });

        timeBtn1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acts on ACTION_DOWN so the selection changes on press. Returning false lets the
                // button's own touch handling still run.
                int action = event.getActionMasked();

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        timeBtn1.playSoundEffect(SoundEffectConstants.CLICK);
                        timing =  0;
                        setTiming(timing);
                    break;
                }
                return false;
            }
        });

        timeBtn3.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getActionMasked();

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        timeBtn3.playSoundEffect(SoundEffectConstants.CLICK);
                        // timeBtn3 sets code 2; no button here sets code 1, which can only come
                        // from stored data passed to setTiming.
                        timing =  2;
                        setTiming(timing);
                        break;
                }
                return false;
            }
        });

        TextView mTimeText = (TextView)findViewById(R.id.MTime);
        mTimeText.setText(this.getResources().getString(R.string.mTime));

        Glucose lastGlucose;
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        // Latest stored reading up to now; a new entry takes its starting value and timing from
        // it.
        lastGlucose = (Glucose) dba.selectLastMeasureData(0, System.currentTimeMillis());
        dba.close();
        cPicker = new CustomNumberPicker();

        // Prefills the last reading in display units, or 80 mg/dL converted when there is none.
        // The watcher is not attached yet, so this does not set bDataChanged.
        if (lastGlucose != null)
        {
            timing = lastGlucose.getTiming();
            glucoseText.setText(String.format(stringFormat, UTUnit.getBloodglucoseInActualUnits(lastGlucose.getValue())));
            cPicker.setValue(UTUnit.getBloodglucoseInActualUnits(lastGlucose.getValue()));
        }
        else
        {
            timing = 0;
            glucoseText.setText(String.format(stringFormat, UTUnit.getBloodglucoseInActualUnits(80)));
            cPicker.setValue(UTUnit.getBloodglucoseInActualUnits(80));
        }
        glucoseText.setSelection(glucoseText.length());

        // Bounds run from 0 to 400 mg/dL in display units, and the value is then set to 80 mg/dL
        // without checks.
        cPicker.setMaxValue(UTUnit.getBloodglucoseInActualUnits(400));
        cPicker.setMinValue(UTUnit.getBloodglucoseInActualUnits(0));
        cPicker.setValue_NoChecks(UTUnit.getBloodglucoseInActualUnits(80));

        // Normalises typed text in place and keeps the picker and drawing in step. Editing s
        // inside afterTextChanged fires this watcher again, so each rewrite below is followed by a
        // second pass over the new text.
        glucoseText.addTextChangedListener(new TextWatcherForLazy() {
            @Override
            public void afterTextChanged(Editable s) {
                bDataChanged = true;

// if empty text
                if (s.toString().equals("")) {
                    // Empty text becomes 0, so the field never stays blank and the picker reads
                    // zero.
                    cPicker.setValue(0f);
                    s.append("0");
                }
//if dot
                else if (s.toString().equals(".")) {
                    // A lone dot becomes 0. so that the text parses as a number.
                    cPicker.setValue(0f);
                    if (s.length() > 0)
                        s.clear();
                    s.append("0.");
                }
// if 0.
                else if (s.toString().equals("0.")) {
                    // 0. is an unfinished decimal, so it is left alone with the picker at zero.
                    cPicker.setValue(0f);
                }
                else {
//if long
                    if (s.toString().length() > 2) {
                        // Keeps one digit after the decimal point by removing the digits before
                        // the last one: 5.67 loses its 6 and becomes 5.7, and 12.34 becomes 12.4.
                        // It returns because the edit runs the watcher again.
                        if (s.toString().charAt(1) == '.' && s.toString().length() > 3) {
                            s.delete(2, s.toString().length() - 1);
                            return;
                        } else if (s.toString().charAt(2) == '.' && s.toString().length() > 4) {
                            s.delete(3, s.toString().length() - 1);
                            return;
                        }
                    }

                    // Text longer than the maximum's string form is cut to that length, and the
                    // picker takes the shortened value.
                    if (s.toString().length() > String.valueOf(cPicker.getMaxValue()).length()) {
                        cPicker.setValue(UTUnit.parseFloatFormat(s.toString()
                                .substring(0, String.valueOf(cPicker.getMaxValue()).length())));
                        s.delete(String.valueOf(cPicker.getMaxValue()).length(), s.length());
                    } else if (UTUnit.parseFloatFormat(s.toString()) > cPicker.getMaxValue()) {
                        cPicker.setValue(UTUnit.parseFloatFormat(s.toString()
                                .substring(0, s.toString().length())));
                        s.delete(s.toString().length() - 1, s.toString().length());
                    } else {
                        // In range: the picker takes the value and, unless a drag is running, the
                        // drawing follows. checkValue then updates the OK button and the text
                        // colour.
                        cPicker.setValue(UTUnit.parseFloatFormat(s.toString()));
                        if (!isTouch)
                            viewToData(UTUnit.parseFloatFormat(s.length() == 0 ? "0" : s.toString()));
                        checkValue();

                        // Zero collapses to one character, so 00 becomes 0. A leading zero before
                        // a digit is dropped, so 05 becomes 5 while 0.5 stays. charAt(1) is
                        // reached only for nonzero text that starts with 0, which has at least two
                        // characters.
                        if (UTUnit.parseFloatFormat(s.toString()) == 0) {
                            cPicker.setValue(0f);
                            if (s.toString().length() > 1) {
                                s.delete(1, s.length());
                            }
                        } else if (s.toString().charAt(0) == '0' && s.toString().charAt(1) != '.') {
                            cPicker.setValue(UTUnit.parseFloatFormat(s.toString()));
                            s.delete(0, 1);
                        }

                    }
                }
            }
        });

        // This first thread is not started here; surfaceCreated builds and starts a new one
        // whenever the current thread is not alive, which includes this unstarted one.
        mBloodGlucoseBalance = new BloodGlucoseBalance(this);

        sfView = (SurfaceView) findViewById(R.id.bloodglucose_device_sf_view);
        sfView.getHolder().addCallback(this);

        mThread = new BloodGlucoseSurfaceViewThread(this, sfView);
        if (editMode)
        {
            dba = DBManager.getInstance().createAdapter();
            dba.open();
            Row row = dba.selectID(updateId);
            dba.close();
            // In edit mode, the stored row replaces the date, time, timing, value and comment; if
            // no row has updateId, the defaults stay.
            if( row != null )
            {
            oldGlucose = (Glucose) row;
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(oldGlucose.getTime());
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            updateDisplay();
            timing = oldGlucose.getTiming();
            cPicker.setValue_NoChecks(UTUnit.getBloodglucoseInActualUnits(oldGlucose
                    .getValue()));
        	// The text is formatted from the picker's value, and viewToData moves the drawing to
        	// match it.
        	glucoseText.setText(String.format(stringFormat, cPicker.getValue()));
        	viewToData(cPicker.getValue());
            setTiming(timing);
            commentText.setText(oldGlucose.getComment());
            }
        }
        
        // Cancels the alarm's notification using alarm_type as the id, which is -1 when the extra
        // is absent.
        if(intent.getBooleanExtra("isAlarm", false)){
            NotificationManager nm = (NotificationManager)getSystemService (NOTIFICATION_SERVICE);
            int type=intent.getIntExtra("alarm_type", -1);
            nm.cancel(type);
        }
        // Both pickers open at the chosen date and time; updateDisplay replaces timeDialog
        // whenever they change.
        datePickerHelper = new DatePickerHelper(this, mYear, mMonth, mDay, mDateSetListener);
        boolean is24hFormat = DateFormat.is24HourFormat(this);
        timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);

        Utils.makeViewsBlockSingleTouchable(pickDate, pickTime, cancelButton, okButton);
    }  

    /**
     * Shows the selection for a timing code and re-runs checkValue, because the normal range
     * depends on the code. Code 1 clears both buttons; codes other than 0, 1 and 2 leave the
     * buttons as they were.
     */
    void setTiming(int timing) {
        switch(timing) {
           case 0:
               timeBtn1.setSelected(true);
               timeBtn3.setSelected(false);
               break;
           case 1:
               timeBtn1.setSelected(false);
               timeBtn3.setSelected(false);
               break;
           case 2:
               timeBtn1.setSelected(false);
               timeBtn3.setSelected(true);
        }
        checkValue();
    }
    
    /**
     * Disables OK when the typed value is below 40 mg/dL in display units. The normal colour
     * applies from 80 to 110 mg/dL for codes 0 and 1, and from 111 to 140 for code 2, bounds
     * included, so 120 shows as abnormal with code 0 and normal with code 2. The OK check reads
     * the text; the colour check reads the picker.
     */
    void checkValue() {
    	if(UTUnit.parseFloatFormat(glucoseText.getText().toString()) < UTUnit.getBloodglucoseInActualUnits(40)) {
    		actionBar.setDoneBtnEnabled(false);
    	}
    	else {
    		actionBar.setDoneBtnEnabled(true);
    	}

    	if(timing == 0 || timing == 1) {
    		if(cPicker.getValue() < UTUnit.getBloodglucoseInActualUnits(80) || cPicker.getValue() > UTUnit.getBloodglucoseInActualUnits(110))
    			glucoseText.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
    		else
    			glucoseText.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
    	}
    	else {
    		if(cPicker.getValue() < UTUnit.getBloodglucoseInActualUnits(111) || cPicker.getValue() > UTUnit.getBloodglucoseInActualUnits(140)) {
    			glucoseText.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
    		}
    		else {
    			glucoseText.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
    		}
    	}
    }

    // updates the date and time shown on the pick buttons
    private void updateDisplay() {
        // Only year to minute are written, so the calendar keeps the seconds set in onCreate.
        // timeDialog is rebuilt so it opens at mHour and mMinute.
        calendar.set(mYear, mMonth, mDay, mHour, mMinute);
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        pickDate.setText(dateFormat.format(calendar.getTime()));
        pickTime.setText(android.text.format.DateFormat.getTimeFormat(this).format(calendar.getTime()));
        boolean is24hFormat = DateFormat.is24HourFormat(this);
        timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);
    }

    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, final int year, final int monthOfYear,
                final int dayOfMonth) {

            long endOfToday;
            long sartDate;

            // The chosen day is combined with the stored hour, minute and second, and refused if
            // that moment is after now.
            Calendar t = Calendar.getInstance();
            endOfToday = t.getTimeInMillis();

            // Lower bound for accepted dates: midnight on 1 January 2012.
            t = Calendar.getInstance();
            t.set(Calendar.YEAR, 2012);
            t.set(Calendar.MONTH, 0);
            t.set(Calendar.DAY_OF_MONTH, 1);
            t.set(Calendar.HOUR_OF_DAY, 0);
            t.set(Calendar.MINUTE, 0);
            t.set(Calendar.SECOND, 0);
            sartDate = t.getTimeInMillis();

            Calendar calTemp = Calendar.getInstance();
            calTemp.set(year, monthOfYear, dayOfMonth, mHour, mMinute, mSecond);
            // A refusal only shows a dialog; mYear, mMonth and mDay keep their earlier values.
            if( calTemp.getTimeInMillis() > endOfToday )
            {
                final CustomAlertDialog dialog = new CustomAlertDialog(GlucoseActivity.this);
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
            }
            else if (sartDate > calTemp.getTimeInMillis())
            {
                final CustomAlertDialog dialog = new CustomAlertDialog(GlucoseActivity.this);
                dialog.setCancelButtonVisible(false);
                dialog.setBodyText(getResources().getString(R.string.data_before_2012));
                dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
                dialog.setOkOnClikListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }        
                });
                dialog.show();
            }
            else
            {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
        }
    };

    private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {

            long endOfToday;            

            Calendar t = Calendar.getInstance();
            endOfToday = t.getTimeInMillis();            

            Calendar calTemp = Calendar.getInstance();
            // Combines the chosen time with the stored date and checks it only against now, so on
            // a past date any time is accepted.
            calTemp.set(mYear, mMonth, mDay, hourOfDay, minute, mSecond);
            if( calTemp.getTimeInMillis() > endOfToday )
            {
                final CustomAlertDialog dialog = new CustomAlertDialog(GlucoseActivity.this);
                dialog.setCancelButtonVisible(false);
                dialog.setBodyText(getResources().getString(R.string.future_data));
                dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
                dialog.setOkOnClikListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }        
                });
                dialog.show();
            }
            else
            {
                mHour = hourOfDay;
                mMinute = minute;
                updateDisplay();
                updateDisplay();
            }
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // A finished Thread cannot be started again, so a new one is built each time the surface
        // appears.
        if(!mThread.isAlive()) {
            mThread = new BloodGlucoseSurfaceViewThread(this, sfView);
            mThread.setRun(true);
            mThread.start();

            // Only a new entry the user has not changed is reloaded from the last reading, or from
            // 80 mg/dL. Setting the text runs the watcher, which sets bDataChanged, so this reload
            // happens at most once.
            if(!bDataChanged) {
                Glucose lastGlucose;
                DBAdapter dba = DBManager.getInstance().createAdapter();
                dba.open();
                lastGlucose = (Glucose) dba.selectLastMeasureData(0, System.currentTimeMillis());
                dba.close();
                if(!editMode) {
                    if (lastGlucose != null)
                    {
                        timing = lastGlucose.getTiming();
                        setTiming(timing);

                        glucoseText.setText(String.format(stringFormat,UTUnit.getBloodglucoseInActualUnits(lastGlucose.getValue())));

                    }
                    else
                    {
                        timing = 0;
                        setTiming(timing);
                        glucoseText.setText(String.format(stringFormat, UTUnit.getBloodglucoseInActualUnits(80)));
                    }
               }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Stops the loop and waits for the thread to end, so it is not drawing when the surface
        // goes away; an interrupt only prints the stack trace.
        if (mThread.isAlive()) {
            mThread.setRun(false);
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the canvas with opaque light grey, then lets the balance draw on top.
     */
    public void doDraw(Canvas canvas) {
        canvas.drawARGB(255, 239, 239, 239);
        mBloodGlucoseBalance.doDraw(canvas);
    }

    /**
     * Returns true for the events it handles, so the scroll view's own touch handling is skipped
     * for them.
     */
    public boolean onTouchEvent(MotionEvent event) {

        float changedValue = 0;
        int action = event.getAction();
        boolean isHit = false;
        // Every touch hides the keyboard first.
        hideSoft();
        float resultVal;
        float tempPicker;
        float tempPositionX;

        switch (action)
        {
        case MotionEvent.ACTION_DOWN: {

                Rect r = new Rect();

                sfView.getGlobalVisibleRect(r);

                // getGlobalVisibleRect gives screen coordinates, so the test uses getRawX and
                // getRawY rather than getX and getY.
                if (r.contains((int) event.getRawX(), (int) event.getRawY())) {
                    touchRange = true;
                    isTouch = true;
                    previousTouchX = event.getX();
                    isHit = true;
                } else
                    touchRange = false;
        }
        break;
        case MotionEvent.ACTION_UP:
            // Releasing ends the drag and re-syncs the drawing to the text, because the watcher
            // skipped viewToData during the drag.
            isTouch = false;
            viewToData(UTUnit.parseFloatFormat(glucoseText.getText().toString()));
            isHit = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Distance moved since the previous event, positive when moving right.
            changedValue = event.getX() - previousTouchX;
            previousTouchX = event.getX();
            if (touchRange)
            {
                // getChangeValue gives the position after applying the delta, and every 30 units
                // of position moves the value one step around constForText. A position of -100
                // gives constForText + 80/30, about constForText + 2.67; a position of 100 gives
                // constForText - 4. At the minimum, a rightward move keeps the minimum.
                tempPositionX = mBloodGlucoseBalance.getChangeValue(changedValue, 0);
                tempPicker = cPicker.getValue();
                Log.d("GlucoseActivity", " changedValue = " + changedValue);
                if(tempPositionX > 0) {
                    resultVal = constForText - Math.abs((tempPositionX+20)/30);
                } else if(cPicker.getMinValue() == cPicker.getValue() && changedValue > 0) {
                    resultVal = cPicker.getMinValue();
                } else {
                    resultVal = constForText + Math.abs((tempPositionX+20)/30);
                }
                Log.d("GlucoseActivity", " resultVal = " + resultVal);
                // Unit 0 uses the result directly; the other unit divides it by 10, matching the
                // factor of 10 in viewToData.
                if(BasicValues.infoGlucoseUnit == 0) {
                    cPicker.setValue(resultVal);
                }
                else{
                    cPicker.setValue(resultVal/10);
                }
                Log.d("GlucoseActivity", " CPicker = " + cPicker.getValue());
                // At either bound, the drawing snaps to the bound through viewToData. Otherwise it
                // moves by the raw delta, and only if the picker value actually changed.
                if(cPicker.getMinValue() == cPicker.getValue()) {
                    viewToData(cPicker.getValue());
                    Log.d("GlucoseActivity", " Minimum = " + cPicker.getValue());

                } else if(cPicker.getMaxValue() == cPicker.getValue()){
                    viewToData(cPicker.getValue());
                } else if(tempPicker != cPicker.getValue()){
                    mBloodGlucoseBalance.setChangeValue(changedValue);
                }
                dataToView();
                isHit = true;
            }
            break;
        default:
            // Any other action, such as cancel, gets the activity's default handling.
            isHit = super.onTouchEvent(event);
        }
        return isHit;
    }
    
    /**
     * Writes an int value into the field on the UI thread through post. Setting the text runs the
     * watcher, which updates the picker and the drawing. The worker thread only schedules the
     * post.
     */
    public void setInitBothViewAndData(final int viewValue) {
        final int tmpVal = viewValue;
        new Thread(new Runnable(){
            @Override  
            public void run(){  
                glucoseText.post(new Runnable() { 
                    @Override  
                    public void run() {  
                        glucoseText.setText(String.format(stringFormat, (float) tmpVal));
                    }  
                });  
            }  
        }).start();
    }
    
    private void  hideSoft( ) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(glucoseText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
    }
    
    /**
     * True from a press inside the surface view until the next release. While it is set, text
     * changes skip viewToData, so text posted by dataToView does not move a drawing the drag is
     * already moving.
     */
    private boolean isTouch = false;

    /**
     * Maps a value to the drawing position as -30 times the value, plus 30 times constForText,
     * plus constForScale. Unit 0 uses val and the other unit val times 10, so in unit 0 a val of
     * 100 gives -3000 + 30*constForText + constForScale. Values above 400 are ignored.
     */
    void viewToData(float val) {
        if(400>=val) {
            if (BasicValues.infoGlucoseUnit == 0)
            {
                mBloodGlucoseBalance.setDirectChangeValue(-val * 30 + constForText * 30 + constForScale);
            } else {
                mBloodGlucoseBalance.setDirectChangeValue(-val * 10 * 30 + constForText * 30 + constForScale);
            }
            Log.d(TAG, "mBloodGlucoseBalance.setDirectChangeValue " + -val * 30 + constForText * 30 + constForScale);
        }
    }

    /**
     * Posts the picker value into the field on the UI thread with the cursor at the end. The
     * watcher then runs on that text, and bDataChanged is set so surfaceCreated will not reload
     * stored data.
     */
    void dataToView() {
        new Thread(new Runnable(){
            @Override
            public void run(){
                glucoseText.post(new Runnable() {
                    @Override
                    public void run() {
                        glucoseText.setText(String.format(stringFormat, cPicker.getValue()));
                        glucoseText.setSelection(glucoseText.length());
                        bDataChanged = true;
                    }
                });
            }
        }).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Parses the whole text as an integer, treating empty as 0, and moves the drawing unless a
        // drag is running. Integer.valueOf needs the text to be whole digits.
        if (!isTouch)
            viewToData(Integer.valueOf(s.length() == 0 ? "0" : s.toString()).intValue());
        bDataChanged = true;
    }

    /**
     * Exposes the current timing code to other classes.
     */
    public int getTimming() {
        return timing;
    }
}
