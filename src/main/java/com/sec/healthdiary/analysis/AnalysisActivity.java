/*
 * Shows one analysis page per day that has measurements in a ViewPager, with a date header and
 * previous/next arrows. onCreate loads the day list from the database, builds an AnalysisAdapter
 * over it and starts on the last day in the list; refresh repeats that load when data changes. The
 * static item field holds the shown position and is updated from onPageSelected, so the arrow
 * buttons, refresh and the header all read the same index. The options and calendar screens are
 * opened for a result, and onActivityResult jumps to a chosen day or reloads. onResume reloads
 * when the static dataChanged flag is set.
 */
package com.sec.healthdiary.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.healthdiary.CalendarActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.utils.Utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

public class AnalysisActivity extends FragmentActivity {
    
    /**
     * Checked and cleared in onResume: when true, the screen closes if the database holds no data,
     * otherwise the day list is reloaded.
     */
    public static boolean dataChanged = false;
    
    /**
     * Intent extra keys read in onActivityResult: a boolean asking for a reload, and a day in
     * milliseconds to jump to.
     */
    public static final String ELEMENT_OPTOTIONS_RESULT = "need_to_refresh";
    public static final String CALENDAR_RESULT = "calendar_day_ms";
    
    private AnalysisAdapter adapter;
    /**
     * Index of the page currently shown, with -1 meaning no position yet; it is static, so it
     * outlives the instance, and it is reset in onCreate and clamped in refresh.
     */
    private static int item = -1;
    private List<Calendar> days;
    
    private ViewPager pager;
    private TextView textDate;
    
    private ImageView imgLeft;
    private ImageView imgRight;
    
    private View prevDateBtn;
    private View nextDateBtn;
    
    /**
     * Display width in pixels, measured in onCreate and read through getScreenWidth; it stays 800
     * until the first onCreate runs.
     */
    private static int screenWidth = 800;
    
    private NewCustomActionBar actionBar;
    private View settingsView;
    private View calendarView;
    private View btnBackView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        textDate = (TextView) findViewById(R.id.text_date);
        actionBar = ActionBarHelper.createActionBar(this, getResources().getString(R.string.ab_opm_analysis), 12);
        settingsView = actionBar.getTwoOptBtn();
        calendarView = actionBar.getOneOptBtn();
        btnBackView = actionBar.getBackButton();
        settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar buttons are disabled while the popup is open, so a second tap
                // cannot start another screen; onActivityResult enables them again.
                makeViewsClickable(false);
                Intent intent = new Intent(AnalysisActivity.this,
                        ElementOptionPopup.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);
            }
        });
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeViewsClickable(false);
                Intent intent = new Intent(AnalysisActivity.this,
                        CalendarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);                
            }
        });
        btnBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                makeViewsClickable(false);
            }
        });

        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        prevDateBtn = findViewById(R.id.prev_day);
        nextDateBtn = findViewById(R.id.next_day);
        
        pager = (ViewPager) findViewById(R.id.analysis_pager);
        // The adapter keeps this same list, so positions in days and in the adapter always match.
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        days = dba.getDaysWithMeasures();
        dba.close();
        adapter = new AnalysisAdapter(getSupportFragmentManager(), days);
        pager.setAdapter(adapter);
        // Without animation, the pager opens on the last day in the list, and the header and
        // arrows are set for that position.
        pager.setCurrentItem(days.size() - 1, false);
        setDate(days.size() - 1);
        // keep the current position in step with the page shown initially
        item = days.size() - 1;
        
        // onPageSelected keeps the header, the arrow states and item in step with swipes as well
        // as with setCurrentItem calls.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                setDate(position);
                item = position;
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        prevDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no range check here: setDate disables this button on the first page and
                // the next button on the last.
                pager.setCurrentItem(item - 1, false);
            }
        });
        
        nextDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(item + 1, false);
            }
        });
    }
    
    public static int getScreenWidth() {
        return screenWidth;
    }
    
    /**
     * Rebuilds the adapter from a fresh database query and restores the previous position, clamped
     * to the new list. Example: item 7 with 5 days now gives item 4; a stored -1 falls back to the
     * last day.
     */
    private void refresh() {
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        days = dba.getDaysWithMeasures();
        dba.close();
        adapter = new AnalysisAdapter(getSupportFragmentManager(), days);
        pager.setAdapter(adapter);
        item = Math.min(item, days.size() - 1);
        if (item == -1) {
            item = days.size() - 1;
        }
        pager.setCurrentItem(item, false);
        setDate(item);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Enables the action bar buttons again after either screen returns; both screens use
        // request code 0, so results are told apart only by their extras.
        makeViewsClickable(true);
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Finds the first day at or after the requested time, or the last day if all are
            // earlier. Example: with days on the 1st, 5th and 9th, a request for the 6th gives
            // index 2; a request for the 10th runs to 3 and is stepped back to 2.
            long time = data.getLongExtra(CALENDAR_RESULT, -1);
            if (time != -1) {
                int index = 0;
                while (index < days.size() && days.get(index).getTimeInMillis() < time) 
                    index++;
                if (index == days.size())
                    index--;
                // When the page changes, setCurrentItem triggers onPageSelected, which updates
                // item and the header.
                pager.setCurrentItem(index, false);                 
            }
            boolean needToRefresh = data.getBooleanExtra(ELEMENT_OPTOTIONS_RESULT, false); 
            if (needToRefresh) {
                // This runs after any jump, so the reload restores the position that was just
                // chosen.
                refresh();
            }
        }       
    }
    
    /**
     * Writes the localized date of the given day into the header, adding the localized today label
     * when it falls on the current calendar day, and disables the arrows at either end of the
     * list.
     */
    private void setDate(int position) {
        DateFormat format = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        String date = format.format(adapter.getDay(position).getTime());
        Calendar currentDay = days.get(position);
        Calendar today = Calendar.getInstance();
        // Comparing year and day of year ignores the time of day.
        if (currentDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && currentDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            date = date + " (" + getResources().getString(R.string.today) + ")";
        }
        textDate.setText(date);
        imgLeft.setEnabled(position != 0);
        imgRight.setEnabled(position != days.size() - 1);
        prevDateBtn.setEnabled(position != 0);
        nextDateBtn.setEnabled(position != days.size() - 1);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (dataChanged) {
            if (DBAdapter.dataIsEmpty()) finish();
            else refresh();
            dataChanged = false;
        }
    }
    
    /**
     * Enables or disables the settings, calendar and back buttons together.
     */
    private void makeViewsClickable(boolean clickable) {
        Utils.makeViewsBlockEnabled(clickable, settingsView, calendarView, btnBackView);
    }
}
