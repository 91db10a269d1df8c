/*
 * Checks that a weight reading from a meter, received while another app is in front, is stored
 * only as a temporary row. The test installs the health service package so the manager finds it.
 * It fakes a foreign top task and starts ServiceManager by handling one message. It then feeds the
 * device listener a reading of 72.46 kg and stops the manager before reading the temp table.
 */
package com.sec.healthdiary.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.format.Time;

import com.samsung.health.ContinuaManager;
import com.samsung.health.MeasurementData;
import com.sec.healthdiary.RootActivity;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiveAgentListenerTest {
    @Test
    public void meterReadingIsStoredAsTempRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo service = new PackageInfo();
        service.packageName = "com.samsung.health";
        service.versionName = "1.6";
        // The manager looks this package up through the package manager; without it installed
        // there is no service to bind.
        shadowOf(activity.getPackageManager()).installPackage(service);
        // Another app is in front, so no popup: the reading only goes to the temp table.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("other.app", "other.app.Main");
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        ServiceManager manager = new ServiceManager(activity);
        RootActivity.start = true;
        // dispatchMessage runs the handler on this thread at once; idling then runs what that work
        // posted to the main looper.
        manager.dispatchMessage(manager.obtainMessage());
        shadowOf(Looper.getMainLooper()).idle();

        Time time = new Time();
        time.set(0, 30, 8, 10, 5, 2024); // month as the service sends it: 5 is May
        ContinuaManager.device(activity).onMeasuredDataReceived("scale", new MeasurementData(4111, time,
                new MeasurementData.DataSet[] { new MeasurementData.DataSet(0, 72.46f, "kg") }), 1);
        // Stopped before the database is read, so the row is checked once receiving has ended.
        manager.stop();

        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        ArrayList<Row> rows = db.selectAllTempTable();
        db.close();
        assertEquals(1, rows.size());
        // 72.46 is stored as 72.5, rounded to one decimal.
        assertEquals(72.5f, ((Weight) rows.get(0)).getWeight(), 0.001f);
        Calendar expected = Calendar.getInstance();
        // Built in the default time zone with seconds and milliseconds zeroed, to match the Time
        // fields, whose second was set to 0.
        expected.set(2024, Calendar.MAY, 10, 8, 30, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), rows.get(0).getTime());
    }
}
