/*
 * Keeps app-wide date and period state in one lazily built instance, and supplies static helpers
 * that turn a millisecond time into the start or end of its day, week or month. Screens store the
 * period type, the viewed date, popup and detail dates and the detail labels here through setters,
 * and the title and length methods read them back. getEndOfCurrentPeriod rebuilds the shared today
 * field every time it runs, and getDayIndexInPeroid, getEndOfToday1, getToday and the month branch
 * of initPeriods read whatever that call last left there. initPeriods asks the database for the
 * oldest measurement and returns, oldest first, the time windows a chart should show.
 */
package com.sec.healthdiary.common;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.CalendarCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 공통설정객체
 */
public class CurrentSettings {

	/**
	 * 현재의 상태를 저장하고 있는 클래스의 인스턴스
	 */
	private static CurrentSettings instance;

	/**
	 * Public and static, so any code can read or replace the device; it stays null until something
	 * assigns it.
	 */
	public static BluetoothDevice bluetooth_device = null;

	/**
	 * 상태를 저장하기 위한 변수들 현재날짜, 오늘, 현재요일 등등..
	 */
	private Calendar today1 = Calendar.getInstance();
	/**
	 * Starts as 23:59:59.999 of the day the instance was built. getEndOfCurrentPeriod replaces it
	 * with a new Calendar moved to the end of the current day, week or month, and setEndOfToday
	 * overwrites it with a raw time.
	 */
	private Calendar today;
	private Row newRow;
	/**
	 * 현재 세팅된 주기(일,주,월)를 저장한다.
	 */
	private int periodType = PERIOD_WEEK;
	private Calendar nowDay = Calendar.getInstance();//현재 디테일에서 보고있는 날짜를 가져옴 - 팝업에서 수정하는 것임
	private Calendar currentDate; // 현재 보고 있는 날짜 (검색할때, 차트갱신할때), 즉 앞으로가기기능과 같이 사용됨
	private Calendar popupCurrentDate; // 팝업화면에서 현재 날짜설정
	private Calendar currentDisplayedDate; // 현재 보고 있는 데이터에 대한 날짜
	/**
	 * Filled only by setCurrentDate, so it stays 0, and getPeriod1 returns 0 for months, until a
	 * date has been set.
	 */
	private int monthDayCount;
	/**
	 * -1 until setCurrentIndexOfDetailFragment stores an index.
	 */
	private int indexOfCurrentDetailFragment = -1;

	private int[] dayLabels; // 디테일 화면의 시간 라벨을 저장한다.

	/**
	 * 주기 타입-일
	 */
	public static final int PERIOD_DAY = 0;
	/**
	 * 주기 타입-주
	 */
	public static final int PERIOD_WEEK = 1;
	/**
	 * 주기 타입-월
	 */
	public static final int PERIOD_MONTH = 2;

	/**
	 * 하루에 대한 milliseconds로 표현한 값
	 */
	public static final long DAY = 24*60*60*1000;


	/**
	 * 한주에 대한 milliseconds로 표현한 값
	 */
	private static final long WEEK = 7*24*60*60*1000;
 

	/** 싱글톤 리턴 
	 * @return 
	 */
	public static CurrentSettings getInstance() {
		// Built on the first call; every later call returns that same object, so all state below
		// is shared.
		if (null == instance) {
			instance = new CurrentSettings();
		}

		return instance;
	}

	/**
	 * <p>홈 화면에서 바뀔때 마다 데이터 화면을 바꾸기 위해 필요하다.</p>
	 * <ul>
	 * <li>{@link #PERIOD_DAY}</li>
	 * <li>{@link #PERIOD_WEEK}</li>
	 * <li>{@link #PERIOD_MONTH}</li>
	 * </ul>
	 * 
	 * 
	 * @return
	 */
	public int getPeriodType() {
		return periodType;
	}

	private CurrentSettings() {

		today = Calendar.getInstance();
		// Pins today to the last millisecond of the current day, the same value getEndOfDay gives
		// for the current time.
		today.setTimeInMillis(System.currentTimeMillis());
		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.SECOND, 59);
		today.set(Calendar.MILLISECOND, 999);
	}

	public void setEndOfToday(long time) {
		// Stores the time as given, with no rounding to the end of a day; the next
		// getEndOfCurrentPeriod call replaces it.
		today.setTimeInMillis(time);
	}

	public long getEndOfToday1() {
		return today.getTimeInMillis();
	}

	/**
	 * 달의 마지막날의 천분의 일초를 반환하는 함수
	 * 
	 * @param time
	 * @return 달의 마지막날의 천분의 일초
	 */
	public static long getEndOfMonth(long time) {
		Calendar tempCal = Calendar.getInstance();
		
		tempCal.setTimeInMillis(time);
		
		tempCal.set(Calendar.HOUR_OF_DAY,	23);
		tempCal.set(Calendar.MINUTE,		59);
		tempCal.set(Calendar.SECOND,			59);
		tempCal.set(Calendar.MILLISECOND,	999);
		
		// roll changes the month without touching the year, then day 1 and a one-day roll back
		// land on the old month's last day: 15 March becomes 15 April, then 1 April, then 31 March
		// 23:59:59.999. From December the month rolls to January of the same year, and rolling
		// back from day 1 of the year wraps to 31 December of that year.
		tempCal.roll(Calendar.MONTH, 1);
		tempCal.set(Calendar.DAY_OF_MONTH, 1);
		tempCal.roll(Calendar.DAY_OF_YEAR, -1);

		return tempCal.getTimeInMillis();
	}

	/**
	 * 일요일(=주의 마지막날)의 마지막 밀리세컨드를 반환하는 함수
	 * 
	 * @param time
	 * @return 주의 마지막날의 천분의 일초
	 */
	public static long getEndOfWeek(long time) {
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);

		tempCal.set(Calendar.HOUR_OF_DAY,	23);
		tempCal.set(Calendar.MINUTE,			59);
		tempCal.set(Calendar.SECOND,			59);
		tempCal.set(Calendar.MILLISECOND,	999);

		// Steps forward one day at a time, at most six times; a Sunday input is returned as that
		// same Sunday's end.
		while (tempCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ) {
			tempCal.add(Calendar.DAY_OF_YEAR, 1);
		}

		return tempCal.getTimeInMillis();
	}

	/**
	 * <p>월요일(=주의 첫째날)의 첫번째 밀리세컨드를 반환하는 함수</p>
	 * 
	 * @param time
	 * @return 주의 첫째날(월요일)의 0시 0분 0초의 천분의 일초
	 * 
	 */
	public static long getStartOfWeek(long time) {
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);

		tempCal.set(Calendar.HOUR_OF_DAY,	0);
		tempCal.set(Calendar.MINUTE,		0);
		tempCal.set(Calendar.SECOND,		0);
		// Start values here carry millisecond 1, not 0, so each start is exactly 2 ms after the
		// previous period's end of .999.
		tempCal.set(Calendar.MILLISECOND,	1);

		// Steps back at most six days; a Monday input keeps its own date.
		while (tempCal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY ) {
			tempCal.add(Calendar.DAY_OF_YEAR, -1);
		}

		return tempCal.getTimeInMillis();
	}

	/**
	 * <p>당일(=하루)의 첫번째 밀리세컨드를 반환하는 함수</p>
	 * 
	 * @param time
	 * @return 천분의 일초
	 * 
	 */
	public static long getStartOfDay(long time) {
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);

		tempCal.set(Calendar.HOUR_OF_DAY,	0);
		tempCal.set(Calendar.MINUTE,		0);
		tempCal.set(Calendar.SECOND,		0);
		tempCal.set(Calendar.MILLISECOND,	1);

		return tempCal.getTimeInMillis();
	}

	/**
	 * <p>당일(=하루)의 마지막 밀리세컨드를 반환하는 함수</p>
	 * 
	 * @param time
	 * @return 당일 23시 59분 59초의 999 밀리세컨드
	 */
	public static long getEndOfDay(long time) {
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);

		tempCal.set(Calendar.HOUR_OF_DAY,	23);
		tempCal.set(Calendar.MINUTE,			59);
		tempCal.set(Calendar.SECOND,			59);
		tempCal.set(Calendar.MILLISECOND,	999);

		return tempCal.getTimeInMillis();
	}
	
	private static long getStartOfMonth(long time){
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTimeInMillis(time);

		tempCal.set(Calendar.HOUR_OF_DAY,		0);
		tempCal.set(Calendar.MINUTE,				0);
		tempCal.set(Calendar.SECOND,				0);
		tempCal.set(Calendar.MILLISECOND,	1);
		// First day of the month at 00:00:00.001; initPeriods relies on end-of-month plus 2 ms
		// reaching this value for the next month.
		tempCal.set(Calendar.DAY_OF_MONTH, 	1);

		return tempCal.getTimeInMillis();
	}

	/**
	 * 현재 선택한 주기의 현재 시간에서 마지막 밀리세컨드를 반환하는 함수
	 * 
	 * @param periodType
	 *            (일/주/월)
	 * @return 현재 시간에서 주기에 해당하는 시간에 대한 마지막 밀리세컨드(일=하루밤, 주=일요일 밤, 월=한달
	 *         밤)
	 */
	public long getEndOfCurrentPeriod(int periodType) {
		// A new Calendar is assigned to the shared field here, so Calendar objects handed out
		// earlier by getToday keep their old value.
		today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.SECOND, 59);
		today.set(Calendar.MILLISECOND, 999);

		switch (periodType) {

			case PERIOD_WEEK:
				while ( today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY )
					today.add(Calendar.DAY_OF_YEAR, 1);
				break;

			case PERIOD_MONTH:
				today.roll(Calendar.MONTH, 1);
				today.set(Calendar.DAY_OF_MONTH, 1);
				today.roll(Calendar.DAY_OF_YEAR, -1);
				break;

			// The day case, and any unknown type, leaves today at the end of the current day.
			case PERIOD_DAY:
		}

		return today.getTimeInMillis();
	}

	/**
	 * 선택된 날자의 해당 월의 시작 밀리세컨드를 반환하는 함수
	 * 
	 * @param time
	 *            시간을 포함하고 있는 값
	 * @return 선택된 날자의 해당 월의 시작 밀리세컨
	 */
	public long getMonthStart(long time) {

		Calendar calendar = Calendar.getInstance();
		// Only the day of month is changed afterwards, so the time of day comes from the value
		// getJustSpecialDay returns.
		calendar.setTimeInMillis(CalendarCalculator.getJustSpecialDay(time));
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		return calendar.getTimeInMillis();
	}


	/**
	 * 현재 보여지고 있는 period의 시작 date설정
	 * 
	 * @param date
	 */
	public void setCurrentDate(Calendar date) {
		// Keeps the caller's Calendar object itself, so later changes to it show up here.
		currentDate = date;
		// The day count is taken once here; moving currentDate to another month afterwards does
		// not update it.
		monthDayCount = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public Calendar getCurrentDate() {
		return currentDate;
	}

	/**
	 * 현재 선택되어 있는 period의 길이(milliseconds)를 구하는 함수
	 *  
	 * @return date에 선택 되어진 주기의 시간(milliseconds)을 반환
	 */
	public long getPeriod() {
		long period = 0;
		// Any type other than the three constants gives 0.
		switch (periodType) {
			case PERIOD_DAY:
				period = DAY;
				break;
			case PERIOD_WEEK:
				period = WEEK;
				break;
			case PERIOD_MONTH:
				// Reads currentDate directly, so setCurrentDate must have been called first; for
				// February 2024 this gives 29 × 86,400,000 = 2,505,600,000 ms.
				period = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH) * DAY;
				break;
		}
		
		return period;
	}

	/**
	 * 현재 선택되어 있는 period의 길이(일)를 구하는 함수
	 */
	public int getPeriod1() {
		int period = 0;
		switch (periodType) {
			case PERIOD_DAY:
				period = 1;
				break;
			case PERIOD_WEEK:
				period = 7;
				break;
			case PERIOD_MONTH:
				// Uses the count cached by setCurrentDate, while getPeriod reads currentDate's
				// month live.
				period = getMonthDayCount();
				break;
		}
		return period;
	}

	
	/**
	 * <p>홈 화면에서 바뀔때 마다 데이터 화면을 바꾸기 위해 사용해야 한다.</p>
	 * <ul>
	 * <li>{@link #PERIOD_DAY}</li>
	 * <li>{@link #PERIOD_WEEK}</li>
	 * <li>{@link #PERIOD_MONTH}</li>
	 * </ul>
	 * @param periodType
	 * 		{@link #PERIOD_DAY}, {@code PERIOD_WEEK}, {@code PERIOD_MONTH} 드러 가야 함.
	 */
	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	/**
	 * @return 현재 월의 일수(대,소)를 반환
	 */
	public int getMonthDayCount() {
		return monthDayCount;
	}

	/**
	 * 
	 * @param context Context
	 * @return {@link #periodType}에 해당되는 문자열을 반환
	 */
	public String getPeriodTitle(Context context) {
		String title = "";
		switch (periodType) {
			case PERIOD_DAY:
				title = getDayTitle(context);
				break;
			case PERIOD_WEEK:
				title = getWeekTitle(context);
				break;
			case PERIOD_MONTH :
				title = getMonthTitle(context);
				break;
		}
		return title;
	}
	
	/**
	 * 주기가 주일때의 기간에 대한 문자열을 반환하는 함수
	 * 
	 * @param context
	 *            Context
	 * @return 주기가 주일때의 기간에 대한 문자열
	 */
	String getWeekTitle(Context context) {
		Calendar fromWeek = Calendar.getInstance();
		fromWeek.setTimeInMillis(currentDate.getTimeInMillis());
		// Milliseconds are not cleared here; only the date matters for the "M.d" label.
		fromWeek.set(Calendar.HOUR_OF_DAY, 0);
		fromWeek.set(Calendar.MINUTE, 0);
		fromWeek.set(Calendar.SECOND, 0);

		Calendar toWeek = Calendar.getInstance();
		// WEEK minus 2 ms ends the label on the sixth day after the start, so a week starting 3.4
		// is shown as 3.4~3.10.
		toWeek.setTimeInMillis(fromWeek.getTimeInMillis() + WEEK - 2);

		SimpleDateFormat df = new SimpleDateFormat("M.d");
		String fromDay = context.getResources().getString(R.string.week);
		fromDay += " " + df.format(fromWeek.getTime());
		fromDay += "~" + df.format(toWeek.getTime());

		return fromDay;
	}
	
	/**
	 * 주기가 월일때의 기간에 대한 문자열을 반환하는 함수
	 * 
	 * @param context
	 *            Context
	 * @return 주기가 월일때의 기간에 대한 문자열
	 */
	String getMonthTitle(Context context) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM");
		String fromDay = context.getResources().getString(R.string.month);
		fromDay += " " + df.format(currentDate.getTime());

		return fromDay;
	}
	
	/**
	 * 주기가 날일때의 기간에 대한 문자열을 반환하는 함수
	 * 
	 * @param context
	 *            Context
	 * @return 주기가 날일때의 기간에 대한 문자열
	 */
	String getDayTitle(Context context) {
		String fromDay = "";
		// Unlike the week and month titles, this one returns an empty string when no date has been
		// set.
		if (currentDate != null) {
			SimpleDateFormat df = new SimpleDateFormat("M.d");
			fromDay = context.getResources().getString(R.string.day);
			fromDay += " " + df.format(currentDate.getTime());
		}
		return fromDay;
	}

	/**
	 * 오늘과 주어진 날의 일수 차이로 주기 안에서의 인덱스를 구한다.
	 * @param day Calendar
	 * @param periodType 주기의 일수
	 * @return 주기 안에서의 날 인덱스 (0 ~ 주기 일수 - 1)
	 */
	public int getDayIndexInPeroid(Calendar day, int periodType) {
		
		// Whole days between the shared today field and day, truncated; today must first be set by
		// getEndOfCurrentPeriod or the constructor for this to be a day count from the current
		// period's end.
		int currentIndex = (int) ((today.getTimeInMillis() - day.getTimeInMillis()) / DAY);
		// The second argument is a day count, not a period constant, and must be positive. With 7
		// and a day nine days back: 9 % 7 = 2, 7 − 2 − 1 = 4. A day equal to today gives 6, the
		// last slot.
		return periodType - (currentIndex % periodType) - 1;	
	}

	public Calendar getPopupCurrentDate() {
		return popupCurrentDate;
	}

	public void setPopupCurrentDate(Calendar popupCurrentDate) {
		this.popupCurrentDate = popupCurrentDate;
	}

	public int getCurrentIndexOfDetailFragment() {
		return indexOfCurrentDetailFragment;
	}

	public void setCurrentIndexOfDetailFragment(int currentIndexOfDetailFragment) {
		this.indexOfCurrentDetailFragment = currentIndexOfDetailFragment;
	}

	public Calendar getCurrentDisplayedDate() {
		// When nothing has been set, a Calendar for the end of the current day is created once and
		// kept.
		if (null == currentDisplayedDate) {
			// 오늘 날짜 23:59:59를 반환
			currentDisplayedDate = Calendar.getInstance();
			currentDisplayedDate.set(Calendar.HOUR_OF_DAY, 23);
			currentDisplayedDate.set(Calendar.MINUTE, 59);
			currentDisplayedDate.set(Calendar.SECOND, 59);
			currentDisplayedDate.set(Calendar.MILLISECOND, 999);
		}
		return currentDisplayedDate;
	}

	public void setCurrentDisplayedDate(Calendar currentDisplayedDate) {
		this.currentDisplayedDate = currentDisplayedDate;
	}

	public Row getNewRow() {
		return newRow;
	}

	public void setNewRow(Row newRow) {
		this.newRow = newRow;
	}

	public int[] getDayLabels() {
		return dayLabels;
	}

	public void setDayLabels(int[] dayLabels) {
		this.dayLabels = dayLabels;
	}

	public Calendar getToday1() {
		return today1;
	}

	public Calendar getNowDay() {
		return nowDay;
	}

	public void setNowDay(Calendar nowDay) {
		this.nowDay = nowDay;
	}

	public Calendar getToday() {
		return today;
	}

	public static List<Long []> initPeriods(final int periodType, final DBAdapter dba, final int [] metricsId) {

		List<Long []> timesList = new ArrayList<Long[]>();
		// Only the first id decides the oldest time, so metricsId must hold at least one element;
		// all ids are used in the queries.
		long oldestMeasureTime = dba.getOldestMeasureTime(metricsId[0]);
		long endOfperiod;
		long tempValue;
		long startDate;
		switch (periodType) {
			case PERIOD_DAY:
				endOfperiod = getInstance().getEndOfCurrentPeriod(PERIOD_DAY);
				// With no measurements (0) or only ones after the current period, a single window
				// covering the current period is returned.
				if (0 == oldestMeasureTime || oldestMeasureTime > endOfperiod) {
					timesList.add(new Long[] { endOfperiod - DAY + 2, endOfperiod });
				} else {

					// Example: end of today 23:59:59.999 and oldest measurement yesterday 10:00
					// give 1 whole day + 1 = 2 windows; startDate becomes yesterday 00:00:00.001,
					// and the first window runs to 23:59:59.999.
					final int diffrenceDay = (int) ((endOfperiod - oldestMeasureTime) / DAY) + 1;
					startDate = endOfperiod - DAY * diffrenceDay + 2;

					for (int i = 0; i < diffrenceDay; ++i) {
						ArrayList<Long> tempR = dba.selectTimesBetweenTimesWithCode(startDate + DAY * i, startDate + DAY * (i + 1), metricsId);
						// The middle of the current day; only the last window of the loop contains
						// it.
						tempValue = endOfperiod - DAY / 2;

						/*
						 * 현재 주기의 칸은 앞서 추가된 칸이 있으면 데이터가 없어도 추가
						 * 그 외에는 데이터가 있는 칸만 추가
						 */
						if (tempValue > startDate + DAY * i && tempValue < startDate + DAY * (i + 1)
								&& (!timesList.isEmpty() || !tempR.isEmpty())) {
							// The current window is kept, even with no data, when an earlier
							// window was kept; other windows are kept only when the query found
							// times.
							timesList.add(new Long[] { startDate + DAY * i, startDate + DAY * (i + 1) - 2 });
						} else if (!tempR.isEmpty()){
							timesList.add(new Long[] { startDate + DAY * i, startDate + DAY * (i + 1) - 2 });
						}
					}
				}
				break;
			case PERIOD_WEEK:
				endOfperiod = getInstance().getEndOfCurrentPeriod(PERIOD_WEEK);
				if (0 == oldestMeasureTime || oldestMeasureTime > endOfperiod) {
					timesList.add(new Long[] { endOfperiod - WEEK + 2, endOfperiod });
				} else {
					// Same arithmetic as the day branch, in 7-day steps ending at the coming
					// Sunday's last millisecond.
					final int diffrenceWeeks = (int) ((endOfperiod - oldestMeasureTime) / WEEK) + 1;
					startDate = endOfperiod - WEEK * diffrenceWeeks + 2;

					for (int i = 0; i < diffrenceWeeks; ++i) {
						ArrayList<Long> tempR = dba.selectTimesBetweenTimesWithCode(startDate + WEEK * i, startDate + WEEK * (i + 1),
								metricsId);
						tempValue = endOfperiod - WEEK / 2;

						//현재 주기의 칸은 앞서 추가된 칸이 있으면 데이터가 없어도 추가
						if(tempValue > startDate + WEEK * i && tempValue < startDate + WEEK * (i + 1)
								&& (!timesList.isEmpty() || !tempR.isEmpty())){
							timesList.add(new Long[] { startDate + WEEK * i, startDate + WEEK * (i + 1) - 2 });
						}else if (!tempR.isEmpty()) {
							timesList.add(new Long[] { startDate + WEEK * i, startDate + WEEK * (i + 1) - 2 });
						}
					}
				}
				
				break;
			case PERIOD_MONTH:
				endOfperiod = getInstance().getEndOfCurrentPeriod(PERIOD_MONTH);
				if (0 == oldestMeasureTime || oldestMeasureTime > endOfperiod) {
					timesList.add(new Long[] { getStartOfMonth(endOfperiod), endOfperiod });
				} else {

					long currentCheckMonth = getStartOfMonth(oldestMeasureTime);
					final long startCurrentMonth = getStartOfMonth(CurrentSettings.getInstance().today.getTimeInMillis());

					long endOfCheckMonth;

					while (currentCheckMonth < startCurrentMonth) {
						endOfCheckMonth = getEndOfMonth(currentCheckMonth);

						ArrayList<Long> tempR = dba.selectTimesBetweenTimesWithCode(currentCheckMonth, endOfCheckMonth, metricsId);
						if (!tempR.isEmpty()) {
							timesList.add(new Long[] { currentCheckMonth, endOfCheckMonth });
						}

						// Adding 2 ms to 23:59:59.999 on the last day reaches 00:00:00.001 of the
						// next month, so the loop walks whole calendar months.
						currentCheckMonth = endOfCheckMonth + 2;
					}

					endOfCheckMonth = getEndOfMonth(startCurrentMonth);

					// The current month is checked after the loop and kept when an earlier month
					// was kept or it has data of its own.
					ArrayList<Long> tempR = dba.selectTimesBetweenTimesWithCode(startCurrentMonth, endOfCheckMonth, metricsId);

					//이번 달은 앞서 추가된 달이 있으면 데이터가 없어도 추가
					if (!timesList.isEmpty() || !tempR.isEmpty()) {
						timesList.add(new Long[] { startCurrentMonth, endOfCheckMonth });	
					}
				}
				
				break;
		}
		return timesList;
	}

}
