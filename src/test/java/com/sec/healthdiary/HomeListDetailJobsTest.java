/*
 * Drives the home, list, detail and analysis screens under Robolectric, one user journey per test.
 * Each test writes measurements straight into the database with the glucose and pressure helpers,
 * then reaches home by accepting the licence, taps views and checks what the next screen shows.
 * After any tap that starts or finishes an activity, host.settle() is called; it returns the
 * activity then in front. Record times are built from local midnight (dayStart) plus hour offsets,
 * so each record lands on a known day. The remaining helpers search view trees for exact texts, or
 * for the pager page scrolled into view.
 */
package com.sec.healthdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sec.healthdiary.analysis.AnalysisActivity;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.community.CommunityMainActivity;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.settings.Settings;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.CheckValue;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.selvonex.healthdiary.graph.view.GraphView;
import com.selvonex.healthdiary.graph1.Graph;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class HomeListDetailJobsTest {
    /**
     * Milliseconds in 24 hours, used to turn a distance in time into a day index on the week
     * graph.
     */
    private static final long DAY = 86400000L;
    /**
     * One AppHost per test, used as the tests show: launch() starts the app, settle() returns the
     * activity in front, and screen() gives the texts on screen.
     */
    private final AppHost host = new AppHost();

    @Test
    public void homeShowsDaysWithRecordsPickerAndMenus() {
        // A single record three days ago at 08:00, with empty-stomach timing; the days between it
        // and today have no records.
        glucose(dayStart(3) + 8 * 3600000L, 95, Glucose.EMPTY);
        MainActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_pager);
        // Two pages are expected, the record's day and today, even though today has no record.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(text(home, R.id.text_date).contains(home.getString(R.string.today)));

        // The previous-day button is expected to jump over the two empty days to page 0, the
        // record's day.
        home.findViewById(R.id.img_prev_day).performClick();
        host.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("95", text(home, R.id.text_blood_glucose_empty));

        // Tapping the date opens a DatePickerDialog; the same picker object is reused for both
        // picks.
        home.findViewById(R.id.text_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A future day is refused, and a CustomAlertDialog is shown in its place.
        pickDate(picker, tomorrow);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DATE, -2);
        // A past day with no records still gets a page, so the count goes from 2 to 3. The page
        // sits between the record's day (0) and today (2), so it becomes item 1.
        pickDate(picker, twoDaysAgo);
        host.settle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The started activity is read from the recorded intent, so nothing needs settling for the
        // community screen.
        shadowOf(home).clickMenuItem(R.id.ab_opm_community);
        assertEquals(CommunityMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ab_btn_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The test calls the popup's item listener itself, passing the settings item from the
        // popup's menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.ab_opm_settings));
        assertTrue(host.settle() instanceof Settings);
    }

    @Test
    public void listOfOneMeasureByWeekDayAndMonth() {
        // Ten days ago at 09:00 always falls in an earlier week than the record from today.
        long old = dayStart(10) + 9 * 3600000L;
        glucose(old, 140, Glucose.AFTER_MEAL);
        glucose(dayStart(0) + 3600000L, 110, Glucose.EMPTY);
        MainActivity home = home();
        ((ViewPager) home.findViewById(R.id.main_pager)).setCurrentItem(0);
        home.findViewById(R.id.diarymain_blood_glucose).performClick();
        ListActivity list = (ListActivity) host.settle();
        CurrentSettings settings = CurrentSettings.getInstance();
        // getTimes() holds a [start, end] pair for each list page; the current page must start at
        // the start of the record's week.
        assertEquals(CurrentSettings.getStartOfWeek(old), ListFragmentAdapter.getTimes()
                .get(ListActivity.getPager().getCurrentItem())[0].longValue());
        assertTrue(host.screen().contains(settings.getPeriodTitle(list)));
        // The record from today belongs to another week, so only 140 appears on this page.
        assertTrue(page(ListActivity.getPager()).contains("140"));
        assertFalse(page(ListActivity.getPager()).contains("110"));
        long weekEnd = ListFragmentAdapter.getTimes().get(ListActivity.getPager().getCurrentItem())[1];
        Graph graph = (Graph) pageView(ListActivity.getPager()).findViewById(R.id.flip_fragment_small_graphic);
        // Taking the week start as weekEnd minus seven days gives the record's day slot. For
        // example, if the record is 3 days and 9 hours after the week start, (3*DAY + 9h) / DAY =
        // 3, so slot 3 must hold 140.
        assertEquals(140f, graph.getGraphView().getGraphModel().getY().get((int) ((old - weekEnd + 7 * DAY) / DAY)), 0f);
        // Drawing onto a 480x400 bitmap runs the graph's drawing code; afterwards the static
        // GraphView.rectangle is expected to cover the whole graph.
        graph.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(new RectF(0, 0, graph.getWidth(), graph.getHeight()), GraphView.rectangle);

        // ab_data_popup opens a PopupWindow, reached through the application shadow's latest popup
        // window. Its day choice makes the current page start at the record's midnight.
        list.findViewById(R.id.ab_data_popup).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.date_popup_day).performClick();
        host.settle();
        assertEquals(CurrentSettings.getStartOfDay(old), ListFragmentAdapter.getTimes()
                .get(ListActivity.getPager().getCurrentItem())[0].longValue());
        // The day title is the day string, a space, and month.day without zero padding.
        assertTrue(host.screen().contains(list.getString(R.string.day) + " " + new SimpleDateFormat("M.d").format(old)));

        // In the month view, the period title uses year.month with two-digit months, and the old
        // record is still on the page shown.
        list.findViewById(R.id.ab_data_popup).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.date_popup_month).performClick();
        host.settle();
        assertTrue(host.screen().contains(list.getString(R.string.month) + " " + new SimpleDateFormat("yyyy.MM").format(old)));
        assertTrue(page(ListActivity.getPager()).contains("140"));

        // Here the menu button adds a window instead of a PopupMenu, so the last view registered
        // with the window manager is read.
        list.findViewById(R.id.ab_btn_menu).performClick();
        host.settle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(list.getWindowManager())).getViews();
        StringBuilder menu = new StringBuilder();
        // AppHost.texts puts each text on a new line indented by two spaces, which is why the
        // expected string starts with a newline.
        AppHost.texts(windows.get(windows.size() - 1), menu);
        assertEquals("\n  E-mail\n  Settings", menu.toString());
    }

    @Test
    public void detailShowsTrendAveragesEditsSharesAndDeletesTheShownRecord() {
        long day = dayStart(3);
        // Two readings on one day: 118/76 at 09:00 and 130/85 at 10:00.
        pressure(day + 9 * 3600000L, 118, 76);
        Row shown = pressure(day + 10 * 3600000L, 130, 85);
        MainActivity home = home();
        ((ViewPager) home.findViewById(R.id.main_pager)).setCurrentItem(0);
        // 124 is the mean of the two upper values, (118 + 130) / 2.
        assertEquals("124", text(home, R.id.text_blood_pressure_first));
        home.findViewById(R.id.diarymain_blood_pressure).performClick();
        host.settle();
        // The list row whose text is exactly 130 is found and tapped; the test fails if no
        // clickable view shows that text.
        assertTrue(clickCell(ListActivity.getPager(), "130"));
        DetailActivity detail = (DetailActivity) host.settle();
        // Two pages are expected, as many as the day's pressure readings, and the tapped record
        // must be the one shown.
        assertEquals(2, detail.getmPager().getAdapter().getCount());
        assertEquals(shown.getId(), detail.getRow().getId());
        String page = page(detail.getmPager());
        assertTrue(page.contains(CheckPressure.check(detail, 130, 85, 1)));
        // one value in the high band makes the reading high
        assertEquals(detail.getString(R.string.bloodpressure_diagnosis9), CheckPressure.check(detail, 150, 85, 0));
        // The two-argument overload returns a CheckValue constant rather than text; here the low
        // value of 95 settles it.
        assertEquals(CheckValue.HIGH_PRESSURE, CheckPressure.check(115, 95));
        // The mean of 76 and 85 is 80.5, which shows as 80, matching the integer result of 161 /
        // 2.
        assertTrue(page.contains("124-80"));

        detail.findViewById(R.id.ab_btn_one).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PressureActivity.class.getName(), edit.getComponent().getClassName());
        // The default of -1 makes a missing updateId extra fail the comparison.
        assertEquals(shown.getId(), edit.getIntExtra("updateId", -1));

        shadowOf(detail).clickMenuItem(R.id.ab_opm_share);
        // Share starts a chooser; the real share intent is the one carried in its EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("130/85"));

        // ab_btn_two opens a confirmation screen; its delete button removes the record and returns
        // to the list.
        detail.findViewById(R.id.ab_btn_two).performClick();
        host.settle().findViewById(R.id.Btn_ok_small_delete).performClick();
        assertTrue(host.settle() instanceof ListActivity);
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        assertEquals(null, db.selectID(shown.getId()));
        // Only the 09:00 reading remains.
        assertEquals(1, db.selectAll().size());
        db.close();
    }

    @Test
    public void analysisOfADayWithOptionsAndCalendar() {
        // A glucose reading three days ago at 09:00, and a pressure reading one minute after
        // today's midnight, give the analysis two pages.
        long old = dayStart(3) + 9 * 3600000L;
        glucose(old, 130, Glucose.AFTER_MEAL);
        pressure(dayStart(0) + 60000L, 118, 76);
        MainActivity home = home();
        home.findViewById(R.id.ab_analysis).performClick();
        AnalysisActivity analysis = (AnalysisActivity) host.settle();
        ViewPager pager = (ViewPager) analysis.findViewById(R.id.analysis_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(text(analysis, R.id.text_date).contains(analysis.getString(R.string.today)));
        assertTrue(page(pager).contains("118"));
        drawGraph(pager);

        analysis.findViewById(R.id.ab_btn_two).performClick();
        Activity options = host.settle();
        // After tapping the pressure item and OK, the stored options must show pressure only.
        options.findViewById(R.id.pressuse_item).performClick();
        options.findViewById(R.id.Btn_ok).performClick();
        assertTrue(host.settle() instanceof AnalysisActivity);
        assertFalse(BasicValues.getGlucoseOption());
        assertTrue(BasicValues.getPressureOption());
        // The graph is drawn again so that it is redrawn with the new options.
        drawGraph(pager);

        analysis.findViewById(R.id.ab_btn_one).performClick();
        CalendarActivity calendar = (CalendarActivity) host.settle();
        // Date.getDate() gives the day of the month, which is the text of the calendar cell.
        String day = String.valueOf(new Date(old).getDate());
        // clickCell only taps a cell that has a click listener; picking the record's day should
        // return to analysis on that day's page.
        assertTrue(clickCell(calendar.findViewById(R.id.calendar_pager), day));
        assertTrue(host.settle() instanceof AnalysisActivity);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(android.text.format.DateFormat.getDateFormat(analysis).format(new Date(old)),
                text(analysis, R.id.text_date));
        assertTrue(page(pager).contains("130"));
    }

    // ---- helpers ----

    private static void drawGraph(ViewPager pager) {
        // Pages off screen are pager children too, so the first page holding a graph_view is
        // drawn, whichever page is shown.
        View graph = null;
        for (int i = 0; i < pager.getChildCount() && graph == null; i++) {
            graph = pager.getChildAt(i).findViewById(R.id.graph_view);
        }
        graph.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
    }

    /** Clicks the clickable view that shows the text: a list row, a calendar day with records. */
    private static boolean clickCell(View view, String text) {
        // Depth-first, parent before children: a clickable row is tapped as a whole rather than
        // the label inside it. The result is what performClick returns; false means no match in
        // this subtree.
        if (view.hasOnClickListeners() && find(view, text) != null) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickCell(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View find(View view, String text) {
        // The match is on the whole text, so "130" does not match "130/85".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A user whose profile is set up accepts the licence and reaches home. */
    private MainActivity home() {
        // With init_check set, the profile setup that StartTest sees on a first run is skipped.
        // license_check is left unset, so the licence screen still comes first.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("init_check", true).commit();
        Activity licence = host.launch();
        licence.findViewById(R.id.license_checkbox).performClick();
        licence.findViewById(R.id.license_nextbtn).performClick();
        // Accepting the licence leads to the home screen.
        return (MainActivity) host.settle();
    }

    private static void pickDate(DatePickerDialog picker, Calendar day) {
        // Calendar months count from 0, as DatePickerDialog.updateDate expects, so no shift is
        // needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Calling onClick with BUTTON_POSITIVE acts as tapping OK, which runs the date-set
        // handling.
        picker.onClick(picker, Dialog.BUTTON_POSITIVE);
    }

    /**
     * Returns local midnight of the day daysAgo before today; 0 gives today's midnight.
     * Calendar.add carries across month and year ends.
     */
    private static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static Row glucose(long time, int value, int timing) {
        Glucose glucose = new Glucose(0, time, "", "");
        glucose.setValue(value);
        glucose.setTiming(timing);
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // insertMeasure's returned row id is narrowed to int and stored, so tests can compare it
        // with the ids the screens show.
        glucose.setId((int) db.insertMeasure(glucose));
        db.close();
        return glucose;
    }

    /** The texts of the page a pager shows. */
    private static String page(ViewPager pager) {
        return texts(pageView(pager));
    }

    private static View pageView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in view is the child whose left edge equals the pager's scroll offset. The
            // result is null if no child lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    private static String texts(View view) {
        // TextView subclasses such as buttons count too. Views that are neither text nor group add
        // nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static Row pressure(long time, int high, int low) {
        Pressure pressure = new Pressure(1, time, "", "");
        pressure.setHigh(high);
        pressure.setLow(low);
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // As for glucose, the new row id is stored on the returned object.
        pressure.setId((int) db.insertMeasure(pressure));
        db.close();
        return pressure;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
