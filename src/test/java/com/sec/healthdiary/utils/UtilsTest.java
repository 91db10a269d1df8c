package com.sec.healthdiary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.settings.Alarm;
import com.sec.healthdiary.settings.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void metsAndKcalRoundTripAsUserItemEditUsesThem() {
        BasicValues.infoWeight = 70;
        // shown: kcal for 30 minutes; saved: Kcal2METs of half of it
        assertEquals(8f, Utils.Kcal2METs(Utils.METs2Kcal(8f, 30) / 2), 0.01f);
        assertEquals(300, Utils.METs2Kcal(Utils.Kcal2METs(300 / 2), 30));
    }

    @Test
    public void initDefaultInfoReadsBackTheSavedProfile() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.InitDefaultInfo(context); // first run: no preferences
        assertEquals(0f, BasicValues.infoHeight, 0f);

        // the keys PersonalProfileActivity.savePersonalInfoToPreferences writes
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("sex", BasicValues.WOMAN).putInt("height_unit", BasicValues.UNIT_FT)
                .putInt("weight_unit", BasicValues.UNIT_LB).putFloat("height", 165f).putFloat("weight", 58f)
                .putInt("activity_level", 2).putInt("birth_day", 7).putInt("birth_month", 3)
                .putInt("birth_year", 1980).putInt("diabetes", 1).putInt("high_blood_pressure", 2)
                .putBoolean("init_check", true).putInt("glucose_place", 1).putInt("pressure_place", 0)
                .putInt("food_place", 2).putInt("exercise_place", 3).commit();
        Utils.InitDefaultInfo(context);

        assertEquals(BasicValues.WOMAN, BasicValues.infoSex);
        assertEquals(BasicValues.UNIT_FT, BasicValues.infoHeightUnit);
        assertEquals(BasicValues.UNIT_LB, BasicValues.infoWeightUnit);
        assertEquals(165f, BasicValues.infoHeight, 0f);
        assertEquals(58f, BasicValues.infoWeight, 0f);
        assertEquals(2, BasicValues.infoWorkinfo);
        assertEquals(1980, BasicValues.infoBirthyear);
        assertEquals(3, BasicValues.infoBirthmonth);
        assertEquals(7, BasicValues.infoBirthday);
        assertEquals(1, BasicValues.infoDiabetes);
        assertEquals(2, BasicValues.infoHighblood);
        assertEquals(0, BasicValues.BloodPressurePlace);

        // once a weight is in the database, the profile stops writing it to preferences
        BasicValues.infoWeight = 61f;
        Utils.putWeightFromBasicValuesToDb();
        Utils.InitDefaultInfo(context);
        assertEquals(61f, BasicValues.infoWeight, 0f);
    }

    @Test
    public void setAlarmSchedulesAndCancels() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        try {
            Utils.setAlarm(context, db, Alarm.PRESSURE, true);
            assertTrue(db.getAlarm(Alarm.PRESSURE).isUseable());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals(Alarm.PRESSURE, intent.getIntExtra("type", 0));

            Utils.setAlarm(context, db, Alarm.PRESSURE, false);
            assertFalse(db.getAlarm(Alarm.PRESSURE).isUseable());
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        } finally {
            db.close();
        }
    }
}
