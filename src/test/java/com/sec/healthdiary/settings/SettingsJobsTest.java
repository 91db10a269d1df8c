/*
 * Drives the settings screens end to end under Robolectric through AppHost, tapping views as a
 * user would and checking what lands in the default shared preferences, in the database through
 * DBAdapter, in the alarm and notification services and in the backup folder. Each test gets its
 * own AppHost, since JUnit builds a new instance per test method. Most tests start from open(),
 * which marks the licence and the first-run profile as done so launch lands on home. After any tap
 * that starts or finishes an activity, host.settle() must run before the next screen is read,
 * because settle is what builds or unwinds activities.
 */
package com.sec.healthdiary.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.AppHost;
import com.sec.healthdiary.DialogPersonalProfileSetup;
import com.sec.healthdiary.ExecuteRecovery1;
import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Built once per test; its constructor sets the device maker and installs the health service
     * package before anything launches.
     */
    private final AppHost host = new AppHost();

    /**
     * Walks the first-run profile: a height of 300 must be refused, leaving init_check unset, and
     * 172 must then save every choice into preferences and the weight into both BasicValues and
     * the database.
     */
    @Test
    public void firstRunProfileIsSavedAndAHeightOutOfRangeIsRefused() {
        Activity popup = home();
        assertTrue(popup instanceof DialogPersonalProfileSetup);
        popup.findViewById(R.id.Btn_ok_small_other).performClick();
        // Confirming the popup starts the profile screen, which settle builds and returns.
        Activity profile = host.settle();
        assertTrue(profile instanceof PersonalProfileActivity);

        // Positions are indexes into each selector's popup list, and the same numbers come back
        // from the preferences below: sex 1, activity_level 2, diabetes 1, high_blood_pressure 1.
        pick(profile, R.id.pdifv_sexspinner, 1);
        profile.findViewById(R.id.pdifv_datebtn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is the fifth month; only the year is checked
        // later, as birth_year.
        date.updateDate(1980, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before the rest of the form is filled.
        host.settle();
        ((EditText) profile.findViewById(R.id.pdifv_weight)).setText("70");
        pick(profile, R.id.pdifv_workspinner, 2);
        pick(profile, R.id.pdisv_diabetesspinner, 1);
        pick(profile, R.id.pdisv_highbloodspinner, 1);

        ((EditText) profile.findViewById(R.id.pdifv_height)).setText("300");
        profile.findViewById(R.id.pdifv_completebtn).performClick();
        // The check runs right after the click; an out-of-range height must not mark the first run
        // done.
        assertFalse(prefs().getBoolean("init_check", false));

        ((EditText) profile.findViewById(R.id.pdifv_height)).setText("172");
        profile.findViewById(R.id.pdifv_completebtn).performClick();
        // Runs whatever the save posted and unwinds any finished screen before the stored values
        // are read.
        host.settle();
        assertTrue(prefs().getBoolean("init_check", false));
        assertEquals(1, prefs().getInt("sex", -1));
        assertEquals(1980, prefs().getInt("birth_year", 0));
        assertEquals(172f, prefs().getFloat("height", 0), 0.01);
        assertEquals(2, prefs().getInt("activity_level", -1));
        assertEquals(1, prefs().getInt("diabetes", -1));
        assertEquals(1, prefs().getInt("high_blood_pressure", -1));
        // The weight is not read from preferences: it is checked in BasicValues and as a measure
        // record.
        assertEquals(70f, BasicValues.infoWeight, 0.01);
        assertTrue(Utils.isWeightMeasurePresentInDb());
    }

    /**
     * Switching glucose to its second unit must show mmol/L both on the units screen and on the
     * glucose input reached from home.
     */
    @Test
    public void unitsChangeWhatTheGlucoseInputShows() {
        Activity units = open(R.id.unit);
        // Index 1 is the second radio in each popup, and the preference stores that index.
        radio(units, R.id.glucose, 1);
        radio(units, R.id.weight, 1);
        assertEquals(1, prefs().getInt("glucose_unit", 0));
        assertEquals(1, prefs().getInt("weight_unit", 0));
        assertTrue(host.screen(), host.screen().contains("mmol/L"));

        // Two backs, from units and then from settings, return to home, whose action bar holds the
        // add button.
        units.onBackPressed();
        host.settle().onBackPressed();
        host.settle().getActionBar().getCustomView().findViewById(R.id.ab_btn_plus).performClick();
        ListView measures = host.settle().findViewById(R.id.list_measurment);
        // The adapter builds row 0 directly, so the click does not depend on the list having laid
        // out its children; the tap goes to the row's liner view.
        measures.getAdapter().getView(0, null, measures).findViewById(R.id.liner).performClick();
        assertTrue(host.settle() instanceof GlucoseActivity);
        assertTrue(host.screen(), host.screen().contains("mmol/L"));
    }

    /**
     * With weight shown in pounds, the stored kilogram value must survive a profile save
     * unchanged.
     */
    @Test
    public void profileInPoundsShowsTheBmiAndKeepsTheWeightInKg() {
        prefs().edit().putInt("weight_unit", 1).commit();
        BasicValues.infoWeight = 62;
        // Stores the 62 as a measure record before the profile screen opens.
        Utils.putWeightFromBasicValuesToDb();
        Activity profile = open(R.id.info);
        // The BMI comes from the 62 kg and the 172 cm height set by open(): 62 / 1.72² = 62 /
        // 2.9584 ≈ 20.96, shown as 21.0. The weight is therefore still used as kilograms.
        assertEquals("21.0", ((TextView) profile.findViewById(R.id.text_value_current)).getText().toString());
        ((EditText) profile.findViewById(R.id.pdifv_height)).setText("180");
        profile.findViewById(R.id.pdifv_completebtn).performClick();
        host.settle();
        // A save in pound mode must not convert the weight: it stays at 62 while the height
        // changes to 180.
        assertEquals(62f, BasicValues.infoWeight, 0.01);
        assertEquals(180f, prefs().getFloat("height", 0), 0.01);
    }

    /**
     * Schedules a pressure reminder for a single day, then checks three things: the alarm stays
     * silent on other days, it wakes through the lock screen and notifies on its own day, and the
     * boot broadcast schedules it again.
     */
    @Test
    public void pressureAlarmRemindsOnItsDaysOnlyAndIsSetAgainAfterReboot() throws Exception {
        // Marks the user with high blood pressure before the alarm list is built.
        prefs().edit().putInt("high_blood_pressure", 1).commit();
        Activity alarms = open(R.id.alarm);
        alarms.findViewById(R.id.pressure).performClick();
        Activity create = host.settle();
        int[] days = {R.id.sun, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.set};
        // Tapping each of the seven day toggles leaves a selection that done refuses, so the
        // create screen is not finishing afterwards.
        for (int day : days) create.findViewById(day).performClick();
        create.findViewById(R.id.ab_btn_done).performClick();
        assertFalse(create.isFinishing());

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // Sunday-first days array. (today + 1) % 7 is tomorrow and wraps around: Saturday gives 6,
        // then 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        create.findViewById(days[(today + 1) % 7]).performClick();
        create.findViewById(R.id.ab_btn_done).performClick();
        // A valid day lets the screen finish, and settle returns to the alarm list.
        assertTrue(host.settle() instanceof Alarm);
        ShadowAlarmManager alarmManager = shadowOf(app().getSystemService(AlarmManager.class));
        // The fire intent kept here is sent by hand below instead of waiting for its time.
        PendingIntent fire = alarmManager.getNextScheduledAlarm().operation;
        assertEquals(Alarm.PRESSURE, shadowOf(fire).getSavedIntent().getIntExtra("type", 0));
        // Reports the alarm list as the top activity of the front task, as when the app is already
        // open.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = alarms.getComponentName();
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(Arrays.asList(front));
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // The alarm fires on a day it does not repeat on, so no notification may be posted.
        fire.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // Edits the same alarm, turning tomorrow off and today on, so the next firing falls on a
        // selected day.
        alarms.findViewById(R.id.pressure).performClick();
        create = host.settle();
        create.findViewById(days[(today + 1) % 7]).performClick();
        create.findViewById(days[today]).performClick();
        create.findViewById(R.id.ab_btn_done).performClick();
        host.settle();
        // The screen is off and the keyguard is in restricted input mode: the phone is asleep and
        // locked when the alarm goes off.
        shadowOf(app().getSystemService(PowerManager.class)).setIsScreenOn(false);
        KeyguardManager keyguard = app().getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        fire.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 60 × 50 ms, three seconds in all, for the keyguard lock to be enabled again
        // after the wake-up, rather than asserting at once.
        for (int i = 0; i < 60 && !shadowOf(keyguard.newKeyguardLock("test")).isEnabled(); i++) Thread.sleep(50);
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled()); // the lock screen is back
        // The notification id is the alarm type, and its content intent must open the pressure
        // screen.
        shadowOf(notifications).getNotification(Alarm.PRESSURE).contentIntent.send();
        assertTrue(host.settle() instanceof PressureActivity);

        app().getSystemService(AlarmManager.class).cancel(fire); // a reboot drops the alarms
        assertEquals(0, alarmManager.getScheduledAlarms().size());
        // setPackage limits the boot broadcast to the app's own receivers.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The rescheduled alarm carries the pressure type again.
        assertEquals(Alarm.PRESSURE, shadowOf(alarmManager.getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("type", 0));
    }

    /**
     * Writes a 12:30 pressure alarm straight to the database and sets the hour field to 12 again.
     * The saved time must still read hour 12 on the 24-hour clock.
     */
    @Test
    public void alarmAtNoonIsSavedAtNoon() {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        // The adapter is opened and closed around each access rather than held open while the
        // activity works.
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        AlarmItem alarm = db.getAlarm(Alarm.PRESSURE);
        alarm.setTime(noon.getTimeInMillis());
        db.setAlarm(alarm);
        db.close();
        prefs().edit().putInt("high_blood_pressure", 1).commit();
        open(R.id.alarm).findViewById(R.id.pressure).performClick();
        Activity create = host.settle();
        ((EditText) create.findViewById(R.id.hour)).setText("12");
        create.findViewById(R.id.ab_btn_done).performClick();
        db.open();
        // The same Calendar decodes the stored millis back into an hour.
        noon.setTimeInMillis(db.getAlarm(Alarm.PRESSURE).getTime());
        db.close();
        assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Backs up, loses the weight record and restores it from the archive. It then checks that a
     * failing backup leaves the folder as it was and shows the retry toast.
     */
    @Test
    public void backupIsRestoredOverLostRecords() throws Exception {
        // AsyncTasks now run on the calling thread, so save and restore are done when performClick
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BasicValues.infoWeight = 70;
        Utils.putWeightFromBasicValuesToDb();
        Activity backup = open(R.id.backup);
        backup.findViewById(R.id.save).performClick();
        host.settle();
        // Exactly one archive is in the SHealth folder on external storage, and the screen shows
        // its full path.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SHealth").listFiles();
        assertEquals(1, saved.length);
        assertTrue(host.screen(), host.screen().contains(saved[0].getPath()));

        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // Deletes measure type 2; the next check shows that this removes the weight record.
        db.deleteMeasureDataWithType(2);
        db.close();
        assertFalse(Utils.isWeightMeasurePresentInDb());

        backup.findViewById(R.id.restore).performClick();
        // Restore asks for confirmation in its own activity; settle returns that activity so its
        // OK can be tapped.
        host.settle().findViewById(R.id.Btn_ok_small).performClick();
        Activity done = host.settle();
        assertTrue(done instanceof ExecuteRecovery1);
        // ExecuteRecovery1 reports the finished restore, and its OK returns to the backup screen.
        done.findViewById(R.id.Btn_ok_small).performClick();
        assertTrue(host.settle() instanceof BackupSetup);
        assertTrue(Utils.isWeightMeasurePresentInDb());

        File unreadable = new File(app().getApplicationInfo().dataDir, "unreadable");
        // A symbolic link whose target lies under itself can never be resolved, so a backup that
        // reads the data folder hits an error on it.
        Files.createSymbolicLink(unreadable.toPath(), new File(unreadable, "gone").toPath());
        backup.findViewById(R.id.save).performClick();
        host.settle();
        // The folder lists the same single file as before: the failed save adds no new archive.
        assertArrayEquals(saved, new File(Environment.getExternalStorageDirectory(), "SHealth").listFiles());
        // The failure is reported as a toast with the error_try_again string.
        assertEquals(app().getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Deletes one measure type and then everything. The first delete keeps other records. The
     * second empties the measures, restores the bundled alarms, resets the profile flag while
     * keeping the licence accepted, and returns to the profile screen.
     */
    @Test
    public void deleteByMeasureThenAll() {
        BasicValues.infoWeight = 70;
        Utils.putWeightFromBasicValuesToDb();
        // A glucose record of 120 and a repeat of 1 on the pressure alarm give the full delete
        // something to reset.
        Glucose glucose = new Glucose(0, System.currentTimeMillis(), "", "");
        glucose.setValue(120);
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        db.insertMeasure(glucose);
        AlarmItem alarm = db.getAlarm(Alarm.PRESSURE);
        alarm.setRepeat(1);
        db.setAlarm(alarm);
        db.close();

        Activity delete = open(R.id.delete_data);
        // Done stays disabled until a row is chosen.
        assertFalse(delete.findViewById(R.id.ab_btn_done).isEnabled());
        ((ListView) delete.findViewById(R.id.listView1)).performItemClick(null, 5, 5); // Weight
        delete.findViewById(R.id.ab_btn_done).performClick();
        // The latest dialog is the confirmation; its OK performs the delete, and the check follows
        // without a settle.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok12).performClick();
        assertFalse(Utils.isWeightMeasurePresentInDb());
        // Records remain after the weight delete: the glucose entry still gives a non-zero oldest
        // time.
        assertTrue(oldestRecord() > 0);

        // settle returns to the settings screen, where delete is opened again.
        host.settle().findViewById(R.id.delete_data).performClick();
        delete = host.settle();
        ((ListView) delete.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        delete.findViewById(R.id.ab_btn_done).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok12).performClick();
        assertTrue(host.settle() instanceof PersonalProfileActivity);
        assertEquals(0, oldestRecord());
        db.open();
        assertEquals(127, db.getAlarm(Alarm.PRESSURE).getRepeat()); // the bundled database again
        db.close();
        // The default here is true, so the key must be stored as false, not merely removed.
        assertFalse(prefs().getBoolean("init_check", true));
        assertTrue(prefs().getBoolean("license_check", false));
    }

    /**
     * Dropping the first row on itself changes nothing and keeps done disabled. Dropping it on the
     * third row saves the new order as zero-based places.
     */
    @Test
    public void glucoseDraggedOntoTheThirdRowOfTheHomeOrder() {
        Activity order = open(R.id.home_change_order);
        dragFirstRowOnto(order, 0);
        assertFalse(order.findViewById(R.id.ab_btn_done).isEnabled());
        dragFirstRowOnto(order, 2);
        order.findViewById(R.id.ab_btn_done).performClick();
        // The moved glucose row takes place 2; pressure ends at 0 and exercise at 3.
        assertEquals(2, prefs().getInt("glucose_place", -1));
        assertEquals(0, prefs().getInt("pressure_place", -1));
        assertEquals(3, prefs().getInt("exercise_place", -1));
    }

    /**
     * Simulates a drag of row 0's handle onto a row's vertical centre; every coordinate is zero
     * except the drop's y.
     */
    private static void dragFirstRowOnto(Activity order, int row) {
        // Runs posted work so the rows have their positions before the target rectangle is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = order.findViewById(R.id.items_container);
        // Touches down on the first row's drag handle, the step a user takes before dragging.
        rows.getChildAt(0).findViewById(R.id.dragger)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Rect target = new Rect();
        rows.getChildAt(row).getGlobalVisibleRect(target);
        View root = order.getWindow().getDecorView();
        // Views receive ACTION_DROP only after answering ACTION_DRAG_STARTED, so the start is
        // dispatched first, from the decor view.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        // The drop's y is the target row's centre, taken from its global visible rectangle.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setY(target.centerY()).build());
    }

    /**
     * Opens the policy, guide and compatible product pages and checks what each shows. The product
     * page's link button must start a view intent with the expected data string.
     */
    @Test
    public void policyGuideAndCompatibleProductsShowTheirPages() {
        open(R.id.policy);
        assertTrue(host.screen(), host.screen().contains("stores the health data you enter only on this device"));
        host.top().onBackPressed();

        host.settle().findViewById(R.id.guide).performClick();
        ((ViewPager) host.settle().findViewById(R.id.help_flip_view)).setCurrentItem(1);
        assertTrue(host.screen(), host.screen().contains("(2/3)"));
        host.top().onBackPressed();

        host.settle().findViewById(R.id.compatible).performClick();
        host.settle().findViewById(R.id.buton_jahnon).performClick();
        Activity maker = host.settle();
        maker.findViewById(R.id.link_btn_1).performClick();
        // Read straight from the product activity's shadow, because AppHost only builds intents
        // that name a component.
        Intent browser = shadowOf(maker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.diabeticexpress.com/", browser.getDataString());
    }

    /** A returning user (licence accepted, profile set): home, options menu, Settings, then the row. */
    private Activity open(int row) {
        // The licence and first-run flags make launch go straight to home; a height is stored too,
        // as a finished profile has one.
        prefs().edit().putBoolean("license_check", true).putBoolean("init_check", true).putFloat("height", 172).commit();
        // Settings is an options menu item on home.
        shadowOf(host.launch()).clickMenuItem(R.id.ab_opm_settings);
        host.settle().findViewById(row).performClick();
        return host.settle();
    }

    /** Taps a row that opens a RadioGroupPopup, picks the item and confirms. */
    private static void radio(Activity activity, int row, int item) {
        activity.findViewById(row).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((ViewGroup) popup.findViewById(R.id.rb_container)).getChildAt(item).performClick();
        popup.findViewById(R.id.Btn_ok).performClick();
    }

    /** Launches, accepts the licence and returns the first-run profile popup over home. */
    private Activity home() {
        Activity licence = host.launch();
        licence.findViewById(R.id.license_checkbox).performClick();
        licence.findViewById(R.id.license_nextbtn).performClick();
        return host.settle();
    }

    /** Opens a profile selector and taps its row at the given position. */
    private static void pick(Activity profile, int spinner, int position) {
        profile.findViewById(spinner).performClick();
        // The selector opens as a popup window that holds a list.
        ListView list = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // getView builds the row directly, and the click goes to that built row.
        list.getAdapter().getView(position, null, list).performClick();
    }

    private static long oldestRecord() {
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // This is 0 once no measure records remain, as the full delete test expects.
        long oldest = db.getOldestMeasureTime();
        db.close();
        return oldest;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // The app's default preferences, which these tests both seed and check.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }
}
