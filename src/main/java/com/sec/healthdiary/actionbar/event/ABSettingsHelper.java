/*
 * Action bar handler that opens the settings screen, using the activity supplied at construction
 * both as context and to start it.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Intent;

import com.sec.healthdiary.settings.Settings;

public class ABSettingsHelper implements ActionBarEvent {

    private Activity activity;

    public ABSettingsHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){
        activity.startActivity(new Intent( activity, Settings.class ));
    }
}
