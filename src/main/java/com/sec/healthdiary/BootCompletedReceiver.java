/*
 * Re-registers stored alarms when a broadcast arrives and maintains a reboot_necessary preference.
 * A shutdown broadcast only clears that flag. Any other action reads every alarm from the database
 * and re-registers each one through Utils.setAlarm, provided the user's matching condition
 * preference is nonzero.
 */
package com.sec.healthdiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.settings.Alarm;
import com.sec.healthdiary.utils.Utils;

import java.util.ArrayList;

public class BootCompletedReceiver extends BroadcastReceiver {

    private static final String TAG = BootCompletedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        String action = aIntent.getAction();
        Log.d(TAG,"BootCompletedReceiver onReceive="+action);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(aContext);

        // Returns before touching the database, so a shutdown never re-registers alarms.
        if (action.equals(Intent.ACTION_SHUTDOWN)) {
            Log.d(TAG, "reboot_necessary set as false");
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("reboot_necessary", false);
            edit.commit();
            return ;
        }

        DBAdapter adapter = null;

        try {
            adapter = DBManager.getInstance().createAdapter();
            adapter.open();
            ArrayList<AlarmItem> arr = adapter.getAllAlarm();

            // We reset alarms for high blood pressure & for diabetes
            for (AlarmItem item : arr) {
                // Pressure alarms depend on high_blood_pressure and every other type on diabetes; a
                // preference that is missing or 0 skips the alarm and leaves it unregistered.
                if (item.getType() == Alarm.PRESSURE) { // adjust alarm for high blood
                    int i = preferences.getInt("high_blood_pressure", 0);
                    if (i == 0){
                        continue;
                    }
                } else { // adjust alarm for diabetes
                    int i = preferences.getInt("diabetes", 0);
                    if (i == 0){
                        continue;
                    }
                }
                // The same open adapter is passed along with the alarm's type and usable state.
                Utils.setAlarm(aContext, adapter, item.getType(), item.isUseable());
            }
            Log.d(TAG, "BootCompletedReceiver is called ");
        } catch (Exception e) {
            Log.e(TAG,"Can't set alarms!", e);
        }
        finally {
            if(adapter!=null)
                adapter.close();
            // Runs even after a failure, so the flag is cleared whether or not every alarm was
            // set.
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("reboot_necessary", false);
            edit.commit();
            Log.d(TAG, "BootCompletedReceiver finally is called ");
        }
    }

}
