/*
 * Shows the privacy policy with an agreement checkbox that gates the Next button. Checking the
 * box, either directly or by tapping the surrounding layout, enables Next. Pressing Next writes
 * the license flag and four alarm init flags to the default shared preferences, returns RESULT_OK
 * and finishes. Cancel returns RESULT_CANCELED instead, so the caller learns the outcome through
 * the activity result.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.healthdiary.actionbar.ActionBarHelper;

public class LicenseActivity extends Activity implements OnClickListener {
    private RelativeLayout layoutLicense;
    private CheckBox ckbx;
    private TextView policy_text;
    private Button nextBtn;
    /**
     * Mirrors the checkbox and is kept in step by its change listener; Next acts only when this is
     * true.
     */
    private boolean isLicenseChecked;
    private SharedPreferences mSharedPrefs = null; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_view);
        String title = getResources().getString(R.string.user_guide);
        ActionBarHelper.createActionBar(this, title, 9);
        
        layoutLicense=(RelativeLayout) findViewById(R.id.layout_license);
        policy_text = (TextView) findViewById(R.id.policy_text);
        // The policy text is the five string resources joined in order with no separator between
        // them.
        String str=getResources().getString(R.string.privacy_policy) +getResources().getString(R.string.privacy_policy1)+ getResources().getString(R.string.privacy_policy2)+getResources().getString(R.string.privacy_policy3) +getResources().getString(R.string.privacy_policy4);
        policy_text.setText(str);
        
        nextBtn = (Button) findViewById(R.id.license_nextbtn);
        nextBtn.setOnClickListener(this);
        Button cancleBtn = (Button) findViewById(R.id.license_canclebtn);
        cancleBtn.setOnClickListener(new OnClickListener(){
            public void onClick(View v){
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // A tap on the layout outside the checkbox is routed to onClick, which toggles the box.
        layoutLicense.setOnClickListener(this);
        
        ckbx=(CheckBox)findViewById(R.id.license_checkbox);
        ckbx.setOnCheckedChangeListener(new OnCheckedChangeListener(){ 
           public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
               // Runs for direct clicks and for performClick alike, so both paths update
               // isLicenseChecked and the Next button.
               isLicenseChecked = isChecked;
               if(isChecked)
                   nextBtn.setEnabled(true);
               else
                   nextBtn.setEnabled(false);
           }
        });
        
        // Checked state is handled by the change listener above
        ckbx.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(LicenseActivity.this);
        // Next starts disabled and is enabled only when the box changes to checked.
        nextBtn.setEnabled(false);
    }
        
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.license_nextbtn) {
            if(isLicenseChecked) {
                // The same true value goes under all five keys. commit writes synchronously,
                // before the result is set and the activity closes.
                mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(LicenseActivity.this);
                SharedPreferences.Editor editor= mSharedPrefs.edit();
                editor.putBoolean("license_check", isLicenseChecked);
                editor.putBoolean("init_alarm_check_EMPTY", isLicenseChecked);
                editor.putBoolean("init_alarm_check_AFTER", isLicenseChecked);
                editor.putBoolean("init_alarm_check_BEFORE", isLicenseChecked);
                editor.putBoolean("init_alarm_check_PRESSURE", isLicenseChecked);
                editor.commit();
                setResult(RESULT_OK);
                finish();
            }
        }else if (v.getId()==R.id.layout_license) {
            // performClick toggles the checkbox and fires its change listener, which keeps all the
            // gating logic in one place.
            ckbx.performClick();
        }
        
    }
}
