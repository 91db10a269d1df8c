/*
 * Shows a dimmed dialog with no title bar that has one row per item string, each row holding a
 * radio button, plus OK and Cancel buttons. The selected index is kept in the checked field and
 * starts from the value passed to the constructor. Tapping a row moves the selection to it. OK
 * passes that index to the listener as its second argument and then dismisses; Cancel only
 * dismisses. onCreate reads the title once while it builds the views, so the title has to be set
 * before the dialog is first shown.
 */
package com.sec.healthdiary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.Utils;

public class RadioGroupPopup extends Dialog {
	private Context context = null;
	private String title;
	private String[] items = new String[0];
	private DialogInterface.OnClickListener okListener;
	private RadioButton[] buttons;
	/**
	 * Index of the current selection, shared by the row listeners (which write it) and the OK
	 * button (which reads it). It is never checked against the items, so a value outside
	 * 0..items.length-1 leaves every button unchecked and OK reports it unchanged.
	 */
	private int checked = 0;
	
	/**
	 * Leaves context null and items empty, so onCreate adds no rows; setTitle(int) needs the
	 * context that only the three-argument constructor sets.
	 */
	public RadioGroupPopup(Context context) {
		super(context);
	}
	
	public RadioGroupPopup(Context context, String[] items, int checked) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.items = items;
		// The buttons array is sized to match items, so index i in the row loop addresses both
		// arrays.
		this.buttons = new RadioButton[items.length];
		this.checked = checked;
	}
	
	public void setOkListener(DialogInterface.OnClickListener okListener) {
		this.okListener = okListener;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public void setTitle(int resId) {
		// The string is resolved at once and stored in the same field as setTitle(String), so it
		// goes into the layout's title view rather than the window title.
		title = this.context.getResources().getString(resId);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh LayoutParams replaces the window's attributes, so its only changes are the dim
		// flag and a dim amount of 0.75 behind the dialog.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
	    lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
	    lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.radio_group_popup);
		
		
		if(title != null) {
			TextView titleText = (TextView) findViewById(R.id.title);
			titleText.setText(title);
		}
		
		View okBtn = findViewById(R.id.Btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog argument is null, so the listener can rely only on the index.
				okListener.onClick(null, checked);
				dismiss();
			}
		});
		
		View cancelBtn = findViewById(R.id.Btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		Utils.makeViewsBlockSingleTouchable(okBtn, cancelBtn);
		
			
		for(int i=0; i<items.length; i++) {			
			View item = getLayoutInflater().inflate(R.layout.radio_group_item, null);			
			TextView text = (TextView) item.findViewById(R.id.item_text);
			text.setText(items[i]);
			RadioButton button = (RadioButton) item.findViewById(R.id.item_radio_button);
			// The button is made non-clickable so taps reach the row's listener, which is what
			// keeps checked in step with the visible state.
			button.setClickable(false);
			buttons[i] = button;
			
			
			button.setChecked(i == checked);
				
			// The loop variable is copied into a final local so each anonymous listener captures
			// its own row index.
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					// Each button sits in its own inflated row, so nothing else enforces a single
					// selection: all buttons are cleared and then only the tapped one is checked.
					for(int i=0; i<items.length; i++){
						buttons[i].setChecked(false);
					}
					
					buttons[index].setChecked(true);
					checked = index;
				}
			});
			
			// Rows are appended to the container in item order, so a row's position matches its
			// index in items.
			ViewGroup rgContainer = (ViewGroup) findViewById(R.id.rb_container);
			rgContainer.addView(item);
		}
	}

}
