/*
 * Shows a dimmed, dialog-style popup whose title, text and buttons depend on the TYPE_MSG extra.
 * NO_ENABLE offers to open the system Bluetooth settings, or to cancel. NO_DEVICES and
 * NO_BLUETOOTH show a warning with only an OK button. OK and LOST put the NAME_OF_DEVICE extra
 * into a message template. For OK, pressing the button closes BluetoothNext and opens
 * BluetoothDone with the device name; for every other type, the button just closes the popup.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.Utils;

public class BluetoothNotEnable extends Activity implements View.OnClickListener {
	public static final int NO_ENABLE = 1;
	public static final String TYPE_MSG = "type_of_msg";
	public static final int NO_DEVICES = 2;
	public static final int NO_BLUETOOTH = 3;
	public static final int OK = 4;
	private static final int LOST = 5;
	public static final String NAME_OF_DEVICE = "name";
	private String nameOfDevice;
	
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes and dims whatever lies behind the
		// popup; 0.75 sits between 0, no dimming, and 1, fully dark.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_dialog);
		Intent intent = getIntent();
		type = intent.getIntExtra(TYPE_MSG, 0);
		
		View btnOk = findViewById(R.id.btn_ok12);
		View btnCancel = findViewById(R.id.Btn_cencel12);
		Utils.makeViewsBlockSingleTouchable(btnOk,btnCancel);
		switch (type) {
		case NO_ENABLE:
			((TextView)findViewById(R.id.title12)).setText(getResources().getString(R.string.warning));
			((TextView)findViewById(R.id.body12)).setText(getResources().getString(R.string.no_enable));
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				if(type==NO_ENABLE){
					// This action string opens the system Bluetooth settings screen.
					Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
					startActivity(intent);
				}
					finish();
					
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case NO_DEVICES:
			((TextView)findViewById(R.id.title12)).setText(getResources().getString(R.string.warning));
			((TextView)findViewById(R.id.body12)).setText(getResources().getString(R.string.no_devices));
			btnCancel.setVisibility(View.GONE);
			btnOk.setOnClickListener(BluetoothNotEnable.this);

			break;
		case NO_BLUETOOTH:
			((TextView)findViewById(R.id.title12)).setText(getResources().getString(R.string.warning));
			((TextView)findViewById(R.id.body12)).setText(getResources().getString(R.string.no_bluetooth));
			btnCancel.setVisibility(View.GONE);
			btnOk.setOnClickListener(BluetoothNotEnable.this);
			break;
		case OK:
			String message = getString(R.string.connected);
			nameOfDevice = intent.getStringExtra(NAME_OF_DEVICE);
			// replace swaps every literal "DEVICE" in the resource text for the name. For example,
			// "DEVICE is connected" with the name "HBF-206IT" becomes "HBF-206IT is connected".
			// The name must not be null, or replace throws.
			message = message.replace("DEVICE", nameOfDevice);
			((TextView)findViewById(R.id.title12)).setText(getResources().getString(R.string.attention));
			((TextView)findViewById(R.id.body12)).setText(message);
			btnCancel.setVisibility(View.GONE);
			btnOk.setOnClickListener(BluetoothNotEnable.this);
			break;
		case LOST:
			String messageL = getString(R.string.lost);
			String deviceN = intent.getStringExtra(NAME_OF_DEVICE);
			messageL = messageL.replace("DEVICE", deviceN);
			((TextView)findViewById(R.id.title12)).setText(getResources().getString(R.string.attention));
			((TextView)findViewById(R.id.body12)).setText(messageL);
			btnCancel.setVisibility(View.GONE);
			btnOk.setOnClickListener(BluetoothNotEnable.this);
			break;


		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		finish();
	}
	@Override
	public void onClick(View v) {
		
		switch (type) {
		case OK:
			Intent intent = new Intent(BluetoothNotEnable.this,BluetoothDone.class);
			intent.putExtra(NAME_OF_DEVICE, nameOfDevice);
			// BluetoothNext is told to close before BluetoothDone starts; because the message is
			// queued, that screen finishes after this click handler returns.
			BluetoothNext.stopActivity();
			startActivity(intent);
			finish();
			break;

		// NO_DEVICES, NO_BLUETOOTH and LOST also route their OK button here, so for them it only
		// closes the popup.
		default:
			finish();
			break;
		}
		
	}
}
