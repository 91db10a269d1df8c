/*
 * Action bar handler for the Bluetooth item that, with the flag unset, opens the device list
 * screen. With the flag set, it first writes sample readings to the temporary measure table and
 * then opens the Bluetooth data popup directly, passing two integer extras.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sec.healthdiary.bluetooth.BluetoothDataPopup;
import com.sec.healthdiary.bluetooth.BluetoothDeviceList;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Weight;

import java.util.Calendar;

/*
 * ActionBarEvent on corresponding ActionBar item.
 * Handles start BluetoothDeviceList Activity.
 *
 */
public class ABEventBluetoothHelper implements ActionBarEvent {

    private Activity activity;
    /**
     * Chooses which path doAction takes; false opens the device list.
     */
    private boolean  bTest = false;

    public ABEventBluetoothHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){
    	if (!bTest) {
    		activity.startActivity(new Intent(activity, BluetoothDeviceList.class));
    	}
    	else {
    		// The inserts run synchronously and finish before the popup is started.
    		saveTempDB();
			Intent intent = new Intent(activity, BluetoothDataPopup.class);
            intent.putExtra( "extra.popup.count.bluetooth.activity", 3 );
            intent.putExtra( "extra.popup.connection.type", 1 );
            activity.startActivity(intent);
    	}
    }
    
    // Fills the temporary measure table with fixed sample readings for testing
    private void saveTempDB() {
		// Every sample reading below shares this one timestamp; setting each field, with
		// milliseconds at zero, keeps the value independent of when the call runs, apart from the
		// default time zone.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 2012);
		cal.set(Calendar.MONTH, Calendar.APRIL);
		cal.set(Calendar.DAY_OF_MONTH, 27);
		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 30);
		cal.set(Calendar.SECOND, 26);
		cal.set(Calendar.MILLISECOND, 0);
				
		// The adapter must be opened before the inserts; the finally block closes it whether or
		// not an insert fails.
		DBAdapter mDBAdapter = DBManager.getInstance().createAdapter();
		try {
			mDBAdapter.open();
			
			Weight tWeight = new Weight(2, cal.getTimeInMillis(),"", "");
			tWeight.setWeight((float) 56.0);
    		tWeight.setInputType(1);
			mDBAdapter.insertTempMeasure(tWeight);
			
			// The same four glucose settings are reused with only the value changing, giving four
			// rows at an identical time.
			Glucose tGlucose = new Glucose(0, cal.getTimeInMillis(), "", ""); 
			tGlucose.setValue(123);
			tGlucose.setTiming(2);
			tGlucose.setInputType(2);
			tGlucose.setChecked(1);
			mDBAdapter.insertTempMeasure(tGlucose);
			
			tGlucose = new Glucose(0, cal.getTimeInMillis(), "", ""); 
			tGlucose.setValue(152);
			tGlucose.setTiming(2);
			tGlucose.setInputType(2);
			tGlucose.setChecked(1);
			mDBAdapter.insertTempMeasure(tGlucose);
			
			tGlucose = new Glucose(0, cal.getTimeInMillis(), "", ""); 
			tGlucose.setValue(179);
			tGlucose.setTiming(2);
			tGlucose.setInputType(2);
			tGlucose.setChecked(1);
			mDBAdapter.insertTempMeasure(tGlucose);
			
			tGlucose = new Glucose(0, cal.getTimeInMillis(), "", ""); 
			tGlucose.setValue(199);
			tGlucose.setTiming(2);
			tGlucose.setInputType(2);
			tGlucose.setChecked(1);
			mDBAdapter.insertTempMeasure(tGlucose);
			
			Pressure tPressure = new Pressure(1,cal.getTimeInMillis(),"", "");
			tPressure.setHigh(70);
			tPressure.setLow(80);
			tPressure.setBpm( 76 );
			tPressure.setInputType(1);
			mDBAdapter.insertTempMeasure(tPressure);
		} catch (Exception e) {
			Log.e("TEST", "Can't save temporary data.", e);
		} finally {
			mDBAdapter.close();
		}
    }
}
