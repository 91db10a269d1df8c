/*
 * Turns the graph kind held by a ConstantsDecl into axis labels, grid and line flags, and day-slot
 * positions for drawing a health graph. Nearly every query reads constants.getType() and groups
 * the many Type values by period (day, week, month, two weeks, small) or by data kind (glucose,
 * pressure, food, exercise). The label and slot methods count backwards from lastDay, so
 * setLastDay must run first, and setNowDay must run before a small graph asks for today's slot
 * without a selected row. The getBeginAndEndForRow path reads the database directly to stack the
 * same day's entries of one code.
 */
package com.selvonex.healthdiary.graph.utils;

import static com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl.Type.*;

import android.content.Context;
import android.util.Pair;

import com.sec.healthdiary.R;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.UTUnit;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl.Type;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper class for graph labels and graph type checks
 */

public class Helper {

    /**
     * The right-hand edge of the displayed period; each label and slot method counts backwards
     * from this instant, so it must be set before they run.
     */
    private Calendar lastDay;

    private ConstantsDecl constants;

    /**
     * Shared by every instance and public; nothing in this class assigns it, so
     * getHorizontalLabels1 returns whatever was last stored here from outside, or null.
     */
    public static String[] horLabels;

    public Helper(ConstantsDecl constants) {
        super();
        this.constants = constants;
    }



    /**
     * get horizontal labels
     */
    public String[] getHorizontalLabels1() {
        return horLabels;
    }

    /**
     * get number of today
     */
    public int getTodayNumber(Row selectedRow, List<Float> y) {

        // The order of checks matters: a selected row always wins; without one, only small graphs
        // get a slot from nowDay, and every other graph gets -1 for no highlighted day.
        return selectedRow != null ? getTodayByRow(selectedRow, y) : !isSmallGraph() ? -1 : getTodayWhileSpaces();
    }

    /**
     * Slot of nowDay inside the seven days that end at lastDay, found by counting whole days from
     * the window start. For example, if nowDay's start of day is 3.5 days after that start,
     * integer division gives slot 3.
     */
    private int getTodayWhileSpaces() {
        Calendar now = Calendar.getInstance();
        // Copies into a fresh Calendar so the time-of-day changes below leave the caller's nowDay
        // as it was.
        now.setTimeInMillis(nowDay.getTimeInMillis());
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.SECOND, 1);

        // start of the displayed week
        Calendar begin = Calendar.getInstance();
        // 604800000 ms is seven days; the extra 1 ms moves the start just past the instant exactly
        // one week before lastDay.
        begin.setTimeInMillis(lastDay.getTimeInMillis() - 604800000L + 1L);
        // Truncating division turns the millisecond gap into a whole-day index.
        return (int) ((now.getTimeInMillis() - begin.getTimeInMillis()) / 86400000L);
    }

    /**
     * Set through setNowDay; only getTodayWhileSpaces reads it.
     */
    private Calendar nowDay;

    public boolean isForOneDay() {
        return constants.getType() == BIG_EXERCISE_DAY ||
                constants.getType() == BIG_PRESSURE_DAY ||
                constants.getType() == BIG_GLUCOSE_DAY ||
                constants.getType() == BIG_FOOD_DAY;
    }

    /**
     * Like getTodayWhileSpaces, but the window holds y.size() days rather than seven, so the slot
     * matches a graph with one value per day. With 14 values and a row dated 13 days before
     * lastDay's date, the result is about 0 or 1, depending on lastDay's time of day.
     */
    private int getTodayByRow(Row row, List<Float> y) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(row.getTime());
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.SECOND, 1);

        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(lastDay.getTimeInMillis() - y.size()
                * 86400000L + 1L);
        return (int) ((now.getTimeInMillis() - begin.getTimeInMillis()) / 86400000L);
    }

    /**
     * Loads every entry that has the selected row's code and falls on the same calendar day as
     * that row, using a new adapter that is opened and closed within this call.
     */
    private List<Row> selectRowsSimilarForThisDay(Row selectedRow) {
        DBAdapter adapter = DBManager.getInstance().createAdapter();
        adapter.open();

        Calendar beginDay = Calendar.getInstance();
        beginDay.setTimeInMillis(selectedRow.getTime());

        beginDay.set(Calendar.HOUR_OF_DAY, 0);
        beginDay.set(Calendar.MINUTE, 0);
        beginDay.set(Calendar.SECOND, 0);
        beginDay.set(Calendar.SECOND, 0);

        // Captured before the same Calendar is moved to the end of the day, because the one object
        // serves as both bounds.
        long beginDayInMills = beginDay.getTimeInMillis();

        beginDay.set(Calendar.HOUR_OF_DAY, 23);
        beginDay.set(Calendar.MINUTE, 59);
        beginDay.set(Calendar.SECOND, 59);
        beginDay.set(Calendar.SECOND, 999);

        long endDay = beginDay.getTimeInMillis();

        // The code array holds one value, so only entries of the selected row's own kind come
        // back.
        List<Row> dayRows = adapter.selectBetweenTimesWithCode(beginDayInMills, endDay,
                new int[]{selectedRow.getCode()});

        adapter.close();
        return dayRows;
    }

    /**
     * get begin end pair
     */
    public Pair<Float, Float> getBeginAndEndForRow(Row selectedRow) {
        // Returns the vertical span the selected entry covers when that day's entries are stacked
        // in time order. begin is the sum of the entries before it, and end adds its own value.
        // For example, entries of 200, 300 and 150 kcal with the second one selected give (200,
        // 500).
        List<Row> rows = selectRowsSimilarForThisDay(selectedRow);

        float begin = 0;
        float end;
        // A Dish is measured by its calories; any other row is cast to Exercise and measured by
        // getValue, so every row of the day must be one of these two types.
        boolean foodOrExercise = selectedRow instanceof Dish;
        int i = 0;
        // Sorting by time makes begin the total of the entries logged earlier that day.
        Collections.sort(rows, new Comparator<Row>() {
            @Override
            public int compare(Row lhs, Row rhs) {
                return (int) (lhs.getTime() - rhs.getTime());
            }
        });
        // The loop stops at the selected row's id, so i then points at the selected row and begin
        // holds only the earlier entries.
        for (; i < rows.size(); i++) {
            if (rows.get(i).getId() == selectedRow.getId()) {
                break;
            }
            if (foodOrExercise) {
                begin += (float) ((Dish) rows.get(i)).getCalories(true);
            } else {
                begin += (float) ((Exercise) rows.get(i)).getValue();
            }
        }
        // The selected id is not among the day's rows, so an empty (0, 0) span is returned and no
        // cast is attempted past the end.
        if (i == rows.size()) {
            return new Pair<Float, Float>(0F, 0F);
        }
        end = begin
                + (float) (foodOrExercise ? ((Dish) rows.get(i)).getCalories(true) :
                ((Exercise) rows.get(i)).getValue());

        return new Pair<Float, Float>(begin, end);
    }

    /**
     * get horizontal labels in different constants
     */
    public String[] getHorizontalLabels() {
        // Picks the label builder by period: day graphs get hours, month graphs get 31 sparse day
        // slots, week graphs get 7 dates, small graphs get weekday names, and detail or popup
        // graphs get 14 two-week slots. Any other type yields null.
        return constants.getType() == Type.BIG_EXERCISE_DAY ||
                constants.getType() == Type.BIG_FOOD_DAY ||
                constants.getType() == Type.BIG_PRESSURE_DAY ||
                constants.getType() == Type.BIG_GLUCOSE_DAY ? getLabelsDayPeriod()
                : constants.getType() == Type.BIG_EXERCISE_MONTH ||
                constants.getType() == Type.BIG_FOOD_MONTH ||
                constants.getType() == Type.BIG_PRESSURE_MONTH ||
                constants.getType() == Type.BIG_GLUCOSE_MONTH ?
                getLabelsMonthPeriod()
                : constants.getType() == Type.BIG_EXERCISE_WEEK ||
                constants.getType() == Type.BIG_FOOD_WEEK ||
                constants.getType() == Type.BIG_PRESSURE_WEEK ||
                constants.getType() == Type.BIG_GLUCOSE_WEEK ?
                getLabelsWeekPeriod() : constants.getType() == Type.SMALL_EXERCISE ||
                constants.getType() == Type.SMALL_FOOD ||
                constants.getType() == Type.SMALL_PRESSURE ||
                constants.getType() == Type.SMALL_GLUCOSE ?
                getLabelsSmall()
                : constants.getType() == Type.DETAIL_EXERCISE ||
                constants.getType() == Type.DETAIL_FOOD ||
                constants.getType() == Type.DETAIL_PRESSURE ||
                constants.getType() == Type.DETAIL_GLUCOSE ||
                constants.getType() == Type.POPUP_EXERCISE ||
                constants.getType() == Type.POPUP_FOOD ||
                constants.getType() == Type.POPUP_PRESSURE ||
                constants.getType() == Type.POPUP_GLUCOSE ?
                getLabelsTwoWeeks() : null;
    }

    /**
     * Index of Sunday in a seven-slot row whose last slot is the end day. DAY_OF_WEEK runs from
     * Sunday=1 to Saturday=7, so Sunday gives 6 and Saturday gives 0. Small graphs measure from
     * the current date, and the others measure from lastDay.
     */
    public int getNumOfSunday() {
        return constants.getType() == Type.SMALL_EXERCISE ||
                constants.getType() == Type.SMALL_FOOD ||
                constants.getType() == Type.SMALL_PRESSURE ||
                constants.getType() == Type.SMALL_GLUCOSE ? (7 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) % 7
                : (7 - lastDay.get(Calendar.DAY_OF_WEEK)) % 7;
    }

    /**
     * get labels for 2 weeks
     */
    private String[] getLabelsTwoWeeks() {
        // Only slots 0 and 7 get text, marking the start of each week; the other twelve stay blank
        // so that no slot is null.
        String[] res = new String[14];
        for (int i = 0; i < res.length; i++) {
            res[i] = "";
        }

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(lastDay.getTimeInMillis() - 604800000L);

        // Calendar.MONTH is zero-based, hence the +1; a date of March 5 is written "3/5".
        res[7] = end.get(Calendar.MONTH) + 1 + "/" + end.get(Calendar.DATE);

        end.setTimeInMillis(end.getTimeInMillis() - 604800000L);

        res[0] = end.get(Calendar.MONTH) + 1 + "/" + end.get(Calendar.DATE);

        return res;
    }

    /**
     * get labels for days constants
     */
    private String[] getLabelsDayPeriod() {
        // Thirteen labels every two hours, "0", "2", … "24", which covers both ends of a day.
        String[] res = new String[13];
        for (int i = 0; i < res.length; i++) {
            res[i] = i * 2 + "";
        }
        return res;
    }

    /**
     * get labels for weeks constants
     */
    String[] getLabelsWeekPeriod() {
        String[] res = new String[7];
        Calendar dayFrom = Calendar.getInstance();
        dayFrom.setTimeInMillis(lastDay.getTimeInMillis());
        // Fills from the last slot backwards, so slot 6 is lastDay's day of the month and slot 0
        // is the date six days earlier.
        for (int i = res.length - 1; i >= 0; i--) {
            res[i] = dayFrom.get(Calendar.DAY_OF_MONTH) + "";
            dayFrom.roll(Calendar.DAY_OF_YEAR, -1);
        }
        return res;
    }

    /**
     * get labels for month period
     */
    String[] getLabelsMonthPeriod() {
        String[] res = new String[31];
        for (int i = 0; i < res.length; i++) {
            res[i] = "";
        }
        Calendar dayFrom = Calendar.getInstance();
        dayFrom.setTimeInMillis(lastDay.getTimeInMillis());

        int day = dayFrom.get(Calendar.DATE);
        // Five labels a week apart at slots 30, 23, 16, 9 and 2, with slot 30 holding lastDay's
        // date; the other 26 slots stay blank.
        for (int i = 0; i <= 4; i++) {
            res[30 - i * 7] = day + "";
            dayFrom.add(Calendar.DATE, -7);
            day = dayFrom.get(Calendar.DATE);
        }

        return res;
    }

    /**
     * get labels for small graph
     */
    String[] getLabelsSmall() {
        Context context = ConstantsDecl.appContext;
        // The weekday order is built once and cached in CurrentSettings, so later calls reuse it
        // even after lastDay moves to a different weekday.
        if (CurrentSettings.getInstance().getDayLabels() == null) {
            CurrentSettings.getInstance().setDayLabels(initDaysLabels(lastDay));
        }

        int[] labels = CurrentSettings.getInstance().getDayLabels();
        String[] res = new String[labels.length];
        for (int i = 0; i < res.length; i++) {
            // Each cached entry is a string resource id, resolved here into text through the
            // application context.
            res[i] = context.getResources().getString(labels[i]);
        }
        return res;
    }

    /**
     * initialize labels for days
     */
    private int[] initDaysLabels(Calendar lastDay) {
        // Sunday-first resource ids, matching Calendar's Sunday=1 to Saturday=7 order.
        int[] labels = new int[]{R.string.setting_alarm_sunday,
                R.string.setting_alarm_monday, R.string.setting_alarm_tuesday,
                R.string.setting_alarm_wednesday,
                R.string.setting_alarm_thursday, R.string.setting_alarm_friday,
                R.string.setting_alarm_saturday};

        int res[] = new int[7];
        int offset = 0;
        // rotate so that the last day ends up at the last position
        switch (lastDay.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                offset = 6;
                break;
            case Calendar.MONDAY:
                offset = 5;
                break;
            case Calendar.TUESDAY:
                offset = 4;
                break;
            case Calendar.WEDNESDAY:
                offset = 3;
                break;
            case Calendar.THURSDAY:
                offset = 2;
                break;
            case Calendar.FRIDAY:
                offset = 1;
                break;
            case Calendar.SATURDAY:
                offset = 0;
                break;
            default:
                offset = 0;
        }
        // Sunday lands at the offset and later days follow, wrapping at 7. For a Wednesday, the
        // offset is 3, which gives Thu, Fri, Sat, Sun, Mon, Tue, Wed, so Wednesday ends up last.
        for (int i = 0; i < res.length; i++) {
            res[(offset + i) % 7] = labels[i];
        }

        return res;
    }

    /**
     * get vertical labels
     */
    public String[] getVerticalLabels(List<Float> valuesY, int type) {
        Context context = ConstantsDecl.appContext;
        // One label for each value, plus two trailing slots: the unit for the type code, then the
        // horizontal axis name.
        String[] res = new String[valuesY.size() + 2];
        for (int i = 0; i < valuesY.size(); i++) {
            if (constants.getType() == BIG_GLUCOSE_DAY ||
                    constants.getType() == BIG_GLUCOSE_MONTH ||
                    constants.getType() == BIG_GLUCOSE_WEEK ||
                    constants.getType() == DETAIL_GLUCOSE ||
                    constants.getType() == POPUP_GLUCOSE) {
                // When infoGlucoseUnit is 1, the label keeps one decimal digit cut, not rounded.
                // For example, 5.67 gives intPart 5 and (int)(56.7 - 50) = 6, so the label is
                // "5.6"; any other setting shows only the whole part.
                if (BasicValues.infoGlucoseUnit == 1) {
                    float val = UTUnit.getBloodglucoseInActualUnits(valuesY.get(i));
                    int intPart = (int) val;
                    res[i] = intPart + "." +
                            ((int) (val * 10 - intPart * 10));
                } else {
                    res[i] = (int) UTUnit.getBloodglucoseInActualUnits(valuesY.get(i)) + "";
                }
            } else {
                res[i] = valuesY.get(i).intValue() + "";
            }
            // Labels of five or more characters lose their last three characters and gain "K". For
            // example, "12345" becomes "12K".
            if (res[i].length() > 4) {
                res[i] = res[i].substring(0, res[i].length() - 3) + "K";
            }
        }
        // The type argument uses the same codes as the static getType: 0 glucose, 1 pressure, 3 or
        // 4 kcal.
        res[valuesY.size()] = getLabelByType(type);
        if (constants.getType() == BIG_EXERCISE_DAY ||
                constants.getType() == BIG_PRESSURE_DAY ||
                constants.getType() == BIG_GLUCOSE_DAY ||
                constants.getType() == BIG_FOOD_DAY) {
            res[valuesY.size() + 1] = context.getResources().getString(R.string.hour);
        } else if (constants.getType() == BIG_EXERCISE_WEEK ||
                constants.getType() == BIG_PRESSURE_WEEK ||
                constants.getType() == BIG_GLUCOSE_WEEK ||
                constants.getType() == BIG_FOOD_WEEK) {
            res[valuesY.size() + 1] = context.getResources().getString(R.string.day);
        } else if (constants.getType() == BIG_EXERCISE_MONTH ||
                constants.getType() == BIG_PRESSURE_MONTH ||
                constants.getType() == BIG_GLUCOSE_MONTH ||
                constants.getType() == BIG_FOOD_MONTH) {
            res[valuesY.size() + 1] = context.getResources().getString(R.string.day);
        } else {
            // Small, detail and popup graphs get an empty axis name rather than null.
            res[valuesY.size() + 1] = "";
        }

        return res;
    }

    /**
     * Maps a data code to its unit text. Codes 3 and 4 both give kcal, and any code outside 0, 1,
     * 3 and 4 returns null.
     */
    private String getLabelByType(int type) {
        Context context = ConstantsDecl.appContext;
        String tmp = null;
        switch (type) {
            case 0:
                tmp = UTUnit.getBloodglucoseStr(context);
                break;
            case 1:
                tmp = context.getString(R.string.graph_mmHg);
                break;
            case 3:
                tmp = context.getString(R.string.kcal);
                break;
            case 4:
                tmp = context.getString(R.string.kcal);
                break;
        }
        return tmp;
    }

    /**
     * draw horizontal lines
     */
    public boolean drawHorizontalLines() {
        return constants.getType() != Type.SMALL_EXERCISE &&
                constants.getType() != Type.SMALL_FOOD &&
                constants.getType() != Type.SMALL_PRESSURE &&
                constants.getType() != Type.SMALL_GLUCOSE;
    }


    /**
     * draw vertical lines
     */
    public boolean drawVerticalLines() {
        return constants.getType() == Type.BIG_EXERCISE_MONTH ||
                constants.getType() == Type.DETAIL_EXERCISE ||
                constants.getType() == Type.POPUP_EXERCISE ||
                constants.getType() == Type.BIG_FOOD_MONTH ||
                constants.getType() == Type.DETAIL_FOOD ||
                constants.getType() == Type.POPUP_FOOD ||
                constants.getType() == Type.BIG_GLUCOSE_MONTH ||
                constants.getType() == Type.DETAIL_GLUCOSE ||
                constants.getType() == Type.POPUP_GLUCOSE ||
                constants.getType() == Type.BIG_PRESSURE_MONTH ||
                constants.getType() == Type.DETAIL_PRESSURE ||
                constants.getType() == Type.POPUP_PRESSURE;
    }

    /**
     * is week or month
     */
    public boolean isWeekOrMonth() {
        return constants.getType() == Type.BIG_EXERCISE_MONTH ||
                constants.getType() == Type.BIG_EXERCISE_WEEK ||
                constants.getType() == Type.BIG_FOOD_MONTH ||
                constants.getType() == Type.BIG_FOOD_WEEK ||
                constants.getType() == Type.BIG_GLUCOSE_MONTH ||
                constants.getType() == Type.BIG_GLUCOSE_WEEK ||
                constants.getType() == Type.BIG_PRESSURE_MONTH ||
                constants.getType() == Type.BIG_PRESSURE_WEEK;
    }

    /**
     * draw graphic lines
     */
    public boolean drawGraphicLines() {
        return constants.getType() != Type.BIG_EXERCISE_DAY &&
                constants.getType() != Type.BIG_FOOD_DAY &&
                constants.getType() != Type.BIG_PRESSURE_DAY &&
                constants.getType() != Type.BIG_GLUCOSE_DAY;
    }

    /**
     * is for two weeks
     */
    public boolean isForTwoWeeks() {
        return constants.getType() == Type.DETAIL_EXERCISE ||
                constants.getType() == Type.DETAIL_PRESSURE ||
                constants.getType() == Type.DETAIL_GLUCOSE ||
                constants.getType() == Type.DETAIL_FOOD ||
                constants.getType() == Type.POPUP_EXERCISE ||
                constants.getType() == Type.POPUP_PRESSURE ||
                constants.getType() == Type.POPUP_GLUCOSE ||
                constants.getType() == Type.POPUP_FOOD;
    }

    /**
     * check if the selected row is food or exercise
     */
    public boolean isFoodOrExercise(Row selectedRow) {
        // Codes 3 and 4 are the food and exercise codes returned by the static getType; a null row
        // counts as neither.
        return selectedRow != null && (selectedRow.getCode() == 4 ||
                selectedRow.getCode() == 3);
    }

    /**
     * is exercise
     */
    public boolean isExercise() {
        return constants.getType() == Type.SMALL_EXERCISE ||
                constants.getType() == Type.DETAIL_EXERCISE ||
                constants.getType() == Type.POPUP_EXERCISE ||
                constants.getType() == BIG_EXERCISE_DAY ||
                constants.getType() == BIG_EXERCISE_WEEK ||
                constants.getType() == BIG_EXERCISE_MONTH;
    }


    public void setLastDay(Calendar lastDay) {
        this.lastDay = lastDay;
    }

    /**
     * is small graph
     */
    public boolean isSmallGraph() {
        return constants.getType() == Type.SMALL_EXERCISE ||
                constants.getType() == Type.SMALL_FOOD ||
                constants.getType() == Type.SMALL_PRESSURE ||
                constants.getType() == Type.SMALL_GLUCOSE;
    }

    /**
     * is week graph
     */
    public boolean isWeekGraph() {
        // Small graphs count as week graphs too, since they also show seven day slots.
        return constants.getType() == Type.SMALL_EXERCISE ||
                constants.getType() == Type.SMALL_FOOD ||
                constants.getType() == Type.SMALL_PRESSURE ||
                constants.getType() == Type.SMALL_GLUCOSE ||
                constants.getType() == Type.BIG_EXERCISE_WEEK ||
                constants.getType() == Type.BIG_FOOD_WEEK ||
                constants.getType() == Type.BIG_PRESSURE_WEEK ||
                constants.getType() == Type.BIG_GLUCOSE_WEEK;
    }

    public void setNowDay(Calendar nowDay) {
        this.nowDay = nowDay;
    }

    /**
     * get data type code for the graph type (0 - glucose, 1 - pressure, 4 - exercise, 3 - food, -1 - unknown)
     */
    public static int getType(ConstantsDecl constants) {
        // Folds every period and size variant of one data kind into a single code, so callers can
        // test the kind without listing each Type. An unlisted type gives -1.
        Type type = constants.getType();
        if (type == BIG_GLUCOSE_DAY || type == BIG_GLUCOSE_WEEK ||
                type == BIG_GLUCOSE_MONTH || type == SMALL_GLUCOSE ||
                type == DETAIL_GLUCOSE || type == POPUP_GLUCOSE) {
            return 0;
        } else if (type == BIG_PRESSURE_DAY || type == BIG_PRESSURE_WEEK ||
                type == BIG_PRESSURE_MONTH || type == SMALL_PRESSURE ||
                type == DETAIL_PRESSURE || type == POPUP_PRESSURE) {
            return 1;
        } else if (type == BIG_EXERCISE_DAY || type == BIG_EXERCISE_WEEK ||
                type == BIG_EXERCISE_MONTH || type == SMALL_EXERCISE ||
                type == DETAIL_EXERCISE || type == POPUP_EXERCISE) {
            return 4;
        } else if (type == BIG_FOOD_DAY || type == BIG_FOOD_WEEK ||
                type == BIG_FOOD_MONTH || type == SMALL_FOOD ||
                type == DETAIL_FOOD || type == POPUP_FOOD) {
            return 3;
        }
        return -1;
    }

}
