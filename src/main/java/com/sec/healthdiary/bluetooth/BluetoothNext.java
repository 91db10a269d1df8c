/*
 * Shows the pairing instructions for one of four supported models, chosen by the TYPE_DEVICE extra
 * (1 to 4). Types 1 and 2 share the bluetooth_next_omron layout, and types 3 and 4 share
 * bluetooth_next. The body-scale types swap in a different image and the body-scale label. Next
 * opens BluetoothCreateParePopup with the model name, and back returns to Bluetooth with the add
 * title. A static handler lets BluetoothNotEnable close this screen through stopActivity.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;

public class BluetoothNext extends Activity implements View.OnClickListener {
	public static final int OMON_BP = 1;
	public static final int OMON_BS = 2;
	public static final int AND_BP=3;
	public static final int AND_BS=4;
	public static final String TYPE_DEVICE = "Device_type";
	public static final String OMON_BP_NAME = "HEM-7081-IT";
	public static final String OMON_BS_NAME = "HBF-206IT";
	public static final String AND_BP_NAME="A&D BP UA-767PBT-C";
	public static final String AND_BS_NAME="A&D WS UC-321PBT-C";
	private int type;
	private Button next = null;
	
	/**
	 * Handler that closes this activity when it receives a message
	 */
	private static Handler receiveHandler;
	
	/**
	 * Closes this activity if it is running
	 */
	public static void stopActivity(){
		// sendMessage queues the message on the handler's thread, so finish runs after this call
		// returns, not inside it. If no instance is alive, the field is null and nothing happens.
		if (receiveHandler!=null){
			receiveHandler.sendMessage(new Message());
			
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A handler created in onCreate is bound to the main thread's looper. Each new instance
		// overwrites the static field, so stopActivity reaches only the latest instance.
		receiveHandler = new Handler(){
			public void handleMessage(Message msg) {
			finish();
			};
		};
		NewCustomActionBar ab = ActionBarHelper.createActionBar(this,
				getResources().getString(R.string.bluetooth_title),0);
		ab.getBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BluetoothNext.this,Bluetooth.class);
				intent.putExtra(Bluetooth.TITLE_TYPE, Bluetooth.ADD_TITLE);
				startActivity(intent);
				finish();
				
			}
		});
		
		// Callers must pass a type from 1 to 4; only those cases set a layout and assign the next
		// button that is used below.
		type = getIntent().getIntExtra(TYPE_DEVICE, 0);
		switch (type) {
		case OMON_BP:
			setContentView(R.layout.bluetooth_next_omron);
			next = (Button) findViewById(R.id.license_nextbtn);
			break;
		case OMON_BS:
			setContentView(R.layout.bluetooth_next_omron);
			next = (Button) findViewById(R.id.license_nextbtn);
			findViewById(R.id.img_main).setBackgroundDrawable(getResources().getDrawable(R.drawable.img_body_scale_omron_1));
			TextView deviceName = (TextView) findViewById(R.id.name_of_device);
			deviceName.setText(getResources().getString(R.string.body_scale));
			break;
		case AND_BP:
			setContentView(R.layout.bluetooth_next);
			next = (Button) findViewById(R.id.license_nextbtn);
			break;
		case AND_BS:
			setContentView(R.layout.bluetooth_next);
			next = (Button) findViewById(R.id.license_nextbtn);
			findViewById(R.id.img_main).setBackgroundDrawable(getResources().getDrawable(R.drawable.img_body_scale_and_1));
			TextView deviceName2 = (TextView) findViewById(R.id.name_of_device);
			deviceName2.setText(getResources().getString(R.string.body_scale));
			break;

		default:
			break;
		}
		next.setOnClickListener(this);
		
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,Bluetooth.class);
		intent.putExtra(Bluetooth.TITLE_TYPE, Bluetooth.ADD_TITLE);
		startActivity(intent);
		
		finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,BluetoothCreateParePopup.class);
		// The model strings sent here equal the *_NAME constants, and BluetoothDone later compares
		// against the same strings. Any other type starts the popup with no model name.
		switch (type) {
		case OMON_BP:
			intent.putExtra("Model name", "HEM-7081-IT");
			break;
		case OMON_BS:
			intent.putExtra("Model name", "HBF-206IT");
			break;
		case AND_BP:
			intent.putExtra("Model name", "A&D BP UA-767PBT-C");
			break;
		case AND_BS:
			intent.putExtra("Model name", "A&D WS UC-321PBT-C");
			break;
		
		}
		startActivity(intent);
		
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		finish();
		// Clearing the static handler makes later stopActivity calls do nothing once this screen
		// is destroyed.
		receiveHandler = null;
	}

}
