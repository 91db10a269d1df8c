/*
 * Shows a two-row settings screen for one paired device, picked by its position in
 * BluetoothDevicesAdapter.devices. Row 0 opens a rename screen. Row 1 marks the device as
 * unpairing, starts BluetoothDeviceList watching for the unbond, asks the system to remove the
 * bond and closes the screen. The title and the rename subtitle show the user's name for the
 * device, looked up in devicesNames by its system name. Another screen can close this one by
 * sending a message to the static closeActivity handler.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;

public class BluetoothDeviceSettings extends Activity {
	/**
	 * ID of the device in the devices lists
	 */
	private int deviceId;
	
	/**
	 * Handler that closes this activity when it receives a message
	 */
	public static Handler closeActivity;

	/**
	 * Handler that this instance stored in closeActivity
	 */
	private Handler ownCloseActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.bluetooth_about_device);
		// taking ID that was send from the former activity 
		deviceId = getIntent().getIntExtra(DEVICE_ID, -1);
		
		// The action bar, list and close handler are set up only when devicesNames has entries;
		// otherwise the bare layout is shown. deviceId must be a valid index into devices, since
		// both the title and the rows read devices.get(deviceId).
		if (BluetoothDevicesAdapter.devicesNames.size()!=0) {
			NewCustomActionBar ab = ActionBarHelper.createActionBar(this,
					BluetoothDevicesAdapter.devicesNames.get(BluetoothDevicesAdapter.devices.get(deviceId).getName()),0);
			ab.getBackButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
			
			listSettings = (ListView) findViewById(R.id.bluetooth_add_list);
			infl = LayoutInflater.from(this);	
			listSettings.setAdapter(new Adapter());
			listSettings.setOnItemClickListener(new ClickList());
	
			// Both fields hold the same handler so that onDestroy can tell whether the static
			// field still points at this instance's handler.
			closeActivity = ownCloseActivity = new Handler() {
				public void handleMessage(Message msg) {
					finish();
				}
			};
		}
	}

	/**
	 * LayoutInflater for making views
	 */
	private LayoutInflater infl;

	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// This is a reference comparison: if a later instance has already put its own handler in
		// closeActivity, that handler is left in place.
		if (closeActivity == ownCloseActivity) {
			closeActivity = null;
		}
		super.onDestroy();
	}
	/**
	 * List of settings items for the device
	 */
	private ListView listSettings;

	

	/**
	 * TAG for logging
	 */
	private static final String TAG = BluetoothDeviceSettings.class
	.getSimpleName();

	/**
	 * Intent extra that contains ID of the selected device 
	 */
	public static final String DEVICE_ID = "device_id";
	
	/**
	 * Standard adapter
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
		
			// The list always has exactly two fixed rows: rename and unpair.
			return 2;
		}

		@Override
		public Object getItem(int position) {		
			return null;
		}

		@Override
		public long getItemId(int position) {
		
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// convertView is not reused; each row is inflated fresh because the two rows use
			// different layouts. Row 0 uses a two-line item, and row 1 uses a one-line item with
			// the subtitle hidden.
			switch (position) {
			case 0:	
				 convertView = infl.inflate(
					R.layout.btitem_container_two, listSettings, false);
				TextView mainText = (TextView) convertView.findViewById(R.id.device_name);
				mainText.setText(parent.getResources().getString(R.string.rename));
				TextView subName = (TextView) convertView.findViewById(R.id.about_device);
				subName.setText(BluetoothDevicesAdapter.devicesNames.get(BluetoothDevicesAdapter.devices.get(deviceId).getName()));
				
				
				break;
			case 1: 	{
				 convertView = infl.inflate(R.layout.btitem_container_one, listSettings, false);
				// This mainText is the variable declared under case 0, because all cases of a
				// switch share one scope; it is assigned before use here.
				mainText = (TextView) convertView.findViewById(R.id.device_name);
				mainText.setText(parent.getResources().getString(R.string.unpair));
				TextView subName2 = (TextView) convertView.findViewById(R.id.about_device);
				subName2.setVisibility(View.GONE);
				break;}
			// Only positions 0 and 1 occur because getCount returns 2. Any other position would
			// return the passed convertView unchanged.
			default:
				break;
			}
			
			return convertView;
		}
	}
	private class ClickList implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				Intent intent = new Intent(BluetoothDeviceSettings.this,
						BluetoothDeviceRename.class);
				// The rename screen gets the system name and the current user name under these
				// exact keys, spelled as they stand here, so the receiver must read the same keys.
				intent.putExtra("sys_nmae", BluetoothDevicesAdapter.devices.get(deviceId).getName());
				intent.putExtra("USER_nmae", BluetoothDevicesAdapter.devicesNames.get(BluetoothDevicesAdapter.devices.get(deviceId).getName()));
				startActivity(intent);
				break;
			case 1:

				// Marking the device as unpairing makes its row in BluetoothDevicesAdapter.getView
				// show the unpairing text instead of paired.
				BluetoothDevicesAdapter.setUnpairing(deviceId);
				BluetoothDeviceList.startReceivingUnbound(deviceId);
				BluetoothDevicesAdapter.unpairDevice(deviceId);
				Log.d(TAG, "unbound started");
				finish();
				break;

			default:
				break;
			}
			
		}

	}
}
