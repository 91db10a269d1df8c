/*
 * Shows four alarm rows, each with a weekday strip, a time and an on/off switch. The user can
 * toggle a row or open CreateAlarm to edit it. On every resume, init() rebinds the views, reopens
 * the shared DBAdapter if needed and repaints each row from the stored AlarmItem for its id, then
 * invalidate() fills the row labels from SharedPreferences. Switch changes go through
 * Utils.setAlarm and then repaint through init(). Both onPause and onAlarmStateChanged close the
 * adapter, so each path that reads it reopens it first.
 */
package com.sec.healthdiary.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.analysis.ConfirmDialog;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.AlarmSwitchButton;
import com.sec.healthdiary.widget.AlarmSwitchButton.OnAlarmStateChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Provides ui to set alarm for measuring blood pressure, blood glucose etc.
 * Gets data from DBAdapter, BasicValues, SharedPreferences
 */

@SuppressLint({ "InlinedApi", "DefaultLocale" })
public class Alarm extends BaseActivity implements OnClickListener,
		OnAlarmStateChangedListener {

	// Default shared preferences, read for the custom message strings that label each row.
	private SharedPreferences preferences = null;

	private RelativeLayout empty;
	private RelativeLayout after;
	private RelativeLayout before;
	private RelativeLayout pressure;

	private LinearLayout emptyTimeDays;
	private LinearLayout beforeTimeDays;
	private LinearLayout afterTimeDays;
	private LinearLayout pressureTimeDays;

	private AlarmSwitchButton emptySwitch;
	private AlarmSwitchButton afterSwitch;
	private AlarmSwitchButton beforeSwitch;
	private AlarmSwitchButton pressureSwitch;

	// Consecutive ids 65001 to 65004. Each one is the key for one alarm row in the database
	// lookups, the request code for CreateAlarm and the "type" extra, and AlarmReceiver reuses
	// them as notification ids.
	public static final int EMPTY = 65001;
	public static final int AFTER = EMPTY + 1;
	public static final int BEFORE = EMPTY + 2;
	public static final int PRESSURE = EMPTY + 3;

	// Created once in onCreate but opened and closed many times; callers check isOpen() before use
	// because onPause and onAlarmStateChanged close it.
	private DBAdapter mDB = null;
	// Id of the last row clicked, written by onClick just before CreateAlarm is started.
	private int requestCode = 0;
	// True while the no-day dialog is showing, so repeated switch events do not stack several
	// dialogs on top of each other.
	private boolean bNoDaySelectedPopup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_alarm);
		ActionBarHelper.createActionBar(this, getResources().getString(R.string.alarm_setup), 0);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The adapter is only created here; it is opened in init(), which runs on every resume,
		// since onPause closes it again.
		mDB = DBManager.getInstance().createAdapter();
	}

	@Override
	protected void onResume() {
		// init() runs on every resume, not only after creation, so a row edited in CreateAlarm
		// shows its new time and days on return.
		init();
		super.onResume();
	}

	private void init() {

		empty = (RelativeLayout) findViewById(R.id.empty);
		after = (RelativeLayout) findViewById(R.id.after);
		before = (RelativeLayout) findViewById(R.id.before);
		pressure = (RelativeLayout) findViewById(R.id.pressure);

		emptyTimeDays = (LinearLayout) findViewById(R.id.empty_time_days);
		beforeTimeDays = (LinearLayout) findViewById(R.id.before_time_days);
		afterTimeDays = (LinearLayout) findViewById(R.id.after_time_days);
		pressureTimeDays = (LinearLayout) findViewById(R.id.pressure_time_days);

		changeFontSize(emptyTimeDays);
		changeFontSize(beforeTimeDays);
		changeFontSize(afterTimeDays);
		changeFontSize(pressureTimeDays);

		empty.setOnClickListener(this);
		after.setOnClickListener(this);
		before.setOnClickListener(this);
		pressure.setOnClickListener(this);

		emptySwitch = (AlarmSwitchButton) findViewById(R.id.empty_swich);
		afterSwitch = (AlarmSwitchButton) findViewById(R.id.after_swich);
		beforeSwitch = (AlarmSwitchButton) findViewById(R.id.before_swich);
		pressureSwitch = (AlarmSwitchButton) findViewById(R.id.pressure_swich);

		emptySwitch.setOnAlarmStateChangedListener(this);
		afterSwitch.setOnAlarmStateChangedListener(this);
		beforeSwitch.setOnAlarmStateChangedListener(this);
		pressureSwitch.setOnAlarmStateChangedListener(this);
		// The adapter may have been closed by onPause or by a switch change, so it is reopened
		// before the four reads below.
		if (!mDB.isOpen()) {
			mDB.open();
		}
		// One Calendar is reused for all four rows: each item's stored millis are loaded into it
		// and formatted with the device's 12- or 24-hour time format.
		Calendar c = Calendar.getInstance();

		AlarmItem item = mDB.getAlarm(EMPTY);
		setColors(emptyTimeDays, item);
		java.text.DateFormat formatter = android.text.format.DateFormat.getTimeFormat(this);
		// The switch state comes from the stored isUseable() flag, so a switch the user just
		// turned on falls back to the stored value whenever init() runs.
		emptySwitch.setChecked(item.isUseable());
		c.setTimeInMillis(item.getTime());
		TextView time = (TextView) emptyTimeDays.findViewById(R.id.time);
		time.setText(formatter.format(c.getTime()));

		item = mDB.getAlarm(AFTER);
		setColors(afterTimeDays, item);
		c.setTimeInMillis(item.getTime());
		time = (TextView) afterTimeDays.findViewById(R.id.time);
		time.setText(formatter.format(c.getTime()));
		afterSwitch.setChecked(item.isUseable());

		item = mDB.getAlarm(BEFORE);
		setColors(beforeTimeDays, item);
		beforeSwitch.setChecked(item.isUseable());
		c.setTimeInMillis(item.getTime());
		time = (TextView) beforeTimeDays.findViewById(R.id.time);
		time.setText(formatter.format(c.getTime()));

		item = mDB.getAlarm(PRESSURE);
		setColors(pressureTimeDays, item);
		pressureSwitch.setChecked(item.isUseable());
		c.setTimeInMillis(item.getTime());
		time = (TextView) pressureTimeDays.findViewById(R.id.time);
		time.setText(formatter.format(c.getTime()));

		TextView emptyType = (TextView) findViewById(R.id.empty_text);
		TextView afterType = (TextView) findViewById(R.id.after_text);
		TextView beforeType = (TextView) findViewById(R.id.before_text);
		TextView pressureType = (TextView) findViewById(R.id.pressure_text);

		invalidate();
	}

	private void invalidate() {
		ArrayList<AlarmItem> arr = mDB.getAllAlarm();
		java.text.DateFormat formatter = android.text.format.DateFormat.getTimeFormat(this);

		// 当血糖设置被隐藏时不需要显示
		int bloodPressure = BasicValues.infoHighblood;
		int bloodGlucose = BasicValues.infoDiabetes;

		// Rows hidden by the profile flags are skipped: with infoDiabetes 0, items whose id is
		// below 4 are passed over; with infoHighblood 0, the item with id 4 is. Each remaining
		// item gets a time-plus-weekdays string built by makeTime.
		for (AlarmItem item : arr) {
			if (bloodGlucose == 0 && (item.get_id() < 4))
				continue;
			if (bloodPressure == 0 && (item.get_id() == 4))
				continue;

			int repeat = item.getRepeat();
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(formatter.format(item.getTime()));
			ssb.append(makeTime(repeat, item.isUseable()));
		}

		// Each label falls back to the generic blood glucose or blood pressure string when no
		// custom message is stored under its key.
		TextView emptyType = (TextView) findViewById(R.id.empty_text);
		emptyType.setText(preferences.getString("alarm_empty_message",
				getResources().getString(R.string.blood_glucose)));
		TextView afterType = (TextView) findViewById(R.id.after_text);
		afterType.setText(preferences.getString("alarm_after_message", 
				getResources().getString(R.string.blood_glucose)));
		TextView beforeType = (TextView) findViewById(R.id.before_text);
		beforeType.setText(preferences.getString("alarm_before_message", 
				getResources().getString(R.string.blood_glucose)));
		TextView pressureType = (TextView) findViewById(R.id.pressure_text);
		pressureType.setText(preferences.getString("alarm_pressure_message", 
				getResources().getString(R.string.blood_pressure)));
	}

	@Override
	public void onClick(View v) {
		// The clicked row picks which of the four ids is sent; a view id matching no case leaves
		// requestCode at its previous value.
		Intent intent = new Intent(this, CreateAlarm.class);
		switch (v.getId()) {
		case R.id.empty:
			requestCode = EMPTY;
			break;
		case R.id.before:
			requestCode = BEFORE;
			break;
		case R.id.after:
			requestCode = AFTER;
			break;
		case R.id.pressure:
			requestCode = PRESSURE;
			break;
		}
		// The same id goes out as the "type" extra and as the request code, so onActivityResult
		// gets it back as its requestCode parameter.
		intent.putExtra("type", requestCode);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result reschedules; a cancelled CreateAlarm leaves the existing schedule as
		// it was.
		if (resultCode == Activity.RESULT_OK) {

			if(!mDB.isOpen())
				mDB.open();
			
			// The requestCode parameter, not the field of the same name, selects the alarm; it is
			// one of the four ids sent by onClick.
			Utils.setAlarm(this, mDB, requestCode, true);
			
			// A separate adapter is opened and closed just for the log dump, so the open state of
			// mDB is not changed by it.
			DBAdapter db = DBManager.getInstance().createAdapter();
			db.open();
			ArrayList<AlarmItem> arr = db.getAllAlarm();
			db.close();
			
			Log.i("tag_alarm", "no of records are" + arr.size());
			// Logs each stored alarm's repeat mask and its time split into calendar fields, then
			// the current time in the same fields, under the tag "tag_alarm". Calendar.MONTH is
			// zero-based, so March logs as 2.
			for (int i = 0; i < arr.size(); i++) {
			Log.i("tag_alarm", "no " + i + " repeat " + arr.get(i).getRepeat());
			Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(arr.get(i).getTime());
				Log.i("tag_alarm", "no " + i + " YEAR " + cal.get(Calendar.YEAR));
				Log.i("tag_alarm", "no " + i + " MONTH " + cal.get(Calendar.MONTH));
				Log.i("tag_alarm", "no " + i + " DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
				Log.i("tag_alarm", "no " + i + " HOUR_OF_DAY " + cal.get(Calendar.HOUR_OF_DAY));
				Log.i("tag_alarm", "no " + i + " MINUTE " + cal.get(Calendar.MINUTE));
				Log.i("tag_alarm", "no --------------------------------------------------------------");
			}
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			Log.i("tag_alarm", "no --------------------------------------------------------------");
			Log.i("tag_alarm", "no -------------------Current time--------------------------");
			Log.i("tag_alarm", " YEAR " + cal.get(Calendar.YEAR));
			Log.i("tag_alarm", " MONTH " + cal.get(Calendar.MONTH));
			Log.i("tag_alarm", " DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
			Log.i("tag_alarm", " HOUR_OF_DAY " + cal.get(Calendar.HOUR_OF_DAY));
			Log.i("tag_alarm", " MINUTE " + cal.get(Calendar.MINUTE));
			Log.i("tag_alarm", "no --------------------------------------------------------------");

		}
	}

	// Sets the seven day labels and the time label of one row to 13 dip, but only when the device
	// language is Korean; other languages keep the sizes from the layout.
	void changeFontSize(LinearLayout layout) {
		TextView mDays[] = { 
				(TextView) layout.findViewById(R.id.day_sunday),
				(TextView) layout.findViewById(R.id.day_monday),
				(TextView) layout.findViewById(R.id.day_tuesday),
				(TextView) layout.findViewById(R.id.day_wednesday),
				(TextView) layout.findViewById(R.id.day_thursday),
				(TextView) layout.findViewById(R.id.day_friday),
				(TextView) layout.findViewById(R.id.day_satuday),
				(TextView) layout.findViewById(R.id.time) };
		String language = getResources().getConfiguration().locale.getLanguage();
		if(language.equals("ko")){
			for( TextView temp: mDays)
				temp.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
		}
	}

	@Override
	protected void onPause() {
		// Closed here and reopened by init() on the next resume.
		mDB.close();
		super.onPause();
	}

	// Builds a weekday strip from the R.array.days strings, testing the first string against bit 1
	// of repeat, the second against bit 2, and so on. Set days are colored orange and unset days
	// grey. Example: repeat 5 (binary 101) highlights the first and third strings. In English each
	// day gets a leading space. When the alarm is disabled, a pale span over the whole text is
	// added last.
	private SpannableStringBuilder makeTime(int repeat, boolean isUsable) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String[] days = getResources().getStringArray(R.array.days);
		int cnt = 1;
		Locale locale = getResources().getConfiguration().locale;
		for (String day : days) {
			SpannableStringBuilder ss = null;
			if (locale.getLanguage().equals("en")) {
				ss = new SpannableStringBuilder(" ");
				ss.append(day);
			} else {
				ss = new SpannableStringBuilder(day);
			}
			if ((repeat & cnt) >= 1) {
				ss.setSpan(new ForegroundColorSpan(0xFFDE790F), 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ss.setSpan(new ForegroundColorSpan(0xFF8A806D), 0, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ssb.append(ss);
			cnt <<= 1;
		}

		if (!isUsable) {
			ssb.setSpan(new ForegroundColorSpan(0xFFD7D0C0), 0, ssb.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	// Handles a switch toggle. Turning on an alarm whose repeat mask is 0 only shows the no-day
	// dialog and never calls Utils.setAlarm; in every other case the alarm is set or cleared and
	// its row recolored from the re-read item. Afterwards init() rebuilds all rows from the
	// database and resets each switch to its stored state. The adapter is closed last because
	// init() reopens it.
	@Override
	public void onAlarmStateChanged(AlarmSwitchButton switchButton, boolean on) {
		Editor edit = preferences.edit();
		AlarmItem item ;
		
		if(!mDB.isOpen())
			mDB.open();
		
		switch (switchButton.getId()) {
		case R.id.empty_swich:
			item = mDB.getAlarm(EMPTY);
			if (on && item.getRepeat() == 0) {
				createNoDaySelectedPopup();
			} else {
			Utils.setAlarm(this, mDB, EMPTY, on);
			setColors(emptyTimeDays, mDB.getAlarm(EMPTY));
			}
			break;
		case R.id.before_swich:
			item = mDB.getAlarm(BEFORE);
			if (on && item.getRepeat() == 0) {
				createNoDaySelectedPopup();
			} else {
			Utils.setAlarm(this, mDB, BEFORE, on);
			setColors(beforeTimeDays, mDB.getAlarm(BEFORE));
			}
			break;
		case R.id.after_swich:
			item = mDB.getAlarm(AFTER);
			if (on && item.getRepeat() == 0) {
				createNoDaySelectedPopup();
			} else {
			Utils.setAlarm(this, mDB, AFTER, on);
			setColors(afterTimeDays, mDB.getAlarm(AFTER));
			}
			break;
		case R.id.pressure_swich:
			item = mDB.getAlarm(PRESSURE);
			if (on && item.getRepeat() == 0) {
				createNoDaySelectedPopup();
			} else {
			Utils.setAlarm(this, mDB, PRESSURE, on);
			setColors(pressureTimeDays, mDB.getAlarm(PRESSURE));
			}
			break;
		}
		edit.commit();
		
		init();
		
		mDB.close();
	}

	// Shows a ConfirmDialog saying no day is selected. The flag is set right after show() and
	// cleared only in the OK handler, so calls made while the dialog is open do nothing.
	public void createNoDaySelectedPopup() {

		if (!bNoDaySelectedPopup) {
			final ConfirmDialog dialog = new ConfirmDialog(Alarm.this);
			dialog.show();
			bNoDaySelectedPopup = true;
			dialog.setTitleText(getResources().getString(R.string.alarm_setup));
			dialog.setNotification(getResources().getString(R.string.alarm_no_day_text));
			dialog.setOnOkListener(new OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
					bNoDaySelectedPopup = false;
				}
			});
		}
	}

	// Colors one row. For an enabled item, the time gets the normal color and each day label gets
	// normal or dim depending on its repeat bit. For a disabled item, the time and all day labels
	// are dim.
	private void setColors(LinearLayout layout, AlarmItem item) {
		TextView mDays[] = { 
				(TextView) layout.findViewById(R.id.day_sunday),
				(TextView) layout.findViewById(R.id.day_monday),
				(TextView) layout.findViewById(R.id.day_tuesday),
				(TextView) layout.findViewById(R.id.day_wednesday),
				(TextView) layout.findViewById(R.id.day_thursday),
				(TextView) layout.findViewById(R.id.day_friday),
				(TextView) layout.findViewById(R.id.day_satuday) };
		if (item.isUseable()) {
			int dim = getResources().getColor(R.color.alarm_data_dim);
			int normal = getResources().getColor(R.color.alarm_data_normal);
			TextView time = ((TextView) layout.findViewById(R.id.time));
			time.setTextColor(normal);
			
			int repeat = item.getRepeat();
			// each day view's tag holds its repeat bit as a binary string
			for (TextView temp : mDays) {
				// Example: a tag of "100" parses to 4, so with repeat 5 (binary 101) that label is
				// normal, and with repeat 2 it is dim.
				if ((Integer.parseInt((String) temp.getTag(), 2) & repeat) >= 1){
					temp.setTextColor(normal);
				}	
				else
					temp.setTextColor(dim);
			}
		} else {
			int dim = getResources().getColor(R.color.alarm_data_dim);
			TextView time = ((TextView) layout.findViewById(R.id.time));
			time.setTextColor(dim);
			
			for (TextView temp : mDays) {
				temp.setTextColor(dim);
			}
		}
	}
}
