/*
 * Lets the user record a new alcohol, cigarette or medicine entry, or edit an existing one, with a
 * date, time, optional name, comment and up to two counts. onCreate reads the "type", "editMode"
 * and "updateId" extras, adapts labels and visible rows to the type, wires the counters and
 * pickers, and in edit mode fills the form from the stored row. Each counter is an EditText with
 * plus and minus buttons, backed by a CustomNumberPicker and mirrored in val or val2. Text
 * watchers, button handlers and a repeating quickUpdater keep these three in step. The OK button
 * turns the form into an Alcohol, Cigarette or Medicine, inserts or updates it through DBAdapter,
 * opens DetailPopup at the record's time and finishes.
 */
package com.sec.healthdiary.measure;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorScrollView;

import java.util.Calendar;

public class AddAdditionalActivity extends BaseActivity {
	private static final int deltaName = 210;
	private int deltaValues;
	private View checkBoxLayout;

	/**
	 * Is it editing existed record, or creating new one
	 */
	private boolean editMode = false;

	/**
	 * Row id of the record to edit, from the "updateId" extra, or -1 when the extra is missing; it
	 * is read only on edit-mode paths.
	 */
	private int updateId;

	/**
	 * Record kind from the "type" extra: 5 is alcohol, 6 cigarette and 7 medicine, matching the
	 * indexes used into R.array.measure_list. For any other value the layout keeps its defaults
	 * and the OK button saves nothing before finishing.
	 */
	private int typeActivity;

	/**
	 * Date and time of the record, split for the pickers; mMonth is zero-based like
	 * Calendar.MONTH. They start at the current time and are replaced by the stored time in edit
	 * mode.
	 */
	private int mYear;

	private int mMonth;

	private int mDay;

	private int mHour;

	private int mMinute;

	private ImageButton okBtn;

	private ImageButton cancelBtn;

	private EditText subNameText;

	/**
	 * Looked up from the same R.id.container as container.
	 */
	private LinearLayout parentAlcohol;

	/**
	 * Detects whether the soft keyboard is shown
	 */
	private KeyboardDetectorScrollView keyboardDetector;

	/**
	 * The view that had focus when the activity paused with the keyboard visible; onResume shows
	 * the keyboard for it again.
	 */
	private View focusedView;

	private FrameLayout.LayoutParams layParams;

	private LinearLayout container;

	private CheckBox checkBoxAdditional;

	private EditText picText;

	private ImageButton picAddBtn;

	private ImageButton picSubBtn;

	private EditText picText2;

	private ImageButton picAddBtn2;

	private ImageButton picSubBtn2;

	/**
	 * Bounded value behind the first counter, limited to 0..VALUE_MAX in onCreate; picText
	 * displays it and val mirrors it.
	 */
	private CustomNumberPicker cPicker;

	/**
	 * Second counter's value; for type 7 its row is hidden and its buttons get no click handlers,
	 * though its range is still set.
	 */
	private CustomNumberPicker cPicker2;

	private TextView picCaption;
	private TextView picCaption2;

	private InputMethodManager inputMethodManager;

	private EditText commentText;

	/**
	 * Milliseconds between steps while a plus or minus button is held, so running from 0 up to 99
	 * takes 99 × 50 = 4950 ms.
	 */
	private static final int INCREASE_DELAY = 50;
	/**
	 * Upper bound of both counters. The text watchers compare input length with the two digits of
	 * this value, so longer typed input is cut back to two characters.
	 */
	private static final int VALUE_MAX = 99;

	/**
	 * Created with the activity, so the quickUpdater steps posted to it run on the UI thread and
	 * may touch views directly.
	 */
	private Handler quickUpdateHandler = new Handler();

	/**
	 * Set by the long-click listeners and cleared by the touch listeners on release; while either
	 * is set, the text watchers only refresh captions and skip normalising the text.
	 */
	private boolean quickIncrease = false;
	private boolean quickDecrease = false;

	/**
	 * One step of a held button: it moves val, or val2 when flag is set, by one, pushes the value
	 * to the picker and the text field, then posts a fresh instance after INCREASE_DELAY. The
	 * chain ends on the first run that hits a bound or finds both quick flags cleared. Example:
	 * holding plus from 97 gives 98, then 99, and the next run sees 99 >= VALUE_MAX and returns
	 * without reposting.
	 */
	private class quickUpdater implements Runnable {
		int increment = 1;

		@Override
		public void run() {
			if (quickIncrease) {
				if (flag == true) {
					if (val2 >= VALUE_MAX) {
						return;
					}
					val2 += increment;
					cPicker2.setValue(val2);
					picText2.setText("" + val2);
				} else {
					if (val >= VALUE_MAX) {
						return;
					}
					val += increment;
					cPicker.setValue(val);
					picText.setText("" + val);
				}
				quickUpdateHandler.postDelayed(new quickUpdater(),
						INCREASE_DELAY);
			} else if (quickDecrease) {
				if (flag == true) {
					if (val2 <= 0) {
						return;
					}
					val2 -= increment;
					cPicker2.setValue(val2);
					picText2.setText("" + val2);
				} else {
					if (val <= 0) {
						return;
					}
					val -= increment;
					cPicker.setValue(val);
					picText.setText("" + val);
				}
				quickUpdateHandler.postDelayed(new quickUpdater(),
						INCREASE_DELAY);
			}
		}
	}

	/**
	 * Owns the date picker dialog; its state is saved, restored, paused and resumed together with
	 * the activity. It is only created near the end of onCreate.
	 */
	private DatePickerHelper dph;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The helper's bundle is merged into outState before the superclass saves its own state,
		// so both travel in the same bundle.
		outState.putAll(dph.onSaveInstanceState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		dph.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		dph.onResume();
		super.onResume();
		// When the keyboard was up at pause, it is forced open again for the saved view, and
		// performClick runs that view's own click listener as if it had been tapped.
		if (keyboardDetector.isKeyboardShown()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(focusedView, InputMethodManager.SHOW_FORCED);
			focusedView.performClick();
		}
		// Refreshes the date and time buttons and rebuilds timeDialog from the current fields.
		updateDisplay();

	}

	@Override
	protected void onPause() {
		dph.onPause();
		super.onPause();
		// The focused view is only remembered while the keyboard is showing, matching the
		// condition under which onResume reads it.
		if (keyboardDetector.isKeyboardShown()) {
			focusedView = getCurrentFocus();
		}
	}

	/**
	 * Setup order matters here: pickDate and pickTime must be found before the first updateDisplay
	 * call, commentText before the edit-mode fill, the text watchers only after that fill, and dph
	 * and timeDialog after it so both pickers start from the stored date and time rather than the
	 * current one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		setContentView(R.layout.add_additional);
		OkCancelActionBar actionBar = (OkCancelActionBar) ActionBarHelper
				.createActionBar(AddAdditionalActivity.this, null, 3);
		deltaValues = getResources().getInteger(R.integer.additional_delta);
		Intent intent = getIntent();
		editMode = intent.getBooleanExtra("editMode", false);
		updateId = intent.getIntExtra("updateId", -1);
		typeActivity = intent.getIntExtra("type", 0);

		intent.getLongExtra("time", 0);

		container = (LinearLayout) findViewById(R.id.container);
		layParams = (FrameLayout.LayoutParams) container.getLayoutParams();

		keyboardDetector = (KeyboardDetectorScrollView) findViewById(R.id.keyboard_detector);

		subNameText = ((EditText) findViewById(R.id.editNameText));
		subNameText.setSoundEffectsEnabled(true);

		subNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus && view == commentText) {
					commentText.setCursorVisible(true);
				}

				// Plays a click sound whenever the name field gains focus.
				if (hasFocus) {
					subNameText.playSoundEffect(SoundEffectConstants.CLICK);
				}
			}
		});

		// Tapping the name field makes its cursor visible.
		subNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				subNameText.setCursorVisible(true);

			}
		});

		checkBoxAdditional = ((CheckBox) findViewById(R.id.check_box_additional));

		checkBoxAdditional.setSoundEffectsEnabled(true);

		picText = ((EditText) findViewById(R.id.pic_editText));
		picText.setSoundEffectsEnabled(true);
		// Shared by both counter fields at first; picText's listener is replaced further down by
		// one that plays a click sound, and picText2's is replaced too unless the type is 7.
		View.OnFocusChangeListener picFocus = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus && view == commentText) {
					commentText.setCursorVisible(true);
				}
			}
		};
		picText.setOnFocusChangeListener(picFocus);

		// This click listener is later replaced by an empty one, so only the later one is in
		// effect once onCreate finishes.
		picText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				picText.setCursorVisible(true);
			}
		});

		// Created without a range here; its bounds and starting value are set once picText holds
		// "0".
		cPicker = new CustomNumberPicker();
		picAddBtn = ((ImageButton) findViewById(R.id.pic_AddBtn));
		picSubBtn = ((ImageButton) findViewById(R.id.pic_SubBtn));

		picText2 = ((EditText) findViewById(R.id.pic_editText2));
		picText2.setSoundEffectsEnabled(true);
		picText2.setOnFocusChangeListener(picFocus);
		picText2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				picText2.setCursorVisible(true);
			}
		});

		cPicker2 = new CustomNumberPicker();
		picAddBtn2 = ((ImageButton) findViewById(R.id.pic_AddBtn2));
		picSubBtn2 = ((ImageButton) findViewById(R.id.pic_SubBtn2));

		picCaption = ((TextView) findViewById(R.id.pic_caption));
		picCaption2 = ((TextView) findViewById(R.id.pic_caption2));

		// Per-type setup of the heading, icon, name hint and counter captions; type 7 also hides
		// the second counter row and the view with id gag, leaving a single pill count.
		switch (typeActivity) {
		case 5:
			((TextView) findViewById(R.id.nameText)).setText(getResources()
					.getString(R.string.alcohol_pleaseentervalue));

			((TextView) findViewById(R.id.time_data)).setText(getResources()
					.getString(R.string.measure_alcohol));

			findViewById(R.id.imageView1).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.small_icon_alcohol));

			((TextView) findViewById(R.id.ItemText)).setText(getResources()
					.getString(R.string.alcohol_caption));
			subNameText.setHint(R.string.ex_liquor);
			picCaption.setText(R.string.bottle);
			picCaption2.setText(R.string.cup);
			break;
		case 6:
			((TextView) findViewById(R.id.nameText))
					.setText(getResources().getString(
							R.string.cigarette_pleaseentervalue));

			((TextView) findViewById(R.id.time_data)).setText(getResources()
					.getString(R.string.measure_cigarette));

			findViewById(R.id.imageView1).setBackgroundDrawable(
					getResources()
							.getDrawable(R.drawable.small_icon_cigarette));

			((TextView) findViewById(R.id.ItemText)).setText(getResources()
					.getString(R.string.cigarette_caption));

			subNameText.setHint(R.string.hint_ex_cigarette);
			picCaption.setText(R.string.pack);
			picCaption2.setText(R.string.piece);
			break;

		case 7:
			((TextView) findViewById(R.id.nameText))
					.setText(getResources()
							.getString(R.string.medicine_pleaseentervalue));

			((TextView) findViewById(R.id.time_data)).setText(getResources()
					.getString(R.string.measure_medication));

			findViewById(R.id.imageView1).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.small_icon_pill));

			((TextView) findViewById(R.id.ItemText)).setText(getResources()
					.getString(R.string.medicine_caption));

			subNameText.setHint(R.string.hint_ex_medicine);
			picCaption.setText(R.string.pill);
			picCaption2.setVisibility(View.GONE);
			findViewById(R.id.second_updown_edittext_layout).setVisibility(
					View.GONE);
			findViewById(R.id.gag).setVisibility(View.GONE);

			break;

		default:
			break;
		}

		subNameText.setInputType(4080);
		// Caps the name at 10 characters as it is typed.
		subNameText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		// Same view as container above, so layParams is read again from the same layout
		// parameters.
		parentAlcohol = (LinearLayout) findViewById(R.id.container);
		layParams = (FrameLayout.LayoutParams) parentAlcohol.getLayoutParams();

		okBtn = actionBar.getOkButton();
		// Runs when the user confirms: the keyboard is hidden, then one branch per type builds the
		// record, writes it and opens DetailPopup. After the switch, DetailActivity.handlerToClose
		// receives an empty message when it is set, and this activity finishes even when the type
		// matched no branch.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboardReleaseFocus();
				String comment = commentText.getText().toString();
				switch (typeActivity) {
				case 5:
					Log.d("LOL","edit mode = "+editMode);
					if (editMode) {
						// The edit constructor takes updateId so the update targets the stored
						// row; the time comes from the picker fields and the third argument is an
						// empty string.
						Alcohol alcohol = new Alcohol(
								updateId,
								5,
								CalendarCalculator.getTimeMillis(mYear, mMonth,
										mDay, mHour, mMinute), "", comment);

						// With the box unchecked, 0 is stored for both counts whatever the fields
						// show; on reload, 0 and 0 leaves the box unchecked again.
						if (checkBoxAdditional.isChecked()) {

							int unitNum1Alcohol = Integer.parseInt(picText
									.getText().toString());
							int unitNum2Alcohol = Integer.parseInt(picText2
									.getText().toString());

							alcohol.setBottle(unitNum1Alcohol);
							alcohol.setGlass(unitNum2Alcohol);
						} else {
							alcohol.setBottle(0);
							alcohol.setGlass(0);
						}

						String subName = subNameText.getText().toString();
						// An empty name falls back to the entry of R.array.measure_list at the
						// type's own index, 5 here.
						if (TextUtils.isEmpty(subName)) {
							subName = getResources().getStringArray(
									R.array.measure_list)[5];
						}
						alcohol.setSubName(subName);

						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						// A result of -1 only shows a toast; the flow still opens DetailPopup and
						// finishes.
						if (dba.editMeasureData(alcohol) == -1) {
							Toast.makeText(AddAdditionalActivity.this,
									R.string.updateDataFail, Toast.LENGTH_LONG)
									.show();
						}
						dba.close();

						Intent intent = new Intent(AddAdditionalActivity.this,
								DetailPopup.class);
						// In edit mode FLAG_ACTIVITY_CLEAR_TOP is added, so an existing
						// DetailPopup in the task is brought forward with the activities above it
						// cleared; new records start the popup without this flag.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Time", alcohol.getTime());
						startActivity(intent);
					} else {
						String subName = subNameText.getText().toString();
						if (TextUtils.isEmpty(subName)) {
							subName = getResources().getStringArray(
									R.array.measure_list)[5];
						}
						int unitNum1 = Integer.parseInt(picText.getText()
								.toString());
						int unitNum2 = Integer.parseInt(picText2.getText()
								.toString());

						Alcohol liquor = new Alcohol(
								5,
								CalendarCalculator.getTimeMillis(mYear, mMonth,
										mDay, mHour, mMinute), "", comment);
						if (checkBoxAdditional.isChecked()) {
							liquor.setBottle(unitNum1);
							liquor.setGlass(unitNum2);
						} else {
							liquor.setBottle(0);
							liquor.setGlass(0);
						}
						liquor.setSubName(subName);

						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						dba.insertMeasure(liquor);
						dba.close();

						Intent intent = new Intent(AddAdditionalActivity.this,
								DetailPopup.class);
						intent.putExtra("Time", liquor.getTime());
						startActivity(intent);
					}

					break;
				case 6:
					// Same flow as the alcohol branch, with box and piece counts and name fallback
					// index 6.
					if (editMode) {
						Cigarette cigarette = new Cigarette(
								updateId,
								6,
								CalendarCalculator.getTimeMillis(mYear, mMonth,
										mDay, mHour, mMinute), "", comment);

						if (checkBoxAdditional.isChecked()) {

							int unitNum1Cigarette = Integer.parseInt(picText
									.getText().toString());
							int unitNum2Cigarette = Integer.parseInt(picText2
									.getText().toString());

							cigarette.setBox(unitNum1Cigarette);
							cigarette.setPiece(unitNum2Cigarette);
						} else {
							cigarette.setBox(0);
							cigarette.setPiece(0);
						}

						String subName = subNameText.getText().toString();
						if (TextUtils.isEmpty(subName)) {
							subName = getResources().getStringArray(
									R.array.measure_list)[6];
						}
						cigarette.setSubName(subName);

						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						if (dba.editMeasureData(cigarette) == -1) {
							Toast.makeText(AddAdditionalActivity.this,
									R.string.updateDataFail, Toast.LENGTH_LONG)
									.show();
						}
						dba.close();

						Intent intent = new Intent(AddAdditionalActivity.this,
								DetailPopup.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Time", cigarette.getTime());
						startActivity(intent);
					} else {

						String subNameCigarette = subNameText.getText()
								.toString();
						if (TextUtils.isEmpty(subNameCigarette)) {
							subNameCigarette = getResources().getStringArray(
									R.array.measure_list)[6];

						}
						int unitNum1Cigarette = Integer.parseInt(picText
								.getText().toString());
						int unitNum2Cigarette = Integer.parseInt(picText2
								.getText().toString());

						Cigarette cigarette = new Cigarette(
								6,
								CalendarCalculator.getTimeMillis(mYear, mMonth,
										mDay, mHour, mMinute), "", comment);

						if (checkBoxAdditional.isChecked()) {
							cigarette.setBox(unitNum1Cigarette);
							cigarette.setPiece(unitNum2Cigarette);
						} else {
							cigarette.setBox(0);
							cigarette.setPiece(0);
						}
						cigarette.setSubName(subNameCigarette);

						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						dba.insertMeasure(cigarette);
						dba.close();
						Intent intent = new Intent(AddAdditionalActivity.this,
								DetailPopup.class);
						intent.putExtra("Time", cigarette.getTime());
						startActivity(intent);

					}
					break;
				case 7:
					// Medicine has one count, taken from picText only, and also stores a unit
					// string; its name fallback index is 7.
					if (editMode) {
						Medicine medicine = new Medicine(updateId,
								7,
								CalendarCalculator.getTimeMillis(mYear, mMonth,
										mDay, mHour, mMinute), "", comment);

						if (checkBoxAdditional.isChecked()) {

							int unitNum1Cigarette = Integer.parseInt(picText
									.getText().toString());

							medicine.setValue(unitNum1Cigarette);
						} else {
							medicine.setValue(0);
						}

						String subName = subNameText.getText().toString();
						if (TextUtils.isEmpty(subName)) {
							subName = getResources().getStringArray(
									R.array.measure_list)[7];
						}
						medicine.setSubName(subName);
						// The unit saved is whatever the first caption currently shows, which
						// SetFirstLabel switches between the singular and plural strings.
						medicine.setUnit(picCaption.getText().toString());

						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						if (dba.editMeasureData(medicine) == -1) {
							Toast.makeText(AddAdditionalActivity.this,
									R.string.updateDataFail, Toast.LENGTH_LONG)
									.show();
						}
						dba.close();

						Intent intent = new Intent(AddAdditionalActivity.this,
								DetailPopup.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Time", medicine.getTime());
						startActivity(intent);
					} else {

						String subNameMedicine = subNameText.getText()
								.toString();
						if (TextUtils.isEmpty(subNameMedicine)) {
							subNameMedicine = getResources().getStringArray(
									R.array.measure_list)[7];

						}

						String unitName = picCaption.getText().toString();
						int unitNumMedicine = Integer.parseInt(picText
								.getText().toString());

						Medicine medicine = new Medicine(
								7,
								CalendarCalculator.getTimeMillis(mYear, mMonth,
										mDay, mHour, mMinute), "", comment);

						if (checkBoxAdditional.isChecked()) {
							medicine.setValue(unitNumMedicine);
						} else {
							medicine.setValue(0);
						}
						medicine.setUnit(unitName);
						medicine.setSubName(subNameMedicine);

						DBAdapter dba = DBManager.getInstance().createAdapter();
						dba.open();
						dba.insertMeasure(medicine);
						dba.close();

						Intent intent = new Intent(AddAdditionalActivity.this,
								DetailPopup.class);
						intent.putExtra("Time", medicine.getTime());
						startActivity(intent);

					}
					break;
				}
				// Notifies DetailActivity through its static handler only when one is set; the
				// message carries no data.
				if (DetailActivity.handlerToClose != null) {
					DetailActivity.handlerToClose.sendMessage(new Message());
				}
				finish();
			}
		});

		pickDate = ((Button) findViewById(R.id.pickDateBtn));
		pickDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the date dialog held by dph, which is built with mDateSetListener further
				// down.
				dph.show();
			}
		});
		pickTime = ((Button) findViewById(R.id.pickTimeBtn));
		pickTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Clears any focus inside the dialog and sets it to mHour and mMinute before
				// showing it.
				if (timeDialog.getCurrentFocus() != null) {
					timeDialog.getCurrentFocus().clearFocus();
				}
				timeDialog.updateTime(mHour, mMinute);
				timeDialog.show();
				timeDialog.show();
			}
		});

		// get the current date
		final Calendar c = Calendar.getInstance();
		// Defaults to now; edit mode overwrites these from the stored row below.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		// First fill of the date and time buttons; this also creates timeDialog, which the
		// pickTime listener needs.
		updateDisplay();
		cancelBtn = actionBar.getCancelButton();

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Applies the checkbox's initial state from the layout to the counter controls.
		if (checkBoxAdditional.isChecked()) {
			additionalEnabled();
		} else {
			additionalDisabled();
		}

		// Replaces the cursor-showing click listener set above with one that does nothing.
		picText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Replaces the shared picFocus listener for picText.
		picText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					picText.playSoundEffect(SoundEffectConstants.CLICK);
				}
			}
		});
		// The field starts at "0" with the cursor at the end, matching the picker's starting value
		// of 0.
		picText.setText("0");
		picText.setSelection(picText.length());
		cPicker.setMaxValue(VALUE_MAX);
		cPicker.setMinValue(0);
		cPicker.setValue_NoChecks(0);

		// Steps the picker up, shows the result, copies the picker's value into val and closes the
		// keyboard; setText also runs the picText watcher once it is attached. The minus button
		// and the second counter's buttons work the same way on their own picker and mirror.
		picAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = String.valueOf((int) cPicker.addValue());
				picText.setText(s);
				val = Math.round(cPicker.getValue());
				picText.setSelection(picText.length());
				Log.d("LOL","WTF");
				InputMethodManager imm = (InputMethodManager) AddAdditionalActivity.this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AddAdditionalActivity.this
						.getCurrentFocus().getWindowToken(), 0);
			}
		});
		picSubBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = String.valueOf((int) cPicker.subValue());
				picText.setText(s);
				val = Math.round(cPicker.getValue());
				picText.setSelection(picText.length());

				InputMethodManager imm = (InputMethodManager) AddAdditionalActivity.this
						.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AddAdditionalActivity.this
						.getCurrentFocus().getWindowToken(), 0);
			}
		});

		// Type 7 has no visible second row, so its field, buttons and sound-on-focus listener are
		// only wired for the other types.
		if (typeActivity != 7) {
			picText2.setText("0");
			picAddBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = String.valueOf((int) cPicker2.addValue());
					picText2.setText(s);
					val2 = Math.round(cPicker2.getValue());
					picText2.setSelection(picText2.length());

					InputMethodManager imm = (InputMethodManager) AddAdditionalActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(AddAdditionalActivity.this
							.getCurrentFocus().getWindowToken(), 0);
				}
			});
			picSubBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = String.valueOf((int) cPicker2.subValue());
					picText2.setText(s);
					val2 = Math.round(cPicker2.getValue());
					picText2.setSelection(picText2.length());

					InputMethodManager imm = (InputMethodManager) AddAdditionalActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(AddAdditionalActivity.this
							.getCurrentFocus().getWindowToken(), 0);
				}
			});
			picText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						picText2.playSoundEffect(SoundEffectConstants.CLICK);
					}
				}
			});

		}
		// Range and value are set for every type, so cPicker2 holds a valid state even when its
		// row is hidden.
		cPicker2.setMaxValue(VALUE_MAX);
		cPicker2.setMinValue(0);
		cPicker2.setValue_NoChecks(0);

		commentText = (EditText) findViewById(R.id.comment);
		if (editMode) {
			DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();
			// The row is looked up by updateId; when none is found the form keeps its defaults and
			// the adapter is closed in the else branch.
			Row row = dba.selectID(updateId);
			Calendar cal = Calendar.getInstance();
			if (row != null) {
				// The row is cast to the class matching the type from the intent, so the updateId
				// row must be of that type. If the row is missing, the defaults stay in place.
				if (typeActivity == 5) {
					Alcohol alcohol = ((Alcohol) row);
					val = alcohol.getBottle();
					val2 = alcohol.getGlass();
					cal.setTimeInMillis(alcohol.getTime());
					subNameText.setText(alcohol.getSubName());
					// The box is ticked when either stored count is non-zero; for example 0
					// bottles and 2 glasses ticks it and enables the counters.
					if (alcohol.getBottle() == 0 && alcohol.getGlass() == 0) {
						checkBoxAdditional.setChecked(false);
						additionalDisabled();
					} else {
						checkBoxAdditional.setChecked(true);
						additionalEnabled();
					}
					commentText.setText(alcohol.getComment());

				} else if (typeActivity == 6) {

					Cigarette cigaret = ((Cigarette) row);
					val = cigaret.getBox();
					val2 = cigaret.getPiece();
					cal.setTimeInMillis(cigaret.getTime());
					subNameText.setText(cigaret.getSubName());
					if (cigaret.getBox() == 0 && cigaret.getPiece() == 0) {
						checkBoxAdditional.setChecked(false);
						additionalDisabled();
					} else {
						checkBoxAdditional.setChecked(true);
						additionalEnabled();
					}
					commentText.setText(cigaret.getComment());
				} else {
					// Any type other than 5 or 6 reaches this branch and is read as a Medicine
					// with a single value.
					Medicine medicine = ((Medicine) row);
					val = medicine.getValue();
					cal.setTimeInMillis(medicine.getTime());
					subNameText.setText(medicine.getSubName());
					if (medicine.getValue() != 0) {
						checkBoxAdditional.setChecked(true);
						additionalEnabled();

					} else {
						checkBoxAdditional.setChecked(false);
						additionalDisabled();
					}
					commentText.setText(medicine.getComment());
				}

				dba.close();

				// The date and time fields are taken from the stored time and shown before the
				// pickers are built below.
				mYear = cal.get(Calendar.YEAR);
				mMonth = cal.get(Calendar.MONTH);
				mDay = cal.get(Calendar.DAY_OF_MONTH);
				mHour = cal.get(Calendar.HOUR_OF_DAY);
				mMinute = cal.get(Calendar.MINUTE);
				updateDisplay();

				// The watchers are attached further down, so these setText calls do not go through
				// their normalising; the captions are set explicitly instead so they show singular
				// or plural for the loaded counts.
				cPicker.setValue_NoChecks(val);
				cPicker2.setValue_NoChecks(val2);
				picText.setText(String.valueOf(val));
				if (typeActivity != 7) {
					picText2.setText(String.valueOf(val2));

				}
				SetFirstLabel(val, typeActivity, picCaption);
				SetSecondLabel(val2, typeActivity, picCaption2);
			} else {
				dba.close();
			}
		}

		// Built after the edit-mode load so both the date helper and timeDialog open on the
		// record's date and time.
		dph = new DatePickerHelper(this, mYear, mMonth, mDay, mDateSetListener);
		DateFormat.getTimeFormat(this).format(c.getTime());
		boolean is24hFormat = DateFormat.is24HourFormat(this);
		timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour,
				mMinute, is24hFormat);

		checkBoxLayout = findViewById(R.id.check_box_layout);
		// Tapping anywhere on the checkbox row toggles the box through performClick, which also
		// fires the change listener below.
		checkBoxLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBoxAdditional.performClick();

			}
		});

		// Attached after the edit-mode setChecked calls, so those calls did not reach it; they
		// call additionalEnabled or additionalDisabled themselves. From here on, each toggle plays
		// a click and switches the counters on or off.
		checkBoxAdditional
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkBoxAdditional.setSoundEffectsEnabled(true);
						checkBoxAdditional.playSoundEffect(SoundEffectConstants.CLICK);
						
						if (isChecked) {
							additionalEnabled();
						} else {
							additionalDisabled();
						}

					}
				});

		Utils.makeViewsBlockSingleTouchable(pickDate, pickTime, cancelBtn,
				okBtn, picAddBtn, picSubBtn, picAddBtn2, picSubBtn2);

		// Normalises whatever is typed into picText and keeps cPicker, val and the caption in
		// step. Each delete or append inside afterTextChanged runs the watcher again on the new
		// text, so a value is cut down one step at a time. Examples: "" becomes "0"; "00" becomes
		// "0"; "05" sets the picker to 5 and becomes "5"; "123" is longer than the two digits of
		// 99, so its third character is removed, giving "12", which the next pass stores in val
		// and the picker.
		picText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// While a button is held, quickUpdater already sets val and the picker, so only
				// the caption is refreshed.
				if (quickDecrease || quickIncrease) {
					SetFirstLabel(val, typeActivity, picCaption);
					return;
				}
				if (s.toString().equals("")) {
					cPicker.setValue(0);
					s.append("0");
				} else {
					// Button states are refreshed from the text before it is normalised; each
					// later pass after an edit refreshes them again.
					bottleCheckValue();
					val = Integer.parseInt(s.toString());
					if (Integer.parseInt(s.toString()) == 0) {
						cPicker.setValue(0);
						if (s.toString().length() > 1) {
							s.delete(1, s.length());
						}
					} else {

						if (s.toString().charAt(0) == '0') {
							cPicker.setValue(Integer.parseInt(s.toString()));
							s.delete(0, 1);
						} else {
							if (s.toString().length() > String.valueOf(
									cPicker.getMaxValue()).length()) {
								cPicker.setValue(Integer.parseInt(s.toString()
										.substring(0, s.toString().length())));
								s.delete(
										String.valueOf(cPicker.getMaxValue())
												.length(),
										String.valueOf(cPicker.getMaxValue())
												.length() + 1);

							} else {
								if (val > cPicker.getMaxValue()) {
									cPicker.setValue(Integer.parseInt(s
											.toString().substring(0,
													s.toString().length())));
									s.delete(s.toString().length() - 1, s
											.toString().length());

								}
								if (val <= cPicker.getMaxValue()
										&& val >= cPicker.getMinValue()) {
									cPicker.setValue(val);
								}

								SetFirstLabel(val, typeActivity, picCaption);
							}
						}
					}
				}

			}
		});
		// Same normalising for the second field, with cPicker2, val2, cupCheckValue and
		// SetSecondLabel; it is not attached for type 7.
		if (typeActivity != 7) {
			picText2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (quickDecrease || quickIncrease) {
						SetSecondLabel(val2, typeActivity, picCaption2);
						return;
					}
					if (s.toString().equals("")) {
						cPicker2.setValue(0);
						s.append("0");
					} else {
						cupCheckValue();
						val2 = Integer.parseInt(s.toString());
						if (Integer.parseInt(s.toString()) == 0) {
							cPicker2.setValue(0);
							if (s.toString().length() > 1) {
								s.delete(1, s.length());
							}
						} else {

							if (s.toString().charAt(0) == '0') {
								cPicker2.setValue(Integer.parseInt(s.toString()));
								s.delete(0, 1);
							} else {
								if (s.toString().length() > String
										.valueOf(cPicker2.getMaxValue())
										.length()) {
									cPicker2.setValue(Integer.parseInt(s.toString()
											.substring(0,
													s.toString().length())));
									s.delete(String.valueOf(
											cPicker2.getMaxValue()).length(),
											String.valueOf(
													cPicker2.getMaxValue())
													.length() + 1);

								} else {
									if (val2 > cPicker2.getMaxValue()) {
										cPicker2.setValue(Integer.parseInt(s.toString()
												.substring(
														0,
														s.toString().length())));
										s.delete(s.toString().length() - 1, s
												.toString().length());

									}
									if (val2 <= cPicker2.getMaxValue()
											&& val2 >= cPicker2.getMinValue()) {
										cPicker2.setValue(val2);
									}

									SetSecondLabel(val2, typeActivity,
											picCaption2);
								}
							}
						}
					}
				}
			});
		}
		// Final button states once both fields hold their starting or loaded text: bounds are
		// checked when the box is ticked, and everything is greyed otherwise.
		if (checkBoxAdditional.isChecked()) {
			bottleCheckValue();
			cupCheckValue();
		} else {
			additionalDisabled();
		}

		// All four buttons share the same long-press and release listeners; the long-press
		// listeners use the view id to decide which counter a held button drives.
		picAddBtn.setOnLongClickListener(quickIncreaseListener);
		picSubBtn.setOnLongClickListener(quickDecreaseListener);
		picAddBtn.setOnTouchListener(quickIncreaseTouchListener);
		picSubBtn.setOnTouchListener(quickDecreaseTouchListener);
		picAddBtn2.setOnLongClickListener(quickIncreaseListener);
		picSubBtn2.setOnLongClickListener(quickDecreaseListener);
		picAddBtn2.setOnTouchListener(quickIncreaseTouchListener);
		picSubBtn2.setOnTouchListener(quickDecreaseTouchListener);

	}

	/**
	 * Turns the counter controls on, the second row only for types other than 7, and restores dark
	 * text. bottleCheckValue and cupCheckValue then disable any button already at a bound, so a
	 * count of 0 leaves minus disabled. The keyboard is hidden and focus moved away first.
	 */
	private void additionalEnabled() {

		picText.setEnabled(true);
		hideKeyboardReleaseFocus();
		picAddBtn.setEnabled(true);
		if (typeActivity != 7) {

			picAddBtn2.setEnabled(true);
			picSubBtn2.setEnabled(true);
			picText2.setEnabled(true);
			picText2.setTextColor(getResources().getColor(R.color.color_black));
			picCaption2.setTextColor(0xFF645D4D);
		}
		picSubBtn.setEnabled(true);

		picText.setTextColor(getResources().getColor(R.color.color_black));
		picCaption.setTextColor(0xFF645D4D);

		bottleCheckValue();
		cupCheckValue();

	}

	/**
	 * Greys out and disables the counter controls without touching their values; the OK handler
	 * writes 0 for an unticked box instead.
	 */
	private void additionalDisabled() {

		picText.setEnabled(false);
		picText.clearFocus();
		picAddBtn.setEnabled(false);
		if (typeActivity != 7) {

			picAddBtn2.setEnabled(false);
			picSubBtn2.setEnabled(false);
			picText2.setEnabled(false);
			picText2.clearFocus();
			picText2.setTextColor(getResources().getColor(
					R.color.color_black_40));
			picCaption2.setTextColor(0x66645D4D);
		}
		picSubBtn.setEnabled(false);

		picText.setTextColor(getResources().getColor(R.color.color_black_40));
		picCaption.setTextColor(0x66645D4D);

	}

	/**
	 * Sets the first counter's buttons from its text: at or below the picker's minimum only plus
	 * is enabled, at or above the maximum only minus, otherwise both. With the range 0..99, "0"
	 * disables minus and "99" disables plus.
	 */
	void bottleCheckValue() {
		Integer.parseInt(picText.getText().toString());
		if (Integer.parseInt(picText.getText().toString()) <= cPicker
				.getMinValue()) {
			picSubBtn.setEnabled(false);
			picAddBtn.setEnabled(true);
		} else if (Integer.parseInt(picText.getText().toString()) >= cPicker
				.getMaxValue()) {
			picAddBtn.setEnabled(false);
			picSubBtn.setEnabled(true);
		} else {
			picAddBtn.setEnabled(true);
			picSubBtn.setEnabled(true);
		}
	}

	/**
	 * Same rule for the second counter; it does nothing for type 7, whose second field is never
	 * wired.
	 */
	void cupCheckValue() {
		if (typeActivity != 7) {
			if (Integer.parseInt(picText2.getText().toString()) <= cPicker2
					.getMinValue()) {
				picSubBtn2.setEnabled(false);
				picAddBtn2.setEnabled(true);
			} else if (Integer.parseInt(picText2.getText().toString()) >= cPicker2
					.getMaxValue()) {
				picAddBtn2.setEnabled(false);
				picSubBtn2.setEnabled(true);
			} else {
				picAddBtn2.setEnabled(true);
				picSubBtn2.setEnabled(true);
			}
		}
	}

	// updates the date in the TextView
	private void updateDisplay() {
		// Formats the date with the app context's date format and the time with the activity's,
		// which follows the device's 12- or 24-hour setting. A new TimePickerDialog is built on
		// each call so it opens on the current mHour and mMinute.
		Calendar cal = Calendar.getInstance();
		cal.set(mYear, mMonth, mDay, mHour, mMinute);
		java.text.DateFormat dateFormat = android.text.format.DateFormat
				.getDateFormat(this.getApplicationContext());

		pickDate.setText(dateFormat.format(cal.getTime()));
		pickTime.setText(DateFormat.getTimeFormat(this).format(cal.getTime()));
		boolean is24hFormat = DateFormat.is24HourFormat(this);
		timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour,
				mMinute, is24hFormat);
	}

	// set the date from the date picker
	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// A picked date is combined with the current mHour and mMinute and checked against two
		// limits. endOfToday holds the current instant, so picking today while the stored time is
		// later than now counts as future: at 10:00 with the time set to 11:30, today's date shows
		// the future-date dialog. Accepted dates update only year, month and day.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar t = Calendar.getInstance();
			long endOfToday = t.getTimeInMillis();
			t = Calendar.getInstance();
			t.set(Calendar.YEAR, 2012);
			t.set(Calendar.MONTH, Calendar.JANUARY);
			// The lower bound is midnight on 1 January 2012, and dates from then on are accepted.
			t.set(Calendar.DAY_OF_MONTH, 1);
			t.set(Calendar.HOUR_OF_DAY, 0);
			t.set(Calendar.MINUTE, 0);
			t.set(Calendar.SECOND, 0);
			long sartDate = t.getTimeInMillis();
			Calendar calTemp = Calendar.getInstance();
			calTemp.set(year, monthOfYear, dayOfMonth, mHour, mMinute);
			// Both errors use the same dialog shape; OK only dismisses it, leaving mYear, mMonth
			// and mDay unchanged.
			if (calTemp.getTimeInMillis() > endOfToday) {
				final CustomAlertDialog dialog = new CustomAlertDialog(
						AddAdditionalActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources()
						.getString(R.string.future_data));
				dialog.setTitle(getResources().getString(
						R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();

			} else if (sartDate > calTemp.getTimeInMillis()) {
				final CustomAlertDialog dialog = new CustomAlertDialog(
						AddAdditionalActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(
						R.string.data_before_2012));
				dialog.setTitle(getResources().getString(
						R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			} else {

				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}
		}
	};

	private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		// A picked time is combined with the stored date and rejected only when it lies after the
		// current instant; there is no lower bound here. On a past date any hour is accepted,
		// while on today 23:00 is refused when it is 10:00.
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar t = Calendar.getInstance();
			long endOfToday = t.getTimeInMillis();
			Calendar calTemp = Calendar.getInstance();
			calTemp.set(mYear, mMonth, mDay, hourOfDay, minute);
			if (calTemp.getTimeInMillis() > endOfToday) {
				final CustomAlertDialog dialog = new CustomAlertDialog(
						AddAdditionalActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources()
						.getString(R.string.future_data));
				dialog.setTitle(getResources().getString(
						R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			} else {

				mHour = hourOfDay;
				mMinute = minute;
				updateDisplay();
			}

		}
	};

	private Button pickDate;

	private Button pickTime;
	/**
	 * Mirrors of the two counters' values, updated by the buttons, watchers and quickUpdater and
	 * read by the release listeners to decide which button to disable.
	 */
	private int val;
	private int val2;

	/**
	 * Replaced on every updateDisplay call, so the pickTime listener shows the newest instance.
	 */
	private TimePickerDialog timeDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes of 100 close this screen too.
		if (requestCode == 100 && resultCode == 100) {
			finish();
		}
	}

	/**
	 * Starts a repeating increase. flag is true when the second plus button was held, and the
	 * checkbox is disabled so it cannot be toggled mid-run. The chosen counter's minus button is
	 * enabled because the value is moving off its minimum. Returning true consumes the long click,
	 * so the button's normal click step does not also run.
	 */
	private View.OnLongClickListener quickIncreaseListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			quickIncrease = true;
			checkBoxAdditional.setEnabled(false);
			flag = (view.getId() == R.id.pic_AddBtn2);
			quickUpdateHandler.post(new quickUpdater());
			if (flag) {
				picSubBtn2.setEnabled(true);
			} else {
				picSubBtn.setEnabled(true);
			}
			return true;
		}
	};

	/**
	 * Decreasing counterpart: flag marks the second minus button, and the chosen counter's plus
	 * button is re-enabled.
	 */
	private View.OnLongClickListener quickDecreaseListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			quickDecrease = true;
			checkBoxAdditional.setEnabled(false);
			flag = (view.getId() == R.id.pic_SubBtn2);
			quickUpdateHandler.post(new quickUpdater());
			if (flag) {
				picAddBtn2.setEnabled(true);
			} else {
				picAddBtn.setEnabled(true);
			}
			return true;
		}
	};

	/**
	 * Selects the counter quickUpdater drives: true for the second counter, false for the first.
	 */
	private boolean flag = false;

	/**
	 * Ends an increase run on release or cancel and re-enables the checkbox. Any counter left at
	 * VALUE_MAX gets its plus button disabled 200 ms later; both counters are checked, not only
	 * the one that was held. Returning false leaves the button's own touch handling, including
	 * click and long-click detection, in place.
	 */
	private View.OnTouchListener quickIncreaseTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent
					.getAction() == MotionEvent.ACTION_CANCEL)
					&& quickIncrease) {
				quickIncrease = false;
				checkBoxAdditional.setEnabled(true);
				if (val == VALUE_MAX) {
					picAddBtn.postDelayed(new Runnable() {

						@Override
						public void run() {
							picAddBtn.setEnabled(false);

						}
					}, 200);
				}

				if (val2 == VALUE_MAX) {
					picAddBtn2.postDelayed(new Runnable() {

						@Override
						public void run() {
							picAddBtn2.setEnabled(false);

						}
					}, 200);
				}
			}
			return false;
		}
	};

	/**
	 * Decreasing counterpart, disabling the minus button of any counter left at 0 after 200 ms.
	 */
	private View.OnTouchListener quickDecreaseTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent
					.getAction() == MotionEvent.ACTION_CANCEL)
					&& quickDecrease) {
				quickDecrease = false;
				checkBoxAdditional.setEnabled(true);
				if (val == 0) {
					picSubBtn.postDelayed(new Runnable() {

						@Override
						public void run() {
							picSubBtn.setEnabled(false);

						}
					}, 200);
				}
				if (val2 == 0) {
					picSubBtn2.postDelayed(new Runnable() {

						@Override
						public void run() {
							picSubBtn2.setEnabled(false);

						}
					}, 200);
				}
			}
			return false;
		}
	};

	/**
	 * Pushes focus from out input field and hides keyboard
	 */
	private void hideKeyboardReleaseFocus() {
		// Focus moves to the scroll view first so the edit field loses it, then the keyboard is
		// hidden through that view's window token.
		keyboardDetector.requestFocus();
		inputMethodManager.hideSoftInputFromWindow(
				keyboardDetector.getWindowToken(), 0);
	}

	/**
	 * Picks the first caption by count: exactly 1 gives the singular string and anything else,
	 * including 0, gives the plural, for types 5, 6 and 7. For example, 3 with type 6 gives the
	 * packs string. Other types leave the label as it is.
	 */
	private void SetFirstLabel(int value, int type, TextView label) {
		if (value == 1) {
			switch (type) {
			case 5:
				label.setText(getResources().getString(R.string.bottle));
				break;
			case 6:
				label.setText(getResources().getString(R.string.pack));
				break;
			case 7:
				label.setText(getResources().getString(R.string.pill));
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 5:
				label.setText(getResources().getString(R.string.bottles));
				break;
			case 6:
				label.setText(getResources().getString(R.string.packs));
				break;
			case 7:
				label.setText(getResources().getString(R.string.pills));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Same for the second caption, but only types 5 and 6 have one; for type 7 the label is left
	 * unchanged.
	 */
	private void SetSecondLabel(int value, int type, TextView label) {
		if (value == 1) {
			switch (type) {
			case 5:
				label.setText(getResources().getString(R.string.cup));
				break;
			case 6:
				label.setText(getResources().getString(R.string.piece));
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 5:
				label.setText(getResources().getString(R.string.cups));
				break;
			case 6:
				label.setText(getResources().getString(R.string.pieces));
				break;

			default:
				break;
			}
		}
	}
}
