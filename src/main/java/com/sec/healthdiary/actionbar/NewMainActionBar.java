/*
 * Builds the main screen's action bar from the ab_main layout and routes taps on its four buttons.
 * Each tap first passes a profile gate in onClick, based on the init_check preference and a static
 * flag in MainActivity. After that, the menu button opens a popup and the other buttons start
 * activities, with analysis guarded by a database check in dataIsEmpty.
 */
package com.sec.healthdiary.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.sec.healthdiary.DialogPersonalProfileSetup;
import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.actionbar.event.MakePopupMeasurement;
import com.sec.healthdiary.actionbar.popup.MainPopUpMenu;
import com.sec.healthdiary.actionbar.popup.ToastHint;
import com.sec.healthdiary.analysis.AnalysisActivity;
import com.sec.healthdiary.analysis.ConfirmDialog;
import com.sec.healthdiary.bluetooth.BluetoothDeviceList;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;

@SuppressWarnings("deprecation")
class NewMainActionBar extends NewActionBar{

	private View customActionBarView;
	private View btn_add;
	private View btn_bluetooth;
	private View btn_menu;
	private View btn_analysis;
	
	/**
	 * The buttons are looked up inside the freshly inflated ab_main view that is passed to
	 * initComponents, not through the activity.
	 */
	NewMainActionBar(Activity act) {
		super(act);
		// Get custom action bar view and add touchdelegate
		customActionBarView = act.getLayoutInflater().inflate(R.layout.ab_main, null);
		super.setCustomView(customActionBarView);
		initComponents(customActionBarView);
	}

	/**
	 * Every button gets this class as its click listener and a touch delegate from the SingleTouch
	 * singleton. Only analysis, add and Bluetooth also get a long-press hint, so the menu button
	 * shows none.
	 */
	private void initComponents(View v){
		btn_add = v.findViewById(R.id.ab_btn_plus);
		btn_bluetooth = v.findViewById(R.id.ab_btn_bluetooth);
		btn_menu = v.findViewById(R.id.ab_btn_menu);
		btn_analysis = v.findViewById(R.id.ab_analysis);
		
		btn_analysis.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_bluetooth.setOnClickListener(this);
		btn_menu.setOnClickListener(this);
		
		btn_analysis.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_analysis));
		btn_add.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_add));
		btn_bluetooth.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_bluetooth));
		btn_menu.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_menu));
		
		setTitle(res.getString(R.string.ab_main_titel));
		
		// Returning true consumes the long press, so no click is delivered after the hint.
		btn_analysis.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				ToastHint toast = new ToastHint(activity, btn_analysis,
						activity.getString(R.string.analysis_hint));
				toast.show();
				return true;
			}
		});
		
		btn_add.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ToastHint toast = new ToastHint(activity, btn_add,
						activity.getString(R.string.input));
				toast.show();
				return true;
			}
		});
		
		btn_bluetooth.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ToastHint toast = new ToastHint(activity, btn_bluetooth,
						activity.getString(R.string.bluetooth_title));
				toast.show();
				return true;
			}
		});
	}
	
	
	/**
	 * While init_check is false, the first tap on any button opens the profile setup and skips
	 * that button's own action. The flag set in MainActivity then lets later taps reach the
	 * switch. Example: a new user taps analysis and sees the setup screen, and only a second tap
	 * runs the analysis branch.
	 */
	public void onClick(View v) {
		Intent intent = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		if (!settings.getBoolean("init_check", false) && !MainActivity.getNoDataDialogWasShown()) {
			intent = new Intent(activity, DialogPersonalProfileSetup.class);
			MainActivity.setNoDataDialogWasShown(true);
			activity.startActivity(intent);			
		} else {
			// The menu button opens the main popup menu; it and any other id leave intent null.
			switch (v.getId()) {
			case R.id.ab_btn_menu:
				new MainPopUpMenu(activity, v).showPopup();
				break;
			case R.id.ab_btn_plus:
				intent = new Intent(activity, MakePopupMeasurement.class);
				intent.putExtra("act", true);
				break;
			case R.id.ab_btn_bluetooth:
				intent = new Intent(activity, BluetoothDeviceList.class);
				break;
			case R.id.ab_analysis:
				// With no measured day, the analysis screen is not opened: the warning's OK button
				// only dismisses the dialog, and intent stays null.
				if (dataIsEmpty()) {
					final ConfirmDialog dialog = new ConfirmDialog(MainActivity.getInstance());
					dialog.show();
					dialog.setTitleText(HealthDiaryApplication.getAppContext().getResources().getString(R.string.warning));
					dialog.setNotification(HealthDiaryApplication.getAppContext().getResources().getString(R.string.please_input_data));
					dialog.setOnOkListener(new View.OnClickListener() {

						public void onClick(View v) {
							dialog.dismiss();							
						}
					});
				} else {
					intent = new Intent(activity, AnalysisActivity.class);					
				}
				break;
			default:
				break;
			}
			if (intent != null) {
				activity.startActivity(intent);				
			}
		}
	}
	
	/**
	 * Opens a new adapter from the DBManager singleton on each call and closes it after counting.
	 * A single day with measures already yields false.
	 */
	private boolean dataIsEmpty() {
		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		int measurementsCount = dba.getDaysWithMeasures().size();
		dba.close();
		return measurementsCount == 0;		
	}
	
}
