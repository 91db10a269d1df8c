/*
 * Lets the user pick a date range and, in the general case, which measurement types to include,
 * then writes the matching diary rows to a CSV file and opens an email chooser with an HTML
 * summary. Period buttons and date pickers set startDate and endDate, and each change re-queries
 * the database. In single-type mode, started with a parameter_type extra, the query fills
 * rowListFilter directly. Otherwise updateChecklist rebuilds the type list and rowListTemp, and
 * the OK listener narrows rowListTemp to the checked types before calling composeEmail, which also
 * finishes the activity. A row_id extra makes onCreate compose at once for a single row, and the
 * last sent range is kept in preferences and shown again on resume in the current date format.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.common.AdditionalData;
import com.sec.healthdiary.community.ShareCommunityActivity;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.CalendarCalculator;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

public class EmailShare extends Activity {
	private static final String TAG = EmailShare.class.getSimpleName();
	/**
	 * Bounds of the range shown on the two date buttons; the period buttons replace them, the
	 * pickers change them in place, and updateStartDate, updateEndDate and updateDisplay keep
	 * start no later than end.
	 */
	private Calendar startDate, endDate;
	private DatePickerHelper dateDialog;
	private Button btnToday, btnWeek, btnMonth, btnAll, startDateBtn,
			endDateBtn;
	private SimpleDateFormat currentDateFormat;
	private ListView listView;
	private EmailShareListAdapter listAdapter;
	/**
	 * Rows that will be exported: set directly by queries in single-type mode, or rebuilt from
	 * rowListTemp by the OK listener otherwise.
	 */
	private ArrayList<Row> rowListFilter;
	/**
	 * Rows of every type in dataTypesArray within the current range; only kept up to date when
	 * callingActivity is -1.
	 */
	private ArrayList<Row> rowListTemp;
	private ArrayList<String> measureArr;
	OkCancelActionBar actionBar;
	private ImageButton okBtn, cancelBtn;
	/**
	 * Check state per list position, where position i stands for dataTypesArray[i]. It is sized to
	 * the full AdditionalData count, so it can be longer than the current type list, and it stays
	 * null in single-type mode, which is how the OK listener tells the modes apart.
	 */
	ArrayList<Boolean> checkArr;
	private int mId;
	private Context context;
	/**
	 * Type code from the parameter_type extra, or -1 when the user chooses types from the list.
	 */
	private int callingActivity;
	/**
	 * Type codes found in the current range; it sets the order of the list entries and the meaning
	 * of each checkArr index.
	 */
	private int[] dataTypesArray;
	private TextView lastSendDate;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	private View.OnClickListener dateBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.email_start_datebtn:
				changeDate(v, startDate, true);
				break;
			case R.id.email_end_datebtn:
				changeDate(v, endDate, false);
				break;
			default:
				break;
			}
			// The picker is asynchronous, so this refresh runs with the dates as they were before
			// picking; onDateSet refreshes again once a date is chosen.
			updateChecklist(startDate, endDate);
		}
	};

	private View.OnClickListener periodBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Calendar now;
			DBAdapter dba;
			changeSelection(v);
			now = Calendar.getInstance();

			switch (v.getId()) {
			case R.id.email_today_btn:
				startDate = CalendarCalculator.getJustSpecialDay(now);
				endDate = CalendarCalculator.getJustSpecialDay(now);

				setDateText(startDateBtn, startDate);
				setDateText(endDateBtn, endDate);
				updateChecklist(startDate, endDate);
				break;
			case R.id.email_week_btn:
				// The range starts at the day offset -6 from today and ends today.
				startDate = CalendarCalculator.getJustSpecialDay(now, -6);
				endDate = CalendarCalculator.getJustSpecialDay(now);

				setDateText(startDateBtn, startDate);
				setDateText(endDateBtn, endDate);

				updateChecklist(startDate, endDate);
				break;
			case R.id.email_month_btn:
				startDate = CalendarCalculator.getJustSpecialDay(now);
				// Steps back one month and then forward one day, so 15 March gives 16 February to
				// 15 March rather than an overlapping day.
				startDate.add(Calendar.MONTH, -1);
				startDate.add(Calendar.DAY_OF_MONTH, 1);
				endDate = CalendarCalculator.getJustSpecialDay(now);

				setDateText(startDateBtn, startDate);
				setDateText(endDateBtn, endDate);

				updateChecklist(startDate, endDate);
				break;
			// Spans from time 0 to one day past today. This case queries on its own, instead of
			// calling updateChecklist, so it can take the dates from the oldest and newest rows
			// found.
			case R.id.email_all_btn:
				dba = DBManager.getInstance().createAdapter();
				dba.open();
				if (callingActivity != -1) {
					rowListFilter = dba
							.selectBetweenTimesWithCode(
									0,
									CalendarCalculator.getJustSpecialDay(now, 1)
											.getTimeInMillis(),
									new int[] { callingActivity });
					// With no rows, only the button text is set to today; startDate and endDate
					// keep their previous values.
					if (rowListFilter == null || rowListFilter.size() == 0) {
						setDateText(startDateBtn, now);
						setDateText(endDateBtn, now);
					} else {
						// Using the last row as the start and the first as the end relies on the
						// query returning rows newest first.
						startDate = Calendar.getInstance();
						startDate.setTimeInMillis(rowListFilter.get(
								rowListFilter.size() - 1).getTime());
						endDate = Calendar.getInstance();
						endDate.setTimeInMillis(rowListFilter.get(0).getTime());

						setDateText(startDateBtn, startDate);
						setDateText(endDateBtn, endDate);
					}
				} else {
					int[] oldTypes = dataTypesArray;
					dataTypesArray = dba.checkAdditionalData(0,
							CalendarCalculator.getJustSpecialDay(now, 1)
									.getTimeInMillis());
					resetChecksIfTypesChanged(oldTypes);

					// A non-empty type list is taken to mean the row query returns at least one
					// row, since get is called on it without a size check.
					if (dataTypesArray.length != 0) {
						rowListTemp = dba
								.selectBetweenTimesWithCode(
										0,
										CalendarCalculator.getJustSpecialDay(now,
												1).getTimeInMillis(),
										dataTypesArray);
						measureArr = makeMeasureStrArr(dataTypesArray);
						startDate = Calendar.getInstance();
						startDate.setTimeInMillis(rowListTemp.get(
								rowListTemp.size() - 1).getTime());
						endDate = Calendar.getInstance();
						endDate.setTimeInMillis(rowListTemp.get(0).getTime());
						setDateText(startDateBtn, startDate);
						setDateText(endDateBtn, endDate);

						listAdapter.setDataList(measureArr);
						listAdapter.notifyDataSetChanged();

					} else {
						setDateText(startDateBtn, now);
						setDateText(endDateBtn, now);
						// Emptying both the rows and the adapter's own list leaves nothing to
						// check or send.
						rowListTemp.clear();
						listAdapter.measureArr.clear();
						listAdapter.notifyDataSetChanged();
					}
				}
				dba.close();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ok button
	 */
	private View.OnClickListener okBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A non-null checkArr means multi-type mode; in single-type mode rowListFilter already
			// holds the queried rows.
			if (checkArr != null) {
				rowListFilter = new ArrayList<Row>();
				Log.d("rowListTemp.size()", "" + rowListTemp.size());
				for (int i = 0; i < checkArr.size(); i++) {
					if (checkArr.get(i)) {
						// Rows are added grouped by type in list order, and within each type in
						// rowListTemp order.
						for (Row oneRow : rowListTemp) {
							if (dataTypesArray[i] == oneRow.getCode()) {
								rowListFilter.add(oneRow);
							}
						}
					}
				}
			}

			// The range is saved as the last sent period only when there is something to send; an
			// empty selection shows a one-button warning instead.
			if (rowListFilter.size() != 0) {
				saveLastDateText();
				DBAdapter adapter = DBManager.getInstance().createAdapter();
				adapter.open();
				composeEmail(adapter, rowListFilter);
				adapter.close();
			} else {
				final CustomAlertDialog dialog = new CustomAlertDialog(context);
				dialog.setTitle(getResources().getString(R.string.warning));
				dialog.setBodyText(getResources().getString(
						R.string.no_measure_data));
				dialog.setNameButtonOk(getResources().getString(R.string.ok));
				dialog.setCancelButtonVisible(false);
				dialog.setOkOnClikListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	};

	/**
	 * cancel button
	 */
	private View.OnClickListener cancelBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a row_id extra is present this composes the email and finishes straight away, but
		// the rest of onCreate still runs.
		processIfDetailView();

		setContentView(R.layout.email_view);

		actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this,
				null, 3);
		// Private preferences holding the last sent range text and the date pattern it was written
		// in.
		pref = getSharedPreferences("ShareLastDate", MODE_PRIVATE);
		editor = pref.edit();
		lastSendDate = (TextView) findViewById(R.id.lastSendingDate);

		// Placeholder helper, so that onPause, onResume and the isShowing check in changeDate have
		// an instance before any picker has been opened.
		dateDialog = new DatePickerHelper(this, 0, 0, 0, null);

		okBtn = actionBar.getOkButton();
		okBtn.setOnClickListener(okBtnClickListener);
		actionBar.setOneOptBtnEnable(false);
		// Done stays disabled until a type is checked; single-type mode enables it further down.
		actionBar.setDoneBtnEnabled(false);
		cancelBtn = actionBar.getTwoOptBtn();
		cancelBtn.setOnClickListener(cancelBtnClickListener);

		btnToday = (Button) findViewById(R.id.email_today_btn);
		btnToday.setOnClickListener(periodBtnClickListener);
		btnToday.setSelected(true);
		btnToday.setText(getResources().getString(R.string.today));

		btnWeek = (Button) findViewById(R.id.email_week_btn);
		btnWeek.setOnClickListener(periodBtnClickListener);
		btnWeek.setText(getResources().getString(R.string.one_week));

		btnMonth = (Button) findViewById(R.id.email_month_btn);
		btnMonth.setOnClickListener(periodBtnClickListener);
		btnMonth.setText(getResources().getString(R.string.one_month));

		btnAll = (Button) findViewById(R.id.email_all_btn);
		btnAll.setOnClickListener(periodBtnClickListener);
		btnAll.setText(getResources().getString(R.string.all_data));

		startDateBtn = (Button) findViewById(R.id.email_start_datebtn);
		startDateBtn.setOnClickListener(dateBtnClickListener);

		endDateBtn = (Button) findViewById(R.id.email_end_datebtn);
		endDateBtn.setOnClickListener(dateBtnClickListener);

		currentDateFormat = (SimpleDateFormat) DateFormat
				.getDateFormat(getApplicationContext());

		// Runs the today case, which gives startDate and endDate their first values; the queries
		// below read them.
		btnToday.callOnClick();

		context = this;

		callingActivity = getIntent().getIntExtra("parameter_type", -1);

		if (callingActivity == -1) {

			listView = (ListView) findViewById(R.id.email_list);
			listAdapter = new EmailShareListAdapter(this);
			DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();

			// The upper bound is endDate shifted by one day, the same bound every query in this
			// class uses.
			dataTypesArray = dba.checkAdditionalData(
					startDate.getTimeInMillis(),
					CalendarCalculator
							.getJustSpecialDay(endDate, 1).getTimeInMillis());
			measureArr = makeMeasureStrArr(dataTypesArray);
			// Every entry starts unchecked, one per AdditionalData entry, not one per type found.
			checkArr = new ArrayList<Boolean>();
			for (int i = 0; i < AdditionalData.getInstance().getAdditionalData().length; i++) {
				checkArr.add(false);
			}
			if (dataTypesArray.length != 0) {
				rowListTemp = dba
						.selectBetweenTimesWithCode(
								startDate.getTimeInMillis(),
								CalendarCalculator
										.getJustSpecialDay(endDate, 1)
										.getTimeInMillis(), dataTypesArray);
			} else {
				rowListTemp = new ArrayList<Row>();
			}
			dba.close();

			listAdapter.setDataList(measureArr);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new CellSelected(this));
		} else {
			// In single-type mode the type list block is hidden and Done is enabled at once,
			// because the type is already fixed.
			LinearLayout layoutFour = (LinearLayout) findViewById(R.id.linearLayout4);
			layoutFour.setVisibility(View.GONE);
			DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();
			rowListFilter = dba
					.selectBetweenTimesWithCode(
							startDate.getTimeInMillis(),
							CalendarCalculator.getJustSpecialDay(endDate, 1)
									.getTimeInMillis(),
							new int[] { callingActivity });
			dba.close();
			actionBar.setDoneBtnEnabled(true);
		}
		Utils.makeViewsBlockSingleTouchable(endDateBtn, startDateBtn);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The list is hidden while stopped and shown again in onRestart.
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dateDialog != null) {
			dateDialog.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the system date format so that a format changed in settings while away is used
		// for the buttons and the last-sent text.
		currentDateFormat = (SimpleDateFormat) DateFormat
				.getDateFormat(getApplicationContext());
		if (dateDialog != null) {
			dateDialog.onResume();
		}
		setLastDateText();
		// Clamps the range, redraws both buttons and re-queries with the refreshed format.
		updateDisplay();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	/**
	 * change date
	 */
	private void changeDate(final View v, final Calendar date,
			final boolean isStartDate) {

		// Ignores taps while a picker is already open, so a second dialog is never stacked on it.
		if (dateDialog != null && dateDialog.getDatePickerDialog().isShowing()) {
			return;
		}

		dateDialog = new DatePickerHelper(v.getContext(),
				date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// date is the same object as startDate or endDate at the time of the tap,
						// so setting its fields changes that field directly.
						date.set(Calendar.YEAR, year);
						date.set(Calendar.MONTH, monthOfYear);
						date.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						if (isStartDate) {
							updateStartDate();
						} else {
							updateEndDate();
						}
						// Cleared so the next tap opens a fresh picker; the null check above then
						// skips the isShowing test.
						dateDialog = null;
						// Marks the tapped date button as selected and clears the period buttons,
						// since the range is now custom.
						changeSelection(v);
						updateChecklist(startDate, endDate);
						Log.d(TAG, "changeDate finished");
					}
				});

		dateDialog.show();
	}

	/**
	 * update displayed date buttons text
	 */
	private void updateDisplay() {
		// If start is later than end, start becomes a copy of end, so both buttons show the same
		// day.
		if (startDate.after(endDate)) {
			startDate = (Calendar) endDate.clone();
		}

		setDateText(startDateBtn, startDate);
		setDateText(endDateBtn, endDate);
		updateChecklist(startDate, endDate);
	}

	/**
	 * update data after start date is changed
	 */
	private void updateStartDate() {
		// Picking a start after the end moves the end with it: start 10th with end 5th gives 10th
		// to 10th.
		if (startDate.after(endDate)) {
			endDate = (Calendar) startDate.clone();
			setDateText(startDateBtn, startDate);
			setDateText(endDateBtn, endDate);
		} else {
			setDateText(startDateBtn, startDate);
		}
	}

	/**
	 * update data after end date is changed
	 */
	private void updateEndDate() {
		// Picking an end before the start moves the start with it: end 3rd with start 8th gives
		// 3rd to 3rd.
		if (endDate.before(startDate)) {
			startDate = (Calendar) endDate.clone();
			setDateText(startDateBtn, startDate);
			setDateText(endDateBtn, endDate);
		} else {
			setDateText(endDateBtn, endDate);
		}
	}

	/**
	 * change displayed selection state
	 */
	private void changeSelection(View v) {
		// Keeps at most one of the period or date buttons marked as selected.
		btnToday.setSelected(false);
		btnWeek.setSelected(false);
		btnMonth.setSelected(false);
		btnAll.setSelected(false);

		v.setSelected(true);
	}

	/**
	 * set text for the given button
	 * 
	 * @param dateButton
	 *            button to set text for
	 * @param date
	 *            date to set on
	 */
	private void setDateText(Button dateButton, Calendar date) {

		dateButton.setText(currentDateFormat.format(date.getTime()));
	}

	/**
	 * Compose an email for a single row when a row id is passed in the intent
	 */
	private void processIfDetailView() {
		// A row_id of 0, which is also the default, means no single-row share was requested.
		mId = getIntent().getIntExtra("row_id", 0);

		if (mId != 0) {
			currentDateFormat = (SimpleDateFormat) DateFormat
					.getDateFormat(getApplicationContext());
			// Start and end become the same day, taken from the time_value extra, and appear in
			// the email header.
			long time = getIntent().getLongExtra("time_value", 0);
			long date = CalendarCalculator
					.getJustSpecialDay(time);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date);

			startDate = calendar;
			endDate = (Calendar) startDate.clone();

			DBAdapter adapter = DBManager.getInstance().createAdapter();
			adapter.open();
			rowListFilter = new ArrayList<Row>();
			// The list holds just this one row.
			rowListFilter.add(adapter.selectID(mId + 1));
			composeEmail(adapter, rowListFilter);
			adapter.close();
		}
	}

	/**
	 * Compose email and start email activity
	 * 
	 * @param adapter
	 *            already opened adapter to work with
	 */
	private void composeEmail(DBAdapter adapter,
			ArrayList<Row> rowListFilter) {
		// makeCSV may return null; the attachment is then left out below.
		String csvPath = Utils
				.makeCSV(getBaseContext(), adapter, rowListFilter);

		String content = ShareCommunityActivity.setCreateView(rowListFilter,
				getBaseContext());
		// The summary text comes as "&"-separated pieces; for "a&bc" the pieces are "a" and "bc".
		String[] splitstr = content.split("&");

		StringBuilder sb = new StringBuilder();
		sb.append("---------------------------------------------<br>")
				.append(getResources().getString(R.string.email_title))
				.append("<br>")
				.append(currentDateFormat.format(startDate
						.getTime()))
				.append(" - ")
				.append(currentDateFormat.format(endDate
						.getTime())).append("<br>")
				.append("---------------------------------------------<br>")
				.append(getResources().getString(R.string.email_body))
				.append("<br><br>");

		for (String s : splitstr) {
			if (s != null && s.length() > 0) {
				// The first character of each piece is dropped, so "bc" becomes "c"; empty pieces
				// are skipped.
				sb.append(s.substring(1)).append("<br>");
			}
		}
		sb.append("<br>")
				.append(getResources().getString(R.string.email_warning))
				.append("<br>");

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.email_title) + "  "
						+ currentDateFormat.format(Calendar.getInstance().getTime()));
		// Html.fromHtml turns the <br> markup into line breaks in the styled text sent as the
		// body.
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				Html.fromHtml(sb.toString()));
		// No recipients are filled in; the user enters them in the mail app.
		sendIntent.putExtra(Intent.EXTRA_EMAIL, (String) null);
		// The CSV is attached only when it could be written.
		if (csvPath != null)
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + csvPath));
		// The message/rfc822 type limits the chooser to apps that handle email.
		sendIntent.setType("message/rfc822");
		// The activity is finished before the chooser starts, so returning from the mail app does
		// not come back to this screen.
		finish();
		startActivity(Intent.createChooser(sendIntent, getResources()
				.getString(R.string.send_email)));
	}

	/**
	 * The parameters shadow the fields of the same name; callers pass the fields themselves.
	 */
	private void updateChecklist(Calendar startDate, Calendar endDate) {

		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();

		if (callingActivity != -1) {
			rowListFilter = dba
					.selectBetweenTimesWithCode(
							startDate.getTimeInMillis(),
							CalendarCalculator
									.getJustSpecialDay(endDate, 1)
									.getTimeInMillis(),
							new int[] { callingActivity });
		} else {
			// The old type array is kept so that checks are cleared only when the set of types
			// actually changes.
			int[] oldTypes = dataTypesArray;
			dataTypesArray = dba.checkAdditionalData(
					startDate.getTimeInMillis(),
					CalendarCalculator
							.getJustSpecialDay(endDate, 1).getTimeInMillis());
			resetChecksIfTypesChanged(oldTypes);
			if (dataTypesArray.length != 0) {
				rowListTemp = dba
						.selectBetweenTimesWithCode(
								startDate.getTimeInMillis(),
								CalendarCalculator
										.getJustSpecialDay(endDate, 1)
										.getTimeInMillis(), dataTypesArray);
				measureArr = makeMeasureStrArr(dataTypesArray);
				listAdapter.setDataList(measureArr);
				listAdapter.notifyDataSetChanged();
			} else {
				rowListTemp.clear();
				listAdapter.measureArr.clear();
				listAdapter.notifyDataSetChanged();
			}
		}

		dba.close();
	}

	private void resetChecksIfTypesChanged(int[] oldTypes) {
		// Arrays.equals compares contents, so the same types in the same order keep the checks; a
		// null old array counts as changed.
		if (checkArr != null && !Arrays.equals(oldTypes, dataTypesArray)) {
			Collections.fill(checkArr, false);
			actionBar.setDoneBtnEnabled(false);
		}
	}

	/**
	 * Maps each type code to its label in R.array.measure_list by the code's own index, except
	 * that code 2 takes the label at index 4.
	 */
	ArrayList<String> makeMeasureStrArr(int[] arr) {
		int intVal;
		ArrayList<String> tempArr = new ArrayList<String>();

		String[] strArr = getApplicationContext().getResources()
				.getStringArray(R.array.measure_list);
		for (int i : arr) {
			intVal = (int) i;

			if (intVal == 2)
				tempArr.add(strArr[4]);
			else
				tempArr.add(strArr[intVal]);
		}
		return tempArr;
	}

	private void saveLastDateText() {
		// Stored as "start - end" in the current format, with the pattern saved alongside so it
		// can be re-parsed later.
		String msg = new StringBuilder().append(currentDateFormat.format(startDate.getTime()))
								 .append(" - ").append(currentDateFormat.format(endDate.getTime())).toString();
		editor.putString("Msg", msg);
		editor.putString("date_format", currentDateFormat.toPattern());
		// commit writes synchronously, so the value is stored before composeEmail finishes the
		// activity.
		editor.commit();
	}

	private String getLastDateText() {
		String string = "";
		String lastDateFormatString = pref.getString("date_format", "");

		// If the stored pattern matches the current one, the saved text is shown as it is.
		if (lastDateFormatString.equalsIgnoreCase(currentDateFormat.toPattern())) {
			string = pref.getString("Msg", "");
		} else {
			try {
				// Otherwise both halves are parsed with the old pattern and formatted again with
				// the current one; a parse failure leaves the text empty.
				final String[] lastSendingPeriods = pref.getString("Msg", "").split(" - ");
				final SimpleDateFormat lastDateFormat = new SimpleDateFormat(lastDateFormatString);
				string = new StringBuilder().append(currentDateFormat.format(lastDateFormat.parse(lastSendingPeriods[0])))
						.append(" - ").append(currentDateFormat.format(lastDateFormat.parse(lastSendingPeriods[1])))
						.toString();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return string;
	}

	private void setLastDateText() {
		final String lastDateString = getLastDateText();
		if (lastDateString != null) {
			lastSendDate.setText(lastDateString);
		}
	}

	class CellSelected implements AdapterView.OnItemClickListener {

		Context parents;

		public CellSelected(Context context) {
			parents = context;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int which,
				long arg3) {
			// Toggles the tapped entry; Done is enabled while at least one entry is checked, so
			// unchecking the only checked entry disables it again.
			checkArr.set(which, !checkArr.get(which));
			if (!checkArr.get(which)) {
				int count = 0;
				for (boolean check : checkArr) {
					if (check)
						count++;
				}
				if (count == 0) {
					actionBar.setDoneBtnEnabled(false);
				} else {
					actionBar.setDoneBtnEnabled(true);
				}
			} else {
				actionBar.setDoneBtnEnabled(true);
			}
			listAdapter.notifyDataSetChanged();
		}

	}

}
