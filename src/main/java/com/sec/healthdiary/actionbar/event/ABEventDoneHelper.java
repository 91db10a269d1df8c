package com.sec.healthdiary.actionbar.event;

import android.app.Activity;

/*
 * ActionBarEvent on corresponding ActionBar item.
 * Handles Finish Activity.
 *
 */
public class ABEventDoneHelper implements ActionBarEvent {

    private Activity activity;

    public ABEventDoneHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){
        activity.finish();
    }
}
