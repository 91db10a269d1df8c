/*
 * Shows diary entries of one parameter type as a swipeable pager with one page per time period,
 * and keeps the action bar title in step with the shown period. onCreate reads the type, a new Row
 * and a time from the launching Intent, then refreshAdapter rebuilds the shared period list from
 * the database and installs a fresh ListFragmentAdapter. Other code can request changes through
 * static setters (refreshFlipper, setLastFragmentOnResume, setCurrentRowID, setCurrentTime), which
 * onResume acts on in a fixed order and then resets. Period bounds live in the static
 * ListFragmentAdapter.getTimes() list as {start, end} pairs, which onDestroy clears.
 */
package com.sec.healthdiary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.sec.healthdiary.actionbar.NewActionBar;
import com.sec.healthdiary.actionbar.NewNavigateActionBar;
import com.sec.healthdiary.actionbar.event.ABEmailHelper;
import com.sec.healthdiary.actionbar.event.ABSettingsHelper;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.CalendarCalculator;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListActivity extends FragmentActivity {

    /**
     * Intent extra key for the Row passed on to CurrentSettings.setNewRow in onCreate.
     */
    private final static String NEWROW = "NEWROW";

    private static String TAG = ListActivity.class.getSimpleName();
    /**
     * Set in onCreate and reset to null in onDestroy, so getInstance returns null while no list
     * screen exists.
     */
    private static ListActivity instance = null;
    private static ViewPager listPager;
    /**
     * Pending requests stored statically so they can be set before this activity resumes; the two
     * ints use -1 for "nothing pending" and are reset after use.
     */
    private static boolean refreshViews = false;
    private static boolean setLastFragment = false;
    private static int currentRowID = -1;
    private static long currentTime = -1;
    private NewActionBar actionBar;
    private int type;
    public static String Timing = "timing";
    private CurrentSettings settings = CurrentSettings.getInstance();

    /**
     * On each page selection, moves the shared current date to the start of the selected period
     * and retitles the action bar to match.
     */
    private class DiaryViewPageChangeListener implements ViewPager.OnPageChangeListener {

        private final CurrentSettings settings = CurrentSettings.getInstance();

        private ViewPager pager;
        private NewActionBar actionBar;

        public DiaryViewPageChangeListener(ViewPager pager, NewActionBar actionBar) {
            this.pager = pager;
            this.actionBar = actionBar;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int ind) {

            if (pager.getAdapter() == null) {
                Log.i(TAG, "pager.getAdapter() == null");
            } else {
                ListFragmentAdapter adapter = (ListFragmentAdapter) pager.getAdapter();
                // Page indices and getTimes() indices line up because the adapter is built from
                // the same list, so ind is only used after checking it is below the adapter count.
                if (ListFragmentAdapter.getTimes() != null
                        && adapter.getCount() > ind) {
                    Calendar period = Calendar.getInstance();
                    period.setTimeInMillis(ListFragmentAdapter.getTimes().get(ind)[0]);
                    Calendar tempCal = Calendar.getInstance();
                    tempCal.setTimeInMillis((ListFragmentAdapter.getTimes().get(ind)[0]));
                    Log.d(TAG, "-------------------------");
                    Log.d(TAG, "month " + tempCal.get(Calendar.MONTH));
                    Log.d(TAG, "day " + tempCal.get(Calendar.DAY_OF_MONTH));
                    settings.setCurrentDate(period);
                    actionBar.setTitle(settings.getPeriodTitle(HealthDiaryApplication.getAppContext()));

                    pager.setCurrentItem(ind);
                } else {
                    Log.i(TAG, "ListFragmentAdapter.getTimes() == null or adapter.getCount() <= " + ind);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public static void setLastFragmentOnResume() {
        setLastFragment = true;
    }

    public static ListActivity getInstance() {
        return instance;
    }

    public static void refreshFlipper() {
        refreshViews = true;
    }

    public static void setCurrentRowID(int rowID) {
        currentRowID = rowID;
    }

    public static void setCurrentTime(long time) {
        currentTime = time;
    }

    /**
     * Selects the first period whose inclusive [start, end] range contains currentTime. For
     * example, with periods {0,99} and {100,199} and currentTime 150, page 1 is shown. If nothing
     * matches, the page stays put, but currentTime is still reset to -1.
     */
    private void setTime() {
        List<Long[]> times = ListFragmentAdapter.getTimes();
        for (int i = 0; i < times.size(); i++) {
            if (currentTime >= times.get(i)[0] && currentTime <= times.get(i)[1]) {
                listPager.setCurrentItem(i);
                Calendar period = Calendar.getInstance();
                period.setTimeInMillis((ListFragmentAdapter.getTimes().get(i)[0]));
                settings.setCurrentDate(period);
                actionBar.setTitle(settings.getPeriodTitle(HealthDiaryApplication.getAppContext()));
                break;
            }
        }
        currentTime = -1;
    }

    /**
     * Same search as setTime, but using the time of the row loaded by currentRowID. If no row has
     * that ID, row is null, no page matches and the request is simply dropped.
     */
    private void setCurrentRow() {
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        Row row = db.selectID(currentRowID);
        db.close();
        List<Long[]> times = ListFragmentAdapter.getTimes();
        for (int i = 0; i < times.size(); i++) {
            if (row != null
                    && (row.getTime() >= times.get(i)[0])
                    && (row.getTime() <= times.get(i)[1])) {
                listPager.setCurrentItem(i);
                Calendar period = Calendar.getInstance();
                period.setTimeInMillis((ListFragmentAdapter.getTimes().get(i)[0]));
                settings.setCurrentDate(period);
                actionBar.setTitle(settings.getPeriodTitle(HealthDiaryApplication.getAppContext()));
                break;
            }
        }
        currentRowID = -1;
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "start onResume ListActivity");
        super.onResume();

        // The adapter is rebuilt first so that the later page jumps act on the fresh period list.
        // refreshAdapter itself applies and resets a pending currentTime, in which case the check
        // below is skipped.
        if (refreshViews) {
            if (listPager != null && listPager.getAdapter() != null) {
                refreshAdapter();
            }
            refreshViews = false;
        }
        if (setLastFragment) {
            setLastFragment();
            setLastFragment = false;
        }
        if (currentTime != -1) {
            setTime();
        }
        if (currentRowID != -1) {
            setCurrentRow();
        }

        Log.d(TAG, "finish onResume ListActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Log.d(TAG, "start oncreate ListActivity");

        setContentView(R.layout.list_activity);

        listPager = (ViewPager) findViewById(R.id.list_pager);

        Intent intent = getIntent();
        // A missing "time_value" extra gives 0, which is the epoch.
        type = intent.getIntExtra("parameter_type", 0);
        CurrentSettings.getInstance().setNewRow((Row) intent.getParcelableExtra(NEWROW));
        long time = intent.getLongExtra("time_value", 0);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Moves the date to 23:59:59.999 of the given day, so the whole of that day falls within
        // the current date.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        CurrentSettings.getInstance().setCurrentDate(cal);
        ListFragmentAdapter adapter = new ListFragmentAdapter(getSupportFragmentManager());
        adapter.setType(type);

        listPager.setAdapter(adapter);

        int countItems = adapter.getCount();
        // Opens on the last page, which refreshAdapter later treats as the newest period.
        listPager.setCurrentItem(countItems - 1, false);

        if (countItems != 0) {
            long start = ((ListFragment) adapter.getItem(countItems - 1)).getStart();
            long period;
            if (CurrentSettings.getInstance().getPeriodType() == 2) {
                period = CalendarCalculator.getMonthLength(start);
            } else {
                period = settings.getPeriod();
            }
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(start + period - 1);
        }

        // The action bar must exist before refreshAdapter runs, because refreshAdapter may call
        // setTime, which sets the title.
        actionBar = NewActionBar.createActionBar(1, this);

        Log.d(TAG, "start refreshAdapter ListActivity");
        // Replaces the adapter set just above, recomputing the periods from the database for this
        // type.
        refreshAdapter();
        Log.d(TAG, "finish refreshAdapter ListActivity");

        // Clears the popup date after a delay for these parameter types
        final Timer timer = new Timer();
        // The task runs once on the Timer's background thread after 10 seconds and then cancels
        // the timer, so its thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (type == 0 || type == 1
                        || type == 4 || type == 3) {
                    settings.setPopupCurrentDate(null);
                }
                timer.cancel();
            }
        }, 10000L);
        listPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action bar buttons are disabled while the finger drags the pager and enabled
                // again on release or cancel. Returning false lets the pager still handle the
                // swipe.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ((NewNavigateActionBar) actionBar).setButtonsClickable(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ((NewNavigateActionBar) actionBar).setButtonsClickable(false);
                }
                return false;
            }
        });
        // Registered before the loop below, so the setCurrentItem call there also goes through
        // onPageSelected.
        listPager.setOnPageChangeListener(new DiaryViewPageChangeListener(listPager, actionBar));
        List<Long[]> times = ListFragmentAdapter.getTimes();
        for (int i = 0; i < times.size(); i++) {
            // Uses the raw intent time, not the end-of-day value, to find the period to open on.
            if (time >= times.get(i)[0] && time <= times.get(i)[1]) {
                final Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(times.get(i)[0]);
                settings.setCurrentDate(temp);
                actionBar.setTitle(settings.getPeriodTitle(HealthDiaryApplication.getAppContext()));

                listPager.setCurrentItem(i);
                break;
            }
        }
        Log.d(TAG, "finish oncreate ListActivity");

    }// onCreate()

    /**
     * Jumps to the final page; does nothing until the pager and its adapter exist.
     */
    void setLastFragment() {
        if (listPager != null && listPager.getAdapter() != null) {
            listPager.setCurrentItem(listPager.getAdapter().getCount() - 1);
        }
    }

    /**
     * Rebuilds the period list and the adapter while trying to keep the page the user was on.
     */
    public void refreshAdapter() {
        int currentPage = listPager.getCurrentItem();
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        ListFragmentAdapter.setTimes(CurrentSettings.initPeriods(CurrentSettings.getInstance().getPeriodType(), dba, new int[] {
            type
        }));
        // The last period in the list; its entry count for this type decides whether the screen
        // closes.
        Long[] time = ListFragmentAdapter.getTimes().get(ListFragmentAdapter.getTimes().size() - 1);
        int countCurrentPeriod = dba.selectTimesBetweenTimesWithCode(time[0], time[1], new int[] {
            type
        }).size();
        dba.close();
        // A single period with no entries means there is nothing left to show, so the activity
        // closes. finish only schedules the close, so the adapter is still rebuilt below.
        if (ListFragmentAdapter.getTimes().size() == 1 && countCurrentPeriod == 0) {
            finish();
        }
        ListFragmentAdapter adapter = new ListFragmentAdapter(getSupportFragmentManager());
        adapter.setType(type);
        listPager.setAdapter(adapter);

        if (currentTime != -1) {
            setTime();
        } else {
            // Clamps the old page to the new count. For example, if page 5 was shown and only 3
            // pages remain, page 2 is selected.
            if (adapter.getCount() <= currentPage) {
                listPager.setCurrentItem(adapter.getCount() - 1);
            } else {
                listPager.setCurrentItem(currentPage);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ab_menu_em_set, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handle;
        // Settings and email are handled by their action bar helpers; any other item goes to the
        // default handling.
        switch (id) {
            case R.id.ab_opm_settings:
                new ABSettingsHelper(this).doAction();
                handle = true;
                break;
            case R.id.ab_opm_email:
                new ABEmailHelper(this).doAction();
                handle = true;
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public static ViewPager getPager() {
        return listPager;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDestroy() {
        // Empties the shared period list before teardown, so stale periods do not survive into the
        // next list screen.
        ListFragmentAdapter.getTimes().clear();
        super.onDestroy();
        instance = null;
    }
}
