/*
 * Lists the paired Bluetooth devices held in BluetoothDevicesAdapter and opens the settings of a
 * device when it is tapped. When Bluetooth is missing or off, or no devices are listed, it
 * launches another screen and closes itself. Static handlers and static methods let other code
 * refresh the list and track bond-state changes while a device is being unpaired. Those statics
 * rely on a live instance, since onCreate sets them and onDestroy clears them.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BluetoothDeviceList extends Activity{

	private ListView devicesList;
	private BluetoothDevicesAdapter adapter;

	/**
	 * Set only when Bluetooth is enabled; a message sent to it reloads the adapter's device list.
	 */
	public static Handler refreshHandler;
	
	private static Handler receiveHandler;
	
	/**
	 * Receivers registered by startReceivingUnbound, keyed by their getKey value; onPause stops
	 * and removes them all.
	 */
	private static HashMap<String, DeviceUnboundReceiver> receiversUnbound;

	private static final String TAG = BluetoothDeviceList.class.getSimpleName();

	private static BluetoothDeviceList instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		receiversUnbound = new HashMap<String, DeviceUnboundReceiver>();
		
		setContentView(R.layout.bluetooth_device_list);

		devicesList =  (ListView) findViewById(R.id.instruction_description_name_list);

		// dispatchMessage runs this synchronously, so finish is called before onCreate goes on.
		receiveHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				finish();
			}
	
		};
		/*
		 * resources are initialized
		 * */
		
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		/* check compatibility */
		if (mBluetoothAdapter == null) {
			// type_of_msg 3 is sent when the device has no Bluetooth adapter, and 1 when Bluetooth
			// is disabled.
			Intent intentok = new Intent(this, BluetoothNotEnable.class);
			intentok.putExtra("type_of_msg",3);
			startActivity(intentok);
			receiveHandler.dispatchMessage(new Message());
		}else if (!mBluetoothAdapter.isEnabled()) {
		       Intent intentok = new Intent(this, BluetoothNotEnable.class);
		       intentok.putExtra("type_of_msg",1);
		       startActivity(intentok);
		       receiveHandler.dispatchMessage(new Message());
		}else{
			
			adapter = new BluetoothDevicesAdapter(this);
			devicesList.setAdapter(adapter);
			
			((BluetoothDevicesAdapter)devicesList.getAdapter()).refreshAdapter();
			// No devices after the refresh sends the user to the Bluetooth screen and finishes
			// this one; finish does not return, so the setup below still runs.
			if(BluetoothDevicesAdapter.devices.isEmpty()){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Intent intent = new Intent(BluetoothDeviceList.this, Bluetooth.class);
						startActivity(intent);
					}
				}).start();
				
				finish();
			}

			/* activity ui is initialized */

			NewCustomActionBar ab = ActionBarHelper.createActionBar(this, getString(R.string.bluetooth_title),
					15);
			// The option button opens the Bluetooth screen with the add title.
			ab.getOneOptBtn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BluetoothDeviceList.this,Bluetooth.class);
					intent.putExtra(Bluetooth.TITLE_TYPE, Bluetooth.ADD_TITLE);
					startActivity(intent);
				}
			});

			refreshHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					((BluetoothDevicesAdapter)devicesList.getAdapter()).refreshAdapter();
				}
			};
		}
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((BluetoothDevicesAdapter)devicesList.getAdapter()).notifyDataSetChanged();

		// A new click listener is attached on every resume.
		devicesList.setOnItemClickListener(new CellectItem(this));
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
	/**
	 * Starts a receiver for bond state changes of the device at the given
	 * position in the device list and starts discovery.
	 * */
	public static void startReceivingUnbound(int i){
		
		// i indexes BluetoothDevicesAdapter.devices. The receiver is registered on the application
		// context, not on this activity, and discovery starts right after it.
		BluetoothDevice pairedDevices = BluetoothDevicesAdapter.devices.get(i);
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		IntentFilter filter =  new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		
		DeviceUnboundReceiver mReceiver = new DeviceUnboundReceiver(pairedDevices, mBluetoothAdapter);
		
		receiversUnbound.put(mReceiver.getKey(), mReceiver);
		
		HealthDiaryApplication.getAppContext().registerReceiver(mReceiver, filter);
		
		mBluetoothAdapter.startDiscovery();
		Log.d(TAG, "started receiving");
		
	}
	
	/**
	 * When device is unbounded, receiver is removed from receivers list
	 * @param device the unbounded device
	 * */
	public static void stopReceivingUnbound(BluetoothDevice device){
		
		// The receiver entry is removed by device name, and matching devices are removed at the
		// same index from devices and unpairingDevices, which are handled as parallel lists.
		// instance must still be set for the refresh at the end.
		receiversUnbound.remove(device.getName());
		
		for (int i = 0;i< BluetoothDevicesAdapter.devices.size();i++){
			if(BluetoothDevicesAdapter.devices.get(i).getName().equals(device.getName())){
				BluetoothDevicesAdapter.devices.remove(i);
				BluetoothDevicesAdapter.unpairingDevices.remove(i);
			}
		}
		((BluetoothDevicesAdapter)(instance.devicesList.getAdapter())).notifyDataSetChanged();

	}
	
	@Override
	protected void onPause(){
		super.onPause();
	
		// Iterates over a copy of the keys because entries are removed from the map inside the
		// loop.
		Set<String> keySet = new HashSet<String>(receiversUnbound.keySet());
		Iterator<String> iterator = keySet.iterator();
		DeviceUnboundReceiver rec;
		while(iterator.hasNext()){
			rec = receiversUnbound.get(iterator.next());
			rec.stopReceiving();
			receiversUnbound.remove(rec.getKey());
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		this.receiveHandler = null;
		this.instance = null;
		receiversUnbound = null;
	}

	private class CellectItem implements AdapterView.OnItemClickListener {
		Context context;

		public CellectItem(Context context) {
			this.context = context;

		}
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// Rows being unpaired ignore taps; otherwise the list position is passed on as
			// device_id.
			if(!adapter.isUnpairing(arg2)){
				Intent intent = new Intent(context,BluetoothDeviceSettings.class);
				intent.putExtra("device_id", arg2);
				startActivity(intent);
			}
			
		}
	}
}
