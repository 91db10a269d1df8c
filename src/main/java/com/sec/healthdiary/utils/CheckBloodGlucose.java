/*
 * Sorts blood-glucose readings into fixed before-meal and after-meal bands, then turns the result
 * into diagnosis text, a normal/abnormal code, or a coloured value in a TextView. A timing of 2
 * selects the after-meal bands; any other value selects the before-meal bands. The int path maps a
 * reading to a category, which glucoseChangeData may shift, and getInfoStr looks up one of 22
 * string resources. The float path maps a reading to a code from 0 to 4, where 2 is normal, and
 * fillTextView uses that code to pick the text colour. checkFirst queries the database to see
 * whether a reading with the same timing is already stored.
 */
package com.sec.healthdiary.utils;

import android.content.Context;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Row;

import java.util.ArrayList;

public class CheckBloodGlucose {

    /**
     * These values match the bounds of normal code 2 in checkNormalcyBefore and
     * checkNormalcyAfter, which write their limits out as literals.
     */
    public static final float glucoseEmptyGoodValueLow = 80;
    public static final float glucoseEmptyGoodValueHigh = 110;
    public static final float glucoseAfterGoodValueHigh = 140;
    public static final float glucoseAfterEGoodValueLow = 110;

    public static String check(Context context, int checkTime, int num, int glucoseChangeData){
        int category = 0;
        String returnStr;
        int result = 0;

        if (checkTime != 2) {                                    // 식전 식후 판단.
            category = checkNumBefore(num);
        }
        else {
            category = checkNumAfter(num);
        }

        // Categories 1, 2, 12 and 13, the two lowest bands of each scale, map straight to text.
        // Higher bands add glucoseChangeData first: a before-meal reading of 100 gives 3, a change
        // value of 2 turns it into 5, and diagnosis5 is returned.
        if (category == 1 || category == 2 || category == 12 || category == 13){
            result = category;
            returnStr = getInfoStr(context, category);
        }
        else{
            // A negative reading yields category 0, so only the change value picks the text. Sums
            // outside 1 to 22 give an empty string.
            result = category+glucoseChangeData;
            returnStr = getInfoStr(context, result);
        }
        return returnStr;

    }
    /**
     * 패턴검사차트 2,x 입력 시 텍스트 색상변화를 사용하기 위한 식전/식후 정상,비정상 분리 메소드.
     * 2 : 정상
     * 0,1,3,4 : 비정상
     * @param checkTime
     * @param num
     * @return 정상/비정상 구분 코드
     */
    public static int check(int checkTime, float num) {                                    // 패턴검사차트용 정상,비정상 체크

        int result = 0;

        if (checkTime != 2) {                                    // 식전 식후 판단.
            result = checkNormalcyBefore(num);
        }
        else{
            result = checkNormalcyAfter(num);
        }
        return result;
    }

    /**
     * 식전/식후 기준으로 이미 입력된 데이터가 있는지를 검사한다.
     * @param checkTime
     * @param day
     * @return true : 같은 식전/식후 값이 있거나 데이터가 없음. false : 그 외.
     */
    public static boolean checkFirst(int checkTime, long day) {                                    // 식전/식후 중복 입력 체크
        boolean returnbool = false;

        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        // Every returned row is cast to Glucose, so the query must yield only Glucose rows or the
        // cast throws.
        ArrayList<Row> rows = dba.selectBetweenTimesWithCode(day, 0, new int[]{0});
        for (Row r: rows) {
            Glucose bg = (Glucose)r;
            if (bg.getTiming() == checkTime) {
                returnbool = true;
                break;
            }
        }
        // No rows at all also returns true. If rows exist but none matches the timing, the result
        // is false.
        if (rows.size() == 0) {
            returnbool = true;
        }
        dba.close();
        return returnbool;
    }

    public static void fillTextView(Context context, TextView textField, float value, int timing) {
        // Unit 1 shows one decimal place, formatted in the default locale. Any other unit shows
        // the value rounded to a whole number.
        if (BasicValues.infoGlucoseUnit == 1) {
            textField.setText(String.format("%.1f", UTUnit.getBloodglucoseInActualUnits(value)));
        }
        else {
            textField.setText("" + Math.round(UTUnit.getBloodglucoseInActualUnits(value)));
        }

        // Normalcy is judged on the raw value passed in, not on the converted value that is
        // displayed.
        if (check(timing, value) != 2) {
            textField.setTextColor(context.getResources().getColor( R.color.diarymain_blood_glucose_text_abnormal));
        }
        else {
            textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
        }

    }

    public static void fillTextView(Context context, TextView textField, Glucose glucose)
    {
        CheckBloodGlucose.fillTextView(context, textField, glucose.getValue(), glucose.getTiming());
    }


    // 식전 판단.
    private static int checkNumBefore(int num){
        int returnInt = 0;
        // Whole-number bands 0-60, 61-79, 80-110, 111-125 and 126 up give 1, 2, 3, 6 and 9.
        // Negatives give 0.
        if (num >= 0 && num <= 60)
            returnInt = 1;
        else if (num >= 61 && num <= 79)
            returnInt = 2;
        else if (num >= 80 && num <= 110)
            returnInt = 3;
        else if (num >= 111 && num <= 125)
            returnInt = 6;
        else if (num >= 126)
            returnInt = 9;
        return returnInt;
    }
    // 식후 판단.
    private static int checkNumAfter(int num){
        int returnInt = 0;
        // Bands 0-80, 81-109, 110-140, 141-200 and 201 up give 12, 13, 14, 17 and 20. Negatives
        // give 0, which check then shifts by the change value.
        if (num >= 0 && num <= 80)
            returnInt = 12;
        else if (num >= 81 && num <= 109)
            returnInt = 13;
        else if (num >= 110 && num <= 140)
            returnInt = 14;
        else if (num >= 141 && num <= 200)
            returnInt = 17;
        else if (num >= 201)
            returnInt = 20;
        return returnInt;
    }

    /**
     * With float input, values between two whole numbers such as 60.5 or 79.5 fall in the lower range.
     */
    private static int checkNormalcyBefore(float num){                                    // 패턴검사차트 정상,비정상 체크, 식전
        int returnInt = 0;
        // Uses the same band edges as checkNumBefore for whole numbers, returned as codes 0 to 4.
        // Negatives also fall through to 0, so they count as abnormal.
        if (num >= 0 && num < 61)
            returnInt = 0;
        else if (num >= 61 && num < 80)
            returnInt = 1;
        else if (num >= 80 && num < 111)
            returnInt = 2;
        else if (num >= 111 && num < 126)
            returnInt = 3;
        else if (num >= 126)
            returnInt = 4;
        return returnInt;
    }
    // 식후 판단.
    private static int checkNormalcyAfter(float num){                                    // 패턴검사차트 정상,비정상 체크, 식후
        int returnInt = 0;
        // Upper bounds are exclusive, so 140.5 still counts as normal (2) while 141 does not.
        if (num >= 0 && num < 81)
            returnInt = 0;
        else if (num >= 81 && num < 110)
            returnInt = 1;
        else if (num >= 110 && num < 141)
            returnInt = 2;
        else if (num >= 141 && num < 201)
            returnInt = 3;
        else if (num >= 201)
            returnInt = 4;
        return returnInt;
    }

    private static String getInfoStr(Context context, int num){
        String returnStr;
        // Any number outside 1 to 22, including 0, yields an empty string.
        switch (num){
            case 1:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis1);
                break;
            case 2:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis2);
                break;
            case 3:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis3);
                break;
            case 4:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis4);
                break;
            case 5:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis5);
                break;
            case 6:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis6);
                break;
            case 7:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis7);
                break;
            case 8:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis8);
                break;
            case 9:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis9);
                break;
            case 10:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis10);
                break;
            case 11:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis11);
                break;
            case 12:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis12);
                break;
            case 13:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis13);
                break;
            case 14:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis14);
                break;
            case 15:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis15);
                break;
            case 16:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis16);
                break;
            case 17:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis17);
                break;
            case 18:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis18);
                break;
            case 19:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis19);
                break;
            case 20:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis20);
                break;
            case 21:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis21);
                break;
            case 22:
                returnStr = context.getResources().getString(R.string.bloodglucose_diagnosis22);
                break;
            default:
                returnStr = "";
                break;
        }
        return returnStr;
    }
}
