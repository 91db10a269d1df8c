/*
 * Action bar handler that starts adding a measurement. On a list screen it jumps straight to the
 * input screen for that list's type; on any other screen it builds and shows the measurement
 * chooser popup.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sec.healthdiary.AddMeasurePopup;
import com.sec.healthdiary.ListActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.measure.AddAdditionalActivity;
import com.sec.healthdiary.measure.AlphabetPickActivity;
import com.sec.healthdiary.measure.FoodListActivity;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.measure.WeightActivity;

public class ABEventMeasurePopupHelper implements ActionBarEvent {

    private Activity activity;

    public ABEventMeasurePopupHelper( Activity act )
    {
        activity = act;
    }

    public void doAction(){
    	if( activity instanceof ListActivity)
        {
        	ListActivity act = (ListActivity) activity;
        	// Labels come from the measure_list array, and list type and array index do not always
        	// match; for example, type 3 reads index 2.
        	String[] mMeasureStrArr = activity.getBaseContext().getResources().getStringArray(R.array.measure_list);
            Context context = act.getBaseContext();
            Intent intent = null;
            // Opens the input screen for the data type shown in the list
            switch( act.getType() )
            {
            // Glucose and pressure receive their label as selectItem, while weight gets no extra.
            case 0:
                    intent = new Intent(context, GlucoseActivity.class);
                    intent.putExtra("selectItem", mMeasureStrArr[0]);
            	break;
            case 1:
            	intent =  new Intent( context, PressureActivity.class);
            	intent.putExtra("selectItem", mMeasureStrArr[1]);
            	break;
            case 2:
            	intent =  new Intent( context, WeightActivity.class);
            	break;
            case 3:
            	intent =  new Intent( context, FoodListActivity.class);
            	intent.putExtra("selectItem", mMeasureStrArr[2]);
            	break;
            // Types 4 to 7 pass their own number as the type extra; type 4 goes to the alphabet
            // picker and types 5 to 7 go to the additional-entry screen.
            case 4:
                intent = new Intent( context, AlphabetPickActivity.class);
                intent.putExtra("type", 4);
            	break;
            case 5:
            	intent = new Intent( context, AddAdditionalActivity.class);
            	intent.putExtra("type", 5);
            	break;
            case 6:
            	intent = new Intent( context, AddAdditionalActivity.class);
            	intent.putExtra("type", 6);
            	break;
            case 7:
            	intent = new Intent( context, AddAdditionalActivity.class);
            	intent.putExtra("type", 7);
            	break;
            // An unknown type returns before the intent is used, so nothing starts.
            default: return;
            }
            // The context is the activity's base context rather than the activity itself, and
            // starting an activity from a non-activity context needs the new task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent);

        }
        else {
        	AddMeasurePopup mp = new AddMeasurePopup(activity);
        	mp.makeMeasurePopup();
        }
    }
}
