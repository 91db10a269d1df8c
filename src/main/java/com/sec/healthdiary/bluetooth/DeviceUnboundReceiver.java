package com.sec.healthdiary.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sec.healthdiary.HealthDiaryApplication;

/**
 * Watches the bond state of one device while it is being unpaired. When its bond is gone, it
 * stops receiving and lets BluetoothDeviceList drop the device from the list.
 */
public class DeviceUnboundReceiver extends BroadcastReceiver {

	private static final String TAG = DeviceUnboundReceiver.class.getSimpleName();

	private final BluetoothDevice device;
	private final BluetoothAdapter bluetoothAdapter;

	public DeviceUnboundReceiver(BluetoothDevice device, BluetoothAdapter bluetoothAdapter) {
		this.device = device;
		this.bluetoothAdapter = bluetoothAdapter;
	}

	/**
	 * BluetoothDeviceList keeps receivers by device name.
	 */
	public String getKey() {
		return device.getName();
	}

	/**
	 * Ends the discovery started with this receiver and unregisters it from the application
	 * context where BluetoothDeviceList registered it.
	 */
	public void stopReceiving() {
		bluetoothAdapter.cancelDiscovery();
		HealthDiaryApplication.getAppContext().unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
		if (device.equals(changed) && state == BluetoothDevice.BOND_NONE) {
			Log.d(TAG, "unbound " + device.getName());
			stopReceiving();
			BluetoothDeviceList.stopReceivingUnbound(device);
		}
	}
}
