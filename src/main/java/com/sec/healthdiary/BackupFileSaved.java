/*
 * Shows a small untitled popup confirming that a backup file was saved, dims the window behind it,
 * and closes when its OK button is tapped.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class BackupFileSaved extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fresh LayoutParams carries only the dim flag and a 0.75 dim amount, and it replaces
        // the window's attributes.
        WindowManager.LayoutParams LP = new WindowManager.LayoutParams();
        LP.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        LP.dimAmount = 0.75f;
        getWindow().setAttributes(LP);
        setContentView(R.layout.popup_small_backup);

        Button b = (Button)findViewById(R.id.Btn_ok_small);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
