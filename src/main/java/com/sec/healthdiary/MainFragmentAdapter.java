package com.sec.healthdiary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * This class is adapter for the fragments in detailed view.
 */
class MainFragmentAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Long> times;
	
	public MainFragmentAdapter(FragmentManager fm, Context context,
			ArrayList<Long> times) {
		super(fm);
		this.times = times;
		
	}
	
	/**
	 * Each page gets one time from the list; order in times is page order.
	 */
	@Override
	public Fragment getItem(int index) {
		return MainFragment.getInstance(times.get(index));
	}
	
	@Override
	public int getCount() {
		return times.size();
	}
	
	/**
	 * Sets new list of times for pages
	 */
	public void setTimes(ArrayList<Long> times) {
		this.times = times;
	}
	
	/**
	 * Returns index of page for given time.
	 * 
	 * @param time
	 *            time for which index is returned. If index was not found,
	 *            method returns -1.
	 */
	public int getIndexByTime(long time) {
		// Matches by whole day number (ms / 86400000) in UTC, not local days. The +1 moves a time
		// of a day's last millisecond into the next day.
		int DIV = 1000 * 60 * 60 * 24;
		long timeAfterDiv = time / DIV;
		for (int i = 0; i < times.size(); i++) {
			if ((times.get(i) + 1) / DIV == timeAfterDiv) {
				return i;
			}
		}
		return -1;
	}
	

	
	/**
	 * Always POSITION_NONE, so every page is rebuilt after setTimes and notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
