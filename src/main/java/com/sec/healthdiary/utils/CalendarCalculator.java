/*
 * Static helpers that turn epoch-millisecond timestamps and Calendar objects into day counts, day
 * boundaries, field values and formatted strings, in the default time zone and locale. Most
 * methods move a timestamp to the start of its day, which here means 00:00:00.001 local time, by
 * setting HOUR and AM_PM to 0 along with MINUTE, SECOND and MILLISECOND. Day counts come either
 * from arithmetic that counts 365 days per year on YEAR and DAY_OF_YEAR, or from integer division
 * of millisecond values by 86,400,000. Each static method builds its own Calendar instances, so
 * the methods share no calendar between calls.
 */
package com.sec.healthdiary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarCalculator {

    /**
     * Building this instance when the class is initialised runs the private constructor, which
     * stores the current time in mTodayCalendar.
     */
    public static CalendarCalculator self = new CalendarCalculator();
    private static Calendar mTodayCalendar;

    private CalendarCalculator() {
        mTodayCalendar = Calendar.getInstance();
    }

    public static Calendar betweenTodayAndSomeDay(Calendar compareCalendar) {

        Calendar rightNow = Calendar.getInstance();
        // Each add rolls over into larger fields, so the comparison's YEAR, 0-based MONTH and DATE
        // are subtracted in turn from the current moment.
        rightNow.add(Calendar.YEAR, -compareCalendar.get(Calendar.YEAR));
        rightNow.add(Calendar.MONTH, -compareCalendar.get(Calendar.MONTH));
        rightNow.add(Calendar.DATE, -compareCalendar.get(Calendar.DATE));

        return rightNow;
    }

    public static long getAmountOfDaysPassedFrom(Calendar compareCalendar) {

        long days = compareCalendar.get(Calendar.DAY_OF_YEAR);
        // Every year counts as 365 days plus the day of the year. For example, day 365 of year Y
        // against day 1 of year Y+1 gives (1 + 365(Y+1)) - (365 + 365Y) = 1.
        long daysofyear = days + compareCalendar.get(Calendar.YEAR) * 365;

        long days_today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        long daysofyear_today = days_today + Calendar.getInstance().get(Calendar.YEAR) * 365;

        // Positive when compareCalendar lies before today.
        return daysofyear_today - daysofyear;
    }

    public static long getAmountOfDaysPassedBetweenDates(long startDayInMillis, long endDayInMillis) {

        //Начальная дата.
        Calendar startDayCalendar = Calendar.getInstance();
        startDayCalendar.setTimeInMillis(startDayInMillis);

        long days = startDayCalendar.get(Calendar.DAY_OF_YEAR);
        long daysofyear = days + startDayCalendar.get(Calendar.YEAR) * 365;

        // Последний день.
        Calendar endDayCalendar = Calendar.getInstance();
        endDayCalendar.setTimeInMillis(endDayInMillis);

        long days_today = endDayCalendar.get(Calendar.DAY_OF_YEAR);
        long daysofyear_today = days_today + endDayCalendar.get(Calendar.YEAR) * 365;

        return daysofyear_today - daysofyear;
    }

    public static long getAmountOfYearsPassedFromBirth(long daysFromBirth) {
        // Integer division, so 800 days gives 2.
        return daysFromBirth / 365;
    }

    public static long getAmountOfMonthsPassedFromLastBirthDay(long daysFromBirth) {

        long monthsFromLastBirthDay = 0;

        // The remainder after whole 365-day years, counted in 30-day months: 800 % 365 = 70, and
        // 70 / 30 = 2.
        monthsFromLastBirthDay = (daysFromBirth % 365) / 30;

        return monthsFromLastBirthDay;

    }

    public static long compareDates(long timeInMillis, long timestamp) {

        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(timeInMillis);
        // Setting HOUR and AM_PM both to 0 gives hour 0 of the same day.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 1);


        Calendar cal2 = new GregorianCalendar();
        cal2.setTimeInMillis(timestamp);
        cal2.set(Calendar.HOUR, 0);
        cal2.set(Calendar.AM_PM, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.MILLISECOND, 1);

        // Dividing by 1000, 60, 60 and 24 counts whole days since the epoch. The result is
        // positive when timeInMillis falls on a later day than timestamp.
        long dateLong = cal.getTimeInMillis() / 1000 / 60 / 60 / 24;
        long date2Long = cal2.getTimeInMillis() / 1000 / 60 / 60 / 24;
        if (dateLong == date2Long) {
            return 0;
        } else {
            return dateLong - date2Long;
        }
    }

    public static long compareDateByToday2(long timeInMillis) {
        Calendar cal = Calendar.getInstance();

        Calendar cal2 = new GregorianCalendar();
        cal2.setTimeInMillis(timeInMillis);
        cal2.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 1);

        // Only year, month and day of month are compared, and the field resets above stay inside
        // the same day, so they do not change the outcome. Returns 0 for today and 1 for any other
        // day, past or future.
        if ((cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                && (cal.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                && (cal.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))) {
            return 0;
        } else {
            return 1;
        }
    }

    public static long compareDateByToday(long timeInMillis) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);

        Calendar cal2 = new GregorianCalendar();
        cal2.setTimeInMillis(timeInMillis);
        cal2.set(Calendar.HOUR, 0);
        cal2.set(Calendar.AM_PM, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 1);

        long todayDateTimeStamp = cal.getTimeInMillis() / 1000 / 60 / 60 / 24;
        long lastDateTimeStamp = cal2.getTimeInMillis() / 1000 / 60 / 60 / 24;
        // Both values are taken at the start of their day before division, so a past timestamp
        // gives a positive count and a future one a negative count.
        return todayDateTimeStamp - lastDateTimeStamp;
    }

    public static int compareMonth(long start, long end) {

        long startVal = getJustSpecialDay(start);
        long endVal = getJustSpecialDay(end);

        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(startVal);

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(endVal);

        // Only the MONTH fields (0 to 11) are subtracted and years are not compared, so the result
        // ranges from -11 to 11.
        return calStart.get(Calendar.MONTH) - calEnd.get(Calendar.MONTH);

    }

    /* Преобразование в формат - 2012.5.14 13:45:20:454 */
    public static String timestampToFormat(long input, String divider) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);

        StringBuilder sb = new StringBuilder();
        // The divider goes into the SimpleDateFormat pattern unquoted, so it must not contain
        // pattern letters. M and d are not zero-padded.
        sb.append("yyyy").append(divider).append("M").append(divider).append("d");
        sb.append(" HH:mm:ss:SSS");

        SimpleDateFormat sdf = new SimpleDateFormat(sb.toString());
        sdf.setCalendar(cal);

        return sdf.format(cal.getTimeInMillis());
    }

    /* Преобразование таймштампа в определенный формат. */
    public static String timestampToForamt(long input, String divider, int... types) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < types.length; i++) {
            if (types[i] == Calendar.MONTH) {
                // Calendar months start at 0, so MONTH is shifted to count from 1. Every other
                // field is written as Calendar returns it, without padding, and an empty types
                // array yields an empty string.
                sb.append(cal.get(types[i]) + 1);
            } else {
                sb.append(cal.get(types[i]));
            }

            if (i != types.length - 1) {
                sb.append(divider);
            }
        }

        return sb.toString();
    }

    /* Преобразование таймштампа в определенный формат. */
    public static String timestampToFormat(long input) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);

        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat("yyyy.M.d");

        sdf.setCalendar(cal);

        return sdf.format(cal.getTimeInMillis());
    }

    public static long timestampMinusOneWeek(long input) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // Normalising before the step back makes the result the start of the day seven days
        // earlier. Adding to DAY_OF_MONTH rolls across month and year boundaries.
        cal.add(Calendar.DAY_OF_MONTH, -7);
        return (cal.getTimeInMillis());
    }

    public static long timestampMinusOneMonth(long input) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // When the earlier month is shorter, Calendar clamps the day of month to that month's last
        // day.
        cal.add(Calendar.MONTH, -1);
        return (cal.getTimeInMillis());
    }

    /* Возвращает начальную секунду принимаемого таймштампа */
    public static long getJustSpecialDay(long input) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        return (cal.getTimeInMillis());
    }

    public static long getJustSpecialDay(long input, int day) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        // day may be negative to move backwards.
        cal.add(Calendar.DAY_OF_MONTH, day);
        return (cal.getTimeInMillis());
    }

    public static Calendar getJustSpecialDay(Calendar input)
    {
        Calendar calendar = Calendar.getInstance();
        // Copies only year, month and day into a fresh calendar at hour 0, minute 0, second 1; the
        // input is not modified.
        calendar.set(input.get(Calendar.YEAR), input.get(Calendar.MONTH),
                input.get(Calendar.DATE), 0, 0, 1);
        return (calendar);
    }

    public static Calendar getJustSpecialDay(Calendar input, int day)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(input.get(Calendar.YEAR), input.get(Calendar.MONTH),
                input.get(Calendar.DATE), 0, 0, 1);
        calendar.add(Calendar.DATE, day);

        return calendar;
    }

    /* Возвращает длину месяца принимаемого таймштампа в миллисекундах */
    public static long getMonthLength(long time) {
        // day is a long, so the product stays in long arithmetic: 31 days gives 2,678,400,000,
        // which is above the int range.
        long day = 60 * 60 * 24 * 1000;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return cal.getActualMaximum(Calendar.DAY_OF_MONTH) * day;
    }

    /* Возвращает последнюю секунду принимаемого таймштампа */
    public static long getEndOfSpecialDay(long input) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);
        // HOUR 11 with AM_PM 1 (PM) is hour 23 on the 24-hour clock, so the result is 23:59:59.999
        // of the same day.
        cal.set(Calendar.HOUR, 11);
        cal.set(Calendar.AM_PM, 1);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return (cal.getTimeInMillis());
    }

    /* Возвращает начало текущего дня в виде таймштампа */
    public static long getJustStartToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 1);
        return (cal.getTimeInMillis());
    }

    public static int getDayOfWeekByTimeStamp(long input) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);

        // Calendar numbers the days of the week from SUNDAY = 1 to SATURDAY = 7.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDayOfMonthByTimeStamp(long input) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(input);

        return cal.get(Calendar.DATE);
    }

    public static long getTimeMillis(int year, int month, int day, int hour, int minute) {

        Calendar cal = Calendar.getInstance();
        // month is 0-based, as in Calendar. This call does not set seconds or milliseconds, so
        // they keep the values Calendar.getInstance() took from the current time.
        cal.set(year, month, day, hour, minute);
        return cal.getTimeInMillis();
    }

}
