/*
 * Shows a dimmed dialog-style screen where the user picks which measurements to include: six
 * independent checkboxes plus three mutually exclusive choices (glucose with pressure, glucose
 * only, pressure only). onCreate binds every row, checkbox and radio button, loads the current
 * flags from BasicValues through initElements, and wires the OK and Cancel buttons. Tapping a row
 * goes through onClick, and tapping a radio button goes through rbOnClickListener; both reach the
 * same toggle or setRadioGroupChecked logic. Only OK writes the choices back to BasicValues via
 * saveOptions and returns an intent flagged need_to_refresh, while Cancel closes without touching
 * BasicValues.
 */
package com.sec.healthdiary.analysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.utils.Utils;

public class ElementOptionPopup extends Activity implements View.OnClickListener {

	private CheckBox alcoholCB;
	private LinearLayout alcoholItem;

	private CheckBox cigaretteCB;
	private LinearLayout cigaretteItem;

	private CheckBox exerciseCB;
	private LinearLayout exerciseItem;

	private CheckBox foodCB;
	private LinearLayout foodItem;

	private LinearLayout glucoseItem;

	private LinearLayout glucosePressureItem;

	/**
	 * setRadioGroupChecked sets these three buttons explicitly, so after any call with 0, 1 or 2
	 * exactly one of them is checked.
	 */
	private RadioButton glucoseRB;

	private RadioButton glucose_pressureRB;

	private CheckBox medicationCB;
	private LinearLayout medicationItem;
	private LinearLayout pressureItem;

	private RadioButton pressureRB;

	private CheckBox weightCB;
	private LinearLayout weightItem;

	/**
	 * Handles taps on the radio buttons themselves. It maps each id to the same index that the
	 * matching row uses in onClick, so both paths leave the same single choice checked.
	 */
	private class rbOnClickListener implements View.OnClickListener {

		public rbOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_glucose_pressure:
				setRadioGroupChecked(0);
				break;
			case R.id.rb_glucose:
				setRadioGroupChecked(1);
				break;
			case R.id.rb_pressure:
				setRadioGroupChecked(2);
				break;
			}
		}
	}

	/**
	 * Asks the shared SingleTouch instance for a touch listener built around the given checkbox or
	 * radio button; onCreate attaches it to the row that holds that control.
	 */
	private View.OnTouchListener getOnTouchListenerForAnotherSelector(
			View viewForSelection) {
		return SingleTouch
				.getInstance()
				.getTouchListenerForItemWithAnotherSelector(viewForSelection);
	}

	/**
	 * Copies the dialog state into BasicValues. The combined radio choice stores both flags as
	 * enabled: combined gives glucose true and pressure true, glucose only gives (true, false),
	 * and pressure only gives (false, true).
	 */
	private void saveOptions() {
		BasicValues.setAlcoholOption(this.alcoholCB.isChecked());
		BasicValues.setCigaretteOption(this.cigaretteCB.isChecked());
		BasicValues.setFoodOption(this.foodCB.isChecked());
		BasicValues.setExerciseOption(this.exerciseCB.isChecked());
		BasicValues.setWeightOption(this.weightCB.isChecked());
		BasicValues.setMedicationOption(this.medicationCB.isChecked());
		boolean glucBool = (this.glucose_pressureRB.isChecked()) ? true
				: this.glucoseRB.isChecked();
		boolean pressBool = (this.glucose_pressureRB.isChecked()) ? true
				: this.pressureRB.isChecked();
		BasicValues.setGlucoseOption(glucBool);
		BasicValues.setPressureOption(pressBool);
	}

	/**
	 * Checks the button at index 0 (combined), 1 (glucose) or 2 (pressure) and unchecks the other
	 * two; any other value changes nothing.
	 */
	private void setRadioGroupChecked(int check) {
		if (check == 0) {
			this.glucose_pressureRB.setChecked(true);
			this.glucoseRB.setChecked(false);
			this.pressureRB.setChecked(false);
		}
		if (check == 1) {
			this.glucose_pressureRB.setChecked(false);
			this.glucoseRB.setChecked(true);
			this.pressureRB.setChecked(false);
		}
		if (check == 2) {
			this.glucose_pressureRB.setChecked(false);
			this.glucoseRB.setChecked(false);
			this.pressureRB.setChecked(true);
		}
	}

	/**
	 * Loads BasicValues into the controls, so it needs every view already found. If both glucose
	 * and pressure are enabled, index 0 is selected; otherwise the glucose flag picks 1 or 2. A
	 * stored (false, false) is therefore shown as pressure only, and becomes (false, true) if the
	 * user presses OK.
	 */
	private void initElements() {
		this.alcoholCB.setChecked(BasicValues.getAlcoholOption());
		this.cigaretteCB.setChecked(BasicValues.getCigaretteOption());
		this.foodCB.setChecked(BasicValues.getFoodOption());
		this.exerciseCB.setChecked(BasicValues.getExerciseOption());
		this.weightCB.setChecked(BasicValues.getWeightOption());
		this.medicationCB.setChecked(BasicValues.getMedicationOption());
		if ((BasicValues.getGlucoseOption())
				&& (BasicValues.getPressureOption())) {
			setRadioGroupChecked(0);
		} else {
			int check = (BasicValues.getGlucoseOption()) ? 1 : 2;
			setRadioGroupChecked(check);
		}
	}

	/**
	 * Handles row taps: the three measurement rows select their radio choice, and the six other
	 * rows invert their checkbox, which also fires that checkbox's sound listener. Ids not listed
	 * are ignored.
	 */
	public void onClick(View v) {
		boolean state;
		switch (v.getId()) {
		case R.id.glucose_preasure_item:
			setRadioGroupChecked(0);
			break;
		case R.id.glucose_item:
			setRadioGroupChecked(1);
			break;
		case R.id.pressuse_item:
			setRadioGroupChecked(2);
			break;
		case R.id.food_item:
			state = !this.foodCB.isChecked();
			this.foodCB.setChecked(state);
			break;
		case R.id.exercise_item:
			state = !this.exerciseCB.isChecked();
			this.exerciseCB.setChecked(state);
			break;
		case R.id.weight_item:
			state = !this.weightCB.isChecked();
			this.weightCB.setChecked(state);
			break;
		case R.id.alcohol_item:
			state = !this.alcoholCB.isChecked();
			this.alcoholCB.setChecked(state);
			break;
		case R.id.cigarette_item:
			state = !this.cigaretteCB.isChecked();
			this.cigaretteCB.setChecked(state);
			break;
		case R.id.medication_item:
			state = !this.medicationCB.isChecked();
			this.medicationCB.setChecked(state);
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		// The window attributes are replaced by a new LayoutParams with dimAmount 0.75, set before
		// setContentView inflates the layout.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = 2;
		lpWindow.dimAmount = 0.75F;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.element_option);

		// Rows are looked up first and given this activity as click listener; the checkboxes are
		// found later, but still before any code below reads them.
		this.glucosePressureItem = ((LinearLayout) findViewById(R.id.glucose_preasure_item));
		this.glucoseItem = ((LinearLayout) findViewById(R.id.glucose_item));
		this.pressureItem = ((LinearLayout) findViewById(R.id.pressuse_item));
		this.alcoholItem = ((LinearLayout) findViewById(R.id.alcohol_item));
		this.foodItem = ((LinearLayout) findViewById(R.id.food_item));
		this.exerciseItem = ((LinearLayout) findViewById(R.id.exercise_item));
		this.weightItem = ((LinearLayout) findViewById(R.id.weight_item));
		this.cigaretteItem = ((LinearLayout) findViewById(R.id.cigarette_item));
		this.medicationItem = ((LinearLayout) findViewById(R.id.medication_item));

		this.glucoseRB = ((RadioButton) findViewById(R.id.rb_glucose));
		this.glucose_pressureRB = ((RadioButton) findViewById(R.id.rb_glucose_pressure));
		this.pressureRB = ((RadioButton) findViewById(R.id.rb_pressure));

		this.glucosePressureItem.setOnClickListener(this);
		this.glucoseItem.setOnClickListener(this);
		this.pressureItem.setOnClickListener(this);
		this.alcoholItem.setOnClickListener(this);
		this.foodItem.setOnClickListener(this);
		this.exerciseItem.setOnClickListener(this);
		this.weightItem.setOnClickListener(this);
		this.cigaretteItem.setOnClickListener(this);
		this.medicationItem.setOnClickListener(this);

		// Each radio button gets its own rbOnClickListener instance; the class holds no state, so
		// all three behave the same.
		this.glucose_pressureRB.setOnClickListener(new rbOnClickListener());
		this.glucoseRB.setOnClickListener(new rbOnClickListener());
		this.pressureRB.setOnClickListener(new rbOnClickListener());

		// The checkboxes must be found here, before the touch listeners, sound listeners and
		// initElements below use them.
		this.alcoholCB = ((CheckBox) findViewById(R.id.cb_alcohol));
		this.foodCB = ((CheckBox) findViewById(R.id.cb_food));
		this.exerciseCB = ((CheckBox) findViewById(R.id.cb_exercise));
		this.weightCB = ((CheckBox) findViewById(R.id.cb_weight));
		this.cigaretteCB = ((CheckBox) findViewById(R.id.cb_cigarette));
		this.medicationCB = ((CheckBox) findViewById(R.id.cb_medication));
		// Each row gets a touch listener tied to the checkbox or radio button inside it.
		this.alcoholItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(this.alcoholCB));
		foodItem.setOnTouchListener(getOnTouchListenerForAnotherSelector(foodCB));
		exerciseItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(exerciseCB));
		weightItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(weightCB));
		cigaretteItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(cigaretteCB));
		medicationItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(medicationCB));

		glucosePressureItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(glucose_pressureRB));
		glucoseItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(glucoseRB));
		pressureItem
				.setOnTouchListener(getOnTouchListenerForAnotherSelector(pressureRB));

		// Plays a click on every checked-state change, whether it comes from a tap, a row toggle
		// or initElements; both branches do the same. setChecked notifies only on a real change,
		// so initElements sounds only for boxes whose stored value differs from the layout's
		// initial state.
		alcoholCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ElementOptionPopup.this.alcoholCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.alcoholCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						} else {
							ElementOptionPopup.this.alcoholCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.alcoholCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						}
					}
				});

		// The food checkbox gets the same sound listener, and the exercise, weight, cigarette and
		// medication checkboxes below follow the same pattern.
		foodCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ElementOptionPopup.this.foodCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.foodCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						} else {
							ElementOptionPopup.this.foodCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.foodCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						}
					}
				});
		exerciseCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ElementOptionPopup.this.exerciseCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.exerciseCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						} else {
							ElementOptionPopup.this.exerciseCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.exerciseCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						}
					}
				});
		weightCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ElementOptionPopup.this.weightCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.weightCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						} else {
							ElementOptionPopup.this.weightCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.weightCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						}
					}
				});
		cigaretteCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ElementOptionPopup.this.cigaretteCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.cigaretteCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						} else {
							ElementOptionPopup.this.cigaretteCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.cigaretteCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						}
					}
				});
		medicationCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ElementOptionPopup.this.medicationCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.medicationCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						} else {
							ElementOptionPopup.this.medicationCB
									.setSoundEffectsEnabled(true);
							ElementOptionPopup.this.medicationCB
									.playSoundEffect(SoundEffectConstants.CLICK);
						}
					}
				});
		// Runs only after all listeners are attached, so loading the stored flags can trigger the
		// sound listeners.
		initElements();
		// Cancel closes without calling saveOptions, leaving BasicValues as they were.
		View cancelButton = findViewById(R.id.Btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ElementOptionPopup.this.finish();
			}
		});
		View okButton = findViewById(R.id.Btn_ok);
		// OK saves first, then returns an intent with need_to_refresh set to true before closing.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ElementOptionPopup.this.saveOptions();
				Intent intent = new Intent();
				intent.putExtra("need_to_refresh", true);
				ElementOptionPopup.this.setResult(-1, intent);
				ElementOptionPopup.this.finish();
			}
		});
		// Hands all nine rows plus both buttons to Utils as one group.
		Utils.makeViewsBlockSingleTouchable( new View[] {
				this.glucosePressureItem, this.glucoseItem, this.pressureItem,
				this.alcoholItem, this.foodItem, this.exerciseItem,
				this.weightItem, this.cigaretteItem, this.medicationItem,
				cancelButton, okButton
		});
	}
}
