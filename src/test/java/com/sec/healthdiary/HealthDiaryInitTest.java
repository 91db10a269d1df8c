package com.sec.healthdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.settings.Alarm;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthDiaryInitTest {
    @Test
    public void bundledDatabaseOpensWithCatalogueAndAlarms() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("healthdiary.db");
        HealthDiaryInit.initSQLiteDB(context);

        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        try {
            assertTrue(db.getAllFood().size() >= 12);
            assertTrue(db.getAllExercise().size() >= 12);
            ArrayList<AlarmItem> alarms = db.getAllAlarm();
            assertEquals(4, alarms.size());
            for (int i = 0; i < 4; i++) {
                assertEquals(i + 1, alarms.get(i).get_id());
                assertEquals(Alarm.EMPTY + i, alarms.get(i).getType());
                assertFalse(alarms.get(i).isUseable());
            }
        } finally {
            db.close();
        }
    }
}
