/*
 * Receives measurements from the health service and stores them as temporary records in the app
 * database. onMeasuredDataReceived passes each reading to saveTempDB and then posts the start
 * notification through NotificationClass; both steps are skipped while changeListenerState has
 * disabled the listener. saveTempDB builds a timestamp from the reading and takes the device type,
 * or derives it from the units when the device reports 0. It turns the values into a Weight,
 * Pressure or Glucose record and inserts it; a pulse-only blood pressure reading instead updates
 * the record stored for the same time. The other callbacks only log or do nothing.
 */
package com.sec.healthdiary;

import android.text.format.Time;
import android.util.Log;

import com.samsung.health.AgentInfo;
import com.samsung.health.ContinuaAgentListener;
import com.samsung.health.MeasurementData;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Weight;

import java.util.Calendar;
import java.util.Locale;

class ServiceEventListener implements ContinuaAgentListener {

    private static final String TAG = ServiceEventListener.class.getSimpleName();

    /**
     * Starts enabled; while false, incoming measurements are neither saved nor notified.
     */
    private boolean bEnabled = true;

    public void changeListenerState(boolean state) {
        Log.d(TAG, "changeListenerState state="+state);
        bEnabled = state;
    }

    @Override
    public void onChannelStateChanged(String uid, int state, int connectionType) {
        Log.d(TAG, "onChannelStateChanged");
    }

    @Override
    public void onMeasuredDataReceived(String mac, MeasurementData dataSet, int inputType) {
        Log.d(TAG, "onMeasuredDataReceived bEnabled = " + bEnabled);
        if (bEnabled == true)
        {
	        // Save errors are caught inside saveTempDB, so the notification is posted even when
	        // nothing was stored.
	        saveTempDB(dataSet.getDeviceType(), dataSet, inputType);
	        Log.d(TAG, "finish, notification msg will be created.");
	        NotificationClass.createStartNotification(HealthDiaryApplication.getAppContext());
        }

    }

    @Override
    public void onAgentInfoReceived(String uid, AgentInfo agentInfo, int connectionType) {

    }

    @Override
    public void onHealthServiceError(String uid, int code, int connectionType) {
        Log.d(TAG, "onHealthServiceError");
    }

    private void saveTempDB(int deviceType,MeasurementData data, int inputType){
        if (bEnabled){
            Time time = data.getTimeStamp();
            StringBuilder sb = new StringBuilder();
            sb.append(time.year + "." + time.month + "." + time.monthDay);
            sb.append(" " + time.hour + ":" + time.minute + ":" + time.second);
            Log.d(TAG,"onMeasuredDataReceived Date = " + sb);
            
            Calendar cal = Calendar.getInstance();
            cal.set(new Integer(time.year), new Integer(time.month - 1), new Integer(
                    time.monthDay), new Integer(time.hour),
                    new Integer(time.minute), new Integer(time.second));
            // Calendar.getInstance() carries the current milliseconds; zeroing them makes the time
            // depend only on the reading, which the pulse-only lookup by time relies on.
            cal.set(Calendar.MILLISECOND, 0);
            
            Log.d(TAG,sb.toString());
            // Each DataSet holds one value with its unit and type code.
            MeasurementData.DataSet[] dataSet = data.getDataSet();
            for(MeasurementData.DataSet dataList : dataSet){
                Log.d(TAG,"Data UnitSetup="+dataList.getUnit() + "   Value="+dataList.getValue() + " Type="+dataList.getType());
            }
            DBAdapter adapter = DBManager.getInstance().createAdapter();
            Log.d(TAG,"onMeasuredDataReceived deviceType = " + deviceType);

            // Device type unknown: derive it from the measurement unit
            if ( deviceType == 0 )
            {
            	Log.d(TAG,"onMeasuredDataReceived deviceType = 0 so check the unit ");
            	// Every entry is checked and the last matching unit wins; if no unit matches, the
            	// type stays 0 and falls to the default branch. For example, units mmHg, mmHg and
            	// bpm give the blood pressure type.
            	for(MeasurementData.DataSet dataList : dataSet){
                    if ( dataList.getUnit().compareToIgnoreCase("kg") == 0 )  // weight 
                    {
                    	deviceType = 4111;	
                    } else if ( dataList.getUnit().compareToIgnoreCase("lb") == 0 )  // weight 
                    {
                    	deviceType = 4111;	
                    } else if ( dataList.getUnit().compareToIgnoreCase("mmHg") == 0 ) // blood pressure 
                    {
                    	deviceType = 4103;	
                    } else if ( dataList.getUnit().compareToIgnoreCase("mg/dL") == 0 ) // glucose 
                    {
                    	deviceType = 4113;	
                    }
                }            	
            	Log.d(TAG,"onMeasuredDataReceived deviceType =  " + deviceType);
            }
            
            try {
                // If open or any later step throws, the error is logged and the adapter is still
                // closed in finally.
                adapter.open();
                switch (deviceType){
                    case 4111:
                        Weight weight = new Weight(2,cal.getTimeInMillis(),"","");
                        // Only the first value is used, rounded to one decimal with a US locale so
                        // the decimal point parses: 72.46 becomes "72.5" and then 72.5f.
                        weight.setWeight(Float.valueOf(String.format(Locale.US, "%.1f", dataSet[0].getValue())));
                        weight.setInputType(inputType);
                        weight.setChecked(1);
                        adapter.insertTempMeasure(weight);
                        Log.d(TAG,"saveTempDB SCALE saved weight =" + weight.getWeight());
                        break;
                    case 4103:
                        Pressure pressure = new Pressure(1,cal.getTimeInMillis(),"","");
                        boolean isSave = false;
                        int bpm=0;
                        // The type code picks the field: two codes fill high and low and set
                        // isSave, and the third fills only the pulse.
                        for(MeasurementData.DataSet dataList : dataSet){
                            if(dataList.getType() == 0x4A05){
                                pressure.setHigh((int)dataList.getValue());
                                isSave = true;
                            }else if(dataList.getType() == 0x4A06){
                                pressure.setLow((int)dataList.getValue());
                                isSave = true;
                            }
                            else if(dataList.getType() == 0x482A){
                                pressure.setBpm((int)dataList.getValue());
                               bpm = (int)dataList.getValue();
                            }
                        }
                        pressure.setInputType(inputType);
                        pressure.setChecked(1);
                        // A new record is inserted only when high or low arrived; a pulse alone is
                        // never stored as its own record.
                        if(isSave) {
                            adapter.insertTempMeasure(pressure);
                            Log.d(TAG,"saveTempDB bloodPressure saved pressure high ="+pressure.getHigh()+" low="+pressure.getLow()+" BPM="+pressure.getBpm());
                        }
                        else{
                            // Pulse only: attach it to the record stored for the same time
                            Pressure pressureBpmAdd = (Pressure)adapter.selectTempTime(cal.getTimeInMillis());
                            // The earlier record must have exactly the same timestamp; with no
                            // match, the pulse is dropped.
                            if(pressureBpmAdd != null){
                                pressureBpmAdd.setBpm(bpm);
                                Log.d(TAG,"saveTempDB bloodPressure saved pressure update  BPM="+pressure.getBpm());
                                adapter.updateTempMeasure(pressureBpmAdd);
                            }
                        }
                        break;
                    case 4113:
                        Glucose glucose = new Glucose(0,cal.getTimeInMillis(),"","");
                        // The cast truncates, so 105.8 becomes 105, and only the first value is
                        // used.
                        glucose.setValue((int)dataSet[0].getValue());
                        glucose.setTiming(2);
                        glucose.setInputType(inputType);
                        glucose.setChecked(1);
                        adapter.insertTempMeasure(glucose);
                        Log.d(TAG,"saveTempDB GLUCOSE saved value="+glucose.getValue());
                        break;
                    default:
                        // Readings of any other device type are logged and not stored.
                        Log.d(TAG,"onMeasuredDataReceived deviceType is not matched !!!! deviceType " + deviceType);
                        break;
                }
            }catch(Exception ex)
            {
                Log.e(TAG, "Can't save temporary data.", ex);
            } finally {
                adapter.close();
            }
        }
    }
}
