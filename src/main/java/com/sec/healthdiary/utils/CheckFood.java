/*
 * Estimates a daily energy need from the stored birth date and sex and compares food calorie
 * totals against it. getEssentialCal turns the birth date into days lived, isChild turns that into
 * an age group, and StandardKcalCalculator supplies the figure as text. check and fillTextView
 * both call getEssentialCal again on each use.
 */
package com.sec.healthdiary.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.StandardKcalCalculator;

import java.util.Calendar;

/**
 * 음식
 * 
 */
public class CheckFood {
	
	/**
	 * 사용자정보에 따른 섭취에너지 (열량)
	 * @return 필요열량, 값이 없으면 -1
	 */
	public static int getEssentialCal() {
		int mYear = 0;
		int mMonth = 0;
		int mDay = 0;
		String result = "0";

		Calendar cal = Calendar.getInstance();
		mYear = BasicValues.infoBirthyear;
		mMonth = BasicValues.infoBirthmonth;
		mDay = BasicValues.infoBirthday;

		cal.set(mYear, mMonth, mDay);
		// Days lived since the birth date drive both the age group chosen below and the figure
		// each calculator method returns.
		long mLives = CalendarCalculator.getAmountOfDaysPassedFrom(cal);
		int nSex = isChild(mLives);
		StandardKcalCalculator sk = new StandardKcalCalculator();

		Log.i("test", nSex + "");
		// Group 1 is under one year, 2 is one to five years and 3 is six and over; only group 3
		// looks at sex, where 0 picks the male table.
		switch (nSex) {
		case 1:
			result = sk.getNewbornKcal(mLives);
			break;
		case 2:
			result = sk.getChildKcal(mLives);
			break;
		case 3:
			if (BasicValues.infoSex == 0) {
				result = sk.getManKcal(mLives);
			} else {
				result = sk.getWomanKcal(mLives);
			}
			break;
		}
		// An empty result from the calculator yields -1, while a non-numeric one makes parseInt
		// throw.
		return TextUtils.isEmpty(result) ? -1 : Integer.parseInt(result); 
	}

	// 신생아/유소아/성인 구분
	private static int isChild(long lives) {
		int result = 0;
		long mYear = CalendarCalculator.getAmountOfYearsPassedFromBirth(lives);

		// 신생아/유소아
		if (mYear < 6) {
			// 0살
			if (mYear == 0) {
				result = 1;
			}
			// 1살 ~ 5살
			else {
				result = 2;
			}
		}
		// 성인
		else {
			result = 3;
		}
		return result;
	}

	
	/**
	 * 등록된 음식별 섭취열량(예상치) 합계 
	 * @param totalKcal
	 * @return 필요열량과 비교하여.. 부족하면 true 넘으면 false
	 */
	public static boolean check(int totalKcal) {
		return totalKcal <= getEssentialCal();
	}
	
	
	/**
	 * 값을 지정한다.
	 * @param context
	 * @param textField
	 * @param value
	 */
	public static void fillTextView(Context context, TextView textField, float value) {
		textField.setText(Math.round(value) + " ");
		int maxKcal = getEssentialCal();
		
		// A value equal to the need still counts as normal. When getEssentialCal returns -1, any
		// non-negative value gets the abnormal color.
		if (value <= maxKcal) {
			// 양호
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		} else {
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
		}
    }

}
