/*
 * Shows the Bluetooth device choice screen and hands the chosen device on to BluetoothNext.
 * onCreate sets the action bar title from the TITLE_TYPE extra and makes the back button finish
 * the screen. It gives each of the four device views this activity as click listener and a touch
 * delegate from SingleTouch. A tap starts BluetoothNext with a Device_type extra from 1 to 4 and
 * closes this screen. A static handler finishes the activity on any message and is cleared in
 * onDestroy.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.utils.Utils;

public class Bluetooth extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key; the title switches to the add title only when its value equals ADD_TITLE,
	 * and any other value or a missing extra gives the plain title.
	 */
	public static String TITLE_TYPE = "tytle_type";
	public static String ADD_TITLE = "add";
	
	/**
	 * Static, so it refers to the most recent instance; any message finishes that instance, and
	 * onDestroy sets it back to null.
	 */
	private static Handler receiveHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_product);
		receiveHandler = new Handler() {
			public void handleMessage(Message msg) {
				finish();
			}
		};
		String tytleType =	getIntent().getStringExtra(TITLE_TYPE);
		NewCustomActionBar ab = null;
		// The null check comes first so that a missing extra picks the default title instead of
		// throwing on equals.
		if (tytleType!=null&& tytleType.equals(ADD_TITLE)){
			 ab = ActionBarHelper.createActionBar(this,  getResources().getString(R.string.add_bluetooth_title), 0);
		} else {
			ab = ActionBarHelper.createActionBar(this,  getResources().getString(R.string.bluetooth_title), 0);
		}
		ab.getBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Utils.makeViewsBlockSingleTouchable(ab.getBackButton());
		View tempView = findViewById(R.id.bluetooth_omon_bp);
		tempView.setOnClickListener(this);
		tempView.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(tempView));
		tempView = findViewById(R.id.bluetooth_omon_bs);
		tempView.setOnClickListener(this);
		tempView.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(tempView));
		tempView = findViewById(R.id.bluetooth_and_bp);
		tempView.setOnClickListener(this);
		tempView.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(tempView));
		tempView = findViewById(R.id.bluetooth_and_bs);
		tempView.setOnClickListener(this);
		tempView.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(tempView));
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClick(View v) {
		Intent intentok = new Intent(this, BluetoothNext.class);
		// Mapping: omon_bp gives 1, omon_bs 2, and_bp 3, and_bs 4; another view id leaves
		// Device_type unset, but BluetoothNext still starts.
		switch (v.getId()) {
		case R.id.bluetooth_omon_bp:
			intentok.putExtra("Device_type", 1);
			break;
		case R.id.bluetooth_omon_bs:
			intentok.putExtra("Device_type", 2);
			break;
		case R.id.bluetooth_and_bp:
			intentok.putExtra("Device_type", 3);
			break;
		case R.id.bluetooth_and_bs:
			intentok.putExtra("Device_type", 4);
			break;
		}
		startActivity(intentok);
		// Finishing here means the back key in BluetoothNext does not return to this chooser.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
		receiveHandler = null;
	}
}
