/*
 * Dimmed popup that renames a Bluetooth device. It gets the system name and the current user name
 * as intent extras, fills in the name and selects it, and on OK checks the entry against the
 * database before storing it. A successful rename closes the device settings screen and updates
 * the shared name map in BluetoothDevicesAdapter.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.widget.CustomAlertDialog;

public class BluetoothDeviceRename extends Activity{
	
	public static final String TAG = BluetoothDeviceRename.class.getSimpleName();

	/**
	 * Intent extra keys; callers must pass exactly these strings.
	 */
	public static final String	SYS_NAME	= "sys_nmae";
	public static final String	USER_NAME	= "USER_nmae";
	
	private String sysName;
	private String userName;
	private EditText newName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		
		Intent intent = getIntent();
		sysName = intent.getStringExtra(SYS_NAME);
		userName = intent.getStringExtra(USER_NAME);
		Log.d(TAG, "sysName = " + sysName);
		Log.d(TAG, "userName = "+userName);
		
		this.setContentView(R.layout.bluetoth_rename_popup);
		
		Button cancelBtn = (Button) findViewById(R.id.Btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		Button okBtn = (Button) findViewById(R.id.Btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in order: an unchanged name (ignoring case) closes without writing;
				// empty or whitespace-only text shows an error; a name that
				// newBluetoothNameIsCorrect rejects shows the same-name error; only then is the
				// name stored. The database is opened before the checks and closed after every
				// branch.
				String temp = newName.getText().toString();
				DBAdapter dba = DBManager.getInstance().createAdapter();
				dba.open();
				
				if(temp.equalsIgnoreCase(userName)){
					finish();
					
				}else if(temp.length() == 0 || temp.trim().isEmpty()){
					
					CustomAlertDialog dialog = new CustomAlertDialog(BluetoothDeviceRename.this);
					dialog.setCancelButtonVisible(false);
					dialog.setBodyText(getResources().getString(R.string.empty_name));
					dialog.setTitle(getResources().getString(R.string.input_error_popup_name));
					
					dialog.setOkOnClikListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();

						}
					});
					
					dialog.show();
				}else if(!dba.newBluetoothNameIsCorrect(temp)){
					
					
					CustomAlertDialog dialog = new CustomAlertDialog(BluetoothDeviceRename.this);
					dialog.setCancelButtonVisible(false);
					dialog.setBodyText(getResources().getString(R.string.bt_device_name_same));
					dialog.setTitle(getResources().getString(R.string.input_error_popup_name));
					
					dialog.setOkOnClikListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();

						}
					});
					
					dialog.show();
				}else{
					
					
					dba.setBluetoothDeviceName(sysName, temp);
					// dispatchMessage runs the settings handler synchronously, before the local
					// map is updated; the handler is gone once the settings screen is destroyed.
					if (BluetoothDeviceSettings.closeActivity != null)
						BluetoothDeviceSettings.closeActivity.dispatchMessage(new Message());
					// The entry for sysName is replaced with the new name, so lists that read
					// devicesNames show it.
					BluetoothDevicesAdapter.devicesNames.remove(sysName);
					BluetoothDevicesAdapter.devicesNames.put(sysName, temp);
					finish();
				}
				
				dba.close();
				
			}
		});
		
		// newName is assigned before any click can reach the listeners above. Selecting from 0 to
		// the name's length highlights the whole name, which needs the USER_NAME extra to be
		// present.
		newName = (EditText) findViewById(R.id.device_name);
		newName.setText(userName);
		newName.setSelection(0, userName.length());
		
		// Keeps the soft keyboard shown while the popup is open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

}
