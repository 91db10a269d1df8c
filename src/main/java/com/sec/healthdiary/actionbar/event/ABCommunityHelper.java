/*
 * Action bar handler whose doAction opens the community main screen, using the activity given at
 * construction to start it.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Intent;

import com.sec.healthdiary.community.CommunityMainActivity;

public class ABCommunityHelper implements ActionBarEvent {

    private Activity activity;

    public ABCommunityHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){
        activity.startActivity(new Intent( activity, CommunityMainActivity.class ));
    }

}
