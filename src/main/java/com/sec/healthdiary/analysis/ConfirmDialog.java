/*
 * Shows a full-screen translucent dialog over a dimmed background with a title, a message, an OK
 * button and up to two optional items. onCreate inflates confirm_message and hides both items and
 * the divider. The setters then show each part as it receives text or a listener. The setters rely
 * on views inflated in onCreate, so they are meant to be called after the dialog has been created,
 * e.g. after show().
 */
package com.sec.healthdiary.analysis;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.Utils;

public class ConfirmDialog extends Dialog {

	protected Activity activity;
	private TextView titleText;
	private TextView bodyText;
	private View btnOk;

	public ConfirmDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// FLAG_DIM_BEHIND with dimAmount 0.75 darkens the content behind the dialog. A fresh
		// LayoutParams replaces the window's attributes.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.confirm_message);

		titleText = (TextView) findViewById(R.id.title_message);
		bodyText = (TextView) findViewById(R.id.text_message);

		// Looked up here only to be passed to Utils below.
		View itemFirst = findViewById(R.id.item_first);
		View itemSecond = findViewById(R.id.item_second);
		setItemsVisibility(false);

		// The divider stays hidden until setTextItemSecond shows it.
		findViewById(R.id.loline).setVisibility(View.GONE);

		btnOk = findViewById(R.id.Btn_ok);

		Utils.makeViewsBlockSingleTouchable(btnOk, itemFirst, itemSecond);

	}

	public void setOnOkListener(View.OnClickListener listener) {
		btnOk.setOnClickListener(listener);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void setNotification(String text) {
		bodyText.setText(text);
	}

	/**
	 * Changes only the two items, never the divider.
	 */
	void setItemsVisibility(boolean isVisible) {
		if (isVisible) {
			findViewById(R.id.item_first).setVisibility(View.VISIBLE);
			findViewById(R.id.item_second).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.item_first).setVisibility(View.GONE);
			findViewById(R.id.item_second).setVisibility(View.GONE);
		}
	}

	public void setTextItemFirst(String text) {
		// Setting the text also makes the item visible.
		findViewById(R.id.item_first).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.text_first)).setText(text);
	}
	
	/**
	 * Function make notification visible/gone
	 */
	public void setNotificationVisibility(boolean visible){
		if(visible){
			findViewById(R.id.notification).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.notification).setVisibility(View.GONE);
		}
	}

	public void setTextItemSecond(String text) {
		findViewById(R.id.item_second).setVisibility(View.VISIBLE);
		// Unlike the first item, this also reveals the divider.
		findViewById(R.id.loline).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.text_second)).setText(text);
	}

	public void setItemFirstOnClickListener(android.view.View.OnClickListener listener) {
		// Registering a listener also shows the item, even if it has no text.
		findViewById(R.id.item_first).setVisibility(View.VISIBLE);
		findViewById(R.id.item_first).setOnClickListener(listener);
	}

	public void setItemSecondOnClickListener(android.view.View.OnClickListener listener) {
		findViewById(R.id.item_second).setVisibility(View.VISIBLE);
		findViewById(R.id.item_second).setOnClickListener(listener);
	}

	/**
	 * The cast requires Btn_ok to be a Button in the layout.
	 */
	public void setButtonText(String text) {
		((Button) btnOk).setText(text);
	}

}
