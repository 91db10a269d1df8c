/*
 * Tests Bluetooth meter pairing, the paired-device list and readings handed over by the health
 * service, all under Robolectric. Adapter and device state is faked with Robolectric shadows, and
 * bond changes are announced by sending the broadcasts the platform would send. Readings are
 * pushed into the ContinuaAgentListener returned by ContinuaManager.device(app), and results are
 * read back from the database's main or temp table. Where the app works on its own threads, the
 * tests poll with short sleeps before settling. The last test sends database copy requests as
 * broadcasts and waits for the matching answers.
 */
package com.sec.healthdiary.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.health.ContinuaAgentListener;
import com.samsung.health.ContinuaManager;
import com.samsung.health.MeasurementData;
import com.samsung.health.MeasurementData.DataSet;
import com.sec.healthdiary.AppHost;
import com.sec.healthdiary.ListActivity;
import com.sec.healthdiary.ListFragmentAdapter;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.RootActivity;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.service.SHealthService;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    /**
     * The shadowed default adapter; every fake meter is made from it as a remote device.
     */
    private final BluetoothAdapter phone = BluetoothAdapter.getDefaultAdapter();

    @Test
    public void deviceListRenamesAndUnpairsBondedMeters() {
        shadowOf(phone).setEnabled(true);
        BluetoothDevice bp = meter("00:11:22:33:44:55", "HEM-7081-IT", BluetoothDevice.BOND_BONDED);
        BluetoothDevice scale = meter("00:11:22:33:44:66", "HBF-206IT", BluetoothDevice.BOND_BONDED);
        // The bonded set is what the device list reads, so both meters show as paired.
        shadowOf(phone).setBondedDevices(new HashSet<>(Arrays.asList(bp, scale)));
        home().findViewById(R.id.ab_btn_bluetooth).performClick();
        ListView devices = (ListView) host.settle().findViewById(R.id.instruction_description_name_list);
        // The screen text must end with both meters marked Paired, followed by the Bluetooth
        // label.
        assertTrue(host.screen().endsWith("HBF-206IT\n  Paired\n  HEM-7081-IT\n  Paired\n  Bluetooth"));

        // Tapping a device opens a list of actions; its first action opens the rename screen.
        devices.performItemClick(null, 0, 0);
        ((ListView) host.settle().findViewById(R.id.bluetooth_add_list)).performItemClick(null, 0, 0);
        Activity rename = host.settle();
        // A name of only a space counts as empty, and the other meter's name is refused as a
        // duplicate; only a new name closes the screen.
        assertEquals(app.getString(R.string.empty_name), renameTo(rename, " "));
        assertEquals(app.getString(R.string.bt_device_name_same), renameTo(rename, "HEM-7081-IT"));
        assertNull(renameTo(rename, "Mum's scale"));
        assertTrue(host.settle() instanceof BluetoothDeviceList);
        assertTrue(host.screen().endsWith("Mum's scale\n  Paired\n  HEM-7081-IT\n  Paired\n  Bluetooth"));

        // The second action on the second device starts unpairing. The row shows the unpairing
        // text until the bond broadcast reports BOND_NONE.
        devices.performItemClick(null, 1, 0);
        ((ListView) host.settle().findViewById(R.id.bluetooth_add_list)).performItemClick(null, 1, 0);
        host.settle();
        assertTrue(host.screen().endsWith("HEM-7081-IT\n  " + app.getString(R.string.unpairing) + "\n  Bluetooth"));
        bondChanged(bp, BluetoothDevice.BOND_NONE);
        host.settle();
        // Read from the ListView held since before the rename, so the same list screen drops the
        // unpaired meter.
        assertEquals(1, devices.getAdapter().getCount());
        assertTrue(host.screen().endsWith("Mum's scale\n  Paired\n  Bluetooth"));
    }

    @Test
    public void pairsANewMeterOrSaysWhyNot() throws Exception {
        // With no Bluetooth support, the device list finishes in onCreate and the no_bluetooth
        // message follows.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        home().findViewById(R.id.ab_btn_bluetooth).performClick();
        finishedInCreate(BluetoothDeviceList.class);
        host.settle();
        assertTrue(host.screen().contains(app.getString(R.string.no_bluetooth)));
        host.top().findViewById(R.id.btn_ok12).performClick();
        // Supported but switched off leads to the BluetoothNotEnable screen instead.
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        host.settle().findViewById(R.id.ab_btn_bluetooth).performClick();
        finishedInCreate(BluetoothDeviceList.class);
        assertTrue(host.settle() instanceof BluetoothNotEnable);
        assertTrue(host.screen().contains(app.getString(R.string.no_enable)));
        host.top().findViewById(R.id.Btn_cencel12).performClick();

        // Enabled with no bonded meter, the list finishes in onCreate and the meter choice
        // follows.
        shadowOf(phone).setEnabled(true);
        host.settle().findViewById(R.id.ab_btn_bluetooth).performClick();
        finishedInCreate(BluetoothDeviceList.class);
        // The empty list opens the meter choice from a thread of its own.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) Thread.sleep(20);
        // Picks the bluetooth_omon_bp choice, then the next button on the screen that follows.
        host.settle().findViewById(R.id.bluetooth_omon_bp).performClick();
        host.settle().findViewById(R.id.license_nextbtn).performClick();
        assertTrue(host.settle() instanceof BluetoothCreateParePopup);
        // Waits up to 5 s for discovery to start before a device is reported as found.
        for (int i = 0; i < 50 && !phone.isDiscovering(); i++) Thread.sleep(100);
        BluetoothDevice bp = meter("00:11:22:33:44:55", "HEM-7081-IT", BluetoothDevice.BOND_NONE);
        // A found, unbonded meter is announced; the bond then changing to BOND_BONDED is what
        // completes pairing.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, bp));
        host.settle();
        bondChanged(bp, BluetoothDevice.BOND_BONDED);
        host.settle();
        assertTrue(host.screen().contains("HEM-7081-IT is connected."));
        host.top().findViewById(R.id.btn_ok12).performClick();
        // OK on the connected message leads to BluetoothDone, and its next button returns home.
        assertTrue(host.settle() instanceof BluetoothDone);
        host.top().findViewById(R.id.license_nextbtn).performClick();
        assertTrue(host.settle() instanceof MainActivity);
    }

    @Test
    public void readingsInFrontAreListedAndTheCheckedOnesSaved() {
        home();
        // Truncated to whole seconds because reading() passes the time through a Time with
        // one-second resolution, so saved times compare equal.
        long now = System.currentTimeMillis() / 1000 * 1000;
        ContinuaAgentListener meter = ContinuaManager.device(app);
        // The first state change must put up the receiving screen; the second, after the readings,
        // brings up the popup of received data.
        meter.onChannelStateChanged("meter", 0, 1);
        host.settle();
        assertTrue(host.screen().contains(app.getString(R.string.bluetooth_receiving_data)));
        // Four readings: glucose an hour ago, pressure with pulse two hours ago, weight yesterday,
        // and weight three days ahead. The future one triggers the future_data_inform message.
        meter.onMeasuredDataReceived("meter", reading(4113, now - 3600000, new DataSet(0, 131f, "mg/dL")), 1);
        meter.onMeasuredDataReceived("meter", reading(4103, now - 7200000, new DataSet(18949, 128f, "mmHg"),
                new DataSet(18950, 84f, "mmHg"), new DataSet(18474, 66f, "bpm")), 1);
        meter.onMeasuredDataReceived("meter", reading(0, now - 86400000, new DataSet(0, 70.26f, "kg")), 1);
        meter.onMeasuredDataReceived("meter", reading(4111, now + 3 * 86400000L, new DataSet(0, 71f, "kg")), 1);
        meter.onChannelStateChanged("meter", 1, 1);
        Activity popup = host.settle();
        View future = ShadowDialog.getLatestDialog().findViewById(R.id.body12);
        assertEquals(app.getString(R.string.future_data_inform), ((TextView) future).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok12).performClick();
        // Only three of the four readings are grouped by day: two today and one yesterday.
        assertTrue(host.screen().contains("Today(2)"));
        assertTrue(host.screen().contains("Yesterday(1)"));

        ListView days = (ListView) popup.findViewById(R.id.received_data);
        // In today's first row, the glucose reading, the b_meal button is tapped; the saved timing
        // must be Glucose.EMPTY.
        row(days, 0, 0).findViewById(R.id.popup_b_meal_btn).performClick();
        // Tapping the check on yesterday's only row leaves it out, so just today's two readings
        // are saved.
        row(days, 1, 0).findViewById(R.id.popup_body_check).performClick();
        popup.findViewById(R.id.confirmBtn).performClick();
        assertTrue(host.screen().contains("2 " + app.getString(R.string.bluetooth_data_count_saved)));
        List<Row> saved = rows(false);
        assertEquals(2, saved.size());
        assertEquals(Glucose.EMPTY, ((Glucose) saved.get(0)).getTiming());
        assertEquals(now - 3600000, saved.get(0).getTime());
        assertEquals(66, ((Pressure) saved.get(1)).getBpm());
        // Saving empties the temp table that held the received readings.
        assertTrue(rows(true).isEmpty());

        meter.onHealthServiceError("meter", 3, 2);
        // The error starts a BluetoothDataPopup, built here from the recorded intent.
        Activity error = Robolectric.buildActivity(BluetoothDataPopup.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.error_usb), text(error, R.id.recieved_text1));
        // After two seconds of main-looper time, the error popup must have finished itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(error.isFinishing());
    }

    @Test
    public void aSavedReadingOpensItsListAtItsWeekAndHomeShowsItsDay() {
        Activity home = home();
        // Nine days back lies in an earlier week than today, so the list must open at that earlier
        // week.
        long time = System.currentTimeMillis() / 1000 * 1000 - 9 * 86400000L;
        ContinuaAgentListener meter = ContinuaManager.device(app);
        meter.onChannelStateChanged("meter", 0, 1);
        host.settle();
        meter.onMeasuredDataReceived("meter", reading(4113, time, new DataSet(0, 131f, "mg/dL")), 1);
        meter.onChannelStateChanged("meter", 1, 1);
        Activity popup = host.settle();
        row((ListView) popup.findViewById(R.id.received_data), 0, 0).findViewById(R.id.popup_b_meal_btn).performClick();
        popup.findViewById(R.id.confirmBtn).performClick();
        // After saving, the next dialog's blood button opens the list at the saved reading.
        popup.findViewById(R.id.bt_save_received_ok).performClick();
        host.settle().findViewById(R.id.button_dialog_blood).performClick();
        Activity list = host.settle();
        assertEquals(time, CurrentSettings.getInstance().getNewRow().getTime());
        assertEquals(CurrentSettings.getStartOfWeek(time), ListFragmentAdapter.getTimes()
                .get(ListActivity.getPager().getCurrentItem())[0].longValue());
        list.onBackPressed();
        host.settle();
        // Back on home, the reading's day adds a page beside today, and its glucose shows in the
        // empty-stomach field.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.main_pager)).getAdapter().getCount());
        assertEquals("131", text(home, R.id.text_blood_glucose_empty));
    }

    @Test
    public void readingsInTheBackgroundAreKeptAndNotified() throws Exception {
        // Runs pending main-thread work first, so the application's listener is in place before
        // any reading arrives.
        shadowOf(Looper.getMainLooper()).idle();
        long now = System.currentTimeMillis() / 1000 * 1000;
        ContinuaAgentListener meter = ContinuaManager.device(app);
        // The app's process runs, its screens do not: the application's listener keeps the reading.
        meter.onMeasuredDataReceived("scale", reading(4111, now - 600000, new DataSet(0, 70.2f, "kg")), 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No screen is shown yet, so the reading is announced with notification 10002, which must
        // open RootActivity.
        assertOpensTheApp(shadowOf(notifications).getNotification(10002));
        home();
        // On start, the kept reading is offered in a BluetoothDataPopup in front of home.
        assertTrue(host.top() instanceof BluetoothDataPopup);
        assertTrue(host.screen().contains("70.2\n  kg"));
        host.top().findViewById(R.id.cancelBtn).performClick();
        host.settle().onBackPressed();
        // Cancelling the popup and pressing back on home leave no activity.
        assertNull(host.settle());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SHealthService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the recorded SHealthService start is run
        // by hand.
        Robolectric.buildService(SHealthService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        meter.onChannelStateChanged("bp", 0, 1);
        meter.onMeasuredDataReceived("bp", reading(4103, now - 60000, new DataSet(18949, 141f, "mmHg"),
                new DataSet(18950, 92f, "mmHg")), 1);
        // Pulse arrives in a second reading with the same time, and must merge into the same
        // pressure row.
        meter.onMeasuredDataReceived("bp", reading(4103, now - 60000, new DataSet(18474, 71f, "bpm")), 1);
        meter.onChannelStateChanged("bp", 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 50 × 50 ms = 2.5 s for notification 10001.
        for (int i = 0; i < 50 && shadowOf(notifications).getNotification(10001) == null; i++) Thread.sleep(50);
        assertOpensTheApp(shadowOf(notifications).getNotification(10001));
        List<Row> kept = rows(true);
        assertEquals(1, kept.size());
        Pressure pressure = (Pressure) kept.get(0);
        assertEquals(now - 60000, pressure.getTime());
        assertEquals(141, pressure.getHigh());
        assertEquals(92, pressure.getLow());
        assertEquals(71, pressure.getBpm());

        meter.onHealthServiceError("bp", 3, 2);
        shadowOf(notifications).getNotification(10001).contentIntent.send();
        assertTrue(host.screen(), host.settle() instanceof MainActivity); // the error showed and closed
        // After the error, the temp table must be empty, so the kept reading is gone.
        assertTrue(rows(true).isEmpty());
    }

    @Test
    public void databaseCopyRequestsCopyOutAndBack() throws Exception {
        home();
        Glucose glucose = new Glucose(0, System.currentTimeMillis(), "", "");
        glucose.setValue(104);
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        db.insertMeasure(glucose);
        db.close();
        // Sends the copy request and waits until its answer is broadcast, so the copy is complete
        // before it is opened.
        answered("dbcopytosdcard");
        File copy = new File(Environment.getExternalStorageDirectory(), "SHealth/healthdiary.db");
        SQLiteDatabase other = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(1, DatabaseUtils.queryNumEntries(other, "diary_info"));
        // Emptying the copy lets the dbready request prove that the database is restored from it:
        // the main table ends up empty.
        other.delete("diary_info", null, null);
        other.close();
        answered("dbready");
        assertTrue(rows(false).isEmpty());

        // Runs AsyncTasks inline, so any answer would already be sent once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The broadcast count before the two failing requests.
        int sent = shadowOf(app).getBroadcastIntents().size();
        copy.delete();
        app.sendBroadcast(new Intent("com.samsung.health.action.event.ribon.dbready")); // no copy to restore
        shadowOf(Looper.getMainLooper()).idle();
        copy.getParentFile().delete();
        // A plain file in place of the folder means the copy cannot be written.
        copy.getParentFile().createNewFile();
        app.sendBroadcast(new Intent("com.samsung.health.action.event.ribon.dbcopytosdcard")); // no folder for it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent + 2, shadowOf(app).getBroadcastIntents().size()); // the requests, and no answer
    }

    /** A returning user (licence accepted, profile set) opens the app, which is then in front. */
    private Activity home() {
        // Both flags set means the launch opens home with no licence or profile screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("license_check", true).putBoolean("init_check", true).commit();
        Activity home = host.launch();
        // The shadowed ActivityManager reports a single task with home on top, which is how the
        // app can find itself in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return home;
    }

    /** A reading as the service hands it over: its time stamp's month counts 1 to 12. */
    private static MeasurementData reading(int deviceType, long millis, DataSet... values) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        Time t = new Time();
        t.set(c.get(Calendar.SECOND), c.get(Calendar.MINUTE), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        return new MeasurementData(deviceType, t, values);
    }

    private BluetoothDevice meter(String address, String name, int bondState) {
        BluetoothDevice device = phone.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    private void bondChanged(BluetoothDevice device, int state) {
        // The shadow's bond state is set before the broadcast, so a receiver that asks the device
        // sees the same state as the extra.
        shadowOf(device).setBondState(state);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
    }

    /** As on a phone, an activity that finishes in onCreate is destroyed without being resumed. */
    private void finishedInCreate(Class<? extends Activity> type) {
        // Robolectric only records the start, so the activity is built by hand and taken just
        // through onCreate. It must be finishing by then, and is destroyed without being resumed.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<? extends Activity> created = Robolectric.buildActivity(type, started).create();
        assertTrue(created.get().isFinishing());
        created.destroy();
    }

    /** Types a name and taps OK; returns the error shown, if any. */
    private static String renameTo(Activity rename, String name) {
        ((TextView) rename.findViewById(R.id.device_name)).setText(name);
        rename.findViewById(R.id.Btn_ok).performClick();
        // A finishing screen means the name was accepted; otherwise the error text is read from
        // the latest dialog's body12.
        if (rename.isFinishing()) return null;
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body12)).getText().toString();
    }

    private static View row(ListView days, int day, int index) {
        // ListView children are the rows laid out on screen; within the day's row, index picks a
        // reading in its measure_container.
        return ((ViewGroup) days.getChildAt(day).findViewById(R.id.measure_container)).getChildAt(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Row> rows(boolean temp) {
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // temp picks the temp table of readings held back; otherwise the main table is read.
        List<Row> rows = temp ? db.selectAllTempTable() : db.selectAll();
        db.close();
        return rows;
    }

    private static void assertOpensTheApp(Notification notification) {
        // The PendingIntent shadow's saved intent gives the screen the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RootActivity.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Sends a request and then, for up to 100 rounds of about 50 ms, idles the main looper and
     * scans the sent broadcasts. It returns on an answer whose action has the same request suffix
     * under the answering prefix, and fails after about 5 s without one.
     */
    private void answered(String request) throws InterruptedException {
        app.sendBroadcast(new Intent("com.samsung.health.action.event.ribon." + request));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent answer : shadowOf(app).getBroadcastIntents()) {
                if (answer.getAction().equals("com.uracle.health.action.event.ribon." + request)) return;
            }
            Thread.sleep(50);
        }
        fail("no answer to " + request);
    }
}
