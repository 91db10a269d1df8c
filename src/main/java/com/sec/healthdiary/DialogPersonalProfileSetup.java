/*
 * Dimmed, untitled dialog prompting for a personal profile. OK opens PersonalProfileActivity and
 * closes the dialog; Back clears MainActivity's no-data-dialog flag and then closes it.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sec.healthdiary.settings.PersonalProfileActivity;

public class DialogPersonalProfileSetup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.popup_small_personal_profile_setup);

		Button buttonOk = (Button) findViewById(R.id.Btn_ok_small_other);
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DialogPersonalProfileSetup.this, PersonalProfileActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Only the Back path resets this flag; the OK path leaves it unchanged.
		MainActivity.setNoDataDialogWasShown(false);
		finish();
	}
}
