/*
 * Builds the settings menu and opens the matching screen for each entry. onCreate labels each menu
 * row from string resources and registers this activity as the click listener for every row.
 * onClick maps the clicked row's id to the activity to start.
 */
package com.sec.healthdiary.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.UserGuide;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.datas.BasicValues;

public class Settings extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ActionBarHelper.createActionBar(Settings.this,
				getResources().getString(R.string.menu_setting),
				0);

		// The delete-data row has two labels, so it is set up twice; the listener and touch
		// delegate are simply set again on the same row.
		setMenuItemTextAndOnClickListener(R.id.delete_data,
				R.id.menu_item_upper_string, R.string.reset_data);
		setMenuItemTextAndOnClickListener(R.id.delete_data,
				R.id.menu_item_lower_string, R.string.delete_measured_data);
		setMenuItemTextAndOnClickListener(R.id.info,
				R.id.menu_item_string, R.string.personal_setup);
		setMenuItemTextAndOnClickListener(R.id.unit,
				R.id.menu_item_string, R.string.unit_setup);
		setMenuItemTextAndOnClickListener(R.id.backup,
				R.id.menu_item_string, R.string.backup_data);
		setMenuItemTextAndOnClickListener(R.id.guide,
				R.id.menu_item_string, R.string.user_guide);
		setMenuItemTextAndOnClickListener(R.id.alarm,
				R.id.menu_item_string, R.string.alarm_setup);
		setMenuItemTextAndOnClickListener(R.id.home_change_order,
				R.id.menu_item_string, R.string.change_home_order);
		setMenuItemTextAndOnClickListener(R.id.compatible,
				R.id.menu_item_string, R.string.compatible_product);
		setMenuItemTextAndOnClickListener(R.id.policy,
				R.id.menu_item_string, R.string.policy);
	}

	/**
	 * itemId finds the row, textViewItem the label inside it and stringId its text; the row also
	 * gets this activity as its click listener and a touch delegate from the SingleTouch
	 * singleton.
	 */
	private void setMenuItemTextAndOnClickListener(int itemId,
			int textViewItem, int stringId) {
		
		View item = findViewById(itemId);
		((TextView) item.findViewById(textViewItem)).setText(getResources()
				.getString(stringId));
		item.setOnClickListener(this);
		item.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(item));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.info:
			intent = new Intent(Settings.this,
					PersonalProfileActivity.class);
			// The personal profile screen gets the setting extra only when BasicValues already
			// holds a non-zero height.
			if (BasicValues.infoHeight != 0)
				intent.putExtra("setting", true);
			break;

		case R.id.alarm:
			intent = new Intent(Settings.this, Alarm.class);
			break;

		case R.id.home_change_order:
			intent = new Intent(Settings.this, HomeChangeOrder.class);
			break;

		case R.id.unit:
			intent = new Intent(Settings.this, UnitSetup.class);
			break;

		case R.id.delete_data:
			intent = new Intent(Settings.this, DeleteData.class);
			break;

		case R.id.backup:
			intent = new Intent(Settings.this, BackupSetup.class);
			break;

		case R.id.guide:
			intent = new Intent(Settings.this, UserGuide.class);
			break;

		case R.id.compatible:
			intent = new Intent(Settings.this, com.sec.healthdiary.CompatibleProduct.class);
			break;

		case R.id.policy:
				intent = new Intent(Settings.this, Policy.class);
				break;

		default:
			break;
		}
		startActivity(intent);
	}
}
