/*
 * Fires a scheduled reminder. onReceive reads the alarm id from the "type" extra, loads its
 * AlarmItem and stops unless checkDay reports it due today. For a due alarm it briefly wakes the
 * device and posts a notification whose text is the current time, the stored message and a suffix,
 * and whose tap opens the pressure or glucose entry screen. It also shows a custom toast when
 * another app's task is on top. checkDay reads the preferences field, so it only works after
 * onReceive has assigned it.
 */
package com.sec.healthdiary.settings;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.utils.WakeLock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmReceiver extends BroadcastReceiver {

	private SharedPreferences preferences = null;
	private int type = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives 0, which matches none of the four ids, so the message switch below
		// adds nothing and the glucose screen is chosen.
		type = intent.getIntExtra("type", 0);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		
		DBAdapter dbAdapter = DBManager.getInstance().createAdapter();
		dbAdapter.open();
		AlarmItem item = dbAdapter.getAlarm(type);
		dbAdapter.close();

		// checkDay returns true only when the alarm should be skipped today, so the negation means
		// the alarm is due.
		if (!checkDay(item)) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);

			// With the screen off, a CPU wake lock is held for about one second by a timer, and
			// the keyguard is dismissed if it is showing, until the timer enables it again.
			if (!pm.isScreenOn()) {
				KeyguardManager km = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				final KeyguardManager.KeyguardLock kl = km
						.newKeyguardLock("key guard");

				WakeLock.acquireCpuWakelock(pm);
				// The timer fires once after 1000 ms; cancelling it inside the task ends the
				// timer's background thread.
				final Timer timer2 = new Timer();
				TimerTask task2 = new TimerTask() {
					@Override
					public void run() {
						WakeLock.releaseCpuLock();
						kl.reenableKeyguard();
						timer2.cancel();
					}
				};
				timer2.schedule(task2, 1000);

				// The keyguard is disabled only if it is currently restricting input, while
				// reenableKeyguard in the timer task runs either way.
				boolean isKeyguard = km.inKeyguardRestrictedInputMode();
				if (isKeyguard)
					kl.disableKeyguard();

			}

			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Intent intent2 ;
			// Only the pressure id opens PressureActivity; every other id, including the three
			// glucose ones, opens GlucoseActivity.
			if(type==Alarm.PRESSURE)
				intent2 = new Intent(context, PressureActivity.class);
			else
				intent2 = new Intent(context, GlucoseActivity.class);
			
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent2.putExtra("isAlarm", true);
			intent2.putExtra("alarm_type", type);

			// Using the alarm id as the request code gives each alarm kind its own PendingIntent,
			// and FLAG_UPDATE_CURRENT refreshes its extras on each firing.
			PendingIntent sender = PendingIntent.getActivity(context, type,
					intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			StringBuilder sb = new StringBuilder();
			java.text.DateFormat formatter = android.text.format.DateFormat.getTimeFormat(context);
			
			//add current time
			sb.append(formatter.format(System.currentTimeMillis()));
			
			int alarmType = 0;

			// Each id reads its own delivery mode and message. Missing keys give mode 0 and an
			// empty message, so the text is then just the time and the suffix.
			switch (type) {
			case Alarm.EMPTY:
				alarmType = preferences.getInt("alarm_empty_type", 0);
				sb.append(preferences.getString("alarm_empty_message", ""));
				break;
			case Alarm.AFTER:
				alarmType = preferences.getInt("alarm_after_type", 0);
				sb.append(preferences.getString("alarm_after_message", ""));
				break;
			case Alarm.BEFORE:
				alarmType = preferences.getInt("alarm_before_type", 0);
				sb.append(preferences.getString("alarm_before_message", ""));
				break;
			case Alarm.PRESSURE:
				alarmType = preferences.getInt("alarm_pressure_type", 0);
				sb.append(preferences.getString("alarm_pressure_message", ""));
				break;
			}
			// add alarm_time
			sb.append(" ").append(context.getString(R.string.alarm_time));

			Notification.Builder notificationBuilder = new Notification.Builder(context);
			notificationBuilder.setSmallIcon(R.drawable.title_icon);
			notificationBuilder.setTicker(new StringBuilder(context.getString(R.string.app_name))
					.append("\n").append(sb).toString());
					
			notificationBuilder.setWhen(System.currentTimeMillis());
			notificationBuilder.setContentText(sb);
			notificationBuilder.setContentTitle(context.getString(R.string.app_name));

			notificationBuilder.setContentIntent(sender);

			
			boolean isSoundOn = false;
			boolean isVibrationOn = false;

			// Mode 0 means sound only, 1 vibration only and 2 both; any other value leaves both
			// off.
			switch (alarmType) {
			case 0: //alarm alarm_sound
				isSoundOn = true;
				isVibrationOn = false;
				break;
			case 1: //vibration
				isSoundOn = false;
				isVibrationOn = true;
				break;
			case 2: //both alarm_sound and vibration
				isSoundOn = true;
				isVibrationOn = true;
				break;
			}
			
			
			if (isSoundOn) {
				notificationBuilder.setSound(RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}

			if (isVibrationOn) {
					// The pattern alternates off and on durations in milliseconds: wait 100,
					// vibrate 200, pause 100, vibrate 500.
					notificationBuilder.setVibrate(new long[] { 100, 200, 100,
							500 });
			}

			Notification notification = notificationBuilder.getNotification();
			// The alarm id is also the notification id, so a new firing replaces that alarm's
			// earlier notification instead of adding another.
			nm.notify(type, notification);
			
			
			/*
			 * Display popup if health diary is not in foreground
			 */
			
			//check whether health diary is in foreground or not
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo>  Info = am.getRunningTasks(1);
			// An empty task list gives a null package name, which never equals this app's name, so
			// the toast is shown in that case.
			ComponentName topActivity = Info.isEmpty() ? null : Info.get(0).topActivity;
			
			String topActivityName = topActivity == null ? null : topActivity.getPackageName();
			
			if(!context.getPackageName().equals(topActivityName))
			{
				//health diary is not in foreground
				
				//show toast
				Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
				// The toast sits at the top of the screen, 200 pixels down, and uses a custom
				// layout carrying the same text as the notification.
				toast.setGravity(Gravity.TOP, 0, 200);
				
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.toast_layout, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(sb);
				toast.setView(view);
				
				toast.show();
				
			}
			
		}
	}

	/**
	 * Returns true if any of the first three stored alarms is enabled, due today and set to the
	 * same hour and minute as the given item. It reads indexes 0 to 2 of getAllAlarm directly, so
	 * that list must hold at least three items.
	 */
	private boolean isDuplicate(DBAdapter db, AlarmItem pressure) {
		boolean result = false;
		ArrayList<AlarmItem> arr = db.getAllAlarm();

		for (int i = 0; i < 3; i++) {
			AlarmItem glu = arr.get(i);
			if (glu.isUseable()) {
				if (!checkDay(glu)) {
					Calendar gTime = Calendar.getInstance();
					gTime.setTimeInMillis(glu.getTime());
					Calendar pTime = Calendar.getInstance();
					pTime.setTimeInMillis(pressure.getTime());

					if (gTime.get(Calendar.MINUTE) == pTime
							.get(Calendar.MINUTE)
							&& gTime.get(Calendar.HOUR_OF_DAY) == pTime
									.get(Calendar.HOUR_OF_DAY)) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns true when the stored pressure alarm is enabled, due today and set to the given
	 * item's hour and minute; dates are not compared.
	 */
	private boolean checkPressure(DBAdapter db, AlarmItem item) {
		boolean result = false;
		AlarmItem pressure = db.getAlarm(Alarm.PRESSURE);
		if (pressure.isUseable()) {
			if (!checkDay(pressure)) {
				Calendar glu = Calendar.getInstance();
				glu.setTimeInMillis(item.getTime());
				Calendar pre = Calendar.getInstance();
				pre.setTimeInMillis(pressure.getTime());
				if (glu.get(Calendar.MINUTE) == pre.get(Calendar.MINUTE)
						&& glu.get(Calendar.HOUR_OF_DAY) == pre
								.get(Calendar.HOUR_OF_DAY)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Decides whether to skip today. If the matching profile flag (HIGH_BLOOD_PRESSURE for the
	 * pressure id, DIABETES otherwise) is 0, it returns false and the alarm counts as due.
	 * Otherwise bit (DAY_OF_WEEK - 1) of the repeat mask is tested, so Sunday maps to bit 0.
	 * Example: on Wednesday DAY_OF_WEEK is 4 and the mask is 8, so repeat 5 returns true (skip)
	 * and repeat 8 returns false.
	 */
	private boolean checkDay(AlarmItem item) {
		boolean result = false;
		if (item.getType() == Alarm.PRESSURE) {
			int pressure = preferences.getInt(PersonalProfileActivity.HIGH_BLOOD_PRESSURE, 0);
			if (pressure == 0) {
				return result;
			}
		} else {
			int glucose = preferences.getInt(PersonalProfileActivity.DIABETES, 0);
			if (glucose == 0) {
				return result;
			}
		}
		
		Calendar c = Calendar.getInstance();
		int days = c.get(Calendar.DAY_OF_WEEK) - 1;
		if ((item.getRepeat() & (1 << days)) < 1) {
			result = true;
		}
		return result;
	}
}
