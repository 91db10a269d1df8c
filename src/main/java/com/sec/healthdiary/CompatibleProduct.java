/*
 * Shows a list of compatible device makers: the layout's three image buttons each open the
 * settings-package CompatibleProduct activity, passing a maker label as the "title" extra. The
 * action bar back button and the hardware back key both just close this screen. All click handlers
 * share one intent field, and each click overwrites it.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.utils.Utils;

/**
 * 호환기기 show unit activity
 */
public class CompatibleProduct extends Activity 
{
	/**
	 * Holds only the most recently launched request; nothing reads it after startActivity.
	 */
	private Intent intent = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compatible_product);
		
		// actionbar
        NewCustomActionBar ab = ActionBarHelper.createActionBar(this, getResources().getString(R.string.compatible_product), 0);
        ab.getBackButton().setOnClickListener( new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
            	finish();
            }
        });   	
        
		ImageButton buton_omron = (ImageButton) findViewById(R.id.buton_omron);
		buton_omron.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) 
			{
				// The fully qualified name targets the settings-package class of the same simple
				// name; an unqualified CompatibleProduct would relaunch this screen.
				intent = new Intent( CompatibleProduct.this, com.sec.healthdiary.settings.CompatibleProduct.class);
				intent.putExtra("title", "OMRON");
				CompatibleProduct.this.startActivity(intent);
			}  
		});
		
		ImageButton buton_and = (ImageButton) findViewById(R.id.buton_and);
		buton_and.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) 
			{
				intent = new Intent( CompatibleProduct.this, com.sec.healthdiary.settings.CompatibleProduct.class);
				intent.putExtra("title", "AND");
				CompatibleProduct.this.startActivity(intent);
			}  
		});
		
		ImageButton buton_jahnon = (ImageButton) findViewById(R.id.buton_jahnon);
		buton_jahnon.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) 
			{
				intent = new Intent( CompatibleProduct.this, com.sec.healthdiary.settings.CompatibleProduct.class);
				intent.putExtra("title", "LifeScan");
				CompatibleProduct.this.startActivity(intent);
			}
		});

		Utils.makeViewsBlockSingleTouchable(buton_omron, buton_and, buton_jahnon, ab.getBackButton());
		
	}
	
	@Override
	public void onBackPressed() 
	{
		// Same effect as the action bar back button.
		finish();
	}
}
