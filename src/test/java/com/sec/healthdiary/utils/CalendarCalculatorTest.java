/*
 * Checks CalendarCalculator's day, week and month arithmetic on fixed local timestamps built by
 * at(). Every stamp sits at second 30, so the expected values can be compared to the millisecond.
 */
package com.sec.healthdiary.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class CalendarCalculatorTest {
    /**
     * clear() zeroes the milliseconds and every field not set, so each stamp is exact.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute, 30);
        return cal.getTimeInMillis();
    }

    @Test
    public void dayBoundsEncloseTheWholeDay() {
        long afternoon = at(2012, Calendar.MAY, 14, 13, 45);
        long start = CalendarCalculator.getJustSpecialDay(afternoon);
        long end = CalendarCalculator.getEndOfSpecialDay(afternoon);
        // Midnight at second 30 minus 30000 ms is midnight itself, and adding 1 puts the day start
        // one millisecond past midnight.
        assertEquals(at(2012, Calendar.MAY, 14, 0, 0) - 30000 + 1, start);
        // 23:59:30 plus 29999 ms is 23:59:59.999, the day's last millisecond.
        assertEquals(at(2012, Calendar.MAY, 14, 23, 59) + 29999, end);
        // A day offset of -1 gives the same start as any time on the day before.
        assertEquals(CalendarCalculator.getJustSpecialDay(afternoon, -1),
                CalendarCalculator.getJustSpecialDay(at(2012, Calendar.MAY, 13, 8, 0)));
    }

    @Test
    public void weekAndMonthStepsStartAtTheShiftedDay() {
        long afternoon = at(2012, Calendar.MARCH, 31, 13, 45);
        // A week back from the 31st gives the start of the 24th, whatever the hour.
        assertEquals(CalendarCalculator.getJustSpecialDay(at(2012, Calendar.MARCH, 24, 1, 0)),
                CalendarCalculator.timestampMinusOneWeek(afternoon));
        // A month back from the 31st lands on the 29th of the shorter month before.
        assertEquals(CalendarCalculator.getJustSpecialDay(at(2012, Calendar.FEBRUARY, 29, 1, 0)),
                CalendarCalculator.timestampMinusOneMonth(afternoon));
        // 31 days is 2 678 400 000 ms.
        assertEquals(31L * 24 * 3600 * 1000, CalendarCalculator.getMonthLength(afternoon));
    }

    @Test
    public void daysBetweenDatesCountsCalendarDays() {
        // From 23:00 to 01:00 three dates later is 50 hours, about 2.1 days, yet the count is 3,
        // the number of dates crossed.
        assertEquals(3, CalendarCalculator.getAmountOfDaysPassedBetweenDates(
                at(2012, Calendar.MAY, 14, 23, 0), at(2012, Calendar.MAY, 17, 1, 0)));
        // Two times on the same date compare equal, whatever their hours.
        assertEquals(0, CalendarCalculator.compareDates(
                at(2012, Calendar.MAY, 14, 1, 0), at(2012, Calendar.MAY, 14, 22, 0)));
    }
}
