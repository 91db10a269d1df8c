package com.sec.healthdiary.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

/**
 * Deals with updating and providing device information
 */
class BluetoothDevicesAdapter extends BaseAdapter {
	/**
	 * List of known devices
	 */
	public static ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	/**
	 * Map of known devices' system names to user's names
	 */
	public static HashMap<String, String> devicesNames = new HashMap<String, String>();

	/**
	 * List that indicates whether device is waiting to be unpaired
	 */
	public static ArrayList<Boolean> unpairingDevices = new ArrayList<Boolean>();

	/**
	 * Inflater that allows to make views
	 */
	private LayoutInflater inflater;

	/**
	 * Current context
	 */
	private Context context;

	/**
	 * Constructs new object for current context
	 * @param context current context
	 */
	public BluetoothDevicesAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Replacing the list here keeps its indexes in line with the devices list built by
		// refreshAdapter.
		unpairingDevices = new ArrayList<Boolean>();
		refreshAdapter();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	public boolean isUnpairing(int position) {
		// Index into the flags list; it matches a device only while both lists come from the same
		// refresh.
		return unpairingDevices.get(position);
	}

	public static void unpairDevice(int position) {
		// Asks the system to remove the bond for the device at this position in the sorted list.
		devices.get(position).removeBond();
	}

	public static void setUnpairing(int position) {
		unpairingDevices.set(position, true);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is not reused.
		View view = inflater.inflate(R.layout.btitem_container_two, parent, false);

		TextView name = (TextView) view.findViewById(R.id.device_name);
		name.setText(devicesNames.get(devices.get(position).getName()));
		TextView paried = (TextView) view.findViewById(R.id.about_device);
		if (!isUnpairing(position)) {
			paried.setText(parent.getResources().getString(R.string.paired));
		} else {
			paried.setText(parent.getResources().getString(R.string.unpairing));
		}

		return view;
	}

	/**
	 * Updates list of known Bluetooth devices
	 */
	public void refreshAdapter() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		// New list and map objects are created, so any reference to the old ones keeps the old
		// contents.
		devices= new ArrayList<BluetoothDevice>();
		devicesNames = new HashMap<String, String>();
		unpairingDevices = new ArrayList<Boolean>();
		for (BluetoothDevice device: pairedDevices){
			devices.add(device);
			// A flag is added for every device into a fresh list, so each refresh starts with
			// one flag per device.
			unpairingDevices.add(false);
		}

		// sorting the array by lexicographical order
		Collections.sort(devices, new Comparator<BluetoothDevice>() {
			/**
			 * Method for comparing two devices by lexicographical order
			 */
			public int compare(BluetoothDevice object1, BluetoothDevice object2) {
				// Sorted by system name ignoring case, for example "abc" before "HBF-206IT".
				// Positions are taken after sorting, and the unpairing flags are not reordered
				// with the devices.
				return object1.getName().compareToIgnoreCase(object2.getName());
			}
		});

		// Updating devicesNames map
		DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
		for (BluetoothDevice device: devices){
				devicesNames.put(device.getName(), dba.selectBluetoothDeviceName(device.getName()));
		}
		dba.close();
		notifyDataSetChanged();
	}

}
