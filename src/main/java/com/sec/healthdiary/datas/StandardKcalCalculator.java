/*
 * Maps an age, derived from a birth time, to a daily calorie figure kept as a string. The
 * constructor fills four TreeMaps whose keys are inclusive upper age bounds. Each getter converts
 * the time with CalendarCalculator: months for the newborn table and whole years for the others.
 * It then walks the keys in ascending order and returns the value of the first key not below that
 * age, or null if no key matches.
 */
package com.sec.healthdiary.datas;

import android.util.Log;

import com.sec.healthdiary.utils.CalendarCalculator;

import java.util.TreeMap;

public class StandardKcalCalculator {

	// keys are upper age limits, kept sorted so the first matching key is the right one
	private TreeMap<Integer, String> mYoungsList;
	private TreeMap<Integer, String> mInfantList;

	private TreeMap<Integer, String> mManList;
	private TreeMap<Integer, String> mWomanList;

	public StandardKcalCalculator(){
		this.mYoungsList = new TreeMap<Integer, String>();
		this.mInfantList = new TreeMap<Integer, String>();

		this.mManList = new TreeMap<Integer, String>();
		this.mWomanList = new TreeMap<Integer, String>();

		// 0~12개월
		mYoungsList.put(5, "550");
		mYoungsList.put(11, "700");

		// 1~6세
		mInfantList.put(2, "1000");
		mInfantList.put(5, "1400");

		// 7~19세 , 20~75+
		mManList.put(8, "1600");
		mManList.put(11, "1900");
		mManList.put(14, "2400");
		mManList.put(18, "2700");
		mManList.put(29, "2600");
		mManList.put(49, "2400");
		mManList.put(64, "2200");
		mManList.put(74, "2000");
		// The very large last key catches every age above 74, so the adult lookups do not fall
		// through for realistic ages.
		mManList.put(900000, "2000");


		mWomanList.put(8, "1500");
		mWomanList.put(11, "1700");
		mWomanList.put(14, "2000");
		mWomanList.put(18, "2000");
		mWomanList.put(29, "2100");
		mWomanList.put(49, "1900");
		mWomanList.put(64, "1800");
		mWomanList.put(74, "1600");
		mWomanList.put(900000, "1600");
	}

	public String getNewbornKcal(long lives) {
		String returnValue = null;
		// For example, a value of 7 skips key 5 and stops at key 11, giving "700"; a value of 12
		// or more returns null.
		long value = CalendarCalculator.getAmountOfMonthsPassedFromLastBirthDay(lives);
		Log.i("han_msg","value:"+value);
		for(int key : mYoungsList.keySet())
		{
			if(value <= key)
			{
				returnValue = mYoungsList.get(key);
				break;
			}
		}
		return returnValue;
	}

	public String getChildKcal(long lives) {
		String returnValue = null;
		long value = CalendarCalculator.getAmountOfYearsPassedFromBirth(lives);
		Log.i("han_msg","value:"+value);
		for(int key : mInfantList.keySet())
		{
			if(value <= key)
			{
				returnValue = mInfantList.get(key);
				break;
			}
		}
		return returnValue;
	}

	public String getManKcal(long lives) {
		String returnValue = null;
		// For example, 30 years passes keys 8 through 29 and stops at 49, giving "2400".
		long value = CalendarCalculator.getAmountOfYearsPassedFromBirth(lives);
		for(int key : mManList.keySet())
		{
			if(value <= key)
			{
				returnValue = mManList.get(key);
				break;
			}
		}
		return returnValue;
	}

	public String getWomanKcal(long lives) {
		String returnValue = null;
		long value = CalendarCalculator.getAmountOfYearsPassedFromBirth(lives);
		for(int key : mWomanList.keySet())
		{
			if(value <= key)
			{
				returnValue = mWomanList.get(key);
				break;
			}
		}
		return returnValue;
	}
}
