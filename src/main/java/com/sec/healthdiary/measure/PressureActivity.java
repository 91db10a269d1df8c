/*
 * Runs the blood pressure entry screen, where a high value, a low value and an optional pulse can
 * be typed into three text fields or set by dragging three gauges. A background thread draws the
 * gauges on a SurfaceView. Each field is backed by a CustomNumberPicker holding its number, and
 * the text watchers, the touch handler and the save path all read and write these pickers.
 * viewToData turns a value into a gauge position and dataToView turns the dragged position back
 * into field text, which keeps the two views in step. On start the fields are filled from the
 * latest stored pressure record, or from the chosen record in edit mode. The OK button inserts or
 * updates a Pressure row through DBAdapter and then opens DetailPopup.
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
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.measure.things.BloodPressureBalance;
import com.sec.healthdiary.measure.things.BloodPressureConstants;
import com.sec.healthdiary.measure.things.BloodPressureSurfaceViewThread;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorScrollView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements SurfaceHolder.Callback so the gauge drawing thread is started once the surface exists
 * and stopped before the surface goes away.
 */
public class PressureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = PressureActivity.class.getSimpleName();

    /**
     * Number holders for the high, low and pulse fields, each limited to 0..200 in setEditText;
     * the saved record takes their values cast to int, and cPicker3 holds -1 when no pulse is
     * entered.
     */
    private CustomNumberPicker cPicker;
    private CustomNumberPicker cPicker2;
    private CustomNumberPicker cPicker3;
    /**
     * Rebuilt by updateDisplay and setEditText with the current mHour and mMinute, so it always
     * opens on the chosen time.
     */
    private TimePickerDialog timeDialog;
    /**
     * True when the intent asks to edit the stored row updateId instead of creating a new one; it
     * selects the save path in the OK handler.
     */
    private boolean editMode = false;
    /**
     * Set on ACTION_DOWN to true only when the touch lands inside the surface and over one of the
     * three gauge columns; ACTION_MOVE ignores the drag while it is false.
     */
    private boolean touchRange = true;
    private View cancelBtn;
    private View okBtn;
    /**
     * Time of the record being entered. updateDisplay writes the chosen fields into it, and both
     * save paths store its milliseconds.
     */
    private Calendar c;
    /**
     * Row loaded in edit mode; its old time is passed together with the new time to
     * MainActivity.updateNewMeasure after saving.
     */
    private Pressure oldPressure;
    /**
     * -1 when the intent carries no updateId extra; both save paths pass it to the Pressure
     * constructor.
     */
    private int updateId;
    ArrayList<Row> mDataList = null;
    private OkCancelActionBar actionbar;
    private CheckBox bpmCheckBtn;
    /**
     * Latest stored pressure, or a default of 111/71 with pulse 75 when none exists; it seeds the
     * fields and supplies the pulse restored when the checkbox is turned back on.
     */
    private Pressure lastPres;
    /**
     * Mirrors the pulse checkbox; ACTION_MOVE uses it to ignore drags on the pulse gauge, and
     * onCreate uses it to place that gauge at 0 when no pulse is entered.
     */
    private boolean isPulseChecked = false;
    private FrameLayout.LayoutParams layParams;
    private EditText pressureHigh;
    private EditText pressureLow;
    private EditText pressureBpm;
    private EditText bpmSubText;
    private EditText commentText;
    /**
     * Integer resources used to convert between a value and a gauge Y position in viewToData,
     * onTouchEvent and dataToView.
     */
    private int constForScale;
    private int constForLine;
    private int constForMove;

    private BloodPressureBalance mBloodBlanceItems;
    private SurfaceView sfView;
    private BloodPressureSurfaceViewThread mThread;
    private LinearLayout pulseLayout;
    private ImageView pulse_on, pulse_off;
    private LinearLayout container;

    private int startPicture;
    private int endPicture;

    private int mainStartPicture;
    private int mainEndPicture;

    private KeyboardDetectorScrollView scrollView;
    /**
     * Field that held focus with the keyboard open when the screen paused; onResume shows the
     * keyboard on it again.
     */
    private View focusedView;

    /**
     * Moves focus along high, low, pulse, comment when the keyboard's Next key is pressed.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Next action is handled; returning false for any other action leaves it to
            // the default handling of the text view.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                int viewID = v.getId();
                switch (viewID) {
                case R.id.pressure_high:
                    pressureLow.requestFocus();
                    return true;
                case R.id.pressure_low:
                    // When no pulse is being entered, the hidden pulse field is skipped and focus
                    // jumps straight to the comment.
                    if (bpmCheckBtn.isChecked()) {
                        pressureBpm.requestFocus();
                    } else {
                        commentText.requestFocus();
                    }
                    return true;
                case R.id.pressure_bpm:
                    commentText.requestFocus();
                    return true;
                }
            }
            return false;
        }
    };
    private Button pickDate;
    private Button pickTime;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;

    private DatePickerHelper dph;

    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;

    /**
     * Accepts a picked date unless that date combined with the chosen time of day lies after the
     * present moment.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar t = Calendar.getInstance();
            // Holds the present instant, not midnight, so a date of today stays valid as long as
            // the chosen hour and minute have already passed.
            long endOfToday = t.getTimeInMillis();

            Calendar calTemp = Calendar.getInstance();
            // Example: if it is now 10:00 and the chosen time is 11:30, picking today's date still
            // counts as the future and is refused with the error dialog.
            calTemp.set(year, monthOfYear, dayOfMonth, mHour, mMinute, mSecond);
            if (calTemp.getTimeInMillis() > endOfToday) {
                final CustomAlertDialog dialog = new CustomAlertDialog(PressureActivity.this);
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
            } else {
                // The new date is stored only when it is valid; updateDisplay then writes it into
                // c and the buttons.
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
        }
    };

    /**
     * Checks a picked time against the same future limit as the date listener, and also against a
     * fixed lower bound.
     */
    private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar t = Calendar.getInstance();
            long endOfToday = t.getTimeInMillis();

            t = Calendar.getInstance();
            // Any time from midnight on 1 January 2012 onward passes the lower bound.
            t.set(Calendar.YEAR, 2012);
            t.set(Calendar.MONTH, Calendar.JANUARY);
            t.set(Calendar.DAY_OF_MONTH, 1);
            t.set(Calendar.HOUR_OF_DAY, 0);
            t.set(Calendar.MINUTE, 0);
            t.set(Calendar.SECOND, 0);
            long sartDate = t.getTimeInMillis();

            Calendar calTemp = Calendar.getInstance();
            // The chosen date is combined with the new hour and minute, so the same time can be
            // accepted on an earlier day and refused on today's date.
            calTemp.set(mYear, mMonth, mDay, hourOfDay, minute, mSecond);
            if (calTemp.getTimeInMillis() > endOfToday) {
                final CustomAlertDialog dialog = new CustomAlertDialog(PressureActivity.this);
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
            } else if (sartDate > calTemp.getTimeInMillis()) {
                final CustomAlertDialog dialog = new CustomAlertDialog(PressureActivity.this);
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
            } else {
                // Stored only after both checks pass; updateDisplay then copies it into c and
                // rebuilds timeDialog with it.
                mHour = hourOfDay;
                mMinute = minute;
                updateDisplay();
                updateDisplay();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        // The date helper is paused before the activity pauses.
        dph.onPause();
        super.onPause();
        // Remembers the field that owns the keyboard, so onResume can bring the keyboard back on
        // the same field.
        if (scrollView.isKeyboardShown()) {
            focusedView = getCurrentFocus();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The date helper's saved bundle is merged into outState, and onRestoreInstanceState hands
        // the same bundle back to it.
        outState.putAll(dph.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        dph.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pressure);

        // The OK and Cancel buttons used below come from this action bar, and checkValue enables
        // or disables its done button.
        actionbar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, null, 3);

        // When the screen is opened from an alarm, Utils.InitDefaultInfo runs first; the alarm's
        // notification is cancelled near the end of onCreate.
        if (getIntent().getBooleanExtra("isAlarm", false)) {
            Utils.InitDefaultInfo(this);
        }

        this.mainStartPicture = getResources().getInteger(R.integer.width);
        this.mainEndPicture = getResources().getInteger(R.integer.height);

        this.startPicture = this.mainStartPicture;
        this.endPicture = this.mainEndPicture;

        Intent intent = getIntent();
        // open in edit mode
        editMode = intent.getBooleanExtra("editMode", false);
        // row_id to modify
        updateId = intent.getIntExtra("updateId", -1);

        // These views must be looked up before setEditText and the checkbox listener run, since
        // both write into them.
        pressureHigh = (EditText)findViewById(R.id.pressure_high);
        pressureLow = (EditText)findViewById(R.id.pressure_low);
        pressureBpm = (EditText)findViewById(R.id.pressure_bpm);
        bpmCheckBtn = (CheckBox)findViewById(R.id.bpmCheckBtn);

        pulseLayout = (LinearLayout)findViewById(R.id.linearLayout6);

        pulse_on = (ImageView)findViewById(R.id.pulseOn);
        pulse_off = (ImageView)findViewById(R.id.pulseOff);

        // Conversion constants shared by viewToData, the drag handler and dataToView; all three
        // must come from the same resources for a value and its gauge position to agree.
        constForScale = getResources().getInteger(R.integer.pressure_const_for_scale);
        constForLine = getResources().getInteger(R.integer.pressure_const_for_line);
        constForMove = getResources().getInteger(R.integer.pressure_const_for_move);

        container = (LinearLayout)findViewById(R.id.container);
        layParams = (FrameLayout.LayoutParams)container.getLayoutParams();

        // Reads the latest measurement with type code 1 (the same code new Pressure rows are
        // created with) up to now, then closes the adapter; edit mode reopens the same adapter
        // later.
        DBAdapter dba = DBManager.getInstance().createAdapter();
        // first open DB
        dba.open();
        lastPres = (Pressure)dba.selectLastMeasureData(1, System.currentTimeMillis());
        // close DB
        dba.close();

        // no earlier measurement stored yet
        if (lastPres == null) {
            // Default used when the database holds no earlier pressure, so the fields and gauges
            // still start with plausible numbers.
            lastPres = new Pressure(1, System.currentTimeMillis(), "", "");
            lastPres.setHigh(111);
            lastPres.setLow(71);
            lastPres.setBpm(75);
        }

        // Tapping a field makes its cursor visible for editing.
        pressureHigh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureHigh.setCursorVisible(true);
            }
        });
        pressureHigh.setOnEditorActionListener(mOnEditorActionListener);
        pressureLow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureLow.setCursorVisible(true);
            }
        });
        pressureLow.setOnEditorActionListener(mOnEditorActionListener);
        pressureBpm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressureBpm.setCursorVisible(true);
            }
        });
        pressureBpm.setOnEditorActionListener(mOnEditorActionListener);
        bpmSubText = (EditText) findViewById(R.id.editText3sub);
        commentText = (EditText) findViewById(R.id.comment_pressure);
        commentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                commentText.setFocusable(true);
            }
        });
        pickDate = (Button) findViewById(R.id.pickDateBtn);
        pickDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the date picker through the helper, which also handles pausing and
                // restoring the dialog.
                dph.show();
            }
        });
        pickTime = (Button) findViewById(R.id.pickTimeBtn);
        pickTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears any leftover focus inside the dialog and resets it to the chosen time
                // before showing it again.
                if (timeDialog.getCurrentFocus() != null) {
                    timeDialog.getCurrentFocus().clearFocus();
                }
                timeDialog.updateTime(mHour, mMinute);
                timeDialog.show();
                timeDialog.show();

            }
        });

        // get the current date
        c = Calendar.getInstance();
        // New records default to the current moment, with seconds kept in mSecond.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);

        // display the current date
        c.set(mYear, mMonth, mDay, mHour, mMinute, mSecond);
        // Besides filling the buttons, updateDisplay creates timeDialog here, which the time
        // button needs before setEditText runs.
        updateDisplay();

        cancelBtn = actionbar.getCancelButton();

        // Cancel discards the input; when the screen was opened from an alarm, it also reopens
        // MainActivity at the top of a task.
        cancelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
                if (getIntent().getBooleanExtra("isAlarm", false)) {
                    Intent intentMain = new Intent(PressureActivity.this, MainActivity.class);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentMain);
                }
            }
        });

        okBtn = actionbar.getOkButton();

        // Saves the entered values and opens DetailPopup for the saved time; every path, including
        // the empty-input toast, ends with finish.
        okBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String comment = commentText.getText().toString();
                // if can update
                if (editMode) {
                    // if there is no value set
                    if (pressureHigh.getText().toString().equals("")
                            || pressureHigh.getText().toString().equals("")
                            || pressureHigh.getText().toString().equals("")) {
                        Toast.makeText(PressureActivity.this, "no data", Toast.LENGTH_LONG).show();
                    } else {
                        // Builds the record with updateId as its row id, the time from c and the
                        // comment text.
                        Pressure pressure = new Pressure(updateId, 1, c.getTimeInMillis(), "", comment);
                        pressure.setComment(commentText.getText().toString());
                        // Values come from the pickers, not the text, cast to int; with the pulse
                        // off cPicker3 holds -1, which stores no pulse.
                        pressure.setHigh((int)cPicker.getValue());
                        pressure.setLow((int)cPicker2.getValue());
                        pressure.setBpm((int)cPicker3.getValue());
                        DBAdapter dba = DBManager.getInstance().createAdapter();
                        // first open DB
                        dba.open();
                        // A result of -1 means the update failed; a toast is shown, but the main
                        // list refresh and DetailPopup still follow.
                        if (dba.editMeasureData(pressure) == -1) {
                            Toast.makeText(PressureActivity.this, R.string.updateDataFail, Toast.LENGTH_LONG)
                                    .show();
                        }

                        // Gives MainActivity both the new and the old time of the edited record.
                        MainActivity.updateNewMeasure(pressure.getTime(), oldPressure.getTime());
                        // Update Main ListView

                        Intent intent = new Intent(PressureActivity.this, DetailPopup.class);
                        intent.putExtra("from_edit", true);
                        intent.putExtra("Time", c.getTimeInMillis());

                        // The keyboard is hidden before DetailPopup starts, using the window of
                        // the current focus.
                        if(scrollView.isKeyboardShown()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }

                        startActivity(intent);
                        // close DB
                        dba.close();
                    }
                    // if generating record
                } else {

                    // if there is no value set
                    if (pressureHigh.getText().toString().equals("")
                            || pressureHigh.getText().toString().equals("")
                            || pressureHigh.getText().toString().equals("")) {
                        Toast.makeText(PressureActivity.this, "no data", Toast.LENGTH_LONG).show();
                    } else {
                        // The new-record path builds the same kind of Pressure object, then
                        // inserts it instead of editing a row.
                        Pressure pressure = new Pressure(updateId, 1, c.getTimeInMillis(), "", comment);
                        // create a new data row from view
                        pressure.setHigh((int)cPicker.getValue());
                        pressure.setLow((int)cPicker2.getValue());
                        pressure.setBpm((int)cPicker3.getValue());
                        // open DB and insert the data
                        // then close DB
                        DBAdapter dba = DBManager.getInstance().createAdapter();
                        dba.open();
                        // Opens, inserts and closes the adapter in one step for the new record.
                        dba.insertMeasure(pressure);
                        dba.close();
                        // Tells MainActivity about the new measurement time.
                        MainActivity.addNewMeasure(pressure.getTime());
                        // Update Main ListView
                        Intent intent = new Intent(PressureActivity.this, DetailPopup.class);
                        intent.putExtra("Time", c.getTimeInMillis());
                        // The alarm flag is passed on to DetailPopup.
                        if (getIntent().getBooleanExtra("isAlarm", false)) {
                            intent.putExtra("isAlarm", true);
                        }

                        startActivity(intent);

                        if(scrollView.isKeyboardShown()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }

                        finish();
                    }
                }

                // If DetailActivity has set a close handler, an empty message is sent to it after
                // either save path.
                if (DetailActivity.handlerToClose != null) {
                    DetailActivity.handlerToClose.sendMessage(new Message());
                }

                // Ends this screen on every path out of the handler.
                finish();
            }
        });



        // The scroll view reports whether the keyboard is shown, which onPause, onResume and the
        // save paths check.
        scrollView = (KeyboardDetectorScrollView) findViewById(R.id.glucose_scroll_view);
        // Touches on the scroll view are handed to onTouchEvent; its true result consumes a gauge
        // press, and its false result leaves other touches to the scroll view.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(event);
            }
        });

        TextView pressure_Time1 = (TextView)findViewById(R.id.pressure_Time1);
        // The three gauge labels are read in order from one string array.
        pressure_Time1.setText(this.getResources().getStringArray(R.array.pressure_TimeArr)[0]);

        TextView pressure_Time2 = (TextView)findViewById(R.id.pressure_Time2);
        pressure_Time2.setText(this.getResources().getStringArray(R.array.pressure_TimeArr)[1]);

        TextView pressure_Time3 = (TextView)findViewById(R.id.pressure_Time3);
        pressure_Time3.setText(this.getResources().getStringArray(R.array.pressure_TimeArr)[2]);


        TextView waringText = (TextView)findViewById(R.id.warningText);
        waringText.setText(this.getResources().getString(R.string.bloodpressure_info));

        // Creates the three pickers, the text watchers, the date helper and timeDialog; it must
        // run after lastPres is known and before the pickers are used below.
        setEditText();

        // Created before the checkbox listener is installed and before setChecked is called,
        // because those paths set field text and the watchers then move gauges through viewToData.
        mBloodBlanceItems = new BloodPressureBalance(this);

        sfView = (SurfaceView)findViewById(R.id.bloodpressure_device_sf_view);
        // Registers this activity for surface events, so the drawing thread follows the surface's
        // lifetime.
        sfView.getHolder().addCallback(this);
        mThread = new BloodPressureSurfaceViewThread(this, sfView);

        // Tapping anywhere in the pulse row toggles the checkbox, which runs the listener below.
        pulseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bpmCheckBtn.performClick();
            }
        });
        // Turning the pulse on shows the pulse field and restores the last stored pulse, or 75
        // when none was stored. Turning it off shows the placeholder text and stores -1 in
        // cPicker3.
        bpmCheckBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Log.d(TAG, "checked");
                    bpmCheckBtn.setSoundEffectsEnabled(true);
                    bpmCheckBtn.playSoundEffect(SoundEffectConstants.CLICK);

                    bpmSubText.setVisibility(View.GONE);
                    pulse_on.setVisibility(View.VISIBLE);
                    pulse_off.setVisibility(View.INVISIBLE);

                    // -1 means no pulse was stored; 75 is the default pulse
                    if (lastPres.getBpm() == -1) {
                        cPicker3.setValue_NoChecks(75);
                        pressureBpm.setText("75");
                    } else {
                        // Setting the text also runs the pulse field's watcher, which moves the
                        // pulse gauge to the same value.
                        cPicker3.setValue_NoChecks(lastPres.getBpm());
                        pressureBpm.setText(lastPres.getBpm() + "");
                    }
                } else {
                    Log.d(TAG, "unchecked");
                    bpmCheckBtn.setSoundEffectsEnabled(true);
                    bpmCheckBtn.playSoundEffect(SoundEffectConstants.CLICK);

                    pulse_on.setVisibility(View.INVISIBLE);
                    pulse_off.setVisibility(View.VISIBLE);

                    bpmSubText.setVisibility(View.VISIBLE);
                    // Only the picker is set to -1; the pulse field keeps its text, and the save
                    // path reads the picker.
                    cPicker3.setValue_NoChecks(-1);
                }
                // Read by the drag handler and by onCreate to decide whether the pulse gauge may
                // move.
                isPulseChecked = isChecked;
            }
        });

        // The starting checkbox state follows whether the last record had a pulse (-1 means none),
        // and the on and off icons are set to match.
        if (lastPres.getBpm() == -1) {
            bpmCheckBtn.setChecked(false);
            pulse_on.setVisibility(View.INVISIBLE);
            pulse_off.setVisibility(View.VISIBLE);
            cPicker3.setValue_NoChecks(-1);

        } else {
            bpmCheckBtn.setChecked(true);
            pulse_on.setVisibility(View.VISIBLE);
            pulse_off.setVisibility(View.INVISIBLE);
            cPicker3.setValue_NoChecks(lastPres.getBpm());

        }

        // if is in edit mode
        if (editMode) {
            // Edit mode reopens the adapter from above to load the row being edited.
            dba.open();
            Row row = dba.selectID(updateId);
            dba.close();
            // If no row has that id, the screen keeps the values from lastPres and oldPressure
            // stays null.
            if (row != null) {
                oldPressure = (Pressure) row;
                // set date & time
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(oldPressure.getTime());
                mYear = cal.get(Calendar.YEAR);
                mMonth = cal.get(Calendar.MONTH);
                mDay = cal.get(Calendar.DAY_OF_MONTH);
                mHour = cal.get(Calendar.HOUR_OF_DAY);
                mMinute = cal.get(Calendar.MINUTE);
                // Moves the buttons and c to the stored time of the record being edited.
                updateDisplay();

                commentText.setText(oldPressure.getComment());
                // Each value is set in its picker first, and the field text is built from the
                // picker so both agree.
                cPicker.setValue_NoChecks(oldPressure.getHigh());
                pressureHigh.setText(String.valueOf((int)cPicker.getValue()));

                cPicker2.setValue_NoChecks(oldPressure.getLow());
                pressureLow.setText(String.valueOf((int)cPicker2.getValue()));
                if (oldPressure.getBpm() != -1) {
                    bpmCheckBtn.setChecked(true);
                    cPicker3.setValue_NoChecks(oldPressure.getBpm());
                    pressureBpm.setText(String.valueOf((int)cPicker3.getValue()));
                    isPulseChecked = true;
                } else {
                    // With no stored pulse the field shows 0 while the picker holds -1, so the
                    // saved record again has no pulse.
                    pressureBpm.setText("0");
                    cPicker3.setValue_NoChecks(-1);
                    bpmCheckBtn.setChecked(false);
                    isPulseChecked = false;
                }
            }
        }


        // Places each gauge at its starting value; the pulse gauge sits at 0 when no pulse is
        // entered.
        viewToData((int)cPicker.getValue(), 0);
        viewToData((int)cPicker2.getValue(), 1);
        if (isPulseChecked) {
            viewToData((int)cPicker3.getValue(), 2);
        } else {
            viewToData(0, 2);
        }

        // The notification is cancelled using the alarm_type extra as its id.
        if (intent.getBooleanExtra("isAlarm", false)) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int type = intent.getIntExtra("alarm_type", -1);
            nm.cancel(type);
        }

        // Applied to the date, time, cancel and OK buttons.
        Utils.makeViewsBlockSingleTouchable(pickDate, pickTime, cancelBtn, okBtn);
    }

    /**
     * Creates the three pickers with range 0..200, fills each field from lastPres, and installs
     * watchers that clean up typed text and sync the picker and gauge.
     */
    private void setEditText() {
        cPicker = new CustomNumberPicker();
        cPicker.setMaxValue(200);
        cPicker.setMinValue(0);
        // The text is set before the watcher is added, so this first fill does not run the
        // watcher.
        cPicker.setValue_NoChecks(lastPres.getHigh());
        pressureHigh.setText(String.valueOf(lastPres.getHigh()));
        pressureHigh.setSelection(pressureHigh.length());
        pressureHigh.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // While a drag is running (isTouch), the gauge is not moved from the text, because
                // dataToView is writing that text from the gauge.
                if (!isTouch) {
                    viewToData(UTUnit.parseFloatFormat(s.length() == 0 ? "0" : s.toString()), 0);
                }
                // An empty field is refilled with "0"; changing the Editable here runs this
                // watcher again with the new text.
                if (s.toString().equals("")) {
                    cPicker.setValue(0);
                    s.append("0");
                } else if (s.toString().equals(".")) {
                    cPicker.setValue(0);
                    s.clear();
                    s.append("0.");
                } else if (s.toString().equals("0.")) {
                    cPicker.setValue(0);
                } else {
                    // Trims decimals to one digit after the point. Example: "1.23" has '.' at
                    // index 1 and length 4, so delete(2,3) gives "1.3"; "12.34" gives "12.4".
                    if (s.toString().length() > 2) {
                        if (s.toString().charAt(1) == '.' && s.toString().length() > 3) {
                            s.delete(2, s.toString().length() - 1);
                            return;
                        } else if (s.toString().charAt(2) == '.' && s.toString().length() > 4) {
                            s.delete(3, s.toString().length() - 1);
                            return;
                        }
                    }

                    // Text longer than the maximum's digits (3 for 200) is cut to 3 characters.
                    // Example: "2005" sets the picker from "200" and the text becomes "200".
                    if (s.toString().length() > String.valueOf(cPicker.getMaxValue()).length()) {
                        cPicker.setValue(UTUnit.parseFloatFormat(s.toString().substring(0,
                                String.valueOf(cPicker.getMaxValue()).length())));
                        s.delete(String.valueOf(cPicker.getMaxValue()).length(), s.length());
                    } else if (UTUnit.parseFloatFormat(s.toString()) > cPicker.getMaxValue()) {
                        cPicker.setValue(UTUnit.parseFloatFormat(s.toString().substring(0,
                                s.toString().length())));
                        s.delete((s.toString().length() - 1), s.toString().length());
                    } else {
                        // An in-range value goes to the picker, and checkValue updates the done
                        // button and the colours.
                        cPicker.setValue(UTUnit.parseFloatFormat(s.toString()));
                        checkValue();

                        // Any zero value such as "00" is cut to a single "0".
                        if (UTUnit.parseFloatFormat(s.toString()) == 0) {
                            cPicker.setValue(0);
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
        // The low field follows the same rules as the high field; the bounds below read cPicker's
        // maximum, which is also 200.
        cPicker2 = new CustomNumberPicker();
        cPicker2.setMaxValue(200);
        cPicker2.setMinValue(0);
        cPicker2.setValue_NoChecks(lastPres.getLow());
        pressureLow.setText(String.valueOf(lastPres.getLow()));
        pressureLow.setSelection(pressureLow.length());
        pressureLow.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!isTouch) {
                    viewToData(UTUnit.parseFloatFormat(s.length() == 0 ? "0" : s.toString()), 1);
                }
                if (s.toString().equals("")) {
                    cPicker2.setValue(0);
                    s.append("0");
                } else if (s.toString().equals(".")) {
                    cPicker2.setValue(0);
                    s.clear();
                    s.append("0.");
                } else if (s.toString().equals("0.")) {
                    cPicker2.setValue(0);
                } else {
                    if (s.toString().length() > 2) {
                        if (s.toString().charAt(1) == '.' && s.toString().length() > 3) {
                            s.delete(2, s.toString().length() - 1);
                            return;
                        } else if (s.toString().charAt(2) == '.' && s.toString().length() > 4) {
                            s.delete(3, s.toString().length() - 1);
                            return;
                        }
                    }

                    if (s.toString().length() > String.valueOf(cPicker2.getMaxValue()).length()) {
                        cPicker2.setValue(UTUnit.parseFloatFormat(s.toString().substring(0,
                                String.valueOf(cPicker.getMaxValue()).length())));
                        s.delete(String.valueOf(cPicker.getMaxValue()).length(), s.length());
                    } else if (UTUnit.parseFloatFormat(s.toString()) > cPicker.getMaxValue()) {
                        cPicker2.setValue(UTUnit.parseFloatFormat(s.toString().substring(0,
                                s.toString().length())));
                        s.delete((s.toString().length() - 1), s.toString().length());
                    } else {
                        cPicker2.setValue(UTUnit.parseFloatFormat(s.toString()));
                        checkValue();

                        if (UTUnit.parseFloatFormat(s.toString()) == 0) {
                            cPicker2.setValue(0);
                            if (s.toString().length() > 1) {
                                s.delete(1, s.length());
                            }
                        } else if (s.toString().charAt(0) == '0' && s.toString().charAt(1) != '.') {
                            cPicker2.setValue(UTUnit.parseFloatFormat(s.toString()));
                            s.delete(0, 1);
                        }
                    }
                }
            }
        });
        // The pulse field follows the same rules; when lastPres has no pulse, this picker starts
        // at -1.
        cPicker3 = new CustomNumberPicker();
        cPicker3.setMaxValue(200);
        cPicker3.setMinValue(0);
        cPicker3.setValue_NoChecks(lastPres.getBpm());
        pressureBpm.setText(String.valueOf(lastPres.getBpm()));
        pressureBpm.setSelection(pressureBpm.length());
        pressureBpm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTouch) {
                    viewToData(UTUnit.parseFloatFormat(s.length() == 0 ? "0" : s.toString()), 2);
                }
                if (s.toString().equals("")) {
                    cPicker3.setValue(0);
                    s.append("0");
                } else if (s.toString().equals(".")) {
                    cPicker3.setValue(0);
                    s.clear();
                    s.append("0.");
                } else if (s.toString().equals("0.")) {
                    cPicker3.setValue(0);
                } else {
                    if (s.toString().length() > 2) {
                        if (s.toString().charAt(1) == '.' && s.toString().length() > 3) {
                            s.delete(2, s.toString().length() - 1);
                            return;
                        } else if (s.toString().charAt(2) == '.' && s.toString().length() > 4) {
                            s.delete(3, s.toString().length() - 1);
                            return;
                        }
                    }

                    if (s.toString().length() > String.valueOf(cPicker3.getMaxValue()).length()) {
                        cPicker3.setValue(UTUnit.parseFloatFormat(s.toString().substring(0,
                                String.valueOf(cPicker.getMaxValue()).length())));
                        s.delete(String.valueOf(cPicker.getMaxValue()).length(), s.length());
                    } else if (UTUnit.parseFloatFormat(s.toString()) > cPicker.getMaxValue()) {
                        cPicker3.setValue(UTUnit.parseFloatFormat(s.toString().substring(0,
                                s.toString().length())));
                        s.delete((s.toString().length() - 1), s.toString().length());
                    } else {
                        cPicker3.setValue(UTUnit.parseFloatFormat(s.toString()));
                        checkValue();

                        if (UTUnit.parseFloatFormat(s.toString()) == 0) {
                            cPicker3.setValue(0);
                            if (s.toString().length() > 1) {
                                s.delete(1, s.length());
                            }
                        } else if (s.toString().charAt(0) == '0' && s.toString().charAt(1) != '.') {
                            cPicker3.setValue(UTUnit.parseFloatFormat(s.toString()));
                            s.delete(0, 1);
                        }
                    }
                }
            }
        });
        // The date helper starts on the date held at this point, which is the current date since
        // edit-mode values are loaded later.
        dph = new DatePickerHelper(this, mYear, mMonth, mDay, mDateSetListener);

        boolean is24hFormat = DateFormat.is24HourFormat(this);
        // Uses the device's 12- or 24-hour setting.
        timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);

    }

    /**
     * Enables the done button only when high and low are both at least 40; for example, high "35"
     * disables it. It also colours each field normal or abnormal.
     */
    void checkValue() {
        if (UTUnit.parseFloatFormat(pressureLow.getText().toString()) < 40
                || UTUnit.parseFloatFormat(pressureHigh.getText().toString()) < 40) {
            actionbar.setDoneBtnEnabled(false);
        } else {
            actionbar.setDoneBtnEnabled(true);
        }

        boolean isNormalLow;
        boolean isNormaHeight;

        // CheckPressure decides the colour of the low and high fields; the pulse is normal from 60
        // to 80 inclusive.
        isNormalLow = CheckPressure.checkLow(UTUnit.parseFloatFormat(pressureLow.getText()
                .toString()));
        isNormaHeight = CheckPressure.checkHigh(UTUnit.parseFloatFormat(pressureHigh.getText()
                .toString()));

        if (isNormalLow) {
            pressureLow.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
        } else {
            pressureLow.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
        }

        if (isNormaHeight) {
            pressureHigh.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
        } else {
            pressureHigh.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
        }

        // The field may hold a decimal point such as "0.", which the watchers above allow, so it
        // is parsed as a float.
        if (UTUnit.parseFloatFormat(pressureBpm.getText().toString()) >= 60
                && UTUnit.parseFloatFormat(pressureBpm.getText().toString()) <= 80) {
            pressureBpm.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
        } else {
            pressureBpm.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
        }
    }

    // shows the chosen date and time on the buttons and rebuilds the time dialog
    private void updateDisplay() {
        // Only year to minute are set, so c keeps the seconds from its earlier set call.
        c.set(mYear, mMonth, mDay, mHour, mMinute);
        // The buttons follow the device's date and time formats.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(getApplicationContext());
        pickDate.setText(dateFormat.format(c.getTime()));
        pickTime.setText(DateFormat.getTimeFormat(this).format(c.getTime()));

        boolean is24hFormat = DateFormat.is24HourFormat(this);
        // Rebuilt so the next time dialog opens on the stored hour and minute.
        timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A finished Thread cannot be restarted, so a new drawing thread is created whenever the
        // current one is not alive.
        if (!mThread.isAlive()) {
            mThread = new BloodPressureSurfaceViewThread(this, sfView);
            mThread.setRun(true);
            mThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mThread.isAlive()) {
            // Stops the draw loop and waits for the thread to end before the surface is released,
            // so it does not draw on a destroyed surface.
            mThread.setRun(false);
            try {
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with the surface canvas; it fills the canvas with an opaque solid colour and then
     * draws the three gauges over it.
     */
    public void doDraw(Canvas canvas) {
        canvas.drawARGB(255, 239, 239, 239);
        mBloodBlanceItems.doDraw(canvas);
    }

    /**
     * Hides the keyboard from each field's window; onTouchEvent calls it on every touch.
     */
    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pressureHigh.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(pressureLow.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(pressureBpm.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
    }

    /**
     * Handles gauge drags: ACTION_DOWN picks the gauge, ACTION_MOVE moves it and its picker, and
     * ACTION_UP ends the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        int action = event.getAction();
        hideSoft();
        switch (action) {
        case MotionEvent.ACTION_DOWN:

            // Extra horizontal margin, from resources, around each gauge column.
            int movVal = getResources().getInteger(R.integer.movVal);

            Rect r = new Rect();
            sfView.getGlobalVisibleRect(r);
            // Raw screen coordinates are checked against the surface's on-screen rectangle, so
            // touches outside the gauges are not consumed.
            if (r.contains((int)event.getRawX(), (int)event.getRawY())) {

                touchRange = true;

                // pick the gauge (high, low, pulse) under the touch
                if ((BloodPressureConstants.firstEndX + movVal) > event.getX()) {
                    // Columns are split by X. Example: with firstEndX 100 and movVal 10, x below
                    // 110 picks the high gauge, x from 110 to 120 picks none, and x above 120 up
                    // to secondEndX + 10 picks the low gauge.
                    graTy = 0;
                } else if ((BloodPressureConstants.secondEndX + movVal) > event.getX()
                        && (BloodPressureConstants.firstEndX + movVal * 2) < event.getX()) {
                    graTy = 1;
                } else if ((BloodPressureConstants.thirdEndX + movVal) > event.getX()
                        && (BloodPressureConstants.secondEndX + movVal * 2) < event.getX()) {
                    graTy = 2;
                } else {
                    touchRange = false;
                }
                // Marks a drag in progress so the watchers do not move the gauge from text while
                // dataToView writes it.
                isTouch = true;
                previousTouchY = event.getY();

            } else {
                touchRange = false;
                ret = false;
            }

            break;
        case (MotionEvent.ACTION_UP):
            // End of the drag; later text edits move the gauges again.
            isTouch = false;
            ret = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // if the layout is cant use bpm
            if (graTy == 2 && !isPulseChecked) {
                ret = false;
                break;
            }
            if (!touchRange) {
                ret = false;
                break;
            }

            // Movement since the last event in pixels; storing the new Y makes each step relative.
            float changedValue = event.getY() - previousTouchY;
            previousTouchY = event.getY();

            float resultVal;
            float tempPositionY;
            float tempPicker;

            if (graTy == 0) {
                // Asks the gauge for its tentative new position after moving by the step, without
                // applying it yet.
                tempPositionY = mBloodBlanceItems.getChangeValue(changedValue, 0, graTy);
                tempPicker = cPicker.getValue();
                // Converts the position to a value. Example: if position - constForLine +
                // constForScale*22 equals 2640, the value is 2640/22 = 120.
                resultVal = (float)(tempPositionY - constForLine + constForScale * 22) / 22;
                cPicker.setValue(resultVal);
                // At either picker limit, the gauge is snapped to the limit through viewToData
                // instead of following the finger.
                if (cPicker.getMinValue() == cPicker.getValue()) {
                    viewToData(cPicker.getValue(), 0);
                } else if (cPicker.getMaxValue() == cPicker.getValue()) {
                    viewToData(cPicker.getValue(), 0);
                } else {
                    // The gauge moves by the step only if the picker value actually changed, so it
                    // stays still when the value does not change.
                    if (!(tempPicker == cPicker.getValue())) {
                        mBloodBlanceItems.setChangeValue(changedValue, graTy);
                    }
                }
            }

            if (graTy == 1) {
                tempPositionY = mBloodBlanceItems.getChangeValue(changedValue, 0, graTy);
                tempPicker = cPicker2.getValue();
                resultVal = (float)(tempPositionY - constForLine + constForScale * 22) / 22;
                cPicker2.setValue(resultVal);
                if (cPicker2.getMinValue() == cPicker2.getValue()) {
                    viewToData(cPicker2.getValue(), 1);
                } else if (cPicker2.getMaxValue() == cPicker2.getValue()) {
                    viewToData(cPicker2.getValue(), 1);
                } else {
                    if (!(tempPicker == cPicker2.getValue())) {
                        mBloodBlanceItems.setChangeValue(changedValue, graTy);
                    }
                }
            }

            if (graTy == 2) {
                tempPositionY = mBloodBlanceItems.getChangeValue(changedValue, 0, graTy);
                tempPicker = cPicker3.getValue();
                resultVal = (float)(tempPositionY - constForLine + constForScale * 22) / 22;
                cPicker3.setValue(resultVal);
                if (cPicker3.getMinValue() == cPicker3.getValue()) {
                    viewToData(cPicker3.getValue(), 2);
                } else if (cPicker3.getMaxValue() == cPicker3.getValue()) {
                    viewToData(cPicker3.getValue(), 2);
                } else {
                    if (!(tempPicker == cPicker3.getValue())) {
                        mBloodBlanceItems.setChangeValue(changedValue, graTy);
                    }
                }
            }
            // Copies the dragged gauge's position into its picker and text field.
            dataToView();
            break;
        default:
            // Other actions such as cancel go to the default handling.
            ret = super.onTouchEvent(event);
            break;
        }
        return ret;
    }

    // moves the given gauge to the position matching the value
    void viewToData(float val, int graphType) {
        // Values outside 0..400 leave the gauge where it is. Example: with all three constants 0,
        // a value of 120 sets position -2640.
        if (val >= 0 && 400 >= val) {
            mBloodBlanceItems.setDirectChangeValue(
                    constForLine - 22.0F * val + constForScale * 22 + constForMove * 22, graphType);
        }
    }

    // reads the dragged gauge position back into its picker and text field
    void dataToView() {

        // A worker thread only chooses the gauge; each update is posted to the field's view, so
        // the picker and text are changed on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                switch (graTy) {
                case 0:
                    pressureHigh.post(new Runnable() {

                        @Override
                        public void run() {
                            // Reads the static Y position of the gauge and rounds the converted
                            // value. Example: an offset of 2651 gives 2651/22 ≈ 120.5, rounded to
                            // 121.
                            cPicker.setValue(Math.round((float)(BloodPressureConstants.firstYPosition
                                    - constForLine + constForScale * 22) / 22));
                            // This text change runs the field's watcher, which also checks the
                            // value and updates the colours; isTouch stops it from moving the
                            // gauge back.
                            pressureHigh
                                    .setText(
                                            String.valueOf((int)cPicker.getValue()));
                        }
                    });

                    break;

                case 1:
                    pressureLow.post(new Runnable() {

                        @Override
                        public void run() {
                            cPicker2.setValue(Math.round((float)(BloodPressureConstants.secondYPosition
                                    - constForLine + constForScale * 22) / 22));
                            pressureLow
                                    .setText(
                                            String.valueOf((int)cPicker2.getValue()));
                        }
                    });
                    break;

                case 2:
                    pressureBpm.post(new Runnable() {

                        @Override
                        public void run() {
                            cPicker3.setValue(Math.round((float)(BloodPressureConstants.thirdYPosition
                                    - constForLine + constForScale * 22) / 22));
                            pressureBpm
                                    .setText(
                                            String.valueOf((int)cPicker3.getValue()));
                        }
                    });
                    break;

                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        // The date helper resumes before the activity's own resume.
        dph.onResume();
        super.onResume();

        Log.d(TAG, "onResume() to change the colors");

        // The high and low colours are refreshed only when the pulse checkbox is off; otherwise
        // they keep the colours set earlier.
        if (!bpmCheckBtn.isChecked()) {
            boolean isNormalLow;
            boolean isNormaHeight;

            // These fields are parsed as floats, since they may hold a decimal point.
            isNormalLow = CheckPressure.checkLow(UTUnit.parseFloatFormat(pressureLow.getText().toString()));
            isNormaHeight = CheckPressure.checkHigh(UTUnit.parseFloatFormat(pressureHigh
                    .getText().toString()));

            if (isNormalLow) {
                pressureLow.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
            } else {
                pressureLow.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
            }

            if (isNormaHeight) {
                pressureHigh.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
            } else {
                pressureHigh.setTextColor(getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
            }
        }

        // If the keyboard was open, it is shown again on the field saved in onPause, and a click
        // on that field shows its cursor.
        if(scrollView.isKeyboardShown()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
            focusedView.performClick();
        }

        // Refreshes the date and time buttons, for example after the device's format settings
        // change, and rebuilds timeDialog.
        updateDisplay();
    }

    /**
     * Y of the previous drag event; ACTION_MOVE works out each step from it.
     */
    private float previousTouchY = 0;
    /**
     * Gauge chosen on ACTION_DOWN: 0 for high, 1 for low, 2 for pulse; dataToView uses it to
     * choose which field to update.
     */
    private int graTy = 0;
    /**
     * True from ACTION_DOWN inside the surface until ACTION_UP; while true the text watchers do
     * not move the gauges.
     */
    private boolean isTouch = false;
}
