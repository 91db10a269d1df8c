/*
 * Records one timed exercise entry, either a new one or an edit of a stored row, through a screen
 * with a duration field, plus and minus buttons, a comment and date and time pickers. onCreate
 * loads the exercise item named by the "fullcode" extra and wires every listener. It seeds the
 * duration with 30 and the date and time with now, and in edit mode overwrites these from the
 * stored row. One TextWatcher keeps the duration text, the CustomNumberPicker and the calorie
 * label in step, and both the taps and the long-press QuickUpdater loop pass through it. The date
 * and time listeners fill mYear to mMinute, which updateDisplay renders and the OK handler turns
 * into the saved timestamp.
 */
package com.sec.healthdiary.measure;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.LargeNumberFormat;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.ExerciseInfoItem;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorLayout;

import java.util.Calendar;

public class ExerciseActivity extends BaseActivity {

	private OkCancelActionBar actionBar;
	private Button pickDate;
	private TextView itemNameText;
	private TextView infoCalTextView;
	private TextView calTextView;
	/**
	 * Factor read from ExerciseInfoItem.getCalorie and passed as the first argument to
	 * Utils.METs2Kcal wherever a calorie figure is shown or saved.
	 */
	private float calorie;
	/**
	 * Row id to overwrite in edit mode, taken from the "updateId" extra; -1 when the extra is
	 * absent.
	 */
	private int updateId;
	private boolean editMode = false;
	/**
	 * Selected date and time parts. mMonth is zero-based, as Calendar.MONTH returns it, and all
	 * five are combined by CalendarCalculator.getTimeMillis on save.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Scratch calendar reused by updateDisplay and by edit-mode loading; it must exist before the
	 * first updateDisplay call.
	 */
	private Calendar c;
	private DatePickerHelper dph;
	private int mHour;
	private int mMinute;
	private Button pickTime;
	private EditText picText;
	private EditText comment;
	private ImageButton picAddBtn, picSubBtn;

	/**
	 * Starting repeat delay in milliseconds for a long press; QuickUpdater subtracts
	 * INCREASE_DELAY_ACCELERATION per step while the delay is above INCREASE_DELAY_MIN.
	 */
	private static final int INCREASE_DELAY = 100;
	private static final int INCREASE_DELAY_MIN = 1;
	private static final int INCREASE_DELAY_ACCELERATION = 2;
	/**
	 * Bounds given to cPicker and compared against in the release handler.
	 */
	private static final int VALUE_MAX = 999;
	private static final int VALUE_MIN = 0;

	private CustomNumberPicker cPicker;

	/**
	 * Created while the activity is constructed on the UI thread, so the QuickUpdater runnables
	 * posted here run on that thread and may touch views.
	 */
	private Handler quickUpdateHandler = new Handler();

	/**
	 * Set by a long press on plus or minus and cleared on release; QuickUpdater keeps repeating
	 * only while one of them is true.
	 */
	private boolean quickIncrease = false;
	private boolean quickDecrease = false;
	private ImageButton okBtn;
	/**
	 * Item code saved with the record; starts as the "fullcode" extra and in edit mode is replaced
	 * by the stored row's code.
	 */
	private int exerciseId;
	/**
	 * Row loaded in edit mode, or null otherwise; its time goes to MainActivity.updateNewMeasure
	 * as the old time.
	 */
	private Exercise oldExercise;

	/**
	 * On the keyboard's Next action, clamps the typed duration into the picker's bounds and moves
	 * focus to the comment field. Example: with the maximum set to 999, a typed 1500 is rewritten
	 * to 999 before focus moves.
	 */
	private class NextOnEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT) {
				final int viewID = v.getId();
				switch (viewID) {
					case R.id.pic_editText:
						if (cPicker.getMinValue() > Integer.parseInt(picText.getText().toString())) {
							picText.setText(String.valueOf((int) cPicker.getMinValue()));
						}

						if (cPicker.getMaxValue() < Integer.parseInt(picText.getText().toString())) {
							picText.setText(String.valueOf((int) cPicker.getMaxValue()));
						}

						comment.requestFocus();
						// Returning true consumes the action, so the default Next focus handling
						// does not also run.
						return true;
				}
			}

			// Other actions fall back to the default handling.
			return false;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise);

		/* Create OK/cancel action bar */

		actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, null, 3);

		final Intent intent = getIntent();

		itemNameText = (TextView) findViewById(R.id.ItemText);
		infoCalTextView = (TextView) findViewById(R.id.infoCalTextView);

		// The adapter is opened only for this lookup and closed at once; every database access in
		// this screen follows the same open, use, close pattern.
		final DBAdapter adapter = DBManager.getInstance().createAdapter();

		adapter.open();
		// Its name and factor fill the labels here; in edit mode both are later replaced by the
		// item of the stored row.
		final ExerciseInfoItem item = adapter.getExercise(intent.getIntExtra("fullcode", -1));
		adapter.close();

		itemNameText.setText(item.getName());

		calorie = item.getCalorie();

		// Reference line: the calorie figure for a duration of 30 with this item's factor.
		infoCalTextView.setText(getResources().getString(R.string.infoExerciseCalText) + " " + Utils.METs2Kcal(calorie, 30) + getResources().getString(R.string.kcal));

		editMode = intent.getBooleanExtra("editMode", false);
		updateId = intent.getIntExtra("updateId", -1);
		exerciseId = intent.getIntExtra("fullcode", -1);
		calTextView = (TextView) findViewById(R.id.itemCalTextView);
		okBtn = actionBar.getOkButton();
		okBtn.setEnabled(true);
		actionBar.setDoneBtnEnabled(true);
		// Builds an Exercise from the current field values and then either updates row updateId or
		// inserts a new row.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (editMode) {

					// The edit path passes updateId to the constructor so editMeasureData targets
					// the existing row.
					final Exercise exercise = new Exercise(updateId, 4, CalendarCalculator.getTimeMillis(mYear, mMonth, mDay, mHour, mMinute), "", "");
					// The duration comes from the field, which the TextWatcher has already
					// rewritten to the picker's value.
					final int val = Integer.parseInt(picText.getText().toString());
					final int kcal = Utils.METs2Kcal(calorie, val);
					exercise.setValue(kcal);
					exercise.setDuring(val);
					exercise.setSportCode(exerciseId);
					exercise.setComment(comment.getText().toString());

					/* Save data to database and close database */

					final DBAdapter dba = DBManager.getInstance().createAdapter();

					dba.open();
					// A return of -1 only shows a toast; the flow still goes on to DetailPopup.
					if (dba.editMeasureData(exercise) == -1)
						Toast.makeText(ExerciseActivity.this, R.string.updateDataFail, Toast.LENGTH_LONG).show();
					dba.close();

					// inform calendar month layout will has changed.
					MainActivity.updateNewMeasure(exercise.getTime(), oldExercise != null ? oldExercise.getTime() : exercise.getTime());

					final Intent intent = new Intent(ExerciseActivity.this, DetailPopup.class);
					intent.putExtra("Time", exercise.getTime());
					startActivity(intent);

					setResult(2);
					finish();

				} else {
					/* Init time/date and value/kcal from EditText */

					final int val = Integer.parseInt(picText.getText().toString());
					final int kcal = Utils.METs2Kcal(calorie, val);

					/* Initiate a new layout and display popup details Events */

					final Intent intent = new Intent(ExerciseActivity.this, DetailPopup.class);

					// The insert path uses the constructor without an id.
					final Exercise exercise = new Exercise(4, CalendarCalculator.getTimeMillis(mYear, mMonth, mDay, mHour, mMinute), "", "");
					exercise.setValue(kcal);
					exercise.setDuring(val);
					exercise.setSportCode(exerciseId);
					exercise.setComment(comment.getText().toString());
					intent.putExtra("Time", exercise.getTime());

					/* Save data to database and close database */

					final DBAdapter dba = DBManager.getInstance().createAdapter();

					dba.open();
					dba.insertMeasure(exercise);
					dba.close();
					// inform calendar month layout will has changed.
					MainActivity.addNewMeasure(exercise.getTime());

					startActivityForResult(intent, 100);

				}

				// Both paths reach here; when DetailActivity has published its static handler, an
				// empty Message is sent to it.
				if (DetailActivity.handlerToClose != null) {
					final Message msgClose = new Message();
					DetailActivity.handlerToClose.sendMessage(msgClose);
				}
				setResult(2);
				finish();
			}
		});

		// Cancel finishes without touching the database.
		final ImageButton cancelBtn = actionBar.getCancelButton();
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		pickDate = (Button) findViewById(R.id.pickDateBtn);
		pickDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// dph is created near the end of onCreate, so this listener relies on onCreate
				// having completed.
				dph.show();
			}
		});

		pickTime = (Button) findViewById(R.id.pickTimeBtn);
		pickTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Clear focus before updating the picker
				if (timeDialog.getCurrentFocus() != null)
					timeDialog.getCurrentFocus().clearFocus();

				// Set the current time before showing the dialog
				timeDialog.updateTime(mHour, mMinute);
				timeDialog.show();
				timeDialog.show();
			}
		});

		final TextView dateTitleView = (TextView) findViewById(R.id.dateTitleView);
		dateTitleView.setText(getResources().getString(R.string.exercise_date_time));

		picText = (EditText) findViewById(R.id.pic_editText);
		comment = (EditText) findViewById(R.id.comment_exercise);
		// The Next-action listener clamps only on Next; the TextWatcher below normalizes on every
		// edit.
		picText.setOnEditorActionListener(new NextOnEditorActionListener());

		// The bounds are set before any value; setValue_NoChecks seeds the starting 30 directly.
		cPicker = new CustomNumberPicker();
		cPicker.setMaxValue(VALUE_MAX);
		cPicker.setMinValue(VALUE_MIN);
		cPicker.setValue_NoChecks(30);

		picAddBtn = (ImageButton) findViewById(R.id.pic_AddBtn);
		picSubBtn = (ImageButton) findViewById(R.id.pic_SubBtn);

		// Each tap steps the picker and writes the result into the field, which runs the
		// TextWatcher. It then puts the cursor at the end and refreshes the button states.
		picAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				picText.setText(String.valueOf((int) cPicker.addValue()));
				picText.setSelection(picText.length());
				checkValue();

			}
		});

		picSubBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				picText.setText(String.valueOf((int) cPicker.subValue()));
				picText.setSelection(picText.length());
				checkValue();

			}
		});

		// Shared by both buttons: marks which direction is held and starts the repeat loop at once
		// with a first delay of INCREASE_DELAY. Returning true stops the normal click from also
		// firing on release.
		final View.OnLongClickListener onLongClickListenerIncDec = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(final View view) {

				if (view.getId() == R.id.pic_AddBtn) {
					quickIncrease = true;
				} else {
					quickDecrease = true;
				}

				quickUpdateHandler.post(new QuickUpdater(INCREASE_DELAY));
				return true;
			}
		};

		// On release or cancel, clears the held flag. If the value stopped at a limit, that button
		// is disabled 50 ms later, because checkValue leaves it enabled while held. Returning
		// false lets the button go on handling the touch, including long-press detection.
		final View.OnTouchListener onTouchListenerIncDec = new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View view, final MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

					if (quickIncrease) {
						quickIncrease = false;
						if (cPicker.getValue() == VALUE_MAX) {

							picAddBtn.postDelayed(new Runnable() {

								@Override
								public void run() {
									picAddBtn.setEnabled(false);
								}
							}, 50);
						}
					}
					if (quickDecrease) {
						quickDecrease = false;

						if (cPicker.getValue() == VALUE_MIN) {
							picSubBtn.postDelayed(new Runnable() {

								@Override
								public void run() {
									picSubBtn.setEnabled(false);
								}
							}, 50);
						}
					}

				}
				return false;
			}
		};

		picAddBtn.setOnLongClickListener(onLongClickListenerIncDec);
		picSubBtn.setOnLongClickListener(onLongClickListenerIncDec);
		picAddBtn.setOnTouchListener(onTouchListenerIncDec);
		picSubBtn.setOnTouchListener(onTouchListenerIncDec);

		// Parses each edit into cPicker, with unparsable text such as an empty field falling back
		// to the minimum. The field is then replaced by the picker's value and the calorie label
		// recomputed.
		picText.addTextChangedListener(new TextWatcher() {
			private boolean needToWatch = true;

			@Override
			public void afterTextChanged(final Editable s) {

				if (needToWatch) {
					try {
						cPicker.setValue(Integer.parseInt(s.toString()));
					} catch (final NumberFormatException e1) {
						cPicker.setValue(cPicker.getMinValue());
					}

					// The guard is cleared before clear and append because those edits fire
					// afterTextChanged again; without it the watcher would recurse without end.
					needToWatch = false;
					s.clear();
					s.append(String.valueOf((int) cPicker.getValue()));

					final int cals = Utils.METs2Kcal(calorie, (int) cPicker.getValue());
					calTextView.setText(LargeNumberFormat.format(cals));
					checkValue();
					needToWatch = true;
				}

			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}
		});

		// This first setText runs the watcher, so calorie, calTextView, cPicker and both buttons
		// must already be assigned above.
		picText.setText("30");

		// Defaults to the current moment; updateDisplay needs c, pickDate and pickTime assigned.
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		updateDisplay();

		// Edit mode replaces the item, comment, date, time and duration with those of row
		// updateId; if no row is found, the defaults stay.
		if (editMode) {

			final DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();

			Row row = dba.selectID(updateId);
			ExerciseInfoItem exerciseItem = null;

			// Only when the row exists are the fields loaded. The adapter is closed in either case.
			if (row != null) {

				row = (Exercise) row;
				// The stored row is treated as an Exercise; its exercise code selects the item
				// whose name and factor replace those from fullcode.
				oldExercise = (Exercise) row;
				exerciseItem = dba.getExercise((oldExercise).getExerciseCode());

				dba.close();

				/* Initiate edittext view of time when changing time value */

				comment.setText(oldExercise.getComment());
				c.setTimeInMillis((oldExercise).getTime());

				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				mHour = c.get(Calendar.HOUR_OF_DAY);
				mMinute = c.get(Calendar.MINUTE);

				updateDisplay();

				/* Initiate edittext view of value when changing time value */

				final float val = (oldExercise).getDuring();
				// "%.0f" rounds the stored duration to a whole number, e.g. 45.6 becomes "46".
				// This setText runs the watcher while calorie still holds the fullcode item's
				// factor.
				picText.setText(String.format("%.0f", val));
				cPicker.setValue_NoChecks((int) Float.parseFloat(picText.getText().toString().replace("K", "000")));

				calorie = exerciseItem.getCalorie();

				exerciseId = oldExercise.getExerciseCode();
				itemNameText.setText(exerciseItem.getName());
				// The watcher's label used the old factor, so it is recomputed here with the
				// stored item's factor and Math.round of the duration.
				calTextView.setText(String.valueOf(Utils.METs2Kcal(calorie, Math.round(val))));

				infoCalTextView.setText(getResources().getString(R.string.infoExerciseCalText) + " " + Utils.METs2Kcal(calorie, 30) + getResources().getString(R.string.kcal));

			} else {
				dba.close();
			}

		}

		// Sets button states for the final value, after edit mode may have changed it.
		checkValue();

		// dph and timeDialog are built from the final mYear to mMinute, so they open on the loaded
		// or the current moment.
		dph = new DatePickerHelper(this, mYear, mMonth, mDay, mDateSetListener);
		final boolean is24hFormat = DateFormat.is24HourFormat(this);
		timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);
		Utils.setOnFocusOnChangeListenerThatDetectsKeyboard((KeyboardDetectorLayout) findViewById(R.id.linear_main_exercise), picText, comment);

		Utils.makeViewsBlockSingleTouchable(pickDate, pickTime, cancelBtn, okBtn, picAddBtn, picSubBtn);
	}

	/**
	 * dph's state is merged into outState before super saves the rest.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Save the current date
		outState.putAll(dph.onSaveInstanceState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores dph after super, matching onSaveInstanceState.
		dph.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		dph.onPause();
		super.onPause();
	}

	/**
	 * Accepts a date only if, combined with the current mHour and mMinute, it is not after the
	 * present instant and not before midnight on 1 January 2012. Otherwise an error dialog is
	 * shown and the fields stay unchanged. Example: at 10:00 with 23:00 as the stored time,
	 * choosing today is rejected as future.
	 */
	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
			// Check future data


			Calendar t = Calendar.getInstance();
			// Despite its name, this is the current instant, not the end of the day.
			long endOfToday = t.getTimeInMillis();

			t = Calendar.getInstance();
			t.set(Calendar.YEAR, 2012);
			t.set(Calendar.MONTH, Calendar.JANUARY);
			// The earliest allowed time is midnight on 1 January 2012.
			t.set(Calendar.DAY_OF_MONTH, 1);
			t.set(Calendar.HOUR_OF_DAY, 0);
			t.set(Calendar.MINUTE, 0);
			t.set(Calendar.SECOND, 0);
			long sartDate = t.getTimeInMillis();


			final Calendar calTemp = Calendar.getInstance();
			calTemp.set(year, monthOfYear, dayOfMonth, mHour, mMinute);
			if (calTemp.getTimeInMillis() > endOfToday) {
				final CustomAlertDialog dialog = new CustomAlertDialog(ExerciseActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.future_data));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));

				dialog.setOkOnClikListener(new View.OnClickListener() {
					@Override
					public void onClick(final View vvv) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if (sartDate > calTemp.getTimeInMillis()) {
				final CustomAlertDialog dialog = new CustomAlertDialog(ExerciseActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.data_before_2012));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {
					@Override
					public void onClick(final View vvv) {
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

	private TimePickerDialog timeDialog;

	/**
	 * Same future check, with the date fixed at mYear, mMonth and mDay and the picked hour and
	 * minute; there is no lower bound here.
	 */
	private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
			// Check future data
			final Calendar t = Calendar.getInstance();
			final long endOfToday = t.getTimeInMillis();
			final Calendar calTemp = Calendar.getInstance();
			calTemp.set(mYear, mMonth, mDay, hourOfDay, minute);
			if (calTemp.getTimeInMillis() > endOfToday) {
				final CustomAlertDialog dialog = new CustomAlertDialog(ExerciseActivity.this);
				dialog.setCancelButtonVisible(false);
				dialog.setBodyText(getResources().getString(R.string.future_data));
				dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
				dialog.setOkOnClikListener(new View.OnClickListener() {
					@Override
					public void onClick(final View vvv) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				mHour = hourOfDay;
				mMinute = minute;
				updateDisplay();
				updateDisplay();
			}

		}
	};

	/**
	 * Sets plus and minus from the field's text; at 0, for example, minus is disabled and plus
	 * enabled. A button at its limit stays enabled while held, since Android passes touches to an
	 * OnTouchListener only on enabled views, and the release handler must still clear the flag.
	 */
	void checkValue() {
		if (Integer.parseInt(picText.getText().toString()) <= cPicker.getMinValue()) {
			if (!quickDecrease)
				picSubBtn.setEnabled(false);
			picAddBtn.setEnabled(true);
		} else if (Integer.parseInt(picText.getText().toString()) >= cPicker.getMaxValue()) {
			if (!quickIncrease)
				picAddBtn.setEnabled(false);
			picSubBtn.setEnabled(true);
		} else {
			picAddBtn.setEnabled(true);
			picSubBtn.setEnabled(true);
		}
	}

	/**
	 * Writes the selected moment into c and shows it in the user's date and time formats. It also
	 * rebuilds timeDialog so the dialog opens on mHour and mMinute.
	 */
	private void updateDisplay() {
		c.set(mYear, mMonth, mDay, mHour, mMinute);

		final java.text.DateFormat dateFormat = DateFormat.getDateFormat(getApplicationContext());
		pickDate.setText(dateFormat.format(c.getTime()));

		pickTime.setText(DateFormat.getTimeFormat(this).format(c.getTime()));

		final boolean is24hFormat = DateFormat.is24HourFormat(this);

		// Recreate the time dialog with the current time
		timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);
	}

	@Override
	protected void onResume() {
		// Refreshes the labels and the time dialog before dph resumes.
		updateDisplay();
		dph.onResume();
		super.onResume();
	}

	/**
	 * One step of the long-press loop. Each run shortens its delay, clicks the held button once
	 * and posts a new updater with the shorter delay; with neither flag set it posts nothing,
	 * which ends the loop. Trace: the first run drops 100 to 98 and reposts after 98 ms, then 96,
	 * and so on, until a run at 2 drops to 0 and steps repeat with no delay.
	 */
	private class QuickUpdater implements Runnable {
		int delay;

		private QuickUpdater(final int delay) {
			this.delay = delay;
		}

		@Override
		public void run() {

			if (this.delay > INCREASE_DELAY_MIN) {
				this.delay = this.delay - INCREASE_DELAY_ACCELERATION;
			}

			if (quickIncrease) {
				// callOnClick runs the tap listener, so each repeated step goes through cPicker,
				// the TextWatcher and checkValue.
				picAddBtn.callOnClick();
				quickUpdateHandler.postDelayed(new QuickUpdater(delay), this.delay);
			} else if (quickDecrease) {
				picSubBtn.callOnClick();
				quickUpdateHandler.postDelayed(new QuickUpdater(delay), this.delay);
			}

		}
	}
}
