/*
 * Keeps a ContinuaManager alive in a sticky background service, so readings are captured even when
 * no screen is open. onCreate builds the manager, and only after its init reports SUCCESS does
 * mBackgroundListener receive callbacks. Readings are saved to the temporary table through
 * saveTempDB, and disconnects are posted to mHandler, which posts a notification. Errors post a
 * notification and set the static error fields of ReceiveAgentListener. onDestroy stops and clears
 * the manager so that a later onCreate builds a new one.
 */
package com.sec.healthdiary.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.samsung.health.AgentInfo;
import com.samsung.health.ContinuaAgentListener;
import com.samsung.health.ContinuaManager;
import com.samsung.health.ContinuaManager.Status;
import com.samsung.health.ContinuaManager.onInitListener;
import com.samsung.health.MeasurementData;
import com.samsung.health.MeasurementData.DataSet;
import com.sec.healthdiary.NotificationClass;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Weight;

import java.util.Calendar;
import java.util.Locale;

/**
 * Background service that receives measurement data from S Health,
 * stores it in the temporary table and posts a notification when the
 * data channel is disconnected or an error occurs.
 */
public class SHealthService extends Service {

	private final String LOG = this.getClass().getSimpleName();
	private static final int DATA_TRANSFER_FINISHED = 100;

	private ContinuaManager mHealthManager = null;

	public boolean errorStatus = false;

	private Context mContext = null;

	/**
	 * Binder subclass whose getService returns this service; onBind returns it to every client
	 * that binds.
	 */
	private final IBinder mBinder = new Binder() {
		Service getService() {
			return SHealthService.this;
		}
	};

	/**
	 * The agent listener is attached only on SUCCESS; with any other status the manager has no
	 * listener, and no readings or disconnects reach this service.
	 */
	private final onInitListener mInitListener = new onInitListener() {

		@Override
		public void onInit(Status status) {
			Log.d(LOG, "Init status: " + status);
			if (status == Status.SUCCESS) {
				mHealthManager.setAgentListener(mBackgroundListener);
			}
		}

	};

	private final ContinuaAgentListener mBackgroundListener = new ContinuaAgentListener() {

		@Override
		public void onAgentInfoReceived(String uid, AgentInfo agentInfo,
				int connectionType) {
		}

		@Override
		public void onChannelStateChanged(String uid, int state,
				int connectionType) {

			// 1: disconnected
			if (state == 1) {
				Log.w(LOG, "DISCONNECTED");

				// Posting to mHandler moves the notification onto the handler's looper thread, off
				// the callback's thread.
				Message message = mHandler.obtainMessage(DATA_TRANSFER_FINISHED);
				message.arg1 = connectionType;
				mHandler.sendMessage(message);

			}
		}

		@Override
		public void onHealthServiceError(String uid, int code,
				int connectionType) {
			Log.e(LOG, "onHealthServiceError() connectionType="
					+ connectionType);

			Log.d(LOG, "onHealthServiceError");
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Uses the application context saved in onCreate; NotificationClass.onCreate builds
			// and posts the notification.
			NotificationClass noti = new NotificationClass(nm, mContext);
			noti.onCreate();

			// The app's listener keeps the error for MainActivity, which shows it when the
			// notification opens the app.
			ReceiveAgentListener.errorConnectionType = connectionType;
			ReceiveAgentListener.errorStatus = true;
		}

		@Override
		public void onMeasuredDataReceived(String uid,
				MeasurementData measureData, int connectionType) {

			Log.d(LOG, "onMeasuredDataReceived type=" + connectionType
					+ " devicetype=" + measureData.getDeviceType());
			// No popup is shown here; the reading is only stored in the temporary table that
			// ReceiveAgentListener's handler reads after a disconnect.
			saveTempDB(measureData.getDeviceType(), measureData, connectionType);
		}
	};

	// invoked when the data channel is disconnected
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_TRANSFER_FINISHED:
				Log.w(LOG, "handleMessage, DATA_TRANSFER_FINISHED");
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationClass noti = new NotificationClass(nm, mContext);
				noti.onCreate();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		// The null check keeps an existing manager; onDestroy sets the field to null, so a
		// recreated service builds a fresh one.
		if (mHealthManager == null) {
			this.mHealthManager = new ContinuaManager(getApplicationContext(),
					this.mInitListener, SHealthService.class.getSimpleName());
		}

		this.mContext = getApplicationContext();
	}

	@Override
	public void onDestroy() {
		Log.d(LOG, "SHealthService onDestroy()");
		super.onDestroy();
		if (mHealthManager != null) {
			mHealthManager.stop();
		}

		mHealthManager = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which rebuilds
		// the manager in onCreate; the intent is not read.
		return Service.START_STICKY;
	}

	/**
	 * Does the same conversion as ReceiveAgentListener.saveTempDB: it derives the device type from
	 * units when the reported type is 0 and zeroes the milliseconds of the timestamp. It then
	 * inserts a Pressure, Weight or Glucose row, or updates the bpm of the pressure row at the
	 * same time when only a pulse value arrives.
	 */
	private void saveTempDB(int deviceType, MeasurementData measureData,
			int connectionType) {
		Time ts = measureData.getTimeStamp();
		StringBuilder date = new StringBuilder();
		date.append(ts.year).append(".").append(ts.month).append(".")
				.append(ts.monthDay);
		date.append(" ").append(ts.hour).append(":").append(ts.minute)
				.append(":").append(ts.second);
		Log.d(LOG, "onMeasuredDataReceived Date = " + date);

		Calendar cal = Calendar.getInstance();
		cal.set(ts.year, ts.month - 1, ts.monthDay, ts.hour, ts.minute,
				ts.second);
		cal.set(Calendar.MILLISECOND, 0);
		Log.d(LOG, date.toString());

		DataSet[] dataSets = measureData.getDataSet();
		for (DataSet data : dataSets) {
			Log.d(LOG, "Data UnitSetup=" + data.getUnit() + "   Value="
					+ data.getValue() + " Type=" + data.getType());
		}

		Log.d(LOG, "onMeasuredDataReceived deviceType = " + deviceType);
		// For example, a reading typed 0 with a "mg/dL" unit becomes 4113 and is stored as
		// glucose; with no recognised unit it stays 0 and nothing is written.
		if (deviceType == 0) {
			Log.d(LOG,
					"onMeasuredDataReceived deviceType = 0 so check the unit ");
			// 4111: scale, 4103: blood pressure, 4113: glucose
			for (DataSet data : dataSets) {
				if (data.getUnit().compareToIgnoreCase("kg") == 0) {
					deviceType = 4111;
				} else if (data.getUnit().compareToIgnoreCase("lb") == 0) {
					deviceType = 4111;
				} else if (data.getUnit().compareToIgnoreCase("mmHg") == 0) {
					deviceType = 4103;
				} else if (data.getUnit().compareToIgnoreCase("mg/dL") == 0) {
					deviceType = 4113;
				}
			}
			Log.d(LOG, "onMeasuredDataReceived deviceType =  " + deviceType);
		}

		DBAdapter dbAdapter = DBManager.getInstance().createAdapter();
		try {
			dbAdapter.open();

			switch (deviceType) {
			case 4103:
				Pressure pressure = new Pressure(1,
						cal.getTimeInMillis(), "", "");
				boolean check = false;
				int bpm = 0;
				for (DataSet data : dataSets) {
					if (data.getType() == 18949) {
						pressure.setHigh((int) data.getValue());
						check = true;
					} else if (data.getType() == 18950) {
						pressure.setLow((int) data.getValue());
						check = true;
					} else if (data.getType() == 18474) {
						pressure.setBpm((int) data.getValue());
						bpm = (int) data.getValue();
					}
				}

				pressure.setInputType(connectionType);
				pressure.setChecked(1);

				if (check == true) {
					dbAdapter.insertTempMeasure(pressure);
					Log.d(LOG,
							"saveTempDB bloodPressure saved pressure high ="
									+ pressure.getHigh() + " low="
									+ pressure.getLow() + " BPM=" + pressure.getBpm());
				} else {
					Pressure temppressure = (Pressure) dbAdapter
							.selectTempTime(cal.getTimeInMillis());
					if (temppressure != null) {
						temppressure.setBpm(bpm);
						Log.d(LOG,
								"saveTempDB bloodPressure saved pressure update  BPM="
										+ pressure.getBpm());
						dbAdapter.updateTempMeasure(temppressure);

					}

				}

				break;
			case 4111:
				Weight weight = new Weight(2,
						cal.getTimeInMillis(), "", "");

				// Only dataSets[0] is used; "%.1f" with Locale.US rounds to one decimal with a '.'
				// point, so 80.04 is stored as 80.0.
				weight.setWeight(Float.valueOf(String.format(Locale.US, "%.1f",
						Float.valueOf(dataSets[0].getValue()))));
				weight.setInputType(connectionType);
				weight.setChecked(1);
				dbAdapter.insertTempMeasure(weight);
				Log.d(LOG,
						"saveTempDB SCALE saved weight =" + weight.getWeight());

				break;
			case 4113:
				Glucose glucose = new Glucose(0,
						cal.getTimeInMillis(), "", "");

				glucose.setValue((int) dataSets[0].getValue());
				glucose.setTiming(2);
				glucose.setInputType(connectionType);
				glucose.setChecked(1);
				dbAdapter.insertTempMeasure(glucose);
				Log.d(LOG,
						"saveTempDB GLUCOSE saved value=" + glucose.getValue());
				break;
			default:
				Log.d(LOG,
						"onMeasuredDataReceived deviceType is not matched !!!! deviceType "
								+ deviceType);
				break;
			}
		} catch (Exception e) {
			Log.e(LOG, "Can't save temporary data.", e);
		} finally {
			dbAdapter.close();
		}
	}
}
