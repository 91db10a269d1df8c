/*
 * Receives health-service callbacks while the app runs, copies each reading into the temporary
 * table and starts BluetoothDataPopup screens for the start, result and error states. A connect
 * event or the first reading shows popup type 1 when this app's task is on top. A disconnect is
 * posted to mHandler, which drops temporary rows whose time is already stored, then shows popup 2
 * and 3 if data remains or 4 if none does. When the app is not on top, disconnects and errors post
 * a notification instead. setParent must run before any callback, because isTopActivity,
 * createPopup and the notifications all use parent.
 */
package com.sec.healthdiary.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.samsung.health.AgentInfo;
import com.samsung.health.ContinuaAgentListener;
import com.samsung.health.MeasurementData;
import com.samsung.health.MeasurementData.DataSet;
import com.sec.healthdiary.NotificationClass;
import com.sec.healthdiary.bluetooth.BluetoothDataPopup;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReceiveAgentListener implements ContinuaAgentListener {
	private static final String TAG = ReceiveAgentListener.class.getSimpleName();

	/**
	 * Message code that onChannelStateChanged posts on a disconnect and mHandler handles; arg1
	 * carries the connection type.
	 */
	private static final int DATA_TRANSFER_FINISHED = 100;

	/**
	 * Set false when popup 1 is shown, and true once a disconnect is handled or an error arrives.
	 */
	private boolean transferFinish = false;
	/**
	 * True once popup 1 has been shown, so later readings in the same transfer do not start it
	 * again; nothing in this class sets it back to false, so callers reset it through
	 * setRecievingCreate.
	 */
	private boolean recievingCreate = false;
	// Static, so an error that SHealthService took while the app was closed outlives the
	// listener that RootActivity makes anew when the app opens.
	public static boolean errorStatus = false;
	/** Connection type of the last error: 1 = bluetooth, 2 = usb. */
	public static int errorConnectionType = 1;
	private List<Row> mDataList;
	private Activity parent = null;

	 public Activity getParent() {
	        return parent;
	    }

	void setParent(Activity parent) {
		this.parent = parent;
	}

	public boolean isTransferFinish() {
		return transferFinish;
	}

	public void setTransferFinish(boolean transferFinish) {
		this.transferFinish = transferFinish;
	}

	public boolean isRecievingCreate() {
		return recievingCreate;
	}

	public void setRecievingCreate(boolean recivingCreate) {
		this.recievingCreate = recivingCreate;
	}

	@Override
	public void onAgentInfoReceived(String uid, AgentInfo agentInfo, int connectionType) {
	}

	@Override
	public void onChannelStateChanged(String uid, int state, int connectionType) {
		Log.d(TAG, "onChannelStateChanged Type=" + connectionType + " state=" + state);

		// 0: connected, 1: disconnected
		if (state == 0) {

		    if (isTopActivity()) {
                    transferFinish = false;
                    // create a popup that receiving bluetooth event started
                    createPopup(parent, 1, connectionType);
                    recievingCreate = true;
		    }
		} else if (state == 1) {

		    Log.w(TAG, "DISCONNECTED");

		    // The work is posted to mHandler rather than done here, so the database reads and
		    // popups run on the handler's looper thread, in the order the messages arrive.
		    Message message = mHandler.obtainMessage(DATA_TRANSFER_FINISHED);
		    message.arg1 = connectionType;
		    mHandler.sendMessage(message);

		}
	}

	@Override
	public void onMeasuredDataReceived(String uid, MeasurementData measureData, int connectionType) {
		Log.d(TAG, "onMeasuredDataReceived type=" + connectionType
				+ " devicetype=" + measureData.getDeviceType());

		// A reading can arrive with no start popup shown yet, for example when the app was not on
		// top at connect time, so the popup is offered here once per transfer.
		if (!recievingCreate) {
			if (isTopActivity()) {
				transferFinish = false;
				// create a popup that receiving bluetooth event started
				createPopup(parent, 1, connectionType);
				recievingCreate = true;
			}
		}

		saveTempDB(measureData.getDeviceType(), measureData, connectionType);
	}

	@Override
	public void onHealthServiceError(String uid, int code, int connectionType) {
		Log.e(TAG, "onHealthServiceError() connectionType=" + connectionType);
		// An error ends the transfer; the static fields set below let a later screen show the
		// error even after this listener is replaced.
		transferFinish = true;
		if (isTopActivity()) {
			createPopup(parent, 5, connectionType);
		} else {
			Log.d(TAG, "onHealthServiceError");
			NotificationClass noti = new NotificationClass(
					(NotificationManager) parent.getSystemService(Context.NOTIFICATION_SERVICE),
					parent);
			noti.onCreate();
		}
		errorConnectionType = connectionType;
		errorStatus = true;
	}

	// invoked when the data channel is disconnected
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_TRANSFER_FINISHED:
				Log.w(TAG, "handleMessage, DATA_TRANSFER_FINISHED");
				int size = 0;
				int connectionType = msg.arg1;
				transferFinish = true;

				if (!isTopActivity()) {
					Log.d(TAG, "finish, notification msg will be created.");
					// create a notification that data transfer finished
					NotificationClass noti = new NotificationClass(
							(NotificationManager) parent.getSystemService(Context.NOTIFICATION_SERVICE),
							parent);
					noti.onCreate();

				} else {

					// drop received rows that are already stored
					 deleteDuplicateRowInTempTable();

					DBAdapter dbAdapter = DBManager.getInstance().createAdapter();
					try {
						dbAdapter.open();

						mDataList = dbAdapter.selectAllTempTable();
                        Log.d(TAG, "onChannelStateChanged()  mDataList.size() " +  mDataList.size());
					} catch (Exception e) {
						Log.e(TAG, "Can't select temporary data.", e);
					} finally {
						dbAdapter.close();
					}
					Log.d(TAG, "onFinishDataTransfer size=" + mDataList.size() + " Size:" + size);

					// A non-empty list gives popup type 2 and then, after a 500 ms pause on this
					// thread, type 3; an empty list gives type 4.
					if (mDataList.size() > 0) {
						createPopup(parent, 2,
								connectionType);

						Log.d(TAG, "Try to sleep start for deleting duplicate data in temp db list ");
						try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
						Log.d(TAG, "Try to sleep end for deleting duplicate data in temp db list ");

						if (!mDataList.isEmpty()) {
							createPopup(parent, 3,
									connectionType);
						} 
					} else if (mDataList.size() == 0) {
						createPopup(parent, 4, connectionType);
					} else {
						Log.e(TAG, "onFinishDataTransfer size()=" + mDataList.size());
					}
				}
				break;
			}
		}
	};

	/**
	 * For each temporary row, selectTime looks up a stored measurement with the same time, and
	 * when one exists deleteMeasureDataFromTempTableByIds is called with that returned row. size
	 * is used only for the log: for example, 5 temporary rows with 2 matching times log 3.
	 */
	private void deleteDuplicateRowInTempTable() {
		int size;
		DBAdapter dbAdapter = DBManager.getInstance().createAdapter();
		dbAdapter.open();
		ArrayList<Row> dbRows = dbAdapter.selectAllTempTable();
		size = dbRows.size();
		Log.d(TAG, "deleteDuplicateRowInTempTable() dbRows.size() " + dbRows.size() );
		for(Row dbRow : dbRows) {
			Row row = dbAdapter.selectTime(dbRow.getTime());
			
			// deleting duplicate value if a value is existed in measurements_table of local db.
			if (row != null) { // duplicated time
				dbAdapter.deleteMeasureDataFromTempTableByIds(row);
				Log.d(TAG, "deleteDuplicateRowInTempTable() dbRows.getTime() " + dbRow.getTime() + " deleted in temp table");
				size--;
			}
		}
		Log.d(TAG, "deleteDuplicateRowInTempTable() after filter dbRows.size() " + size );
		dbAdapter.close();
	}

	/**
	 * Passes the popup type and connection type as extras; this class uses type 1 when a transfer
	 * starts, 2 and 3 when received data remains, 4 when none remains and 5 on a service error.
	 */
	private void createPopup(Activity a, int type, int connectionType) {
		Log.d(TAG, "createPopup() popupType=" + type);
		Intent popup = new Intent(a, BluetoothDataPopup.class);
		popup.putExtra("extra.popup.count.bluetooth.activity", type);
		popup.putExtra("extra.popup.connection.type", connectionType);
		a.startActivity(popup);
	}

	/**
	 * Compares this app's package name with the package of the top activity in the first task that
	 * ActivityManager reports.
	 */
	private boolean isTopActivity() {
		boolean isTopActivity = false;
		ActivityManager activityManager = (ActivityManager) this.parent
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads the first running task, and parent must already be set; with no running task
		// the app is not on top.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		String pakageTopActivity = tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
		String myPackageName = this.parent.getPackageName();
		if (myPackageName.equals(pakageTopActivity)) {
			isTopActivity = true;
		}
		return isTopActivity;
	}

	/**
	 * Turns one reading into a Pressure, Weight or Glucose row with the reading's timestamp and
	 * inserts it into the temporary table; for a pulse-only blood pressure reading it updates the
	 * row already stored at that time instead. Any exception, including one from an empty data set
	 * array, is logged, and the adapter is closed either way.
	 */
	public void saveTempDB(int deviceType, MeasurementData measureData, int connectionType) {
		Time ts = measureData.getTimeStamp();
		StringBuilder date = new StringBuilder();
		date.append(ts.year).append(".").append(ts.month).append(".")
				.append(ts.monthDay);
		date.append(" ").append(ts.hour).append(":").append(ts.minute)
				.append(":").append(ts.second);
		Log.d(TAG, "onMeasuredDataReceived Date = " + date);

		// Calendar.getInstance starts from the current time, so the millisecond field is zeroed to
		// make the key exact to the second; this lets selectTempTime match a later pulse-only
		// reading that has the same timestamp.
		Calendar cal = Calendar.getInstance();
		cal.set(ts.year, ts.month - 1, ts.monthDay, ts.hour, ts.minute,
				ts.second);
		cal.set(Calendar.MILLISECOND, 0);
		Log.d(TAG, date.toString());

		DataSet[] dataSets = measureData.getDataSet();
		for (DataSet data : dataSets) {
			Log.d(TAG, "Data UnitSetup=" + data.getUnit() + "   Value="
					+ data.getValue() + " Type=" + data.getType());
		}

		Log.d(TAG, "onMeasuredDataReceived deviceType = " + deviceType);
		// Every data set is checked and a later match overrides an earlier one, while an unknown
		// unit leaves deviceType unchanged. For example, "kg" followed by an unknown unit gives
		// 4111, and if no unit matches the type stays 0 and the default branch saves nothing.
		if (deviceType == 0) {
			Log.d(TAG,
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
			Log.d(TAG, "onMeasuredDataReceived deviceType =  " + deviceType);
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

				// When a high or low value is present, the new row is inserted. With only a pulse
				// value, the row stored at the same millisecond time, if there is one, gets that
				// bpm and is updated, and nothing is inserted.
				if (check == true) {
					dbAdapter.insertTempMeasure(pressure);
					Log.d(TAG, "saveTempDB bloodPressure saved pressure high ="
							+ pressure.getHigh() + " low=" + pressure.getLow()
							+ " BPM=" + pressure.getBpm());
				} else {
					Pressure temppressure = (Pressure) dbAdapter
							.selectTempTime(cal.getTimeInMillis());
					if (temppressure != null) {
						temppressure.setBpm(bpm);
						Log.d(TAG,
								"saveTempDB bloodPressure saved pressure update  BPM="
										+ pressure.getBpm());
						dbAdapter.updateTempMeasure(temppressure);

					}

				}

				break;
			case 4111:
				Weight weight = new Weight(2,
						cal.getTimeInMillis(), "", "");

				// Reads only the first data set and rounds it to one decimal through a US-locale
				// string, so the decimal point is always '.'; for example, 72.46 becomes "72.5"
				// and then 72.5f.
				weight.setWeight(Float.valueOf(String.format(Locale.US, "%.1f",
						Float.valueOf(dataSets[0].getValue()))));
				weight.setInputType(connectionType);
				weight.setChecked(1);
				dbAdapter.insertTempMeasure(weight);
				Log.d(TAG, "saveTempDB SCALE saved weight =" + weight.getWeight());

				break;
			case 4113:
				Glucose glucose = new Glucose(0,
						cal.getTimeInMillis(), "", "");

				// The first data set's value is truncated, so 105.9 is stored as 105; timing is
				// set to 2 for every glucose reading received this way.
				glucose.setValue((int) dataSets[0].getValue());
				glucose.setTiming(2);
				glucose.setInputType(connectionType);
				glucose.setChecked(1);
				dbAdapter.insertTempMeasure(glucose);
				Log.d(TAG, "saveTempDB GLUCOSE saved value="
						+ glucose.getValue());
				break;
			default:
				Log.d(TAG,
						"onMeasuredDataReceived deviceType is not matched !!!! deviceType "
								+ deviceType);
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "Can't save temporary data.", e);
		} finally {
			dbAdapter.close();
		}
	}

}
