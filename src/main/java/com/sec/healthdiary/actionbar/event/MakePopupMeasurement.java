/*
 * Activity shown as a dimmed, untitled popup that lists measurement choices through
 * ItemMeasureAdapter and closes on cancel; the boolean act extra chooses the full list or the
 * short one.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;

public class MakePopupMeasurement extends Activity{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since window features cannot be requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims what is behind the window at 0.75 on a scale from 0 to 1.
        lpWindow.dimAmount = 0.75f;
        
        getWindow().setAttributes(lpWindow);
        
        setContentView(R.layout.measurement_input);
        // A missing extra defaults to false, giving the short four-item list.
        boolean whoIs = this.getIntent().getBooleanExtra("act",false);
        ListView measureList = (ListView)findViewById(R.id.list_measurment);
        ItemMeasureAdapter adapter = new ItemMeasureAdapter(this, whoIs);
        measureList.setAdapter(adapter);
        
        Button btn = (Button)findViewById(R.id.btn_cancel);
        btn.setOnClickListener( new Button.OnClickListener()
        {
            
            public void onClick( View v )
            {
            	finish();
            }
        } );
        btn.setTouchDelegate( SingleTouch.getInstance().getTouchDelegate( btn ) );
        
        
       
    }

}
