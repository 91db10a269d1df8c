/*
 * Feeds a list view of diary entries, one Row per position, drawing for each entry a date header,
 * a per-day count and a detail line whose layout depends on the row's numeric code. The static
 * addSeparator has to run on the list first: it walks the rows back one day at a time, marks the
 * first row of each day as a separator and stores that day's row count on it. getView prints that
 * count, and fillContainer uses the separator flag to show the day header. getView reuses item
 * views through a holder, and fillContainer rebuilds the inner container: codes 0, 1, 3 and 4 use
 * the measurement layout and all other codes use the additional layout. Tapping an entry starts
 * DetailActivity with the row id, and some cases open a DBAdapter for extra lookups, closing it
 * before they finish.
 */
package com.sec.healthdiary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.UTUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Adapter whose items are Row objects; getItemId returns the position itself, so item ids carry no
 * database meaning and change when rows are inserted or removed.
 */
class AdditionalListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and used both for the outer list item and for
     * each inner entry view.
     */
    private LayoutInflater inflater;

    /**
     * Backing list read by every adapter method; it should already have passed through
     * addSeparator so that separator flags and day counts are set.
     */
    private List<Row> dateRows;

    /**
     * Used for resources, time formatting, the thumbnail directory and starting DetailActivity
     * from the click listeners.
     */
    private Context context;

    /**
     * Replaces the backing list by reference; nothing here calls notifyDataSetChanged, so the
     * caller has to do that for the list view to redraw.
     */
    public void setDateRows(List<Row> dateRows) {
        this.dateRows = dateRows;
    }

    public List<Row> getDateRows() {
        return dateRows;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show up on the
     * next redraw.
     */
    public AdditionalListAdapter(Context context, List<Row> dateRows) {
        inflater = LayoutInflater.from(context);
        this.dateRows = dateRows;
        this.context = context;
    }

    /**
     * Groups rows into one-day windows counted back from endOfLastDay, assuming rows are ordered
     * newest first; rows are changed in place, and the same list is returned, or a new empty list
     * for empty input. Example, with D as one day and rows at E-1h, E-2h, E-D-1h and E-3D-5h:
     * window (E-D, E] takes rows 0 and 1, so row 0 gets count 2; row 2 becomes a separator with
     * count 1; the empty window (E-3D, E-2D] only moves curDay back; row 3 becomes a separator
     * with count 1.
     */
    public static List<Row> addSeparator(List<Row> dbRows, long endOfLastDay) {
        if (dbRows.size() != 0) {
            // curDay is the lower bound of the current window, and a row belongs to the window
            // only when its time is strictly greater, so a row exactly on the bound falls into the
            // older day; 86,400,000 ms fits in an int, so the product does not overflow.
            long curDay = endOfLastDay - 1000 * 60 * 60 * 24; // one day
            int i = 0, j = 0;
            // The newest row always opens the first group, even when it is older than the first
            // window.
            dbRows.get(i).setSeparator(true);
            while (i < dbRows.size()) {
                // When the row at i is older than the window, nothing is consumed and only curDay
                // steps back, so each empty day in a gap costs one loop pass.
                if (dbRows.get(i).getTime() > curDay) {
                    while (i < dbRows.size() && dbRows.get(i).getTime() > curDay) {
                        i++;
                    }
                    // Row i is the first row outside the window, so it starts the next group, and
                    // the previous group's count is the distance i - j.
                    if (i < dbRows.size()) {
                        dbRows.get(i).setSeparator(true);
                        dbRows.get(j).setCountInDay(i - j);
                        j = i;
                    }
                }
                curDay -= 1000 * 60 * 60 * 24; // one day
            }
            // The last group is never closed inside the loop, because i reaches the end before any
            // later row could close it; its count is taken from the list size here.
            dbRows.get(j).setCountInDay(dbRows.size() - j);

            return dbRows;
        } else {
            // Returns a fresh list instead of the empty argument, so callers should keep the
            // returned list rather than the one they passed in.
            dbRows = new ArrayList<Row>();
            return dbRows;
        }
    }

    public int getCount() {
        return dateRows.size();
    }

    /**
     * Returns the Row at this position; the position must lie within getCount.
     */
    public Object getItem(int position) {
        return dateRows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the holder pattern: a list_item view is inflated only when none is recycled, and the
     * three looked-up views are cached in the tag so that later calls skip findViewById.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiaryHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);

            holder = new DiaryHolder();

            holder.textDate = (TextView) convertView.findViewById(R.id.text_date);
            holder.textDay = (TextView) convertView.findViewById(R.id.text_day);
            holder.container = (LinearLayout) convertView.findViewById(R.id.measure_container);
            convertView.setTag(holder);
        } else {
            holder = (DiaryHolder) convertView.getTag();
        }

        Row dateRow = dateRows.get(position);
        Date date = new Date(dateRow.getTime());
        // Short month.day label without leading zeros, for example 3.7 for March 7, formatted in
        // the device's default time zone.
        SimpleDateFormat dateformatter = new SimpleDateFormat("M.d");
        String time = dateformatter.format(date);

        GregorianCalendar dateCal = new GregorianCalendar();
        dateCal.setTime(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        // Calendar.SUNDAY is 1, the same value the switch below maps to the Sunday label; only the
        // date text takes the Sunday colour.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // sunday
            holder.textDate.setTextColor(context.getResources().getColor(R.color.text_sunday));
        } else {
            holder.textDate.setTextColor(context.getResources().getColor(R.color.text_regular));
        }

        // Yesterday is now minus 24 hours, and the comparison below uses full year.month.day
        // strings, so a row counts as today or yesterday by calendar date only, not by time of
        // day.
        Date today = new Date(System.currentTimeMillis());
        Date yesterday = new Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24)); // one day

        SimpleDateFormat dateformatter1 = new SimpleDateFormat("yyyy.M.d");

        String dayText = "";
        if (dateformatter1.format(date).equals(dateformatter1.format(today))) {
            dayText = context.getResources().getString(R.string.today);
        } else if (dateformatter1.format(date).equals(dateformatter1.format(yesterday))) {
            dayText = context.getResources().getString(R.string.yesterday);
        } else {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so every possible
            // value has a case.
            switch (dateCal.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    dayText = context.getResources().getString(R.string.day_of_week_sun);
                    break;
                case 2:
                    dayText = context.getResources().getString(R.string.day_of_week_mon);
                    break;
                case 3:
                    dayText = context.getResources().getString(R.string.day_of_week_tue);
                    break;
                case 4:
                    dayText = context.getResources().getString(R.string.day_of_week_wed);
                    break;
                case 5:
                    dayText = context.getResources().getString(R.string.day_of_week_thu);
                    break;
                case 6:
                    dayText = context.getResources().getString(R.string.day_of_week_fri);
                    break;
                case 7:
                    dayText = context.getResources().getString(R.string.day_of_week_sat);
                    break;
            }
        }

        // Appends the row's per-day count, for example the today label followed by " (3)";
        // addSeparator sets this count on the first row of each day.
        dayText = dayText + " (" + dateRow.getCountInDay() + ")";

        holder.textDay.setText(dayText);
        holder.textDate.setText("" + time);

        // The inner container is rebuilt on every call, because a recycled convertView still holds
        // the entry of the position it showed before.
        fillContainer(convertView, holder, dateRow, position);

        return convertView;
    }

    /**
     * Clears the container and adds a single entry view for the row, inflated fresh each time, so
     * any visibility or colour set on it below never carries over to another position; sep_add_inf
     * sits on the reused convertView instead, so it is set both ways.
     */
    private void fillContainer(View convertView, DiaryHolder holder, Row dateRow, int position) {
        LinearLayout layout = holder.container;

        layout.removeAllViews();

        // A null row leaves the container empty.
        if (dateRow != null) {
            View viewRow;

            LinearLayout sep_add_inf = (LinearLayout) convertView.findViewById(R.id.sep_add_inf);
            // The day header appears only on rows that addSeparator marked, so each day's group
            // gets one header.
            if (dateRow.getSeparator() == false) {
                sep_add_inf.setVisibility(View.GONE);
            } else {
                sep_add_inf.setVisibility(View.VISIBLE);
            }

            // Code 0 glucose, 1 pressure, 3 dish and 4 exercise use the measurement layout; every
            // other code, including 2 weight and 5 to 7, goes to the additional layout.
            if (dateRow.getCode() == 3
                    || dateRow.getCode() == 4
                    || dateRow.getCode() == 0
                    || dateRow.getCode() == 1
            ) {
                // food, exercise, glucose and pressure rows
                {
                    viewRow = inflater.inflate(R.layout.new_diaryview_measure_item, layout, false);

                    ImageView iconMeasureType = (ImageView) viewRow.findViewById(R.id.icon_measure_type);
                    ImageView iconMeasureType2 = (ImageView) viewRow.findViewById(R.id.icon_measure_type2);
                    TextView textMeasureValue = (TextView) viewRow.findViewById(R.id.text_measure_value);
                    TextView textMeasureSplit = (TextView) viewRow.findViewById(R.id.text_split);
                    TextView textMeasureValueForPresure = (TextView) viewRow.findViewById(R.id.text_measure_value_for_presure);
                    TextView textMeasureUnit = (TextView) viewRow.findViewById(R.id.text_measure_unit);
                    TextView textTime = (TextView) viewRow.findViewById(R.id.text_time);
                    TextView textMoreInfo = (TextView) viewRow.findViewById(R.id.text_more_info);
                    ImageView iconComment = (ImageView) viewRow.findViewById(R.id.icon_comment);
                    ImageView iconConnectionType = (ImageView) viewRow.findViewById(R.id.img_conect);
                    LinearLayout separator = (LinearLayout) viewRow.findViewById(R.id.sep_line);

                    // Only the last list position loses its bottom line here; unlike in the other
                    // layout, day boundaries do not affect it.
                    if (position == (getCount() - 1)) {
                        separator.setVisibility(View.GONE);
                    }
                    // Final copy so that the click listener, which runs later, can capture the
                    // row.
                    final Row rowTemp = dateRow;

                    viewRow.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailActivity.class);
                            intent.putExtra(DetailActivity.ID, rowTemp.getId());

                            // PERIOD_END is the end of the day, week or month containing the row,
                            // for period types 0, 1 and 2; any other period type sends no
                            // PERIOD_END extra.
                            switch (CurrentSettings.getInstance().getPeriodType()) {
                                case 0:
                                    intent.putExtra("PERIOD_END", CurrentSettings.getEndOfDay(rowTemp.getTime()));
                                    break;
                                case 1:
                                    intent.putExtra("PERIOD_END", CurrentSettings.getEndOfWeek(rowTemp.getTime()));
                                    break;
                                case 2:
                                    intent.putExtra("PERIOD_END", CurrentSettings.getEndOfMonth(rowTemp.getTime()));
                                    break;
                            }
                            context.startActivity(intent);

                        }
                    });

                    viewRow.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(viewRow));

                    Date date = new Date(dateRow.getTime());

                    // Time of day in the device's 12- or 24-hour setting.
                    String time = DateFormat.getTimeFormat(context).format(date);
                    textTime.setText(time);

                    if (rowTemp.getComment().equalsIgnoreCase("")) {
                        iconComment.setVisibility(View.GONE);
                    }

                    switch (rowTemp.getCode()) {
                        case 0:
                            Glucose glucose = (Glucose) rowTemp;
                            // Input type 1 gets a Bluetooth badge and type 2 a USB badge; any
                            // other type keeps the layout's default background.
                            switch (glucose.getInputType()) {
                                case 1: {
                                    iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_bluetooth));
                                }
                                break;
                                case 2: {
                                    iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_usb));
                                }
                                break;
                            }

                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_b_glucose));

                            String stringFormat;
                            // Glucose unit 1 shows one decimal and any other unit none, so a
                            // converted value of 5.56 shows as 5.6 under unit 1 and as 6
                            // otherwise.
                            if (BasicValues.infoGlucoseUnit == 1) {
                                stringFormat = "%.1f";
                            } else {
                                stringFormat = "%.0f";
                            }
                            textMeasureValue.setText(String.format(stringFormat, UTUnit.getBloodglucoseInActualUnits(glucose.getValue())));
                            // The range check receives the stored value, not the converted value
                            // that is shown, together with the timing; only a result of 2 counts
                            // as normal.
                            int isNormalBloodGlucose = CheckBloodGlucose.check(glucose.getTiming(), glucose.getValue());
                            if (isNormalBloodGlucose == 2) {// Normal
                                textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
                            } else { // abnormal
                                textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
                            }
                            textMeasureUnit.setText(UTUnit.getBloodglucoseStr(context));

                            // Timing 2 shows the after-meal label; every other timing shows the
                            // text of R.string.empty.
                            if (glucose.getTiming() == 2) {
                                textMoreInfo.setText(context.getResources().getString(R.string.aftermeal));
                            } else {

                                textMoreInfo.setText(context.getResources().getString(R.string.empty));
                            }

                            // Bluetooth input also gets the icon set as the image, on top of the
                            // background set above.
                            if (glucose.getInputType() == 1) {
                                iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
                            }
                            break;
                        case 1:
                            Pressure pressure = (Pressure) rowTemp;
                            switch (pressure.getInputType()) {
                                case 1: {
                                    iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_bluetooth));
                                }
                                break;
                                case 2: {
                                    iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_usb));
                                }
                                break;
                            }
                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_b_pressure));

                            // The high value goes in the main field and the low value in the
                            // second field, joined by the split text; the split and the second
                            // field are made visible only in this case.
                            textMeasureValue.setText(pressure.getHigh() + "");
                            textMeasureValueForPresure.setVisibility(View.VISIBLE);
                            textMeasureValueForPresure.setText("" + pressure.getLow());
                            textMeasureSplit.setVisibility(View.VISIBLE);
                            // High and low are checked separately, so one number can be coloured
                            // abnormal while the other stays normal.
                            boolean isNormalLow = CheckPressure.checkLow(pressure.getLow());
                            boolean isNormaHeight = CheckPressure.checkHigh(pressure.getHigh());
                            if (isNormalLow) {// Normal
                                textMeasureValueForPresure.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
                            } else { // abnormal
                                textMeasureValueForPresure.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
                            }
                            if (isNormaHeight) {// Normal
                                textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
                            } else { // abnormal
                                textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
                            }

                            textMeasureUnit.setText(context.getResources().getString(R.string.graph_mmHg));
                            // A pulse of 0 or less leaves the extra line blank; otherwise it
                            // reads, for example, 72 followed by the bpm unit string.
                            if (pressure.getBpm() > 0) {
                                textMoreInfo.setText("" + pressure.getBpm() + context.getResources().getString(R.string.pulse_unit_bpm));
                            } else {
                                textMoreInfo.setText("");
                            }

                            if (pressure.getInputType() == 1) {
                                iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
                            }
                            break;
                        case 3:
                            Dish dish = (Dish) rowTemp;
                            DBAdapter dba;
                            // Opened before the calorie and item lookups, and closed once the
                            // entry is filled.
                            dba = DBManager.getInstance().createAdapter();
                            dba.open();

                            textMeasureValue.setText(LargeNumberFormat.format(dish.getCalories(true)) + "");
                            textMeasureUnit.setText(context.getResources().getString(R.string.kcal));
                            // Dish rows swap the small type icon for the second image, which shows
                            // either the meal's thumbnail or a generic food icon.
                            iconMeasureType2.setVisibility(View.VISIBLE);
                            iconMeasureType.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(dish.getImagePath())) {
                                // Thumbnails are read from the app's data directory as
                                // thumbnailimage/thumbnail_<imagePath>.jpg, so an image path of
                                // 123 maps to dataDir/thumbnailimage/thumbnail_123.jpg;
                                // BitmapDrawable decodes the file from that path.
                                String path = context.getApplicationInfo().dataDir;
                                path += "/thumbnailimage" + "/thumbnail_" + dish.getImagePath() + ".jpg";
                                Drawable drawable = new BitmapDrawable(context.getResources(), path);
                                iconMeasureType2.setBackgroundDrawable(drawable);
                            } else {
                                iconMeasureType2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_icon_food));
                            }

                            // With more than one item, the line shows the total label, the count
                            // and the items label, for example total 3 items; otherwise it names
                            // the first item's food.
                            int size = dish.getDishItems(false).size();
                            if (size > 1) {
                                textMoreInfo.setText(context.getResources().getString(R.string.total) + " " + size + " " + context.getResources().getString(R.string.items));
                            } else {
                                textMoreInfo.setText(((DishItem) dish.getDishItems(false).get(0)).getFoodItem().getName());
                            }
                            dba.close();
                            break;
                        case 4:
                            Exercise exercise = (Exercise) rowTemp;
                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_exercise));

                            // The exercise value is shown in kilocalories, and the exercise name
                            // is looked up by its stored code through a short-lived database
                            // adapter.
                            textMeasureValue.setText(LargeNumberFormat.format(exercise.getValue()) + "");
                            textMeasureUnit.setText(context.getResources().getString(R.string.kcal));
                            DBAdapter dba1;
                            dba1 = DBManager.getInstance().createAdapter();
                            dba1.open();
                            textMoreInfo.setText(dba1.getExercise(exercise.getExerciseCode()).getName());
                            dba1.close();
                            // For exercise rows the connection icon is disabled and given no
                            // badge.
                            iconConnectionType.setEnabled(false);
                            break;
                    }
                }
            } else {
                {
                    // Layout for weight, alcohol, cigarette, medicine and any other code; two
                    // big/small text pairs each hold a number and its unit word.
                    viewRow = inflater.inflate(R.layout.new_additional_item, layout, false);

                    ImageView iconMeasureType = (ImageView) viewRow.findViewById(R.id.icon_additional);
                    ImageView img_conect_smol = (ImageView) viewRow.findViewById(R.id.img_conect_smol);
                    ImageView iconComment = (ImageView) viewRow.findViewById(R.id.icon_comment);
                    TextView textAdditBigFirst = (TextView) viewRow.findViewById(R.id.item_big_first);
                    TextView textAdditWeightChange = (TextView) viewRow.findViewById(R.id.text_weight_change);
                    TextView textAdditSmallFirst = (TextView) viewRow.findViewById(R.id.item_small_first);
                    TextView textAdditBigSecond = (TextView) viewRow.findViewById(R.id.item_big_second);
                    TextView textAdditSmallSecond = (TextView) viewRow.findViewById(R.id.item_small_second);
                    TextView textType = (TextView) viewRow.findViewById(R.id.text_additional_type);
                    TextView textTime = (TextView) viewRow.findViewById(R.id.text_additional_time);
                    LinearLayout separatorBottom = (LinearLayout) viewRow.findViewById(R.id.sep_line_end);

                    // TextUtils.isEmpty also treats null as empty, so rows with a null comment
                    // hide the icon as well.
                    if (TextUtils.isEmpty(dateRow.getComment())) {
                        iconComment.setVisibility(View.GONE);
                    }

                    // hide the bottom line when the next row belongs to another day
                    if (dateRows.size() > position + 1) {
                        // Dates are compared as year.month.day strings, so two rows an hour apart
                        // on either side of midnight count as different days; the last position
                        // keeps its line because it has no next row.
                        final Row currentRow = dateRows.get(position);
                        Row futureRow = dateRows.get(position + 1);
                        Date currentData = new Date(currentRow.getTime());
                        Date dateFuture = new Date(futureRow.getTime());
                        SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy.M.d");

                        if (!dateformatter.format(currentData).equals(dateformatter.format(dateFuture))) {
                            separatorBottom.setVisibility(View.GONE);
                        }
                    }
                    // Captured for the click listener, which sends the fromAdditional flag and no
                    // PERIOD_END, unlike the measurement layout.
                    final Row currentRow = dateRow;
                    viewRow.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent intent = new Intent(context, DetailActivity.class);
                            intent.putExtra(DetailActivity.ID, currentRow.getId());
                            intent.putExtra("fromAdditional", true);
                            context.startActivity(intent);
                        }
                    });

                    viewRow.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(viewRow));

                    // Kept because the weight case passes its millisecond time to
                    // selectLastWeight.
                    Date date = new Date(dateRow.getTime());

                    String time = DateFormat.getTimeFormat(context).format(new Date(dateRow.getTime()));
                    textTime.setText(time);

                    // The change label starts hidden and is shown again only by the weight case
                    // when a previous weight exists.
                    textAdditWeightChange.setVisibility(View.GONE);

                    switch (dateRow.getCode()) {
                        case 5:
                            Alcohol alcohol = (Alcohol) dateRow;
                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_alcohol));
                            // Four cases depending on which counts are non-zero, and a count of 1
                            // takes the singular word: 2 bottles and 1 cup fills both pairs, while
                            // zero of both shows 1 with the generic count label; negative counts
                            // match no case and keep the inflated text.
                            int bottles = alcohol.getBottle();
                            int cups = alcohol.getGlass();
                            textType.setText(alcohol.getSubName());
                            if ((bottles == 0) && (cups > 0)) {
                                // if only glasses
                                textAdditBigFirst.setText("" + cups);
                                textAdditSmallFirst.setText((cups == 1) ? viewRow.getResources().getString(R.string.cup) : viewRow.getResources().getString(R.string.cups));
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            } else if ((bottles > 0) && (cups == 0)) {// if only bottles
                                textAdditBigFirst.setText("" + bottles);
                                textAdditSmallFirst.setText((bottles == 1) ? viewRow.getResources().getString(R.string.bottle) : viewRow.getResources().getString(R.string.bottles));
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            } else if ((bottles > 0) && (cups > 0)) {// if have bottle and cup
                                textAdditBigFirst.setText("" + bottles);
                                textAdditSmallFirst.setText((bottles == 1) ? viewRow.getResources().getString(R.string.bottle) : viewRow.getResources().getString(R.string.bottles));
                                textAdditBigSecond.setText("" + cups);
                                textAdditSmallSecond.setText((cups == 1) ? viewRow.getResources().getString(R.string.cup) : viewRow.getResources().getString(R.string.cups));
                            } else if ((bottles == 0) && (cups == 0)) {
                                textAdditBigFirst.setText("1");
                                textAdditSmallFirst.setText(R.string.add_info_count);
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            }
                            break;
                        case 6:
                            Cigarette cigarette = (Cigarette) dateRow;
                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_cigarette));
                            // Same scheme with packs and pieces: 1 pack and 3 pieces fills both
                            // pairs, and 0 of both shows 1 with the generic count label.
                            int boxes = cigarette.getBox();
                            int pieces = cigarette.getPiece();
                            if ((boxes == 0) && (pieces > 0)) {
                                // if cigarette packs do not exists
                                textAdditBigFirst.setText("" + cigarette.getPiece());
                                textAdditSmallFirst.setText((pieces == 1) ? viewRow.getResources().getString(R.string.piece) : viewRow.getResources().getString(R.string.pieces));
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            } else if ((boxes > 0) && (pieces == 0)) { // if only packs
                                textAdditBigFirst.setText("" + cigarette.getBox());
                                textAdditSmallFirst.setText((boxes == 1) ? viewRow.getResources().getString(R.string.pack) : viewRow.getResources().getString(R.string.packs));
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            } else if ((boxes > 0) && (pieces > 0)) {// if packs and pieces exists
                                textAdditBigFirst.setText("" + boxes);
                                textAdditSmallFirst.setText((boxes == 1) ? viewRow.getResources().getString(R.string.pack) : viewRow.getResources().getString(R.string.packs));
                                textAdditBigSecond.setText("" + cigarette.getPiece());
                                textAdditSmallSecond.setText((pieces == 1) ? viewRow.getResources().getString(R.string.piece) : viewRow.getResources().getString(R.string.pieces));
                            } else if ((boxes == 0) && (pieces == 0)) {
                                textAdditBigFirst.setText("1");
                                textAdditSmallFirst.setText(R.string.add_info_count);
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            }
                            textType.setText(cigarette.getSubName());
                            break;
                        case 7:
                            Medicine medicine = (Medicine) dateRow;
                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_pill));
                            // Any non-zero pill count is shown with its singular or plural unit
                            // word; zero shows 1 with the generic count label.
                            if (medicine.getValue() != 0) {
                                // if pills exists
                                textAdditBigFirst.setText(medicine.getValue() + "");
                                textAdditSmallFirst.setText((medicine.getValue() == 1) ? R.string.pill : R.string.pills);
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            } else {
                                textAdditBigFirst.setText("1");
                                textAdditSmallFirst.setText(R.string.add_info_count);
                                textAdditBigSecond.setVisibility(View.GONE);
                                textAdditSmallSecond.setVisibility(View.GONE);
                            }
                            textType.setText(medicine.getSubName());
                            break;
                        case 2:
                            Weight weight = (Weight) dateRow;

                            // Same badge scheme as glucose and pressure, but drawn on this
                            // layout's small connection icon.
                            switch (weight.getInputType()) {
                                case 1: {
                                    img_conect_smol.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_bluetooth));
                                }
                                break;
                                case 2: {
                                    img_conect_smol.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_usb));
                                }
                                break;
                            }
                            iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_weight));

                            // previous weight, used for the difference shown next to the value
                            DBAdapter adapter = DBManager.getInstance().createAdapter();
                            adapter.open();
                            // A result of 0 or less counts as no previous weight, which keeps the
                            // change label hidden below.
                            float preWeight = adapter.selectLastWeight(date.getTime());
                            adapter.close();

                            // The stored weight is converted to the display unit for the number
                            // shown.
                            float currWeight = UTUnit.getWeightInActualUnits(weight.getWeight());
                            textAdditBigFirst.setText(String.format("%.1f", currWeight));

                            // BMI is recomputed from the shown weight converted back to kilograms
                            // and from infoHeight divided by 100: for 70 kg and a height of 175
                            // that is 70 / 3.0625 = 22.86, rounded to 22.9 before the check, where
                            // a result of 1 means normal.
                            float bmi = (UTUnit.getWeightInKg(currWeight)) / (float) Math.pow(((float) BasicValues.infoHeight / (float) 100), 2);
                            if (DefaultCalcurator.checkBMI(context, UTUnit.parseFloatFormat(String.format("%.1f", bmi))) == 1) { // normal
                                textAdditBigFirst.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
                            } else { // abnormal
                                textAdditBigFirst.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
                            }


                            // The unit label is the weight_info entry at index infoWeightUnit, so
                            // that index has to stay within the array's length.
                            String[] strArrey = context.getResources().getStringArray(R.array.weight_info);
                            textAdditSmallFirst.setText(strArrey[BasicValues.infoWeightUnit]);

                            // The difference is taken in stored units and its sign picks the
                            // prefix, while the printed number is the converted difference.
                            float weightDiff = (weight.getWeight() - preWeight);

                            if (preWeight > 0) {
                                textAdditWeightChange.setVisibility(View.VISIBLE);
                                // Positive changes get an explicit plus and negative ones carry
                                // the minus from formatting, so a rise of 1.5 in display units
                                // reads (+1.5 followed by the label), and no change at all prints
                                // (0.0 followed by the label).
                                if (weightDiff > 0) {
                                    textAdditWeightChange.setText("(+" + String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight() - preWeight)) + strArrey[BasicValues.infoWeightUnit] + ")");
                                } else {
                                    textAdditWeightChange.setText("(" + String.format("%.1f", UTUnit.getWeightInActualUnits(weight.getWeight() - preWeight)) + strArrey[BasicValues.infoWeightUnit] + ")");
                                }
                            }

                            textAdditBigSecond.setVisibility(View.GONE);
                            textAdditSmallSecond.setVisibility(View.GONE);

                            // The label shows the BMI stored on the row, while the colour above
                            // comes from the recomputed value, so the shown number and the colour
                            // need not come from the same calculation.
                            String bmiValue = String.format("%.1f", weight.getBMI());
                            textType.setText(R.string.bmi);
                            textType.append(": " + bmiValue);
                            break;
                    }
                }
            }
            // One entry view is added per call, matching the single Row at this position.
            layout.addView(viewRow);
        }
    }
}
