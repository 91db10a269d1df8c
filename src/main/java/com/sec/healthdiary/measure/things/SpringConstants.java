/*
 * Shared static geometry for the dial. SpringBalance replaces the centre and radius with resource
 * values, and standardDegree holds the angle last reported by long tick 0.
 */
package com.sec.healthdiary.measure.things;

public class SpringConstants {

    public static float circleCenterX = 335;
    public static float circleCenterY = 710;

    public static float circleRadius = 705;

    public static final int longLineCount = 20;
    public static final int middleLineCount = 40;
    public static final int shortLineCount = 200;

    public final static float longLineLength = 50.0f;
    public final static float middleLineLength = 45.0f;
    public final static float shortLineLength = 35.0f;

    /**
     * Computed once at class initialisation from the default radius, so it stays 690 even after
     * circleRadius is reloaded.
     */
    public final static float normalLineLength = circleRadius - 15;

    private static float standardDegree = 0;

    public static void setStandardDegree(float val) {
        standardDegree = val;
    }

    public static float getStandardDegree() {
        return standardDegree;
    }
}
