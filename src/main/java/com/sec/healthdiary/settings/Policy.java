/*
 * Shows the privacy policy screen: it sets up an action bar titled with the policy string and
 * fills one text view with five string resources joined in order.
 */
package com.sec.healthdiary.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;

public class Policy extends BaseActivity {
	private TextView policy_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_policy);

		ActionBarHelper.createActionBar(Policy.this,
				getResources().getString(R.string.policy),
				0);

		policy_text = (TextView) findViewById(R.id.policy_text);

		// The parts are joined with no separator, so any spacing or line breaks must come from the
		// strings themselves.
		policy_text.setText(getResources().getString(R.string.privacy_policy)
				+ getResources().getString(R.string.privacy_policy1)
				+ getResources().getString(R.string.privacy_policy2)
				+ getResources().getString(R.string.privacy_policy3)
				+ getResources().getString(R.string.privacy_policy4));
	}

}
