/*
 * Searches for a Bluetooth device whose name matches the MODEL_NAME extra, bonds it and stores it
 * in CurrentSettings.bluetooth_device, behind a dimmed popup with a spinner. onCreate starts a
 * worker thread that runs searchingAndPair. That method drops existing bonds to that name,
 * registers mReceiver for found and bond-state broadcasts, starts discovery and then sleeps for
 * the timeout. Either the receiver or the post-sleep check ends the search, mostly through
 * finishSearch, which opens BluetoothNotEnable with a type_of_msg code. Both of them lock on the
 * activity and test its state, so only one outcome is acted on. receiveHandler lets any thread
 * close the popup on the main thread.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.common.CurrentSettings;

import java.util.ArrayList;

public class BluetoothCreateParePopup extends Activity {
	private TextView text;
	private String firstText;
	private BluetoothAdapter mBluetoothAdapter;
	public static final String MODEL_NAME = "Model name";
	private String modelName = "";
	private Message msg = null;
	/**
	 * Timeout in seconds; the worker sleeps waitSecond * 1000 = 20000 ms before it checks the
	 * result.
	 */
	private final int waitSecond = 20;
	/**
	 * Set only after createBond is started on a matching device; the timeout check reports failure
	 * while it is false.
	 */
	private boolean found = false;
	private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	/**
	 * Created with the activity on the main thread; any message finishes the popup, so the worker
	 * and receiver can close it.
	 */
	private Handler receiveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			finish();
		}
	};
	/**
	 * Counts bond-state changes that did not end in a bonded match; on the fifth one the search
	 * stops.
	 */
	private int countOfBoun = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bt_receiving_popup);
		text = (TextView) findViewById(R.id.text);
		firstText = getResources().getString(R.string.searching_devices);
		text.setText(firstText);
		ImageView image = (ImageView) findViewById(R.id.loading_Img);

		image.setBackgroundResource(R.drawable.spin_animation);

		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		AnimationDrawable spinAnimation = (AnimationDrawable) image.getBackground();

		// Start the animation (looped playback by default).
		spinAnimation.start();

		// A missing extra becomes "", so the later modelName.equals call cannot throw.
		modelName = getIntent().getStringExtra(MODEL_NAME);
		if (modelName == null)
			modelName = "";
		// The search runs off the main thread because it blocks for the whole timeout.
		new Thread(new Runnable() {
			public void run() {
				searchingAndPair();
			}
		}).start();
	}

	private void searchingAndPair() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// No adapter on the device: reports code 3 and closes.
		if (mBluetoothAdapter == null) {
			Intent intentok = new Intent(BluetoothCreateParePopup.this, BluetoothNotEnable.class);
			intentok.putExtra("type_of_msg", 3);
			startActivity(intentok);
			msg = new Message();
			receiveHandler.sendMessage(msg);
		}
		else if (mBluetoothAdapter.isEnabled()) {
			// Bonds to devices whose name equals modelName exactly (case-sensitive) are removed
			// and the stored device cleared, so pairing starts afresh.
			devices.clear();
			for (BluetoothDevice btDevice : mBluetoothAdapter.getBondedDevices()) {
				Log.d("test","btDevice.getName()" +btDevice.getName()+" modelName:" +modelName);
				if(modelName.equals(btDevice.getName()))
				{
					Log.d("test","removeBond");
					btDevice.removeBond();
					CurrentSettings.bluetooth_device = null;
				}
			}
			
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			// The receiver is registered before discovery starts, so no found broadcast is missed.
			registerReceiver(mReceiver, filter);
			mBluetoothAdapter.startDiscovery();
			try {
				Thread.sleep(waitSecond * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Same lock as the receiver; if a result already finished the activity, isFinishing is
			// true and no second result is sent.
			synchronized (BluetoothCreateParePopup.this) {
				if (!isFinishing()) {
					// Passes only when a device is stored, bonded, named modelName ignoring case,
					// and found is true; otherwise code 2 is reported. A null device
					// short-circuits before getName.
					if (CurrentSettings.bluetooth_device == null ||
							CurrentSettings.bluetooth_device != null && CurrentSettings.bluetooth_device.getBondState() != BluetoothDevice.BOND_BONDED ||
							!CurrentSettings.bluetooth_device.getName().equalsIgnoreCase(modelName) || 
							!found) {
						finishSearch(2, "");
					}
				}
			}
			return;
		} else {
			// Adapter present but disabled: reports code 1 and closes.
			Intent intentok = new Intent(BluetoothCreateParePopup.this, BluetoothNotEnable.class);
			intentok.putExtra("type_of_msg", 1);
			startActivity(intentok);
			msg = new Message();
			receiveHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// Back reports code 2; the receiver may not be registered yet, so unregistering is wrapped
		// in a catch.
		Intent intentok = new Intent(BluetoothCreateParePopup.this, BluetoothNotEnable.class);
		intentok.putExtra("type_of_msg", 2);
		startActivity(intentok);
		msg = new Message();
		receiveHandler.sendMessage(msg);
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.e("BluetoothCreateParePopup", e.getMessage());
		}
		finish();
	}

	private void finishSearch(int finishCode, String name) {
		try {
			// Unregistering throws if the receiver is not registered; the error is logged and the
			// finish steps still run.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.e("BluetoothCreateParePopup", e.getMessage());
		}
		msg = new Message();
		receiveHandler.sendMessage(msg);
		Intent intentok = new Intent(BluetoothCreateParePopup.this, BluetoothNotEnable.class);
		intentok.putExtra("type_of_msg", finishCode);

		// The device name is attached only for a non-empty name, as on the success path with code
		// 4.
		if (!TextUtils.isEmpty(name)) {
			intentok.putExtra("name", name);
		}
		startActivity(intentok);
		// Only reached after searchingAndPair found an adapter, so mBluetoothAdapter is set here.
		mBluetoothAdapter.cancelDiscovery();
		finish();
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("test", "BroadcastReceiver action="+action);
			synchronized (BluetoothCreateParePopup.this) {
				if (receiveHandler == null) {
					return;
				}

				if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
					if (CurrentSettings.bluetooth_device != null) {
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						// A device without a name is ignored and not counted.
						if (device.getName() == null) {
							return;
						}

						// Success needs the stored device bonded and the broadcast device named
						// modelName; it reports code 4 with that name.
						if (CurrentSettings.bluetooth_device.getBondState() == BluetoothDevice.BOND_BONDED
								&& device.getName().equalsIgnoreCase(modelName)) {
							finishSearch(4, CurrentSettings.bluetooth_device.getName());
						}
						else {
							// Example: five bond changes without success take the count to 5,
							// which is greater than 4, so discovery is cancelled and the popup
							// closes without a result screen.
							countOfBoun++;
							if (countOfBoun > 4) {
								msg = new Message();
								mBluetoothAdapter.cancelDiscovery();
								receiveHandler.sendMessage(msg);
								unregisterReceiver(mReceiver);
								finish();
							}
						}
					}
					else {
						// A bond change before any match is stored stops the search at once,
						// without a result screen.
						msg = new Message();
						mBluetoothAdapter.cancelDiscovery();
						receiveHandler.sendMessage(msg);
						unregisterReceiver(mReceiver);
						finish();
					}
				}

				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null) {
						String name = device.getName();
						Log.d("test", "BroadcastReceiver action name="+name);
						if (name != null) {
							// First match: stored and counter reset; if it is already bonded,
							// success is reported, else bonding starts and found is set.
							if (device.getName().equalsIgnoreCase(modelName) && CurrentSettings.bluetooth_device == null) {
								CurrentSettings.bluetooth_device = device;
								countOfBoun = 0;
								Log.d("test", "BroadcastReceiver action state="+CurrentSettings.bluetooth_device.getBondState()+" "+BluetoothDevice.BOND_BONDED);
								if (CurrentSettings.bluetooth_device.getBondState() == BluetoothDevice.BOND_BONDED) {
									finishSearch(4, CurrentSettings.bluetooth_device.getName());
								}
								else {
									CurrentSettings.bluetooth_device.createBond();
									found = true;
								}
							}
							else if (device.getName().equalsIgnoreCase(modelName) && CurrentSettings.bluetooth_device != null) {
								CurrentSettings.bluetooth_device = device;
								if (CurrentSettings.bluetooth_device.getBondState() != BluetoothDevice.BOND_BONDED) {
									CurrentSettings.bluetooth_device.createBond();
									found = true;
								}
								else {
									finishSearch(4, CurrentSettings.bluetooth_device.getName());
								}
							}
						}
					}
				}
			}
		}
	};
}
