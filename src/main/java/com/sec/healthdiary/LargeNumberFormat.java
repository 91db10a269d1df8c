/*
 * Shortens values above 10000 to whole thousands with a "K" suffix, rounding half up. For example,
 * 12500 gives "13K", 12499 gives "12K", and 10000 stays "10000".
 */
package com.sec.healthdiary;

public class LargeNumberFormat {
    
    private static final int MOD = 1000;

    public static String format(int originValue) {
        String numberString;
        if(originValue > 10000) {
            if ((originValue % MOD) >= 500) {
                originValue = (originValue / MOD) + 1;
            } else {
                originValue /= MOD;
            }
            numberString = new StringBuilder(String.valueOf(String.valueOf(originValue))).append("K").toString();
        } else {
            numberString = String.valueOf(originValue);
        }
        return numberString;
    }
}
