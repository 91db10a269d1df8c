/*
 * Activity base class whose back key only finishes the activity.
 */
package com.sec.healthdiary;

import android.app.Activity;

public class BaseActivity extends Activity {

	@Override
	public void onBackPressed() {
		finish();
	}
}
