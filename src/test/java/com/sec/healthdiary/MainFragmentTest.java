package com.sec.healthdiary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void dayPageShowsTheDaysTilesAndOpensTheList() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long dayStart = day.getTimeInMillis();

        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        Glucose glucose = new Glucose(0, dayStart + 13 * 3600000L, "", "");
        glucose.setValue(120);
        glucose.setTiming(Glucose.AFTER_MEAL);
        db.insertMeasure(glucose);
        Pressure pressure = new Pressure(1, dayStart + 9 * 3600000L, "", "");
        pressure.setHigh(118);
        pressure.setLow(76);
        db.insertMeasure(pressure);
        db.close();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MainFragment.getInstance(dayStart)).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        View glucoseTile = activity.findViewById(R.id.diarymain_blood_glucose);
        assertEquals(View.VISIBLE, glucoseTile.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.diarymain_blood_glucose_no).getVisibility());
        assertEquals("120", text(activity, R.id.text_blood_glucose_ameal));
        assertEquals("--", text(activity, R.id.text_blood_glucose_empty));
        assertEquals("118", text(activity, R.id.text_blood_pressure_first));
        assertEquals("76", text(activity, R.id.text_blood_pressure));
        assertEquals(View.GONE, activity.findViewById(R.id.diarymain_calories_food).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diarymain_calories_exercise_no).getVisibility());

        glucoseTile.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("parameter_type", -1));
        assertEquals(dayStart, started.getLongExtra("time_value", 0));
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
