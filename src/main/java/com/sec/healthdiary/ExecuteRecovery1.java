/*
 * Shows the after-restore message in the same small popup layout that ExecuteRecovery uses. The
 * cancel button is hidden, so OK, which just closes the popup, is the only choice. ExecuteRecovery
 * launches it once the restore task finishes without an IOException.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ExecuteRecovery1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView. The window behind is then dimmed to 75%.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.75f;
        getWindow().setAttributes(lpWindow);
        
        setContentView(R.layout.popup_small_backup_recovery);
        
        ((TextView)findViewById(R.id.popup_small_delete_body)).setText(R.string.recoveryPopupMsg2);
        Button buttonOk= (Button) findViewById(R.id.Btn_ok_small); 
        buttonOk.setOnClickListener(new OnClickListener() 
        {

            public void onClick(View v)
            {
                ExecuteRecovery1.this.finish();
            }
        });
        
        Button buttonCancel= (Button) findViewById(R.id.Btn_cencel_small_delete); 
        // Hides cancel from the shared two-button layout; GONE also frees the space it took.
        buttonCancel.setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExecuteRecovery1.this.finish();
    }

}
