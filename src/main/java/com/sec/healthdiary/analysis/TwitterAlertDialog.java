/*
 * A ConfirmDialog whose back key finishes the activity it was built with, through the inherited
 * activity field.
 */
package com.sec.healthdiary.analysis;

import android.app.Activity;

/**
 * Twitter dialog implementation
 *
 */
public class TwitterAlertDialog extends ConfirmDialog
{
	public TwitterAlertDialog(Activity activityIn)
	{
		super(activityIn);
	}
	
	@Override
	public void onBackPressed()
	{
		activity.finish();
	}
}
