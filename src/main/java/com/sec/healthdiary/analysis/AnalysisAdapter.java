/*
 * Pager adapter that turns each day in the list into a new AnalysisFragment whose arguments carry
 * that day's time in milliseconds under TIME. The list is held by reference, and the activity
 * replaces the whole adapter rather than changing it when days are reloaded.
 */
package com.sec.healthdiary.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Calendar;
import java.util.List;

class AnalysisAdapter extends FragmentStatePagerAdapter {
    
    public static final String TIME = "time";
    
    public AnalysisAdapter(FragmentManager fm, List<Calendar> days) {
        super(fm);
        this.days = days;
    }
    
    private List<Calendar> days;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new AnalysisFragment();
        Bundle args = new Bundle();
        // The fragment receives only the timestamp, not the Calendar object.
        args.putLong(TIME, days.get(position).getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return days.size();
    }
    
    /**
     * Used by the activity to format the header date for a position.
     */
    public Calendar getDay(int position) {
        return days.get(position);
    }
    
}
