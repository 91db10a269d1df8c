package com.sec.healthdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.ViewGroup;
import android.widget.ListView;

import com.samsung.health.ContinuaAgentListener;
import com.samsung.health.ContinuaManager;
import com.samsung.health.MeasurementData;
import com.sec.healthdiary.common.CurrentSettings;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Apart from HomeListDetailJobsTest: the list screen it opens must be the first of its JVM. */
@RunWith(RobolectricTestRunner.class)
public class HomeAfterMeterReadingsTest {
    private final AppHost host = new AppHost();

    @Test
    public void savedMeterReadingOpensItsListAndHomeShowsItsDay() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = HomeListDetailJobsTest.home(host);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        long time = HomeListDetailJobsTest.dayStart(2) + 9 * 3600000L;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        Time stamp = new Time();
        stamp.set(0, 0, 9, at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.MONTH) + 1, at.get(Calendar.YEAR));
        ContinuaAgentListener meter = ContinuaManager.device(app);
        meter.onChannelStateChanged("meter", 0, 1);
        host.settle();
        meter.onMeasuredDataReceived("meter", new MeasurementData(4113, stamp,
                new MeasurementData.DataSet[] { new MeasurementData.DataSet(0, 131f, "mg/dL") }), 1);
        meter.onChannelStateChanged("meter", 1, 1);
        Activity popup = host.settle();
        ViewGroup day = (ViewGroup) ((ListView) popup.findViewById(R.id.received_data)).getChildAt(0)
                .findViewById(R.id.measure_container);
        day.getChildAt(0).findViewById(R.id.popup_b_meal_btn).performClick();
        popup.findViewById(R.id.confirmBtn).performClick();
        popup.findViewById(R.id.bt_save_received_ok).performClick();
        host.settle().findViewById(R.id.button_dialog_blood).performClick();

        ListActivity list = (ListActivity) host.settle();
        assertEquals(time, CurrentSettings.getInstance().getNewRow().getTime());
        assertEquals(CurrentSettings.getStartOfWeek(time), ListFragmentAdapter.getTimes()
                .get(ListActivity.getPager().getCurrentItem())[0].longValue());
        list.onBackPressed();
        assertTrue(host.settle() instanceof MainActivity);
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("131", HomeListDetailJobsTest.text(home, R.id.text_blood_glucose_empty));
    }
}
