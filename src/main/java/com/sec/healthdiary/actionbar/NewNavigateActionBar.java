/*
 * Builds the action bar for navigation screens, choosing a layout and a set of buttons from the
 * type passed to the constructor. createView inflates and installs the layout first.
 * initComponents then finds the buttons through the activity and wires them to onClick, which maps
 * each button id to an event helper, a popup or the options menu. The plus button runs a
 * replaceable ActionBarEvent, and setButtonsClickable toggles whichever buttons were found.
 */
package com.sec.healthdiary.actionbar;

import android.app.Activity;
import android.view.View;

import com.sec.healthdiary.ListActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.actionbar.event.ABEventBackHelper;
import com.sec.healthdiary.actionbar.event.ABEventBluetoothHelper;
import com.sec.healthdiary.actionbar.event.ABEventDoneHelper;
import com.sec.healthdiary.actionbar.event.ABEventMeasurePopupHelper;
import com.sec.healthdiary.actionbar.event.ActionBarEvent;
import com.sec.healthdiary.actionbar.popup.DataPopUpMenu;
import com.sec.healthdiary.actionbar.popup.ToastHint;
import com.sec.healthdiary.common.CurrentSettings;

/**
 * Custom action bar class Instantiate custom action bar view and controls it's
 * customized parts
 */
@SuppressWarnings("deprecation")
public class NewNavigateActionBar extends NewActionBar{

	/**
	 * List types for showing custom action bar
	 */
	static final int DATE_TYPE = 0;
	static final int DETAIL_TYPE = 1;
	static final int DONE_TYPE = 2;
	static final int TWITTER_TYPE = 3;
	/**
	 * Selects a bar whose only wired button is back.
	 */
	private static final int ONLY_BACK_TYPE = 6;

	private int currentType;
	private View customActionBarView;
	private View btn_back;
	private View btn_add;
	private View btn_bluetooth;
	private View btn_done;
	private View btn_menu;
	private View data_popup;
	
	/**
	 * Run by the plus button. DATE_TYPE presets it in createView, while other types leave it null
	 * until setOptionButtonOneEvent is called, which must happen before plus is tapped.
	 */
	private ActionBarEvent opBtnOneEvent;
	

	NewNavigateActionBar(Activity act, int type) {
		super(act);
		currentType = type;
		createView();
		initComponents();
	}

	/**
	 * DETAIL_TYPE and DONE_TYPE share ab_detail; they differ only in which buttons initComponents
	 * wires.
	 */
	private void createView() {
		
		switch (currentType) {
		case DATE_TYPE:
			customActionBarView = activity.getLayoutInflater().inflate(
					R.layout.ab_date, null);
			opBtnOneEvent = new ABEventMeasurePopupHelper(activity);
			break;
		
		case DETAIL_TYPE:
			customActionBarView = activity.getLayoutInflater().inflate(
					R.layout.ab_detail, null);
			break;

		case DONE_TYPE:
			customActionBarView = activity.getLayoutInflater().inflate(
					R.layout.ab_detail, null);
			break;
		case TWITTER_TYPE:
			customActionBarView = activity.getLayoutInflater().inflate(
					R.layout.ab_community, null);
			break;
		default:
			break;

		}
		super.setCustomView(customActionBarView);
	}

	/**
	 * Replaces the plus-button action, including the one DATE_TYPE presets; onClick reads the
	 * field at tap time, so the latest event wins.
	 */
	public void setOptionButtonOneEvent(ActionBarEvent event) {
		opBtnOneEvent = event;
	}
	
	/**
	 * Buttons per type: DONE_TYPE wires only done, ONLY_BACK_TYPE only back, DATE_TYPE the data
	 * popup plus the back and option buttons, and DETAIL_TYPE, TWITTER_TYPE or any other value the
	 * back and option buttons. Lookups go through the activity, so this must run after createView
	 * has installed the layout.
	 */
	private void initComponents() {
		if (currentType == DONE_TYPE){
			initDoneButton();
		}
		if (currentType == DATE_TYPE){
			initDateButton();
		}
		if (currentType == ONLY_BACK_TYPE){
			initBackButton();
		}
		if (currentType != ONLY_BACK_TYPE && currentType != DONE_TYPE) {
			initBackButton();
			initOptionButton();
		}
	}

	private void initDateButton() {
		data_popup = activity.findViewById(R.id.ab_data_popup);
		data_popup.setOnClickListener(this);
		data_popup.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(data_popup));
		
		// The title shows the current period taken from CurrentSettings.
		setTitle(CurrentSettings.getInstance().getPeriodTitle(activity));
	}
	
	private void initBackButton() {
		btn_back = activity.findViewById(R.id.ab_btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_back));
	}

	private void initOptionButton() {
		
		btn_add = activity.findViewById(R.id.ab_btn_plus);
		btn_add.setOnClickListener(this);
		btn_add.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_add));
		// Only the add and Bluetooth buttons get long-press hints; returning true stops a click
		// from following.
		btn_add.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ToastHint toast = new ToastHint(activity, btn_add,
						activity.getString(R.string.input));
				toast.show();
				return true;
			}
		});
		
		btn_bluetooth = activity.findViewById(R.id.ab_btn_bluetooth);
		btn_bluetooth.setOnClickListener(this);
		btn_bluetooth.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_bluetooth));
		btn_bluetooth.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				ToastHint toast = new ToastHint(activity, btn_bluetooth,
						activity.getString(R.string.bluetooth_title));
				toast.show();
				return true;
			}
		});
		
		btn_menu = activity.findViewById(R.id.ab_btn_menu);
		btn_menu.setOnClickListener(this);
		btn_menu.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_menu));
	}
	
	private void initDoneButton() {
		btn_done = activity.findViewById(R.id.ab_btn_done);
		btn_done.setOnClickListener(this);
		btn_done.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(btn_done));		
	}

	/**
	 * Handles clicks on the action bar buttons.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ab_btn_back:
			new ABEventBackHelper(activity).doAction();
			break;
		case R.id.ab_data_popup:
			// The data popup casts the activity to ListActivity, so a DATE_TYPE bar must belong to
			// one. The popup also receives this bar.
			new DataPopUpMenu((ListActivity) activity, v, this).showPopup();
			break;
		case R.id.ab_btn_plus:
			opBtnOneEvent.doAction();
			break;
		case R.id.ab_btn_bluetooth:
			new ABEventBluetoothHelper(activity).doAction();
			break;
		case R.id.ab_btn_done:
			new ABEventDoneHelper(activity).doAction();
			break;
		case R.id.ab_btn_menu:
			// Opens the hosting activity's own options menu.
			activity.openOptionsMenu();
			break;
		}
	}

	/**
	 * Makes all existing buttons clickable or not clickable.
	 * 
	 * @param b
	 *            true to make the buttons clickable, false to block clicks
	 */
	public void setButtonsClickable(boolean b) {
		// The null checks cover buttons that the current type never looked up; for example, a
		// DONE_TYPE bar only has btn_done set.
		if (btn_add != null)      btn_add.setClickable(b);
		if (btn_back != null)     btn_back.setClickable(b);
		if (btn_bluetooth != null) btn_bluetooth.setClickable(b);
		if (btn_done != null)     btn_done.setClickable(b);
		if (btn_menu != null)     btn_menu.setClickable(b);
	}
}
