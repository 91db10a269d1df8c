/*
 * Shows one of several dimmed popups around a measurement transfer from a device, picked by an
 * integer intent extra: a spinner that waits for the transfer, a brief received notice, a screen
 * to review and save data staged in a temporary table, a no-data notice, or a brief error notice.
 * The save path reads the staged rows, drops those later than the end of today, groups the rest by
 * day for ReceivedDataListAdapter, and on confirm copies the checked rows into the measurement
 * store. It then clears the staged rows and switches in place to a result screen. Flags on the
 * application's shared agent listener decide when the spinner exits and whether onResume shows the
 * error notice.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.NotificationClass;
import com.sec.healthdiary.R;
import com.sec.healthdiary.bluetooth.ReceivedDataListAdapter.MeasureDateRow;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.service.ReceiveAgentListener;
import com.sec.healthdiary.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BluetoothDataPopup extends Activity {

	private String TAG = BluetoothDataPopup.class.getSimpleName();
	private Button confirm;
	private ReceivedDataListAdapter listAdapter;
	private ReceiveAgentListener agentListener = HealthDiaryApplication.getServiceStarter().getAgentListener();
	private ArrayList<Row> dbRows;

	/**
	 * Enables the confirm button when arg1 is positive and dims it otherwise. confirm is assigned
	 * only in createSaveDataPopup, so these messages act on the save-data screen's button; stop()
	 * sends a message whose arg1 is 0, which disables it.
	 */
	private Handler receiveHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "BluetoothDataPopup receiveHandler msg.arg1=" + msg.arg1);
			if(msg.arg1 > 0)
			{
				confirm.setEnabled(true);
				confirm.setBackgroundResource(R.drawable.btn_01_nor);
			}
			else{
				confirm.setEnabled(false);
				confirm.setBackgroundResource(R.drawable.btn_01_dim);
			}
		}

	};

	/**
	 * Exposes the handler so other code can toggle the confirm button by sending a Message.
	 */
	public Handler getReceiveHandler(){
		return receiveHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window dims what lies behind it to 75% and drops its title bar; requestWindowFeature
		// runs here because it must precede every setContentView call below.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The extra picks the screen: 1 spinner, 2 received, 3 save data, 4 no data, 5 error with
		// a connection type. The default -1, or any other value, matches no branch and sets no
		// layout.
		int popupCnt = getIntent().getIntExtra("extra.popup.count.bluetooth.activity", -1);
		Log.d(TAG, "onCreate() popupCnt =  " +popupCnt);

		if (popupCnt == 1) {
			//Recieving popup
			createReceivingPopup();
		} else if (popupCnt == 2) {
			//recieved popup
			createReceivedPopup();
		} else if (popupCnt == 3) {
			//save data
			createSaveDataPopup();
		} else if (popupCnt == 4) {
			// no data registered
			createNoDataPopup();
		} else if (popupCnt == 5){
			int connectionType = getIntent().getIntExtra("extra.popup.connection.type",-1);
			createErrorPopup(connectionType);
		}
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart ");
		super.onStart();
	}

	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume error="+agentListener.errorStatus);
		super.onResume();
		// A pending error replaces whatever layout onCreate chose with the error notice for the
		// connection that failed, which clears the flag and finishes after two seconds.
		if(agentListener.errorStatus){
			createErrorPopup(agentListener.errorConnectionType);
		}
	}
	@Override
	public void onStop() {
		Log.d(TAG, "onStop ");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy ");
		super.onDestroy();
	}

	/**
	 * A new Message has arg1 0, so this disables the confirm button.
	 */
	public void stop(){
		Message msg = new Message();
		receiveHandler.sendMessage(msg);
	}

	/**
	 * Result screen after saving: a dataCount of 0 gives the no-new-data text, otherwise the count
	 * is put in front, so 3 gives "3 " followed by the saved string. intent is null when nothing
	 * was saved.
	 */
	private void createSaveReceivedPopup(int dataCount, final Intent intent) {
		setContentView(R.layout.bt_receive_save_popup);
		TextView saveCount = (TextView) findViewById(R.id.bt_save_count);
		Log.d(TAG, "createSaveReceivedPopup() dataCount " + dataCount);
		if (dataCount == 0) {
			saveCount.setText(getString(R.string.bluetooth_no_new_data));
		} else {
			saveCount.setText(dataCount
					+ " "
					+ getString(R.string.bluetooth_data_count_saved));
		}
		Button okBtn = (Button) findViewById(R.id.bt_save_received_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The notification goes first; DetailPopup is started, followed by
				// initDaysForDiaryMain, only when a row was saved.
				deleteNotification();
				if (intent != null) {
					startActivity(intent);
					MainActivity.initDaysForDiaryMain();
				}
				finish();
			}
		});

	}

	private void createNoDataPopup() {
		Log.d(TAG, "createNoDataPopup() ");
		setContentView(R.layout.bt_receive_save_popup);
		TextView saveCount = (TextView) findViewById(R.id.bt_save_count);
		saveCount.setText(getString(R.string.bluetooth_no_new_data));
		Button okBtn = (Button) findViewById(R.id.bt_save_received_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void createReceivingPopup() {
		setContentView(R.layout.bt_receiving_popup);

		ImageView image = (ImageView)findViewById(R.id.loading_Img);
		image.setBackgroundResource(R.drawable.spin_animation);
		AnimationDrawable spinAnimation = (AnimationDrawable)image.getBackground();
		spinAnimation.start();
		
		// poll until the transfer is finished, then close the popup
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Polls every 100 ms until the listener reports the transfer finished; an
				// interrupt is only printed and polling goes on. After finish, both flags are
				// reset to false so the next transfer starts waiting again.
				while(!agentListener.isTransferFinish()){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				finish();
				agentListener.setTransferFinish(false);
				agentListener.setRecievingCreate(false);
			}
		}).start();
	}

	/**
	 * Received notice that closes itself: the empty message posted with a 2000 ms delay calls
	 * finish on the main thread.
	 */
	private void createReceivedPopup() {
		setContentView(R.layout.bt_received_popup);

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * connectionType 2 shows the USB text and 1 the Bluetooth text; any other value leaves the
	 * first line as the layout sets it.
	 */
	private void createErrorPopup(int connectionType) {
		setContentView(R.layout.bt_received_popup);
		TextView text1 = (TextView) findViewById(R.id.recieved_text1);
		TextView text2 = (TextView) findViewById(R.id.recieved_text2);
		// 2 = usb, 1 = bluetooth
		if(connectionType==2){
			text1.setText(getResources().getString(R.string.error_usb));
		}else if(connectionType==1){
			text1.setText(getResources().getString(R.string.error_bluetooth));
		}
		text2.setText(getResources().getString(R.string.error_try_again));
		text2.setVisibility(View.VISIBLE);

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				agentListener.errorStatus = false;
				finish();
			}
		};
		// The staged rows are deleted on a separate thread so the database work stays off the UI
		// thread; any exception is swallowed, and the popup closes after two seconds whether or
		// not the delete has finished.
		Thread deleteTempTable = new Thread(new Runnable() {
			public void run() {
				try {
					DBAdapter dba = DBManager.getInstance().createAdapter();
					dba.open();
					dba.deleteTempTable();
					dba.close();
				} catch (Exception e) {
				}
			}
		});
		deleteTempTable.start();
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void createSaveDataPopup() {

		setContentView(R.layout.save_data_popup);
		confirm = (Button) findViewById(R.id.confirmBtn);
		Button cancel = (Button) findViewById(R.id.cancelBtn);

		Log.d(TAG, "[createSaveDataPopup] ");
		final DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		dbRows = dba.selectAllTempTable();
		Log.d(TAG, "[createSaveDataPopup] temp db size= " + dbRows.size());
		boolean showPopup = false;
		long currentTime = CurrentSettings.getInstance().getEndOfToday1();
		// Walks from the end so that removing index i does not shift rows still to be visited. Any
		// row later than the end of today is deleted from both the temp table and the list, and
		// sets showPopup.
		for (int i = dbRows.size() - 1; i >= 0; i--) {
			if (dbRows.get(i).getTime() > currentTime) {
				/* show that data from future has been ignored popup */
				dba.deleteMeasureDataFromTempTableByIds(dbRows.get(i));
				dbRows.remove(i);
				showPopup = true;
			}
		}
		dba.close();
		// The notice has only an OK button; if no rows are left, OK also closes the activity.
		if (showPopup) {

			final CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.setCancelButtonVisible(false);
			dialog.setBodyText(getResources().getString(
					R.string.future_data_inform));
			dialog.setTitle(getResources().getString(
					R.string.input_error_popup_title));

			dialog.setOkOnClikListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					if (dbRows.size() <= 0) {
						finish();
					}

				}
			});
			dialog.show();
		}

		// With no rows left, the activity ends right away only when no notice is showing;
		// otherwise the notice's OK closes it.
		if (dbRows.size() <= 0) {
			Log.e(TAG, "[createSaveDataPopup], dbrow size is small, size="
					+ dbRows.size());
			if (showPopup == false)
				finish();
			return;
		}
		final ListView measureList = (ListView) findViewById(R.id.received_data);

		// Rows are grouped by day through getRowList before they reach the adapter.
		listAdapter = new ReceivedDataListAdapter(this,
				getRowList(dbRows, CurrentSettings.getInstance()
						.getEndOfCurrentPeriod(0)));
		measureList.setAdapter(listAdapter);
		// More than three rows fixes the list height at 700 pixels.
		if (dbRows.size() > 3) {
			measureList.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 700));
		}
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm order: drop unchecked rows from the temp table, copy the remaining ones
				// into the measurement store, keep the first row's time for DetailPopup, then
				// clear the temp table and swap to the result screen in this same activity.
				// mDataList1 only feeds the log line.
				deleteNotification();
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				ArrayList<Row> mDataList1 = dba.selectAllTempTable();
				dba.deleteUncheckedMeasureDataFromTempTable();
				ArrayList<Row> mDataList = dba.selectAllTempTable();
				for (Row row : mDataList) {
					dba.insertMeasure(row);
				}
				Intent intent = null;
				if (mDataList.size() >= 1) {
					Row row = mDataList.get(0);
					intent = new Intent(BluetoothDataPopup.this, DetailPopup.class);
					intent.putExtra("Time", row.getTime());
				}
				Log.d(TAG, "[createSaveDataPopup], mDataList.size="
						+ mDataList.size() + " debug size:" + mDataList1.size());
				dba.deleteTempTable();
				dba.close();
				createSaveReceivedPopup(mDataList.size(), intent);

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel discards all staged rows without saving any.
				deleteNotification();
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				dba.deleteTempTable();
				dba.close();
				finish();
			}
		});
	}

	/**
	 * Sorts dbRows in place newest first, then splits it into one MeasureDateRow per calendar day.
	 * It needs at least one row because dbRows.get(0) fixes the first day; the caller returns
	 * earlier when the list is empty.
	 */
	private List<MeasureDateRow> getRowList(ArrayList<Row> dbRows,
			long endOfLastDay) {
		Collections.sort(dbRows, new Comparator<Row>() {

			@Override
			public int compare(Row arg0, Row arg1) {
				return arg1.getTime() > arg0.getTime() ? 1
						: (arg1.getTime() < arg0.getTime() ? -1 : 0);
			}
		});

		Log.d(TAG, "[getRowList] size= " + dbRows.size());
		/* show by day */
		List<MeasureDateRow> rows = new ArrayList<MeasureDateRow>();

		MeasureDateRow measure = new MeasureDateRow();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dbRows.get(0).getTime());// first element of the list
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 1);

		long startTime = cal.getTimeInMillis();
		// Each day window starts at midnight plus 1 ms and runs 86,400,000 ms. Example: rows at
		// 10:00 and 08:00 on one day and 22:00 on the day before give two groups. The first
		// group's time ends as 08:00, the last row added, and the 22:00 row opens a new window and
		// group.
		long endTime = startTime + 24 * 60 * 60 * 1000;

		for (Row row : dbRows) {
			// the current element lies within the current day's bounds
			if (row.getTime() < endTime && row.getTime() > startTime) {
				measure.time = row.getTime();
				measure.rows.add(row);
			} else {
				cal = Calendar.getInstance();
				cal.setTimeInMillis(row.getTime());
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 1);
				startTime = cal.getTimeInMillis();
				endTime = startTime + 24 * 60 * 60 * 1000;
				rows.add(measure);

				measure = new MeasureDateRow();
				measure.time = row.getTime();
				measure.rows.add(row);
			}
		}
		// The last group is only added here, because the loop adds a group only when a new day
		// starts.
		if (!measure.rows.isEmpty()) {
			rows.add(measure);
		}

		return rows;
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void deleteNotification(){
		NotificationClass.deleteNotification(getApplicationContext());
	}

}
