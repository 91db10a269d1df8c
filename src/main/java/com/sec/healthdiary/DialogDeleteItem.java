/*
 * Confirmation dialog that deletes the measurement recorded at the time passed in the "Time"
 * extra. OK opens the database, looks up the row by that time, deletes it by id and finishes with
 * a result holding deleted=true, while Cancel finishes without that extra.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.Utils;

public class DialogDeleteItem extends Activity {
	public static final String TIME = "Time";
	public static final String ROW = "Row";
	private long time;
	private Row row;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.popup_small_delete);
		
		// Falls back to 0 when the extra is absent.
		time = getIntent().getLongExtra(TIME, 0);
		
		Button buttonOk = (Button) findViewById(R.id.Btn_ok_small_delete);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	DBAdapter db=DBManager.getInstance().createAdapter();

            	try
    			{
            		db.open();
            		// If no row matches the time, nothing is deleted and the dialog stays open.
            		row = db.selectTime(time);
	            if(row != null)
				{
					db.deleteMeasureData(row.getId());
					Intent intentDel = new Intent();
		    		intentDel.putExtra("deleted", true);
	    			// Both buttons return RESULT_CANCELED, so the caller tells a deletion apart
	    			// only by the "deleted" extra.
	    			setResult(RESULT_CANCELED, intentDel);
	    			finish();
	            	Toast.makeText(DialogDeleteItem.this, R.string.delete_toast, Toast.LENGTH_SHORT).show();
				}
    			}
    			finally
    			{
    				// Runs even if open, lookup or delete throws.
    				db.close();
    			}
			}
		});
		
		Button cencel = (Button) findViewById(R.id.Btn_cencel_small_delete);
		cencel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			Intent intentDel = new Intent();
    			setResult(RESULT_CANCELED,intentDel);
            	finish();
			}
		});
		
		Utils.makeViewsBlockSingleTouchable(buttonOk, cencel);
		
	}
}
