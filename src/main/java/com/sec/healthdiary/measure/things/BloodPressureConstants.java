/*
 * Shared static layout for the three pressure scales. Indices 0–2 match BloodPressureBalance's
 * list order, and the origin and end fields bound each scale's drawing area; the defaults are
 * replaced from resources whenever a BloodPressureBalance is built.
 */
package com.sec.healthdiary.measure.things;

public class BloodPressureConstants {

    public static final int FIRST_DEVICE = 0;
    public static final int SECOND_DEVICE = 1;
    public static final int THIRD_DEVICE = 2;

    public static float firstOriginX = 20;
    public static float firstOriginY = 5;
    public static float secondOriginX = 260;
    public static float secondOriginY = 5;
    public static float thirdOriginX = 495;
    public static float thirdOriginY = 5;

    public static float firstEndX = 187;
    public static float firstEndY = 440;
    public static float secondEndX = 415;
    public static float secondEndY = 440;
    public static float thirdEndX = 645;
    public static float thirdEndY = 440;


    /**
     * Written by item 0 of the matching scale on every move.
     */
    public static float firstYPosition = 0;
    public static float secondYPosition = 0;
    public static float thirdYPosition = 0;
}
