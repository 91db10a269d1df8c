/*
 * Pager adapter that makes one ListFragment per time period, taking each period from a static list
 * shared by all instances. Each Long[] holds the period start at index 0 and its end at index 1.
 * setType rebuilds that list through CurrentSettings.initPeriods using the period type read at
 * construction. getItemPosition reports every page as changed, so a data-set change rebuilds all
 * pages.
 */
package com.sec.healthdiary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ListFragmentAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = ListFragmentAdapter.class.getSimpleName();
	private int type;
	/**
	 * Static, so every instance and every caller of setTimes share and replace the same list.
	 */
	private static List<Long[]> times = new ArrayList<Long[]>();
	private int period;

	public static List<Long[]> getTimes() {
		return times;
	}

	public static void setTimes(List<Long[]> times) {
		ListFragmentAdapter.times = times;
	}

	public ListFragmentAdapter(FragmentManager fm) {
		super(fm);
		type = -1;
		period = CurrentSettings.getInstance().getPeriodType();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate each fragment after notifyDataSetChanged
		// instead of keeping stale pages.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int ind) {
			return ListFragment.getInstance(type, times.get(ind)[0], times.get(ind)[1]);
	}

	public int getPeriod() {
		return period;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		Log.d(TAG,"start setType");
		// Only codes 0, 1, 3, 4 and -1 are accepted, and only when a period type is set; otherwise
		// type and times stay as they were.
		if(type == 0 ||
				type == 1 ||
				type == 3 ||
				type == 4 || type == -1) {
			if(period != -1) {
				this.type = type;
				DBAdapter adapter = DBManager.getInstance().createAdapter();
				adapter.open();
				int[] types;
				if(type == 0 ||
						type == 1 ||
						type == 3 ||
						type == 4){
					types = new int[]{type};	
				}else{
					// Type -1 builds the periods from the combined codes 2, 5, 7 and 6.
					types = new int[]{2, 5, 7, 6};
				}
				times = CurrentSettings.initPeriods(period, adapter, types);
				adapter.close();
				Log.d(TAG,"finish setType");
			}
			
		}
	}

	@Override
	public int getCount() {
		return times.size();
	}


}
