/*
 * Builds a measure-selection dialog for a host activity and opens the screen that records the
 * chosen measure. makeMeasurePopup first rebuilds two parallel lists through makeMeasureListArr,
 * one of numeric measure codes and one of labels from the measure_list string array, then shows
 * the labels as dialog items. A tap maps the item position back to its code and starts the
 * matching activity with the label as an extra.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sec.healthdiary.measure.AddAdditionalActivity;
import com.sec.healthdiary.measure.AlphabetPickActivity;
import com.sec.healthdiary.measure.FoodListActivity;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.measure.WeightActivity;

import java.util.ArrayList;

public class AddMeasurePopup {

	/**
	 * Measure codes 0 to 7, kept index-aligned with mMeasureStrArr; both lists are replaced on
	 * every makeMeasurePopup call.
	 */
	private ArrayList<Integer> mMeasureNumArr;
	private ArrayList<String> mMeasureStrArr;
	private Activity activity;


	/**
	 * Constructor
	 * @param act the activity that shows the popup
	 */
	public AddMeasurePopup(Activity act) {
		activity = act;
	}

	/**
	 * make popup
	 */
	public void makeMeasurePopup() {

		makeMeasureListArr();

		String[] itemStr = new String[mMeasureStrArr.size()];
		for (int i = 0; i < mMeasureStrArr.size(); i++) {
			itemStr[i] = mMeasureStrArr.get(i);
		}


		new AlertDialog.Builder(activity).setTitle(R.string.measure)
				.setItems(itemStr, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = null;

						// The tapped position indexes the code list, not measure_list directly:
						// inside AdditionalActivity item 0 holds code 4, so WeightActivity opens.
						switch (mMeasureNumArr.get(which)) {

							case 0:
								intent = new Intent(activity, GlucoseActivity.class);
								break;
							case 1:
								intent = new Intent(activity, PressureActivity.class);
								break;
							case 2:
								intent = new Intent(activity, FoodListActivity.class);
								break;
							case 3:
								intent = new Intent(activity, AlphabetPickActivity.class);
								intent.putExtra("type", 4);
								break;
							case 4:
								intent = new Intent(activity, WeightActivity.class);
								break;
							case 5:
								intent = new Intent(activity, AddAdditionalActivity.class);
								intent.putExtra("type", 5);
								break;
							case 6:
								intent = new Intent(activity, AddAdditionalActivity.class);
								intent.putExtra("type", 6);
								break;
							case 7:
								intent = new Intent(activity, AddAdditionalActivity.class);
								intent.putExtra("type", 7);
								break;
							// Codes outside 0 to 7 open nothing and return before the label
							// lookup.
							default:
								return;
						}

						// The label is looked up by code, so for code 4 this is measure_list[4]
						// whatever position the item had in the dialog.
						intent.putExtra("selectItem", activity.getResources().getStringArray(R.array.measure_list)[mMeasureNumArr
								.get(which)]);
						activity.startActivity(intent);
					}

				}).setNegativeButton(R.string.cancel, null).show();
	}


	/**
	 * make measure list array
	 */
    void makeMeasureListArr() {

    	String[] strArr = activity.getApplicationContext().getResources().getStringArray(R.array.measure_list);

    	mMeasureNumArr = new ArrayList<Integer>();
    	mMeasureStrArr = new ArrayList<String>();
    	// AdditionalActivity gets only codes 4 to 7, a four-item list; any other host gets all
    	// eight codes.
    	if (!(activity instanceof AdditionalActivity)) {

    		// Blood glucose
    		mMeasureNumArr.add(0);
    		mMeasureStrArr.add(strArr[0]);

    		// Blood pressure
    		mMeasureNumArr.add(1);
    		mMeasureStrArr.add(strArr[1]);

    		// Food
    		mMeasureNumArr.add(2);
    		mMeasureStrArr.add(strArr[2]);

    		// Activity
    		mMeasureNumArr.add(3);
    		mMeasureStrArr.add(strArr[3]);
    	}

		// Weight
		mMeasureNumArr.add(4);
		mMeasureStrArr.add(strArr[4]);

		// Water
		mMeasureNumArr.add(5);
		mMeasureStrArr.add(strArr[5]);

		// Exercise
		mMeasureNumArr.add(6);
		mMeasureStrArr.add(strArr[6]);

		// Percent
		mMeasureNumArr.add(7);
		mMeasureStrArr.add(strArr[7]);

    }
}
