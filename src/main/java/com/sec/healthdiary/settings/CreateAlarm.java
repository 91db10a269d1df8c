/*
 * Screen for editing one stored reminder alarm, chosen by a numeric measurement code passed in the
 * launching intent. init loads the alarm record and per-code preferences, wires the controls, and
 * then renders the time. The controls for hour, minute, AM/PM, repeat days and alarm type all edit
 * the shared Calendar mAlarmTime, the selected state of the day views and the field type. Holding
 * an up/down arrow starts a self-reposting Runnable on quickUpdateHandler that repeats the click
 * until a touch-up or cancel clears a flag. Confirming writes the name and type to
 * SharedPreferences and the time and day mask to the database, then finishes.
 */
package com.sec.healthdiary.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.analysis.ConfirmDialog;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.utils.AbstractSoftKeyboardHelper.FocusReleaserKeyboardHider;
import com.sec.healthdiary.utils.OnTouchListenerForScrollView;
import com.sec.healthdiary.utils.TextWatcherForLazy;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.RadioGroupPopup;

import java.text.DateFormat;
import java.util.Calendar;

public class CreateAlarm extends BaseActivity implements OnClickListener {
    /**
     * Repeat intervals in milliseconds for postDelayed: hour and AM/PM steps repeat every 150 ms,
     * minute steps every 50 ms.
     */
    private static final int INCREASE_DELAY_HOUR = 150;
    private static final int INCREASE_DELAY_MINUTE = 50;
    // Repeats the matching up/down button while a long press is held
    private class quickUpdater implements Runnable {
        /**
         * Set on each run before the repost; a fresh instance starts at 0, but run() assigns it
         * before it is read.
         */
        int delay;
        @Override
        public void run() {
            // Each run performs one click and posts a new instance, so the chain lasts only while
            // quickIncrease or quickDecrease stays true. Clearing the flag stops it at the next
            // run. timeType picks the target: 0 hour, 1 minute, 2 AM/PM.
            if (quickIncrease) {
                if (timeType == 0) {
                    mHourUp.callOnClick();
                    delay = INCREASE_DELAY_HOUR;
                }else if(timeType == 1){
                    mMinuteUp.callOnClick();
                    delay = INCREASE_DELAY_MINUTE;
                }
                if(timeType == 2){
                    mAmPmUp.callOnClick();
                    delay = INCREASE_DELAY_HOUR;
                }
                quickUpdateHandler.postDelayed( new quickUpdater(), delay );
            } else if (quickDecrease) {
                if (timeType == 0) {
                    mHourDown.callOnClick();
                    delay = INCREASE_DELAY_HOUR;
                }else if(timeType == 1){
                    mMinuteDown.callOnClick();
                    delay = INCREASE_DELAY_MINUTE;
                }
                if(timeType == 2){
                    mAmPmDown.callOnClick();
                    delay = INCREASE_DELAY_HOUR;
                }
                quickUpdateHandler.postDelayed( new quickUpdater(), delay );
            }
        }
    }
    private static final String TAG = CreateAlarm.class.getSimpleName();
    /**
     * Day views in the order Sunday first, as filled in init. Each view's selected state marks the
     * day as part of the repeat mask.
     */
    private View[] mDays = new View[7];
    private ImageButton mHourUp;
    private ImageButton mHourDown;
    private ImageButton mMinuteUp;
    private ImageButton mMinuteDown;
    private ImageButton mAmPmUp;
    private ImageButton mAmPmDown;
    private ImageButton alarmType;
    private EditText alarmName;
    private EditText mHour;
    private EditText mMinute;
    private EditText mAmPm;
    private TextView alarmTypeTextView;
    private TextView previousTimeTextView;
    /**
     * Index into the setting_alarm_type string array; -1 until init reads the stored value for the
     * current code.
     */
    private int type = -1;
    /**
     * The record loaded in init and written back on confirm. Its date part is kept; only hour,
     * minute and AM/PM are edited through mAlarmTime.
     */
    private AlarmItem mItem = null;
    private Calendar mAlarmTime = null;
    private ScrollView rootScrollView;
    private LinearLayout rootLinearLayout;
    private FocusReleaserKeyboardHider mFocusReleaserKeyboardHider;
    /**
     * Intent extra "type"; 65001 to 65004 each select their own pair of preference keys and the
     * alarm row.
     */
    private Integer measureType;
    private InputMethodManager inputMethodManager;
    private OnTouchListenerForScrollView onTouchListenerForScrollView;
    private SharedPreferences preferences = null;
    private DateFormat formatter = null;
    private Handler quickUpdateHandler = new Handler();
    /**
     * Shared with quickUpdater: set by a long click, cleared by the matching touch listener on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean quickIncrease = false;
    private boolean quickDecrease = false;
    /**
     * Which field the repeating press targets: 0 hour, 1 minute, 2 AM/PM.
     */
    private short timeType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_create_alarm);
        rootScrollView = (ScrollView) findViewById(R.id.root_scroll_view);
        rootLinearLayout = (LinearLayout) findViewById(R.id.root_linear_layout);
        alarmName = (EditText) findViewById(R.id.edit_text_name_alarm);
        mHourUp = (ImageButton) findViewById(R.id.hour_up);
        mHourDown = (ImageButton) findViewById(R.id.hour_down);
        mMinuteUp = (ImageButton) findViewById(R.id.minute_up);
        mMinuteDown = (ImageButton) findViewById(R.id.minute_down);
        mAmPmUp = (ImageButton) findViewById(R.id.ampm_up);
        mAmPmDown = (ImageButton) findViewById(R.id.ampm_down);
        mHour = (EditText) findViewById(R.id.hour);
        mMinute = (EditText) findViewById(R.id.minute);
        mAmPm = (EditText) findViewById(R.id.ampm);
        alarmType = (ImageButton)findViewById(R.id.alarm_type);
        alarmTypeTextView = (TextView)findViewById(R.id.typetext);
        previousTimeTextView = (TextView)findViewById(R.id.prev_time_text);
        // init must run after all the findViewById calls, because it dereferences every view
        // fetched here.
        init();
    }
    
    @Override
    protected void onResume() {
        // Re-renders the fields from mAlarmTime, so edits made before the pause survive a resume.
        // The label then shows that same time, using the device's 12/24-hour time format.
        refreshTime();
        formatter = android.text.format.DateFormat.getTimeFormat(CreateAlarm.this);
        previousTimeTextView.setText(formatter.format(
                    mAlarmTime.getTime()));
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        mFocusReleaserKeyboardHider = new FocusReleaserKeyboardHider(rootLinearLayout,
                inputMethodManager);
        onTouchListenerForScrollView =
                new OnTouchListenerForScrollView() {
                    @Override
                    protected void onTap(View v, MotionEvent event) {
                        // A tap on the scroll area, not a scroll, clears focus and hides the
                        // keyboard.
                        releaseFocusHideKeyboard();
                    }
            
        };
        rootScrollView.setOnTouchListener(onTouchListenerForScrollView);
        // Runs once at start so that no text field holds focus when the screen opens.
        releaseFocusHideKeyboard();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        alarmName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Each recognised code reads its own type and message keys. If no message is stored, the
        // name falls back to the blood glucose or blood pressure string.
        measureType = (Integer) getIntent().getExtras().get("type");
        switch (measureType) {
            case 65001:
                type = preferences.getInt("alarm_empty_type", 0);
                alarmName.setText(preferences.getString("alarm_empty_message", getString(R.string.blood_glucose)));
                break;
            case 65002:
                type = preferences.getInt("alarm_after_type", 0);
                alarmName.setText(preferences.getString("alarm_after_message", getString(R.string.blood_glucose)));
                break;
            case 65003:
                type = preferences.getInt("alarm_before_type", 0);
                alarmName.setText(preferences.getString("alarm_before_message",  getString(R.string.blood_glucose)));
                break;
            case 65004:
                type = preferences.getInt("alarm_pressure_type", 0);
                alarmName.setText(preferences.getString("alarm_pressure_message", getString(R.string.blood_pressure)));
                break;
            default:
        }
        // The loaded name is also set as the hint, so it stays visible if the user clears the
        // field.
        alarmName.setHint(alarmName.getText().toString());
        alarmTypeTextView.setText(this.getResources().getStringArray(R.array.setting_alarm_type)[type]);
        alarmType.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                releaseFocusHideKeyboard();
                final RadioGroupPopup popup = new RadioGroupPopup(CreateAlarm.this,
                        CreateAlarm.this.getResources().getStringArray(R.array.setting_alarm_type), type);
                popup.setTitle(R.string.setting_alarm_type);
                // The chosen index is written to preferences right away, before the alarm itself
                // is saved, and under the same per-code key that the confirm path uses.
                popup.setOkListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "Alarm type = " + which);
                        type = which;
                        SharedPreferences.Editor editor = preferences.edit();
                        switch (measureType) {
                            case 65001:
                                editor.putInt("alarm_empty_type", which);
                                break;
                            case 65002:
                                editor.putInt("alarm_after_type", which);
                                break;
                            case 65003:
                                editor.putInt("alarm_before_type", which);
                                break;
                            case 65004:
                                editor.putInt("alarm_pressure_type", which);
                                break;
                            default:
                        }
                        editor.commit();
                        alarmTypeTextView.setText(CreateAlarm.this.getResources()
                                .getStringArray(R.array.setting_alarm_type)[which]);
                    }
                });
                popup.show();
            }
        });
        formatter = android.text.format.DateFormat.getTimeFormat(this);
        final NewCustomActionBar actionBar = ActionBarHelper.createActionBar(this, null, 3);
        // The first action bar button saves. It rejects an empty name with a dialog, rejects an
        // empty day selection with another dialog, and otherwise persists the alarm and closes.
        actionBar.getOneOptBtn().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (alarmNameIsEmpty() == false) {
                    // The OK result is set first and overwritten with RESULT_CANCELED when no day
                    // is selected.
                    CreateAlarm.this.setResult(Activity.RESULT_OK);
                    int repeat = 0;
                    // Each day view's tag is a binary bit mask string
                    for(View day : mDays) {
                        if(day.isSelected()) {
                            repeat += Integer.parseInt(day.getTag().toString(), 2);
                        }
                    }
                    boolean isSelected = false;
                    for (View day : mDays) {
                        if (day.isSelected() == true) {
                            isSelected = true;
                            break;
                        }
                    }
                    // With no day selected, nothing is saved and the screen stays open behind the
                    // notice.
                    if (!isSelected) {
                        final ConfirmDialog dialog = new ConfirmDialog(CreateAlarm.this);
                        dialog.show();
                        dialog.setTitleText(CreateAlarm.this.getResources().getString(R.string.alarm_setup));
                        dialog.setNotification(CreateAlarm.this.getResources().getString(R.string.alarm_no_day_text));
                        dialog.setOnOkListener(new OnClickListener() {
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        CreateAlarm.this.setResult(Activity.RESULT_CANCELED);
                    } else {
                        // The name and type go to preferences under the code's keys, so the next
                        // visit starts with these values.
                        SharedPreferences.Editor editor = preferences.edit();
                        switch (measureType) {
                            case 65001:
                                editor.putInt("alarm_empty_type", type);
                                editor.putString("alarm_empty_message", alarmName.getText().toString());
                                break;
                            case 65002:
                                editor.putInt("alarm_after_type", type);
                                editor.putString("alarm_after_message", alarmName.getText().toString());
                                break;
                            case 65003:
                                editor.putInt("alarm_before_type", type);
                                editor.putString("alarm_before_message", alarmName.getText().toString());
                                break;
                            case 65004:
                                editor.putInt("alarm_pressure_type", type);
                                editor.putString("alarm_pressure_message", alarmName.getText().toString());
                                break;
                            default:
                        }
                        editor.commit();
                        DBAdapter adapter = DBManager.getInstance().createAdapter();
                        adapter.open();
                        // Seconds and milliseconds are zeroed so the stored millis fall exactly on
                        // the chosen minute.
                        mAlarmTime.set(Calendar.SECOND, 0);
                        mAlarmTime.set(Calendar.MILLISECOND, 0);
                        mItem.setRepeat(repeat);
                        mItem.setTime(mAlarmTime.getTimeInMillis());
                        // The adapter is opened before and closed after the write. The updated
                        // mItem carries the new repeat mask and time.
                        adapter.setAlarm(mItem);
                        adapter.close();
                        CreateAlarm.this.finish();
                    }
                } else {
                    final CustomAlertDialog dialog = new CustomAlertDialog(CreateAlarm.this);
                    dialog.setCancelButtonVisible(false);
                    dialog.setBodyText(CreateAlarm.this.getResources().getString(R.string.empty_name));
                    dialog.setTitle(CreateAlarm.this.getResources().getString(R.string.input_error_popup_name));
                    dialog.setOkOnClikListener(new OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // The second action bar button closes without writing anything. The result stays whatever
        // was last set, which is Activity's default RESULT_CANCELED if nothing was set.
        actionBar.getTwoOptBtn().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CreateAlarm.this.finish();
            }
        });
        mDays[0] = findViewById(R.id.sun);
        mDays[1] = findViewById(R.id.mon);
        mDays[2] = findViewById(R.id.tue);
        mDays[3] = findViewById(R.id.wed);
        mDays[4] = findViewById(R.id.thu);
        mDays[5] = findViewById(R.id.fri);
        mDays[6] = findViewById(R.id.set);
        // Loads the stored alarm for this code. Its millis seed mAlarmTime, so the editor starts
        // from the saved date and time.
        DBAdapter adapter = DBManager.getInstance().createAdapter();
        adapter.open();
        mItem = adapter.getAlarm(measureType);
        mAlarmTime = Calendar.getInstance();
        mAlarmTime.setTimeInMillis(mItem.getTime());
        adapter.close();
        int repeat = mItem.getRepeat();
        // The click listener must be attached before performClick, because the click goes through
        // onClick, which toggles the selected state. Example: if repeat is 5 and a tag is "100",
        // then 5 & 4 = 4, so that day starts selected.
        for (View day :mDays) {
            day.setOnClickListener(this);
            if ((repeat & Integer.parseInt((String)day.getTag(), 2)) >= 1) {
                day.performClick();
            }
        }
        mHourUp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The hour field's text watcher re-runs on setText("" + hour) and writes hour % 12
                // back to the Calendar. For 12, that is the same 0 already stored.
                int hour = mAlarmTime.get(Calendar.HOUR);
                hour++;
                // Calendar.HOUR runs from 0 to 11, so 12 comes back as 0 when read; 12 is stored
                // as 0, and the AM/PM field is never touched here.
                if (hour == 13) {
                    hour = 1;
                }
                mAlarmTime.set(Calendar.HOUR, hour % 12);
                mHour.setText("" + hour);
            }
        });
        mHourDown.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Steps back one hour on the 12-hour dial while leaving AM/PM unchanged. Stored 0,
                // shown as 12, becomes 11; stored 1 becomes 0 and is shown as 12.
                int hour = mAlarmTime.get(Calendar.HOUR);
                if (hour == 0) {
                    hour = 12;
                }
                hour--;
                mAlarmTime.set(Calendar.HOUR, hour);
                if(hour == 0) hour = 12;
                mHour.setText("" + hour);
            }
        });
        mMinuteUp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Wraps 59 to 0 without carrying into the hour. Values below 10 get a leading zero
                // so the field always shows two digits.
                int minute = mAlarmTime.get(Calendar.MINUTE);
                minute++;
                if (minute == 60) {
                    minute = 0;
                }
                mAlarmTime.set(Calendar.MINUTE, minute);
                if (minute < 10) {
                    mMinute.setText("0" + minute);
                } else{
                    mMinute.setText("" + minute);
                }
            }
        });
        mMinuteDown.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Wraps 0 to 59 without borrowing from the hour. Like the up arrow, the setText
                // re-fires the minute watcher with the same value.
                int minute = mAlarmTime.get(Calendar.MINUTE);
                minute--;
                if (minute == -1) {
                    minute = 59;
                }
                mAlarmTime.set(Calendar.MINUTE, minute);
                if (minute < 10) {
                    mMinute.setText("0" + minute);
                } else{
                    mMinute.setText("" + minute);
                }
            }
        });
        final OnClickListener mAmPmClickListener = new OnClickListener() {
            public void onClick(View v) {
                switchDaytime();
            }
        };
        // The AM/PM field and both of its arrows share one toggle. The field is made unfocusable,
        // so tapping it flips the value instead of opening the keyboard.
        Utils.setCommonOnClickListenerForViews(mAmPmClickListener, mAmPm,
                mAmPmUp, mAmPmDown);
        mAmPm.setFocusable(false);
        mHour.addTextChangedListener(new TextWatcherForLazy() {
            @Override
            public void afterTextChanged(Editable s) {
                // Typed hours are clamped as the user types. "15" is cut to "1", which re-fires
                // this watcher and stores 1. Values 1 to 12 are stored as hour % 12, so 12 becomes
                // 0. "0" or "00" clears the field.
                if (mHour.getText().toString().length() > 0) {
                    int hour = Integer.parseInt(mHour.getText().toString());
                    if (hour > 12) {
                        mHour.setText("" + hour / 10);
                        mHour.setSelection(mHour.getText().length(),mHour.getText().length());
                    } else if (hour <= 12 && hour > 0) {
                        mAlarmTime.set(Calendar.HOUR, hour % 12);
                    } else {
                        mHour.setText("");
                    }
                }
            }
        });
        mMinute.addTextChangedListener(new TextWatcherForLazy() {
            @Override
            public void afterTextChanged(Editable s) {
                // One- or two-digit input above 59 keeps its first digit; "75" becomes "7", which
                // re-fires the watcher and stores 7. A third digit is dropped from the end, so
                // "451" becomes "45", and the cursor moves to the end.
                if (mMinute.getText().toString().length() > 0 && mMinute.getText().toString().length() <= 2) {
                    int minute = Integer.parseInt(mMinute.getText().toString());
                    if (minute > 59) {
                        mMinute.setText("" + minute / 10);
                        mMinute.setSelection(mMinute.getText().length(),mMinute.getText().length());
                    } else {
                        mAlarmTime.set(Calendar.MINUTE, minute);
                    }
                }
                if (mMinute.getText().toString().length() > 2) {
                    mMinute.setText(s.delete(s.length()-1, s.length()));
                    mMinute.setSelection(mMinute.length());
                }
            }
        });
        mMinute.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a single digit is padded, so "5" becomes "05". An empty field
                // becomes "0", which the watcher then stores as minute 0.
                if (hasFocus == false) {
                    if (mMinute.getText().toString().length() < 2) {
                        mMinute.setText("0" + mMinute.getText().toString());
                    }
                }
            }
        });
        mHour.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // An hour field left empty falls back to "12", which the watcher stores as
                // Calendar.HOUR 0.
                if (hasFocus == false) {
                    if (mHour.getText().toString().length() == 0) {
                        mHour.setText("12");
                    } 
                }
            }
        });
        // Runs after the watchers are attached, so the rendered text passes back through them and
        // writes the same values into mAlarmTime.
        refreshTime();
        
        final OnLongClickListener onLongClickListenerIncrease = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                quickIncrease = true;
                
                // Any view other than the hour and minute arrows is treated as AM/PM, which covers
                // mAmPmUp.
                if (v.getId() == R.id.hour_up){
                    timeType = 0;
                }else if(v.getId() == R.id.minute_up){
                    timeType = 1;
                }else{
                    timeType = 2;
                }
                
                // Posted with no delay so the first repeat happens the moment the long press is
                // recognised. Returning true consumes the long click, so the button's normal click
                // does not fire again on release.
                quickUpdateHandler.post( new quickUpdater());
                return true;
            }
            
        };
        final OnTouchListener onTouchListenerIncrease = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && quickIncrease ){
                    quickIncrease = false;
                }
                // Returns false so the button keeps receiving the event and can still detect
                // clicks and long clicks.
                return false;
            }
            
        };
        final OnLongClickListener onLongClickListenerDecrease = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                quickDecrease = true;
                
                // The decrease path mirrors the increase path: it sets the flag that quickUpdater
                // checks for down clicks, and mAmPmDown falls into the AM/PM case.
                if (v.getId() == R.id.hour_down){
                    timeType = 0;
                }else if(v.getId() == R.id.minute_down){
                    timeType = 1;
                }else{
                    timeType = 2;
                }
                
                quickUpdateHandler.post( new quickUpdater());
                return true;
            }
            
        };
        final OnTouchListener onTouchListenerDecrease = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only clears quickDecrease. Each arrow group has its own touch listener, so
                // releasing an up arrow cannot stop a repeating down press.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && quickDecrease ){
                    quickDecrease = false;
                }
                return false;
            }
            
        };
        mHourUp.setOnLongClickListener(onLongClickListenerIncrease);
        mHourUp.setOnTouchListener(onTouchListenerIncrease);
        mMinuteUp.setOnLongClickListener(onLongClickListenerIncrease);
        mMinuteUp.setOnTouchListener(onTouchListenerIncrease);
        mAmPmUp.setOnLongClickListener(onLongClickListenerIncrease);
        mAmPmUp.setOnTouchListener(onTouchListenerIncrease);
        mHourDown.setOnLongClickListener(onLongClickListenerDecrease);
        mHourDown.setOnTouchListener(onTouchListenerDecrease);
        mMinuteDown.setOnLongClickListener(onLongClickListenerDecrease);
        mMinuteDown.setOnTouchListener(onTouchListenerDecrease);
        mAmPmDown.setOnLongClickListener(onLongClickListenerDecrease);
        mAmPmDown.setOnTouchListener(onTouchListenerDecrease);
    }
    
    private void refreshTime() {
        // Calendar.HOUR runs 0 to 11, so 0 is shown as 12. Minutes below 10 get a leading zero,
        // and AM/PM is shown with the forenoon or afternoon string.
        if (mAlarmTime.get(Calendar.HOUR) == 0) {
            mHour.setText("12");
        } else {
            mHour.setText(""+mAlarmTime.get(Calendar.HOUR));
        }
        if (mAlarmTime.get(Calendar.MINUTE) < 10) {
            mMinute.setText("0" + mAlarmTime.get(Calendar.MINUTE));
        } else{
            mMinute.setText("" + mAlarmTime.get(Calendar.MINUTE));
        }
        if (mAlarmTime.get(Calendar.AM_PM) == Calendar.AM) {
            mAmPm.setText(getResources().getString(R.string.forenoon));
        } else{
            mAmPm.setText(getResources().getString(R.string.afternoon));
        }
    }

    @Override
    public void onClick(View view) {
        view.setSelected(!view.isSelected());
        releaseFocusHideKeyboard();
    }

    private boolean alarmNameIsEmpty() {
        String name = alarmName.getText() + "";
        // Names that are empty or made only of whitespace count as empty; trim removes every
        // character at or below a space.
        if (name.length() == 0 || name.trim().isEmpty()) return true;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }
    
    private void releaseFocusHideKeyboard() {
        mFocusReleaserKeyboardHider.releaseFocusHideKeyboard();
    }
    
    private void switchDaytime() {
        // Flips Calendar.AM (0) and Calendar.PM (1) while keeping Calendar.HOUR, so 7 AM becomes 7
        // PM on the same date.
        if (mAlarmTime.get(Calendar.AM_PM) == 0) {
            mAlarmTime.set(Calendar.AM_PM, 1);
            mAmPm.setText(getResources().getString(R.string.afternoon));
        } else{
            mAlarmTime.set(Calendar.AM_PM, 0);
            mAmPm.setText(getResources().getString(R.string.forenoon));
        }
    }
}
