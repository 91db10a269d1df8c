/*
 * Shows the confirmation screen after a device is connected. It reveals the instruction view that
 * matches the model name passed in the "name" extra, and it starts a looping connect animation.
 * Leaving through the next button or the back key first dispatches an empty message to
 * BluetoothDeviceList.refreshHandler, if one is set, and then finishes.
 */
package com.sec.healthdiary.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;

public class BluetoothDone extends Activity {
	BluetoothAdapter mBluetoothAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewCustomActionBar ab = ActionBarHelper.createActionBar(this,
				getResources().getString(R.string.bluetooth_title),0);
		ab.getBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		setContentView(R.layout.bluetooth_done);
		findViewById(R.id.license_nextbtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dispatchMessage runs the handler's handleMessage right away on this thread,
				// unlike sendMessage, so the list refresh runs before finish.
				if (BluetoothDeviceList.refreshHandler!=null){
					BluetoothDeviceList.refreshHandler.dispatchMessage(new Message());
				}
				finish();
				
			}
		});
		// The extra must be present, because equalsIgnoreCase is called on it directly.
		String nameOfDevice= getIntent().getStringExtra("name");

		// These are separate ifs, but the four names differ, so at most one view is revealed. A
		// name that matches none leaves every view at its layout default.
		if (nameOfDevice.equalsIgnoreCase("HEM-7081-IT")) {
			findViewById(R.id.ormaon_presure).setVisibility(View.VISIBLE);
		}
		if (nameOfDevice.equalsIgnoreCase("HBF-206IT")) {
			findViewById(R.id.ormaon_scale).setVisibility(View.VISIBLE);
		}
		if (nameOfDevice.equalsIgnoreCase("A&D BP UA-767PBT-C")) {
			findViewById(R.id.and_presure).setVisibility(View.VISIBLE);
		}
		if (nameOfDevice.equalsIgnoreCase("A&D WS UC-321PBT-C")) {
			findViewById(R.id.and_scale).setVisibility(View.VISIBLE);
		}
		
		ImageView rocketImage = (ImageView) findViewById(R.id.animation_load);
		rocketImage.setBackgroundResource(R.anim.connect_bluetooth_anim);
		// The cast relies on connect_bluetooth_anim being an animation-list drawable, which
		// getBackground returns once it is set as the background.
		AnimationDrawable rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
		rocketAnimation.start();
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		if (BluetoothDeviceList.refreshHandler!=null){
			BluetoothDeviceList.refreshHandler.dispatchMessage(new Message());
		}
		finish();
	}
}
