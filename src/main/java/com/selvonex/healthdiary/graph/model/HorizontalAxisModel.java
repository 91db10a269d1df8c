/*
 * Holds what the horizontal axis needs: the label strings, a paint for ordinary labels, a separate
 * paint for the Sunday label, and that label's index. Both paint setters enable anti-aliasing on
 * the object passed in, which changes the caller's Paint as well. A null paint makes either setter
 * throw.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

public class HorizontalAxisModel {
    private Paint sundayPaint = null;
    private Paint horizontalPaint = null;

    private String horizontalLabels[] = null;

    /**
     * Starts at -1, which matches no array index, until it is set.
     */
    private int sundayNumber = -1;

    public Paint getHorizontalPaint() {
        return horizontalPaint;
    }

    public void setHorizontalPaint(Paint horizontalPaint) {
        this.horizontalPaint = horizontalPaint;
        this.horizontalPaint.setAntiAlias(true);
    }

    public Paint getSundayPaint() {
        return sundayPaint;
    }

    public void setSundayPaint(Paint sundayPaint) {
        this.sundayPaint = sundayPaint;
        this.sundayPaint.setAntiAlias(true);
    }

    public String[] getHorizontalLabels() {
        return horizontalLabels;
    }

    public void setHorizontalLabels(String[] horizontalLabels) {
        this.horizontalLabels = horizontalLabels;
    }

    public int getSundayNumber() {
        return sundayNumber;
    }

    public void setSundayNumber(int sundayNumber) {
        this.sundayNumber = sundayNumber;
    }
}
