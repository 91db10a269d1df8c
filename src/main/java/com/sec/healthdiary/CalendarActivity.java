/*
 * Shows a dimmed popup calendar that pages through the months that hold measures, with the newest
 * month last. The month list is read once from the database and feeds two things: the pager
 * adapter, which builds a CalendarFragment for each month, and the header labels. Every page
 * change, by swipe or by arrow button, goes through pageSelected. That method sets the month and
 * year title, labels the arrows with the neighboring months, and enables each arrow only where a
 * neighboring page exists. A day tapped in a fragment returns its time as the result.
 */
package com.sec.healthdiary;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends FragmentActivity {

	private Button nextMonth;
	private Button prevMonth;

	private String[] monthsNames;
	private String[] monthsShortNames;

	private TextView textDateMonth;
	private TextView textDateYear;

	private List<Calendar> months;
	private ViewPager pager;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.75f;
		getWindow().setAttributes(lp);

		setContentView(R.layout.calendar);

		DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		// Read once, so measures added later do not add pages while the popup is open.
		months = dba.getMonthsWithMeasures();
		dba.close();

		prevMonth = (Button) findViewById(R.id.btn_prev_month);
		nextMonth = (Button) findViewById(R.id.btn_next_month);

		textDateMonth = (TextView) findViewById(R.id.text_date_month);
		textDateYear = (TextView) findViewById(R.id.text_date_year);

		monthsNames = getResources().getStringArray(R.array.months);
		monthsShortNames = getResources().getStringArray(R.array.months_short);

		pager = (ViewPager) findViewById(R.id.calendar_pager);
		pager.setAdapter(new CalendarFragmentAdapter(getSupportFragmentManager(), months));

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// nothing to do
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// nothing to do
			}

			@Override
			public void onPageSelected(int position) {
				pageSelected(position);
			}
		});

		// Opens on the newest month; pageSelected is also called directly so the labels are set on
		// opening.
		pager.setCurrentItem(months.size() - 1);
		pageSelected(months.size() - 1);

		prevMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page change reaches pageSelected through the listener; checkMonthsAvailable
				// here updates the buttons at once.
				pager.setCurrentItem(pager.getCurrentItem() - 1, true);
				checkMonthsAvailable();
			}
		});

		nextMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				checkMonthsAvailable();
			}
		});

		View cancel = findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		textDateMonth.setTypeface(null, Typeface.BOLD);
		Utils.makeViewsBlockSingleTouchable(prevMonth, nextMonth, cancel);
		checkMonthsAvailable();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SingleTouch.getInstance().refresh();
	}

	/**
	 * FragmentStatePagerAdapter asks getItem for a page's fragment when it is needed, and
	 * CalendarFragment.getInstance builds it with the month at that list position.
	 */
	private class CalendarFragmentAdapter extends FragmentStatePagerAdapter {

		private final List<Calendar> months;

		public CalendarFragmentAdapter(FragmentManager fm, List<Calendar> months) {
			super(fm);
			this.months = months;
		}

		@Override
		public Fragment getItem(int position) {
			return CalendarFragment.getInstance(months.get(position));
		}

		@Override
		public int getCount() {
			return months.size();
		}

	}

	private void checkMonthsAvailable() {
		// Previous is enabled only away from the first page and next only away from the last; a
		// disabled button takes the dim text color.
		prevMonth.setEnabled(pager.getCurrentItem() != 0);
		if (prevMonth.isEnabled())
			prevMonth.setTextColor(getResources().getColor(R.color.text_regular));
		else
			prevMonth.setTextColor(getResources().getColor(R.color.text_dim));
		nextMonth.setEnabled(pager.getCurrentItem() == months.size() - 1 ? false : true);
		if (nextMonth.isEnabled())
			nextMonth.setTextColor(getResources().getColor(R.color.text_regular));
		else
			nextMonth.setTextColor(getResources().getColor(R.color.text_dim));

	}

	/**
	 * The size guard means an empty month list sets no labels; otherwise the index must be a valid
	 * position.
	 */
	private void pageSelected(int index) {
		checkMonthsAvailable();

		if (months.size() > 0) {
			textDateMonth.setText(monthsNames[months.get(index).get(Calendar.MONTH)]);
			textDateYear.setText(months.get(index).get(Calendar.YEAR) + "");
			// Arrow labels name the neighboring page's month, or at either end the calendar month
			// next to this one. For a first page in month 0, (0 + 12 - 1) % 12 = 11 picks short
			// name 11. For a last page in month 11, (11 + 12 + 1) % 12 = 0 picks short name 0.
			if (index > 0)
				prevMonth.setText(monthsShortNames[months.get(index - 1).get(Calendar.MONTH)]);
			else
				prevMonth.setText(monthsShortNames[(months.get(index).get(Calendar.MONTH) + 12 - 1) % 12]);
			if (index != months.size() - 1)
				nextMonth.setText(monthsShortNames[months.get(index + 1).get(Calendar.MONTH)]);
			else
				nextMonth.setText(monthsShortNames[(months.get(index).get(Calendar.MONTH) + 12 + 1) % 12]);
		}
	}
}
