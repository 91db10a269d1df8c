/*
 * Action bar handler that closes the activity given to its constructor when triggered.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;

public class ABEventBackHelper implements ActionBarEvent{

	private Activity activity;
	public ABEventBackHelper(Activity act)
	{
		activity = act;
	}
	
	@Override
	public void doAction()
	{
		activity.finish();
	}

}
