/*
 * Shows a translucent, full-window popup from R.layout.popup_dialog with a title, body text and
 * OK/Cancel buttons, dimming what lies behind. The constructor inflates the layout and looks up
 * every view, so the setters work any time after construction. Cancel and Back dismiss by default,
 * while OK does nothing until setOkOnClikListener is called.
 */
package com.sec.healthdiary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.Utils;

/**
 * Example for creating alert dialog<br>
 * Create popup dialog
 * CustomAlertDialog alertDialog = new CustomAlertDialog(this);
 * alertDialog.setOkOnClikListener(v);
 * alertDialog.setCancelOnClikListener(v);
 * alertDialog.setTitle(title);
 * alertDialog.setBodyText(body);
 * alertDialog.show();
 * 
 */ 
public class CustomAlertDialog extends Dialog {

	private Button buttonCancel;
	private Button buttonOk;
	private TextView textPopupBody;
	private TextView textPopupTitile;

	public CustomAlertDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The title bar is turned off before setContentView, because window features must be
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		// Darkens the content behind the popup by 75%.
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);

		setContentView(R.layout.popup_dialog);

		buttonCancel = (Button) findViewById(R.id.Btn_cencel12);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		buttonOk = (Button) findViewById(R.id.btn_ok12);
		textPopupBody = (TextView) findViewById(R.id.body12);
		textPopupTitile = (TextView) findViewById(R.id.title12);
		
		Utils.makeViewsBlockSingleTouchable(buttonOk, buttonCancel);
	}

	public void setOkOnClikListener(View.OnClickListener l) {
		buttonOk.setOnClickListener(l);
	}

	public void setCancelOnClikListener(View.OnClickListener l) {
		// Replaces the default dismissing listener, so the new listener must call dismiss() itself
		// if the dialog should close.
		buttonCancel.setOnClickListener(l);
	}

	/**
	 * This String overload fills the layout's own title view, not the hidden window title.
	 */
	public void setTitle(String str) {
		textPopupTitile.setText(str);
	}

	public void setBodyText(String body) {
		textPopupBody.setText(body);
	}

	public void setCancelButtonVisible(boolean visible) {
		if (visible)
			buttonCancel.setVisibility(View.VISIBLE);
		else
			buttonCancel.setVisibility(View.GONE);
	}

	public void setNameButtonOk(String str) {
		buttonOk.setText(str);
	}
	
	@Override
	public void onBackPressed() {
		this.dismiss();
	}
}
