/*
 * Pages through detail fragments for every row that shares one type code with the row whose id
 * arrives in the intent, limited to a time window picked from intent flags and CurrentSettings.
 * onCreate fixes the window and type, builds the adapter from rows sorted by time and jumps to the
 * requested row. onResume re-queries, then closes the screen when nothing is left or rebuilds the
 * adapter when the static refresh flag is set. Static instance and handlerToClose let other
 * screens reach or close the live activity. The share menu turns the current row into text and,
 * for some types, a PNG snapshot.
 */
package com.sec.healthdiary;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.actionbar.event.ABSettingsHelper;
import com.sec.healthdiary.actionbar.event.ABShareHelper;
import com.sec.healthdiary.analysis.AnalysisActivity;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.UTUnit;
import com.sec.healthdiary.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 
 * It is a detail graph that allow user allow to do Viewpager according to which item user choose to move different item.
 * if the user select more values those values can be shown in the same graph in sequence.
 */
public class DetailActivity extends FragmentActivity 
{
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no detail screen
     * exists.
     */
    static private DetailActivity instance = null;
    /**
     * Static so other screens can request a rebuild through setRefreshAdapter; onResume consumes
     * it and resets it to false.
     */
    private static boolean refreshAdapter = false;
    
	public static void setRefreshAdapter()
	{
		refreshAdapter = true;
	}

	private static final String TAG = "in DetailActivity";
	public static final String FROM_ADDITIONAL = "fromAdditional";
	private static final String FROM_ANALYSIS = "fromAnalysis";
	public static final String EDITED = "edited", DELETED = "deleted";
	public static final int DELETE = 0, EDIT = 1;
	public static Handler handlerToClose = null;
	public static String ID = "id";
	/**
	 * 1000*60*60*24*14 = 1,209,600,000 ms, computed in int arithmetic and still under the int
	 * limit of 2,147,483,647.
	 */
	public static long TWO_WEEKS = new Long(1000 * 60 * 60 * 24 * 14);

	/**
	 * Upper bound of the query window; timeStart is the lower bound, and both are fixed in
	 * onCreate.
	 */
	private Calendar periodEnd = null;
	private long timeStart;
	private ViewPager mPager;
	private DetailFragmentAdapter adapter;
	private int typeRow;
	private NewCustomActionBar actionbar;
	private String [] strDays;
	int number;
	
	public static DetailActivity getInstance() {
		return instance;
	}

	@Override
	protected void onStop() {
		// Every stop, not only one after an edit, tells the analysis screen to reload.
		AnalysisActivity.dataChanged = true;
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		ArrayList<Row> rows = db.selectBetweenTimesWithCode(timeStart,periodEnd.getTimeInMillis(),new int[] { typeRow });
		db.close();
		if (rows.isEmpty()) {
			// Closes the screen once the last row of this type in the window is gone, for example
			// after a delete made elsewhere.
			finish();
		} else {
			if (refreshAdapter) {
				refreshAdapter();
			}
			// Cleared whether or not a rebuild ran, so a later resume rebuilds only if
			// setRefreshAdapter is called again.
			refreshAdapter = false;
		}
	}
	
	private void refreshAdapter() {
		// -1 marks the first build; on a rebuild the pager index, not the row, is kept, so after a
		// deletion the same position may show a different row.
		int currentPos = -1;
		if (adapter != null) {
			currentPos = mPager.getCurrentItem();
		}
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		ArrayList<Row> rows = db.selectBetweenTimesWithCode(timeStart,periodEnd.getTimeInMillis(),new int[] { typeRow });
		db.close();
		
		// Ascending by time; comparing instead of subtracting avoids overflow when a long
		// difference would be cast to int.
		Collections.sort(rows, new Comparator<Row>() {
			@Override
			public int compare(Row lhs, Row rhs) {
				return (lhs.getTime() > rhs.getTime())? 1: (lhs.getTime() < rhs.getTime())? -1: 0;
			}
		});
		
		FragmentManager fm = getSupportFragmentManager();
		adapter = new DetailFragmentAdapter(fm, this, rows, actionbar);

		if (adapter != null && mPager != null) {
			mPager.setAdapter(adapter);
			// Keeps the adapter's index and CurrentSettings in step with the visible page, which
			// getRow, getFr1 and getCurrentFragment rely on.
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					adapter.currentIndex = position;
					adapter.refreshId();
					adapter.setActionBarButton();
					CurrentSettings.getInstance().setCurrentIndexOfDetailFragment(position);
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
			// If the new list is shorter, ViewPager clamps the requested index to the last page.
			if (currentPos != -1) {
				mPager.setCurrentItem(currentPos);
			}
		}
	}

	protected void onDestroy() {
		instance = null;
		handlerToClose = null;
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

	    setContentView(R.layout.detail_activity);
	    
	    strDays = getResources().getStringArray(R.array.days_of_week);
	    
		actionbar = ActionBarHelper.createActionBar(this, null,	7);
	
		Intent intent = getIntent();

		// onCreate builds the adapter itself below, and this flag makes the first onResume rebuild
		// it once more with the same window.
		refreshAdapter = true;
	    
		// Window choice: from the additional screen, everything up to the end of the current
		// period; from analysis, everything up to PERIOD_END; otherwise one period length ending
		// at PERIOD_END. Example: PERIOD_END 1,000,000,000 with a period of 604,800,000 gives
		// timeStart 395,200,000.
		if (getIntent().getBooleanExtra(FROM_ADDITIONAL, false)) {
			timeStart = 0L;
			periodEnd = Calendar.getInstance();
			periodEnd.setTimeInMillis(CurrentSettings.getInstance().getEndOfCurrentPeriod(0));
		} else {
			periodEnd = Calendar.getInstance();
			// A missing extra yields -1, a window ending one millisecond before the epoch.
			periodEnd.setTimeInMillis(intent.getLongExtra("PERIOD_END", -1));
			if (intent.getBooleanExtra(FROM_ANALYSIS, false)) {
				timeStart = 0L;
			} else {
				timeStart = periodEnd.getTimeInMillis()
						- CurrentSettings.getInstance().getPeriod();
			}
		}

		int id = intent.getIntExtra(ID, 0);
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		try {
			Row row = db.selectID(id);
			// With no row for the id the method returns before the pager and adapter are set up;
			// the finally block still closes the database.
			if (row == null) {
				return;
			}
			// The code picks which type of rows the pager shows and, through createString, which
			// share text is built.
			typeRow = row.getCode();
			
			mPager = (ViewPager) findViewById(R.id.detail_flip_view);
			
			if(mPager != null) {
				refreshAdapter();
				// Replaces the listener installed by refreshAdapter with one that also sets the
				// current item; a later rebuild from onResume installs refreshAdapter's version
				// again.
				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
				{
					public void onPageSelected(int position) 
					{
						adapter.currentIndex = position;
						adapter.refreshId();
						
						adapter.setActionBarButton();
						CurrentSettings.getInstance().setCurrentIndexOfDetailFragment(position);
						mPager.setCurrentItem(position);	
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {						
					}

					public void onPageScrollStateChanged(int arg0) {
						
					}					
				});
				
				// Finds the requested id among the time-sorted rows and opens on its page; if it
				// is not in the window the pager stays at page 0.
				for(int i=0; i<adapter.getRows().size(); i++) {
					if(adapter.getRows().get(i).getId() != id) continue;
					else {						
						CurrentSettings.getInstance().setCurrentIndexOfDetailFragment(i);
						adapter.currentIndex = i;
						adapter.refreshId();
						mPager.setCurrentItem(i);
						break;
					}
				}
				
				// Any message posted to this handler finishes the screen; the message content is
				// ignored.
				handlerToClose = new Handler() {
					public void handleMessage(Message msg) {
						finish();
					}
				};
			}
		} finally {
			db.close();
		}
	}

	public void onBackPressed() {
		// Resets the fragment's static size fields to -1 before leaving.
		DetailFragment.bmWidth = -1;
		DetailFragment.bmHeight = -1;
		finish();
	}

	// ActionBar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.ab_em_sh_set, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.ab_opm_settings:
			ABSettingsHelper settingsHelper = new ABSettingsHelper(this);
			settingsHelper.doAction();
			result = true;
			break;
		case R.id.ab_opm_share:
			// getFr1 takes the page at adapter.currentIndex, and the cast assumes the adapter
			// returns DetailFragment instances.
			final Fragment Fr1 = getFr1();
			String review = ((DetailFragment) Fr1).getReviewInfo();
			// The drawing cache must be on for getDrawingCache to return the rendered view; it is
			// switched off again once the image is saved.
			Fr1.getView().setDrawingCacheEnabled(true);
			Row row = getRow();
			ABShareHelper shareHelper = new ABShareHelper(this);
			String someText = createString(row, review);
			shareHelper.setText(someText);
			// Only food, exercise, pressure and glucose entries get an image attached; the other
			// types share text alone.
			if (row instanceof Dish || row instanceof Exercise
					|| row instanceof Pressure || row instanceof Glucose) {
				Bitmap bm = Fr1.getView().getDrawingCache();
				if (bm != null) {
					// Written to the external storage root under one fixed name, so each share
					// overwrites the previous snapshot.
					File file = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "share.png");
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file);
						bm.compress(Bitmap.CompressFormat.PNG, 100, out);
						Uri uri = Uri.fromFile(file);
						shareHelper.setUri(uri);
					} catch (FileNotFoundException e) {
						Log.e(TAG, e.toString());
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} catch (IOException e) {
							Log.e(TAG, e.toString());
						}
					}
				
				}
			}
			Fr1.getView().setDrawingCacheEnabled(false);
			shareHelper.doAction();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private String createString(Row row, String review) {
		int code = row.getCode();
		long time = row.getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		long timeEnd = calendar.getTimeInMillis();
		// Day window of the row: timeEnd is 23:59:59.999 on the row's date, and subtracting
		// 86,400,000 ms then adding 1 lands on 00:00:00.000 of the same date on a 24-hour day.
		// These same-day rows of the same code feed the daily totals and counts.
		long timeBegin = timeEnd - 86400000L + 1;
		ArrayList<Row> rows = dba.selectBetweenTimesWithCode(timeBegin,
				timeEnd, new int[] { code });
		dba.close();
		// Code mapping: 0 glucose, 1 pressure, 2 weight, 3 food, 4 exercise, 5 alcohol, 6
		// cigarette, 7 medicine; any other code returns null. The cast must match the code, and
		// only glucose, pressure and weight use the fragment's review text.
		return (code == 0) ? createGlucoseString((Glucose) row, review)
				: (code == 1) ? createPressureString((Pressure) row, review)
						: (code == 3) ? createFoodString((Dish) row, rows)
								: (code == 4) ? createExerciseString((Exercise) row,
										rows) : (code == 2) ? createWeightString(
										(Weight) row, review) : (code == 5) ? createAlcoholString((Alcohol) row, rows) : (code == 6) ? createCigarString((Cigarette) row, rows) : (code == 7) ? createMedicineString((Medicine) row, rows) : null;
	}

	String createGlucoseString(Glucose row, String review) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
				.append(res.getString(R.string.blood_glucose)).append(": ");

		if (row == null) {
			return text.toString();
		}
		
		// Timing 0 and 2 each add a label; any other timing value adds nothing before the reading.
		if(row.getTiming() == 0) text.append(res.getString(R.string.empty));
		if(row.getTiming() == 2) text.append(res.getString(R.string.aftermeal));				
		
		text.append(" ").append(UTUnit.getBloodglucoseInActualUnits(row.getValue()))
				.append(UTUnit.getBloodglucoseStr(this)).append(".\n ");
		
		text.append(review);
		text.append(makeTimeString(row));

		return text.toString();
	}

	String createPressureString(Pressure row, String review) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
				.append(res.getString(R.string.blood_pressure)).append(": ");

		if (row == null) {
			return text.toString();
		}

		text.append(row.getHigh()).append("/").append(row.getLow())
				.append(res.getString(R.string.graph_mmHg));
		// -1 marks a reading without pulse, which leaves the bpm part out.
		if (row.getBpm() != -1) {
			text.append(", ").append(row.getBpm())
					.append(res.getString(R.string.pulse_unit_bpm));
		}
		text.append(".\n ");
		text.append(review);
		text.append(makeTimeString(row));

		return text.toString();
	}

	String createFoodString(Dish row, ArrayList<Row> rows) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
				.append(res.getString(R.string.food)).append(": ");

		String unit = res.getString(R.string.kcal);

		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		double vals = 0;
		if (rows != null) {			
			text.append(row.getCalories(true)).append(" ").append(unit)
					.append(".");
			// Sums calories over every same-day food row, this entry included, casting each to
			// Dish because all share its code.
			for (Row r : rows) {
				vals += ((Dish) r).getCalories(true);
			}
			text.append(res.getString(R.string.food_calories_burnt)).append(
					": ");

			// The total is truncated to int; for example 812.7 kcal prints as 812.
			text.append((int) vals).append(unit).append(". ")
					.append(res.getString(R.string.share_days_recommend))
					.append(" ").append(CheckFood.getEssentialCal())
					.append(" ").append(unit).append(". ");
			text.append(makeTimeString(row));
			db.close();
		}

		return text.toString();
	}

	String createExerciseString(Exercise row, ArrayList<Row> rows) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
				.append(res.getString(R.string.exercise)).append(": ");

		String unit = res.getString(R.string.kcal);
		// Needed to look up the exercise name from its code.
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		double vals = 0;
		if (rows != null) {
			for (Row r : rows) {
				vals += ((Exercise) r).getValue();
			}
			text.append(row.getValue()).append(" ").append(unit).append(". ")
					.append(db.getExercise(row.getExerciseCode()).getName())
					.append(". ");
			text.append(res.getString(R.string.exercise_calories_consumed))
					.append(": ");
			text.append((int) vals).append(" ").append(unit).append(". ")
					.append(res.getString(R.string.share_days_recommend))
					.append(" ").append(Utils.getConsumeKCal()).append(" ")
					.append(unit).append(".");
			text.append(makeTimeString(row));
			db.close();
		}

		return text.toString();
	}

	String createWeightString(Weight row, String review) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
				.append(res.getString(R.string.weight)).append(": ");

		if (row == null) {
			return text.toString();
		}
		float currWeight = UTUnit.getWeightInActualUnits(row.getWeight());
		// Unit label follows BasicValues.infoWeightUnit: 0 selects kg, any other value lb.
		if (BasicValues.infoWeightUnit == 0) {
			text.append(currWeight).append(res.getString(R.string.basic_info_kg))
					.append(". ").append(res.getString(R.string.bmi)).append(" ");
		} else {
			text.append(currWeight).append(res.getString(R.string.basic_info_lb))
			.append(". ").append(res.getString(R.string.bmi)).append(" ");
		}
		// One decimal in the default locale; for example a BMI of 22.46 prints as 22.5.
		text.append(String.format("%.1f", row.getBMI())).append(" ");
		text.append(review);
		text.append(makeTimeString(row));

		return text.toString();
	}
	
	String createAlcoholString(Alcohol alcohol, List<Row> rows) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
		.append(res.getString(R.string.alcohol_caption)).append(": ");
		
		if(alcohol == null) return text.toString();
		
		// Bottle and glass counts are each left out when zero; rows.size() is the number of
		// alcohol entries on that day, this one included.
		if(alcohol.getBottle() != 0) {
			text.append(alcohol.getBottle()).append(res.getString(R.string.bottle));
		}
		if(alcohol.getGlass() != 0) {
			text.append(" ").append(alcohol.getGlass()).append(res.getString(R.string.cup));
		}
		text.append(". ").append(alcohol.getSubName()).append(". ").
		append(res.getString(R.string.taking_allcol)).append(" ").append(rows.size()).
		append(res.getString(R.string.add_info_count)).append(". ");
		text.append(makeTimeString(alcohol));
				
	    return text.toString();
	}
	
	String createCigarString(Cigarette cigar, List<Row> rows) {
		StringBuilder text = new StringBuilder();
		Resources res = getResources();
		text.append(res.getString(R.string.symbol_point)).append(" ")
		.append(res.getString(R.string.cigarette_caption)).append(": ");
		
		if(rows == null) return text.toString();
		
		if(cigar.getBox() != 0) {
			text.append(cigar.getBox()).append(res.getString(R.string.packs));					
		}
		if(cigar.getPiece() != 0) {
			text.append(" ").append(cigar.getPiece()).append(res.getString(R.string.piece));
		}
		text.append(". ").append(res.getString(R.string.taking_cigarette)).append(" ").
		append(rows.size()).append(res.getString(R.string.add_info_count)).append(". ");
		text.append(makeTimeString(cigar));
		
	    return text.toString();
	}
	
	String createMedicineString(Medicine med, List<Row> rows) {
	    StringBuilder text = new StringBuilder();
	    Resources res = getResources();
	    text.append(res.getString(R.string.symbol_point)).append(" ")
	    .append(res.getString(R.string.medicine_caption)).append(": ");

	    if(rows == null) return text.toString();
	    
	    text.append(med.getValue()).append(res.getString(R.string.pill)).
	    append(". ").append(med.getSubName());
	    // The count is the number of medicine entries on that day, this one included.
	    text.append(". ").append(res.getString(R.string.taking_medicine)).append(" ").
		append(rows.size()).append(res.getString(R.string.add_info_count)).append(". ");
	    text.append(makeTimeString(med));
	   
		return text.toString();
	}
	
	/**
	 * Formats the date and time of the <code>Row</code> as " (date time)".
	 * 
	 * @param row
	 */
	private String makeTimeString(Row row) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(row.getTime());
		// Date and time use the device's own formats, so order and 12- or 24-hour style follow the
		// system settings.
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
		String timeString = " (" + dateFormat.format(cal.getTime()) + " ";
		DateFormat df = android.text.format.DateFormat.getTimeFormat(this);
		timeString += df.format(cal.getTime()) + ")";
		return timeString;
	}
	
	public Row getRow() {
		// Relies on adapter.currentIndex, which the page listeners and the initial selection keep
		// in step.
		return adapter.getRows().get(adapter.currentIndex);
	}
	
	public FragmentStatePagerAdapter getAdapter() {
		return adapter;
	}

	public Fragment getCurrentFragment() {
		// Uses the index stored in CurrentSettings, which the page listeners and the initial
		// selection set.
		return adapter.getItem(CurrentSettings.getInstance().getCurrentIndexOfDetailFragment());
	}
	
	public Fragment getFr1() {
		return adapter.getItem(adapter.currentIndex);
	}

	public ViewPager getmPager() {
		return mPager;
	}

	public Calendar getPeriodEnd() {
		return periodEnd;
	}	
	
	/**
	 * If the data was deleted, refresh the other screens and close
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a result carrying DELETED true acts: it flags the list, main and additional screens
		// and analysis to reload, then closes this one.
		if (data != null) {
			boolean b = data.getBooleanExtra(DELETED, false);
			if (b) {
				ListActivity.refreshFlipper();
				MainActivity.setRefreshViews();
				AdditionalActivity.setRefreshAdapter();
				finish();
				// finish only schedules the close, so this line still runs.
				AnalysisActivity.dataChanged = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
