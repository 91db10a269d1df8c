/*
 * Action bar handler that asks the community main screen it was built with to show its filtering
 * alert.
 */
package com.sec.healthdiary.actionbar.event;

import com.sec.healthdiary.community.CommunityMainActivity;

public class ABFilteringHelper implements ActionBarEvent {

    private CommunityMainActivity activity;

    public ABFilteringHelper( CommunityMainActivity act )
    {
        activity = act;
    }

    public void doAction(){
       activity.showFilteringAlert();
    }
}
