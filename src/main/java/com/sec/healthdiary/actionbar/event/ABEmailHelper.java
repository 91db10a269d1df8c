/*
 * Action bar handler that opens the email share screen, passing extras that depend on which kind
 * of screen the handler was built for.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sec.healthdiary.AdditionalActivity;
import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.EmailShare;
import com.sec.healthdiary.ListActivity;

/*
 * ActionBarEvent on corresponding ActionBar item.
 * Handles start EmailShare Activity.
 *
 */
public class ABEmailHelper implements ActionBarEvent {

    private Activity activity;

    public ABEmailHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){

    	Intent emailIntent = new Intent(activity, EmailShare.class);
    	// List screens pass their current type, additional screens pass -1, and detail screens
    	// pass the row's code, time and id; any other activity class falls through and nothing is
    	// started.
    	if( activity instanceof ListActivity)
    	{
    		emailIntent.putExtra( "parameter_type" , ((ListActivity) activity).getType());

    		activity.startActivity(emailIntent);
    	}
    	else if( activity instanceof AdditionalActivity )
    	{
    		emailIntent.putExtra( "parameter_type" , -1);
    		activity.startActivity(emailIntent);
    	}
    	else if( activity instanceof DetailActivity )
    	{
    		DetailActivity act = ((DetailActivity)activity);
    		emailIntent.putExtra( "parameter_type", act.getRow().getCode() );
    		// Logs the row's time under a tag built from its code before the same values go into
    		// the intent.
    		Log.d("Time of "+act.getRow().getCode(),""+act.getRow().getTime());
    		emailIntent.putExtra( "time_value", act.getRow().getTime() );
    		emailIntent.putExtra( "row_id", act.getRow().getId() );

    		activity.startActivity(emailIntent);
    	}

    }
}
