/*
 * Shows the diary as a pager of day pages, driven by a static, ascending list of day-start
 * timestamps: one for each day that has data, plus today. initDaysForDiaryMain builds that list
 * from the database. addTime, deleteTime, the date-picker listener and the page-change listener
 * insert or remove entries, then call refreshViews so the adapter recounts. Static callers reach
 * the live activity through the static instance and only set flags and a target page; onResume
 * consumes these to rebuild the adapter, jump to the page, and update the date label and arrow
 * buttons. A time belongs to entry t when t < time < t + 86400000 ms (one day).
 */
package com.sec.healthdiary;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.actionbar.NewActionBar;
import com.sec.healthdiary.actionbar.event.ABCommunityHelper;
import com.sec.healthdiary.actionbar.event.ABSettingsHelper;
import com.sec.healthdiary.bluetooth.BluetoothDataPopup;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.service.ReceiveAgentListener;
import com.sec.healthdiary.service.SHealthService;
import com.sec.healthdiary.settings.PersonalProfileActivity;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainActivity extends FragmentActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy; addNewMeasure and updateNewMeasure do nothing
     * while it is null.
     */
    private static MainActivity instance = null;

    public static MainActivity getInstance() {
        return instance;
    }

    private ViewPager mPager;
    private MainFragmentAdapter mAdapter;
    /**
     * Static, so it outlives a recreated activity; onCreate and onResume rebuild it only when it
     * is null. Inserts keep it ascending, and the last entry is the latest day.
     */
    private static ArrayList<Long> times;
    /**
     * Codes passed to every per-day row query; a day counts as having data only if rows with these
     * codes exist.
     */
    private static int[] filter = new int[]{0, 1, 3, 4};
    /**
     * Set by setRefreshViews from static callers; onResume runs refreshViews once and clears it.
     */
    private static boolean refresh = false;
    /**
     * Set in onCreate so the first onResume builds the pager adapter.
     */
    private boolean refreshAdapter = false;
    /**
     * Tells onResume to move the pager to currentItem; set by setCurrentFragment.
     */
    private boolean newCurrentItem = false;
    private LinearLayout additionalInf;
    private ImageButton btnNextDay, btnPrevDay;
    private ImageView imgBtnNextDay, imgBtnPrevDay;
    private TextView mDateText;
    private DatePickerDialog mDatePickerDialog;

    private int cnt = 0;

    /**
     * oldFragment is the index of the page shown before the latest selection, checked for
     * emptiness when it is left; currentItem is the pending jump target.
     */
    private int oldFragment, currentItem;

    /**
     * Static so a replacement activity's onResume can reopen a picker that was open at pause time.
     */
    private static boolean datePickerIsShowing = false;

    @Override
    protected void onDestroy() {
        // Clearing the instance stops static callers from touching a destroyed activity, and
        // resetting the flag stops a new activity from reopening the picker.
        super.onDestroy();
        instance = null;

        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
            datePickerIsShowing = false;
        }
    }

    /**
     * Equals the number of day pages, since the adapter is built over the same list.
     */
    public int getTotalDays() {
        return times.size();
    }

    public static void setRefreshViews() {
        refresh = true;
    }

    public void setRefreshAdapter() {
        refreshAdapter = true;
    }

    private static ArrayList<Long> getTimes() {
        return times;
    }

    private static void setTimes(ArrayList<Long> times) {
        MainActivity.times = times;
    }

    /**
     * Once true, neither the delayed onResume handler nor the additional-info click launches the
     * profile-setup dialog again.
     */
    private static boolean noDataDialogWasShown = false;

    public static void setNoDataDialogWasShown(boolean bShown) {
        noDataDialogWasShown = bShown;
    }

    public static boolean getNoDataDialogWasShown() {
        return noDataDialogWasShown;
    }

    /**
     * Jumps to the page of the picked date, or inserts a new day entry in order and shows it;
     * future dates get an error dialog instead.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            int runListner = -1;
            long endOfToday = CurrentSettings.getInstance().getEndOfCurrentPeriod(0);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DATE, dayOfMonth);
            // Noon puts the picked date well inside its day, so it falls strictly inside an
            // entry's window however many milliseconds past midnight that entry is.
            cal.set(Calendar.HOUR_OF_DAY, 12);

            if (cal.getTimeInMillis() > endOfToday) {
                // A date in the future is rejected
                final CustomAlertDialog dialog = new CustomAlertDialog(MainActivity.this);
                dialog.setCancelButtonVisible(false);
                dialog.setBodyText(getResources().getString(R.string.future_data));
                dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
                dialog.setOkOnClikListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Dates before the first entry go to the else branch and are inserted at index 0.
                if (cal.getTimeInMillis() >= times.get(0)) {
                    for (int i = 0; i < times.size(); i++) {
                        // Example: times = [D1+1ms, D3+1ms] and D2 noon is picked. At i=0 it is
                        // not inside D1, i is not last, and it lies between D1's window end and
                        // D3, so it is inserted at index 1.
                        if (cal.getTimeInMillis() > times.get(i) && cal.getTimeInMillis() < times.get(i) + 86400000L) {
                            mPager.setCurrentItem(i);
                            return;
                        } else if (i == times.size() - 1) {
                            // Normalised to local midnight plus 1 ms so the entry satisfies the
                            // strict greater-than window test.
                            cal.set(Calendar.HOUR_OF_DAY, 0);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 1);
                            times.add(cal.getTimeInMillis());

                            // The adapter must recount before setCurrentItem, or the new index
                            // would be past the page count.
                            refreshViews();
                            mPager.setCurrentItem(times.size() - 1);
                            return;
                        } else if (cal.getTimeInMillis() > times.get(i) + 86400000L
                                && cal.getTimeInMillis() < times.get(i + 1)) {
                            cal.set(Calendar.HOUR_OF_DAY, 0);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);
                            cal.set(Calendar.MILLISECOND, 1);
                            times.add(i + 1, cal.getTimeInMillis());

                            refreshViews();
                            // An insert at i+1 shifts the page being left one place right. If that
                            // page was exactly at i+1, the pager index does not change and no
                            // selection event fires, so onPageSelected is called directly.
                            if (oldFragment >= i + 1) {
                                if (oldFragment == i + 1) {
                                    runListner = i + 1;
                                }
                                oldFragment++;
                            }

                            mPager.setCurrentItem(i + 1);

                            if (runListner != -1) {
                                onPageChangeListener.onPageSelected(runListner);
                            }
                            return;
                        }
                    }
                } else {

                    // Inserting at 0 shifts every page, including the one being left. If it was
                    // page 0, the pager stays at 0 with no event, so the listener is run by hand.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 1);
                    times.add(0, cal.getTimeInMillis());

                    refreshViews();
                    if (oldFragment == 0) {
                        runListner = 0;
                    }
                    oldFragment++;

                    mPager.setCurrentItem(0);

                    if (runListner != -1) {
                        onPageChangeListener.onPageSelected(runListner);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and buttons come first. The pager itself is built later in onResume, which
        // consumes the refreshAdapter flag and the target page set here.
        super.onCreate(savedInstanceState);
        instance = this;
        NewActionBar.createActionBar(0, this);
        setContentView(R.layout.main_activity);


        btnNextDay = (ImageButton) findViewById(R.id.img_next_day);
        btnPrevDay = (ImageButton) findViewById(R.id.img_prev_day);
        imgBtnNextDay = (ImageView) findViewById(R.id.img_next_day2);
        imgBtnPrevDay = (ImageView) findViewById(R.id.img_prev_day2);

        Utils.setSoundEffectsState(false, btnNextDay, imgBtnNextDay, btnPrevDay, imgBtnPrevDay);

        setRefreshAdapter();

        if (times == null) {
            initDaysForDiaryMain();
        }

        // Targets the last page, the latest day, for onResume to apply.
        setCurrentFragment(times.size() - 1);

        stopService(new Intent(MainActivity.this, SHealthService.class));
        Log.d(TAG, "stopService will call.");
    }

    /**
     * The listener is detached during notifyDataSetChanged so a page shift it causes does not run
     * onPageSelected's empty-day removal halfway through an update.
     */
    private void refreshViews() {
        mPager.setOnPageChangeListener(null);

        if (mPager.getAdapter() != null) {
            mAdapter.setTimes(times);
            mPager.getAdapter().notifyDataSetChanged();
        }
        mPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Builds a fresh adapter over the current list. refresh is cleared because a new adapter
     * already shows the list as it is.
     */
    private void refreshAdapter() {
        mPager = (ViewPager) findViewById(R.id.main_pager);
        mPager.setOnPageChangeListener(null);
        mPager.removeAllViews();
        mPager.refreshDrawableState();
        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new MainFragmentAdapter(fm, this, times);
        mPager.setAdapter(mAdapter);

        refreshViews();
        refresh = false;
    }

    /**
     * Only records the target; the pager moves when onResume sees newCurrentItem. oldFragment is
     * set too, so the next selection checks the right day.
     */
    public void setCurrentFragment(int number) {
        currentItem = number;
        oldFragment = number;
        newCurrentItem = true;
    }

    private static int getCurrentFragment() {
        // Returns 0 when there is no live activity or pager yet.
        return (instance != null && instance.mPager != null) ? instance.mPager.getCurrentItem() : 0;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            Log.d(TAG, "MainActivity page " + index + " selected");
            if (index == mAdapter.getCount() - 1) {
                imgBtnNextDay.setEnabled(false);
                Utils.setSoundEffectsState(false, btnNextDay, imgBtnNextDay);
            } else {
                imgBtnNextDay.setEnabled(true);
                Utils.setSoundEffectsState(true, btnNextDay, imgBtnNextDay);
            }

            if (index == 0) {
                imgBtnPrevDay.setEnabled(false);
                Utils.setSoundEffectsState(false, btnPrevDay, imgBtnPrevDay);
            } else {
                imgBtnPrevDay.setEnabled(true);
                Utils.setSoundEffectsState(true, btnPrevDay, imgBtnPrevDay);
            }


            Calendar currentDay = Calendar.getInstance();

            // An out-of-range index falls back to the current time for the label.
            if (index >= 0 && index < times.size()) {
                currentDay.setTimeInMillis(times.get(index));
            } else
                currentDay.setTimeInMillis(Calendar.getInstance().getTimeInMillis());

            setDate(currentDay);

            int[] filter = new int[]{0, 1, 3, 4};
            DBAdapter db = DBManager.getInstance().createAdapter();
            db.open();
            // The query uses oldFragment, not index, because it is the page just left that may
            // have been emptied.
            ArrayList<Row> temp = db.selectBetweenTimesWithCode(times.get(oldFragment), times.get(oldFragment)
                    + 86400000L, filter);
            db.close();

            // A day left without data is dropped, except the last one
            if (oldFragment != getTotalDays() - 1 && temp.isEmpty()) {
                times.remove(oldFragment);

                refreshViews();

                // Removing an entry before the selected one shifts the selection one place left.
                if (index > oldFragment) {

                    oldFragment = index - 1;
                    mPager.setCurrentItem(index - 1);
                } else {
                    oldFragment = index;
                    mPager.setCurrentItem(index);
                }

                // With a single page left, both arrows are disabled.
                if (mAdapter.getCount() == 1) {
                    imgBtnNextDay.setEnabled(false);
                    Utils.setSoundEffectsState(false, btnNextDay, imgBtnNextDay);
                    imgBtnPrevDay.setEnabled(false);
                    Utils.setSoundEffectsState(false, btnPrevDay, imgBtnPrevDay);
                }
            } else {
                // The page is kept, so it becomes the one checked on the next selection and is
                // stored for the detail view.
                oldFragment = index;
                CurrentSettings.getInstance().setCurrentIndexOfDetailFragment(index);
                SingleTouch.getInstance().refresh();
            }
        }
    };

    @Override
    protected void onPause() {
        // hide() keeps the dialog and does not fire its dismiss listener, so datePickerIsShowing
        // stays true for onResume.
        super.onPause();

        if (mDatePickerDialog != null) {
            mDatePickerDialog.hide();
        }
    }

    @Override
    protected void onResume() {
        // A picker left open at pause is recreated with the date it showed, and its listeners are
        // reattached to the new dialog.
        super.onResume();

        // Reopen the date picker that was showing before the pause
        if (mDatePickerDialog != null && datePickerIsShowing) {

            DatePicker dp = mDatePickerDialog.getDatePicker();
            int year = dp.getYear();
            int month = dp.getMonth();
            int day = dp.getDayOfMonth();
            mDatePickerDialog.dismiss();

            mDatePickerDialog = new DatePickerDialog(this, mDateSetListener, year, month, day);
            Calendar minCal = new GregorianCalendar(1902, 0, 1);
            DatePicker datePicker = mDatePickerDialog.getDatePicker();
            datePicker.setMinDate(minCal.getTimeInMillis());
            mDatePickerDialog.show();
            datePickerIsShowing = true;

            mDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    datePickerIsShowing = false;
                }
            });

            mDatePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    datePickerIsShowing = true;
                }
            });
        }

        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Until init_check is stored, the profile-setup dialog opens after 2 s, but only if the
        // activity is not finishing and the dialog was not already shown.
        boolean init = sharedPrefs.getBoolean("init_check", false);
        if (!init) {
            new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                	if( isFinishing() == false && getNoDataDialogWasShown() == false )
                	{
	                    setNoDataDialogWasShown(true);
	                    Intent intent = new Intent(MainActivity.this, DialogPersonalProfileSetup.class);
	                    startActivity(intent);
                	}
                }
            }.sendEmptyMessageDelayed(0, 2000L);
        }

        // Takes the same profile-setup path as the delayed handler; once that has been shown, or
        // init_check is set, a click opens AdditionalActivity.
        additionalInf = (LinearLayout) findViewById(R.id.btn_additional_information);
        additionalInf.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(additionalInf));
        additionalInf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("init_check",
                        false) && !getNoDataDialogWasShown()) {
                    setNoDataDialogWasShown(true);
                    Intent intent = new Intent(MainActivity.this, DialogPersonalProfileSetup.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, AdditionalActivity.class);
                    startActivity(intent);
                }
            }
        });

        btnPrevDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevPage();
            }
        });

        btnNextDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });

        // Opens a picker on the date of the page currently shown; a picked date is handled by
        // mDateSetListener.
        mDateText = (TextView) findViewById(R.id.text_date);
        mDateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Date of the page shown
                final Calendar c = Calendar.getInstance();
                // 10000 = 10 second
                c.setTimeInMillis(times.get(mPager.getCurrentItem()) + 10000);
                int cyear = c.get(Calendar.YEAR);
                int cmonth = c.get(Calendar.MONTH);
                int cday = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog
                mDatePickerDialog = new DatePickerDialog(MainActivity.this, mDateSetListener, cyear, cmonth, cday);
                mDatePickerDialog.setTitle(getResources().getString(R.string.start_date));
                Calendar minCal = new GregorianCalendar(1902, 0, 1);
                DatePicker datePicker = mDatePickerDialog.getDatePicker();
                datePicker.setMinDate(minCal.getTimeInMillis());
                mDatePickerDialog.show();

                // Set right after show(), because the OnShowListener is attached only after show()
                // has been called.
                datePickerIsShowing = true;

                mDatePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        datePickerIsShowing = false;
                    }
                });

                mDatePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        datePickerIsShowing = true;
                    }
                });
            }
        });


        if (times == null) {
            initDaysForDiaryMain();
        }
        // Refreshes the touch helper before the pager is rebuilt below.
        SingleTouch.getInstance().refresh();


        // Only after init_check is stored: if the temp table has rows, BluetoothDataPopup is
        // started after 1 s, with one count extra when the agent listener reports an error and two
        // popups otherwise. Notifications are then deleted.
        DBAdapter adapter = DBManager.getInstance().createAdapter();
        Log.d("DiaryMainFlip load from tempDB", "prep");
        if (sharedPrefs.getBoolean("init_check", false)) {
            Log.d("DiaryMainFlip load from tempDB", "DO");
            adapter.open();

            ArrayList<Row> dbRows = adapter.selectAllTempTable();
            adapter.close();
            Log.d("DiaryMainFlip load from tempDB", "DO " + dbRows.size());
            if (dbRows.size() != 0) {
                new Handler()
                {

                    @Override
                    public void handleMessage(Message msg)
                    {
                        ReceiveAgentListener agentListener = HealthDiaryApplication.getServiceStarter().getAgentListener();

                        if(agentListener.errorStatus == true){
                            // Show bluetooth error status window
                            Intent i = new Intent(MainActivity.this, BluetoothDataPopup.class);
                            i.putExtra("extra.popup.count.bluetooth.activity", 5);
                            startActivity(i);
                        }else{
                            if( isFinishing() == false )
                            {
                                Intent intent2 = new Intent(MainActivity.this, BluetoothDataPopup.class);
                                intent2.putExtra("extra.popup.count.bluetooth.activity", 2);
                                MainActivity.this.startActivity(intent2);
                                try
                                {
                                    Thread.sleep(700);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }

                                Log.d("BluetoothActivity", " createReceivedDataPopup");
                                Intent intent1 = new Intent(MainActivity.this, BluetoothDataPopup.class);
                                intent1.putExtra("extra.popup.count.bluetooth.activity", 3);
                                MainActivity.this.startActivity(intent1);

                            }
                        }
                    }
                }.sendEmptyMessageDelayed(0, 1000L);

                deleteNotification();

            } else {

                // With no temp rows, a popup is shown only on an agent error or when a
                // notification exists, and notifications are deleted in both cases.
                ReceiveAgentListener agentListener = HealthDiaryApplication.getServiceStarter().getAgentListener();

                if(agentListener.errorStatus == true){
                    // Show bluetooth error status window
                    Intent i = new Intent(MainActivity.this, BluetoothDataPopup.class);
                    i.putExtra("extra.popup.count.bluetooth.activity", 5);
                    startActivity(i);

                    // delete pending request notification
                    deleteNotification();
                }else{
                    // show no data received notification status window
                    if(NotificationClass.isNotificationCreated()){
                        Intent i = new Intent(MainActivity.this, BluetoothDataPopup.class);
                        i.putExtra("extra.popup.count.bluetooth.activity", 4);
                        startActivity(i);
                        // delete pending request notification
                        deleteNotification();
                    }
                }
            }
        }

        // Builds the pager adapter when flagged, which always happens after onCreate.
        if (refreshAdapter) {
            refreshAdapter();
            refreshAdapter();
            refreshAdapter = false;
        }
        if (refresh) {
            refreshViews();
            refresh = false;
        }


        // The jump runs with the listener detached, so no empty-day removal happens during it;
        // oldFragment is then aligned by hand.
        if (newCurrentItem) {
            mPager.setOnPageChangeListener(null);
            mPager.setCurrentItem(currentItem, false);
            oldFragment = currentItem;
            currentItem = 0;
            newCurrentItem = false;

            mPager.setOnPageChangeListener(onPageChangeListener);
        }
        Calendar currentDay = Calendar.getInstance();

        // getCurrentFragment returns the pager's index here, so the label matches the page shown
        // after the jump.
        currentDay.setTimeInMillis(times.get(getCurrentFragment()));

        setDate(currentDay);

        // Arrow states are set here because the detached listener did not run for the jump.
        if (mPager.getCurrentItem() == mAdapter.getCount() - 1) {
            imgBtnNextDay.setEnabled(false);
            Utils.setSoundEffectsState(false, btnNextDay, imgBtnNextDay);
        } else {
            imgBtnNextDay.setEnabled(true);
            Utils.setSoundEffectsState(true, btnNextDay, imgBtnNextDay);
        }

        if (mPager.getCurrentItem() == 0) {
            imgBtnPrevDay.setEnabled(false);
            Utils.setSoundEffectsState(false, btnPrevDay, imgBtnPrevDay);
        } else {
            imgBtnPrevDay.setEnabled(true);
            Utils.setSoundEffectsState(true, btnPrevDay, imgBtnPrevDay);
        }

    }

    /**
     * Formats with the device's date format, and adds the today suffix when the day lies in the
     * last 24 h before the end of the current period.
     */
    void setDate(Calendar currentDay) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        String date = dateFormat.format(currentDay.getTime());


        // Example: if the period ends at E, any entry later than E − 86400000 ms is labelled as
        // today.
        if (currentDay.getTimeInMillis() > CurrentSettings.getInstance().getEndOfCurrentPeriod(0)
                - 86400000L) {
            date += " (" + getResources().getString(R.string.today) + ")";
        }

        mDateText.setText(date);
    }

    /**
     * OK stores user_guide_check, opens PersonalProfileActivity and finishes this activity.
     */
    public void profileGuidePopup(Context context, String title, String message) {

        AlertDialog.Builder adb = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SharedPreferences mSharedPrefs = PreferenceManager
                                        .getDefaultSharedPreferences(MainActivity.this);
                                SharedPreferences.Editor edit = mSharedPrefs.edit();
                                edit.putBoolean("user_guide_check", true);
                                edit.commit();

                                Intent intent = new Intent(MainActivity.this,
                                        PersonalProfileActivity.class);
                                startActivity(intent);
                                MainActivity.this.finish();
                            }
                        });

        adb.show();
    }

    /**
     * Moves one page with animation, only if a page exists on that side; the page-change listener
     * then runs as for a swipe.
     */
    void nextPage() {
        if (mAdapter.getCount() - 1 > mPager.getCurrentItem())
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
    }

    void prevPage() {
        if (mPager.getCurrentItem() > 0)
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.ab_menu, menu);

        // The community menu item is removed for the sales codes listed below.
        String salesCode = Utils.getSalesCode();

        if (("CHN".equals(salesCode))
                || ("CHM".equals(salesCode))
                || ("CHU".equals(salesCode))
                || ("CTC".equals(salesCode))) {
            menu.removeItem(R.id.ab_opm_community);
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled items are passed to the superclass, whose result is returned.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.ab_opm_community:
                new ABCommunityHelper(this).doAction();

                break;

            case R.id.ab_opm_settings:
                new ABSettingsHelper(this).doAction();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Removes both the regular and the static notification.
     */
    private void deleteNotification() {
            NotificationClass.deleteNotification(this);
            NotificationClass.deleteStaticNotification(this);
    }



    /**
     * Finds the day entry that contains time. If that day still has rows, or is the last day, it
     * returns at once; otherwise it removes the day and targets the last page. Every path returns
     * false.
     */
    boolean deleteTime(long time) {

        for (int i = 0; i < times.size(); i++)
            if (time < times.get(i) + 86400000L && time > times.get(i)) {
                DBAdapter db = DBManager.getInstance().createAdapter();
                db.open();
                ArrayList<Row> temp = db.selectBetweenTimesWithCode(times.get(i), times.get(i)
                        + 86400000L, filter);
                db.close();
                if (!temp.isEmpty() || i == times.size() - 1)
                    return false;

                refreshViews();
                setCurrentFragment(times.size() - 1);

                times.remove(i);
            }

        return false;

    }

    /**
     * Uses the same ordered insert as the date listener, but returns false when the day already
     * exists and true when an entry was added. An empty list goes straight to the insert at index
     * 0.
     */
    boolean addTime(long newTime) {
        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(newTime);
        if (times.size() != 0 && cal.getTimeInMillis() >= times.get(0))
            for (int i = 0; i < times.size(); i++) {
                if (cal.getTimeInMillis() > times.get(i) && cal.getTimeInMillis() < times.get(i) + 86400000L)
                    return false;
                else if (i == times.size() - 1) {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 1);

                    times.add(cal.getTimeInMillis());

                    refreshViews();
                    // Every successful insert targets the last page; static callers then override
                    // this with the new day's index.
                    setCurrentFragment(times.size() - 1);

                    return true;
                } else if (cal.getTimeInMillis() > times.get(i) + 86400000L
                        && cal.getTimeInMillis() < times.get(i + 1)) {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 1);

                    times.add(i + 1, cal.getTimeInMillis());

                    refreshViews();
                    setCurrentFragment(times.size() - 1);

                    return true;
                }
            }
        else {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 1);
            times.add(0, cal.getTimeInMillis());

            refreshViews();
            setCurrentFragment(times.size() - 1);

            return true;
        }
        return false;
    }

    /**
     * Returns the index of the day window strictly containing time, or −1 if there is none.
     */
    int getNumberFragment(long time) {
        int i = 0;
        for (; i < times.size(); i++)
            if (time < times.get(i) + 86400000L && time > times.get(i))
                return i;

        return -1;
    }

    /**
     * Rebuilds the static list from the database, covering every day from the oldest measurement
     * up to today.
     */
    public static void initDaysForDiaryMain() {
        DBAdapter adapter = DBManager.getInstance().createAdapter();

        adapter.open();
        long endOfToday = CurrentSettings.getInstance().getEndOfCurrentPeriod(0)
                + 10L;
        long oldestMeasureTime = adapter.getOldestMeasureTime();
        adapter.close();

        setTimes(new ArrayList<Long>());

        // No measurements (0) or only future ones leaves a single entry, for today.
        if (oldestMeasureTime == 0 || oldestMeasureTime > endOfToday) {
            getTimes().add(CurrentSettings.getInstance().getEndOfCurrentPeriod(0)
                    - 86400000L + 2L);
            return;
        }

        // Example: if the oldest measurement is 2.5 days before endOfToday, temp = 2 + 1 = 3
        // windows, starting 3 days before endOfToday.
        int temp = (int) ((endOfToday - oldestMeasureTime) / 86400000L) + 1;
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        long startDate = endOfToday - 86400000L * temp
                + 2L;

        // Keep today and every earlier day that has data
        for (int i = 0; i < temp; i++) {
            ArrayList<Row> tempR = dba.selectBetweenTimesWithCode(86400000L * i + startDate,
                    86400000L * (i + 1) + startDate, filter);

            // The window containing endOfToday − 12 h is today's, and it is always kept; other
            // days are kept only if they have rows.
            if (endOfToday
                    - 43200000L > 86400000L * i + startDate
                    && endOfToday
                    - 43200000L < 86400000L * (i + 1)
                    + startDate) {
                getTimes().add(86400000L * i + startDate);
            } else if (!tempR.isEmpty()) {
                getTimes().add(86400000L * i + startDate);
            }
        }
        dba.close();
    }


    /**
     * Adds the measurement's day and sets the refresh flag and its page index, for onResume to
     * apply; does nothing if no activity exists.
     */
    public static void addNewMeasure(long time) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.addTime(time);
            MainActivity.setRefreshViews();
            int fragment = (mainActivity).getNumberFragment(time);
            mainActivity.setCurrentFragment(fragment);
        }
    }

    /**
     * Drops the old measurement's day if it is now empty, adds the new day, and targets the new
     * day's page for onResume.
     */
    public static void updateNewMeasure(long newTime, long oldTime) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            refresh = false;
            refresh = refresh || mainActivity.deleteTime(oldTime);
            refresh = refresh || mainActivity.addTime(newTime);

            MainActivity.setRefreshViews();
            int fragment = (mainActivity).getNumberFragment(newTime);
            mainActivity.setCurrentFragment(fragment);
        }
    }

    private static IntentFilter s_intentFilter;


    // Static initializer.
    static {
        // Filter for system time-change broadcasts.
        s_intentFilter = new IntentFilter();
        s_intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
    }


}
