/*
 * Turns a SlidingDrawer into an alarm switch, where an open drawer means off and a closed drawer
 * means on. Taps and setChecked animate the drawer. The drawer's open/close listeners then look up
 * the handle ImageButton by R.id.slide_button3, restyle it, set isOn and report the state to the
 * registered OnAlarmStateChangedListener. Those listeners do nothing when the handle is absent,
 * which is why onClick also reports.
 */
package com.sec.healthdiary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SlidingDrawer;

import com.sec.healthdiary.R;

/**
 * Alarm을 Setting 해주는 UI Widget.<br>
 * 
 * <pre>
 * {@code
 * AlarmSwitchButton button = (AlarmSwitchButton)findViewById(R.id.slide_button3);
 * button.setOnAlarmStateChangedListener(new OnAlarmStateChangedListener() {
 *	public void onAlarmStateChanged(AlarmSwitchButton v, boolean isOn) {
 *	 	Log.e("here",isOn?"ON":"OFF");
 *	});
 * }
 * </pre> 
 * 
 */
public class AlarmSwitchButton extends SlidingDrawer implements View.OnClickListener{

	private int alarm_off = -1;
	private int alarm_on = -1;
	private int button_id = -1;
	private ImageButton button;
	/**
	 * Starts true (on); setChecked compares against it to skip animations that would not change
	 * the state.
	 */
	private boolean isOn = true;
	private OnAlarmStateChangedListener listener;

	public AlarmSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlidingDrawer();
	}

	public AlarmSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSlidingDrawer();

	}

	boolean isOn() {
		return isOn;
	}

	private void initSlidingDrawer() {

		alarm_off = R.drawable.btn_off_selector;
		alarm_on = R.drawable.btn_on_selector;
		button_id = R.id.slide_button3;

		// The drawer handles its own clicks. onClick casts the clicked view to AlarmSwitchButton,
		// which holds because this is the only view it is registered on here.
		this.setOnClickListener(this);	
		

		this.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				button = (ImageButton) findViewById(button_id);
				if (button != null) {					
					button.setBackgroundResource(alarm_off);
					button.setImageResource(R.drawable.alarm_switch_disabled_selector);
					isOn = false;					
					if (listener != null) {
						listener.onAlarmStateChanged(AlarmSwitchButton.this, isOn);
					}
				}
			}
		});

		this.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				button = (ImageButton) findViewById(button_id);
				if (button != null) {
					button.setBackgroundResource(alarm_on);
					button.setImageResource(R.drawable.alarm_switch_enabled_selector);
					isOn = true;
					if (listener != null) {
						listener.onAlarmStateChanged(AlarmSwitchButton.this, isOn);
					}
				}
			}
		});
	}

	public void setChecked(boolean checked) {
		// An unchanged state triggers no animation and no callback. Otherwise isOn is set at once
		// and set again by the drawer listener when the animation finishes; that listener also
		// fires the callback.
		if (isOn != checked) {
			isOn = checked;
	
			if (isOn) {
				animateClose();
			} else {
				animateOpen();
			}
		}
	}

	public void setOnAlarmStateChangedListener(OnAlarmStateChangedListener l) {
		listener = l;
	}

	public interface OnAlarmStateChangedListener {
		public void onAlarmStateChanged(AlarmSwitchButton v, boolean isOn);
	}

	@Override
	public void onClick(View v) {
		
	
		AlarmSwitchButton sb = (AlarmSwitchButton) v;
		// The drawer listener notifies when the animation ends; it is notified here only when the
		// handle button is missing, since the drawer listener skips notifying then.
		sb.setChecked(!sb.isOn());
		
		if(listener!=null && findViewById(button_id)==null){
			listener.onAlarmStateChanged(AlarmSwitchButton.this,isOn);
		}
	}
}
