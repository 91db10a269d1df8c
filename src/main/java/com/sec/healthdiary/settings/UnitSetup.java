/*
 * Lets the user pick the height, weight and blood glucose units. onCreate loads the saved unit
 * indexes from the default preferences and shows the matching labels from string-array resources.
 * Each row gets a click listener that opens a RadioGroupPopup on the current choice. Confirming
 * updates the label, the preference and the BasicValues field, then calls the refresh hooks of
 * other screens.
 */
package com.sec.healthdiary.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sec.healthdiary.AdditionalActivity;
import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.ListActivity;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.RadioGroupPopup;

public class UnitSetup extends BaseActivity {

	/**
	 * onCreate overwrites these arrays with string-array resources; the stored units are indexes
	 * into them, so a saved index must be smaller than the resource array's length.
	 */
	private String[] height = { "cm", "ft", "inch" };
	private String[] weight = { "kg", "lb" };
	private String[] glucose = { "mg/dL", "mmol/L" };
	private int heightUnit = 0, weightUnit = 0, glucoseUnit = 0;
	private SharedPreferences mSharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_unit_setup);
		ActionBarHelper.createActionBar(UnitSetup.this,
				getResources().getString(R.string.unit_setup),
				0);

		mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key gives index 0, the first entry of each array.
		heightUnit = mSharedPrefs.getInt("height_unit", 0);
		weightUnit = mSharedPrefs.getInt("weight_unit", 0);
		glucoseUnit = mSharedPrefs.getInt("glucose_unit", 0);

		height = getResources().getStringArray(R.array.height_info);
		weight = getResources().getStringArray(R.array.weight_info);
		glucose = getResources().getStringArray(R.array.bloodglucose_unit);

		((TextView) findViewById(R.id.heightunit)).setText(height[heightUnit]);
		((TextView) findViewById(R.id.weightunit)).setText(weight[weightUnit]);
		((TextView) findViewById(R.id.glucoseunit))
				.setText(glucose[glucoseUnit]);

		// This local View shadows the height field, which is why the listeners reach the labels
		// through UnitSetup.this.height.
		View height = findViewById(R.id.height);
		height.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup gets the labels and the current index so it opens on the saved choice.
				RadioGroupPopup alert = new RadioGroupPopup(UnitSetup.this,
						UnitSetup.this.height, heightUnit);
				alert.setTitle(R.string.height);
				alert.setOkListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Log.d("TAG1"," " + which );
						// Picking the unit already in use does nothing, so no write or refresh
						// happens.
						if (which != heightUnit) {
							final String str = UnitSetup.this.height[which];

							((TextView) UnitSetup.this
									.findViewById(R.id.heightunit))
									.setText(str);
							Log.d("TAG2"," " + which + str);

							heightUnit = which;

							// commit writes synchronously, so the new index is saved before the
							// refresh calls that follow.
							SharedPreferences.Editor mEditor = mSharedPrefs.edit();
							mEditor.putInt("height_unit",
									heightUnit);
							BasicValues.infoHeightUnit = heightUnit;
							mEditor.commit();
							AdditionalActivity.setRefreshAdapter();
							Utils.InitDefaultInfo(UnitSetup.this);
						}
					}
				});
				alert.show();
			}
		});

		View weight = findViewById(R.id.weight);
		weight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioGroupPopup alert = new RadioGroupPopup(UnitSetup.this,
						UnitSetup.this.weight, weightUnit);
				alert.setTitle(R.string.weight);
				alert.setOkListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Same flow as height: only a different index is written, updating the
						// weightunit label, the weight_unit preference and
						// BasicValues.infoWeightUnit.
						if (weightUnit != which) {
							final String str = UnitSetup.this.weight[which];

							((TextView) UnitSetup.this
									.findViewById(R.id.weightunit))
									.setText(str);

							weightUnit = which;

							SharedPreferences.Editor mEditor = mSharedPrefs.edit();
							mEditor.putInt("weight_unit",
									weightUnit);
							BasicValues.infoWeightUnit = weightUnit;
							mEditor.commit();
							AdditionalActivity.setRefreshAdapter();
							Utils.InitDefaultInfo(UnitSetup.this);
						}
					}
				});
				alert.show();
			}
		});
		View glucose = findViewById(R.id.glucose);
		glucose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioGroupPopup alert = new RadioGroupPopup(UnitSetup.this,
						UnitSetup.this.glucose, glucoseUnit);
				alert.setTitle(R.string.blood_glucose);
				alert.setOkListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike height and weight, there is no same-value check here: every OK
						// writes the index and runs the refreshes, including those of MainActivity
						// and ListActivity.
						glucoseUnit = which;
						final String str = UnitSetup.this.glucose[glucoseUnit];
						TextView tv = (TextView) UnitSetup.this
								.findViewById(R.id.glucoseunit);
						tv.setText(str);

						SharedPreferences.Editor mEditor = mSharedPrefs.edit();
						mEditor.putInt("glucose_unit",
								glucoseUnit);
						BasicValues.infoGlucoseUnit = glucoseUnit;
						mEditor.commit();
						Utils.InitDefaultInfo(UnitSetup.this);
						MainActivity.setRefreshViews();
						ListActivity.refreshFlipper();
					}
				});
				alert.show();
			}
		});
		// The three local row views are passed here, not the label arrays of the same names.
		Utils.makeViewsBlockSingleTouchable(height, weight, glucose
				);
	}
}
