/*
 * Estimates a daily calorie figure from the profile values in BasicValues and judges an exercise
 * value against it. Age is the current year minus the birth year, the work level picks an activity
 * factor, and height in centimetres is converted to metres. isGood returns true when the value
 * reaches the estimate.
 */
package com.sec.healthdiary.utils;

import android.util.Log;

import com.sec.healthdiary.datas.BasicValues;

import java.util.Calendar;

public class CheckExercise {

    public static float getConsumeCal() {

        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        mYear = (mYear - BasicValues.infoBirthyear);

        float pA;

        if (BasicValues.infoWorkinfo == 0) {
            pA = 1f;
        } else if (BasicValues.infoWorkinfo == 1) {
            pA = 1.11f;
        } else if (BasicValues.infoWorkinfo == 2) {
            pA = 1.25f;
        } else {
            pA = 1.48f;
        }

        float result;

        // infoSex 0 uses the first set of coefficients; any other value uses the second.
        if (BasicValues.infoSex == 0) {
            result = (float) ((662 - 9.53 * mYear) + (pA * ((15.91 * BasicValues.infoWeight) + (593 * ((BasicValues.infoHeight) / 100f)))));
        } else {
            result = (float) ((354 - 6.9 * mYear) + (pA * ((9.36 * BasicValues.infoWeight) + (726 * ((BasicValues.infoHeight) / 100f)))));


        }
        Log.i("getConsumeCal", "mYear : " + mYear);

        return result;
    }

    public static boolean isGood(float value){

        return value >= getConsumeCal();
    }

}
