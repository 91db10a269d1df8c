/*
 * Holds settings for a vertical rectangle: a string count, a selected string index, a Paint and an
 * anchor LineModel. Values are stored as given. The ints default to 0, and the paint and anchor
 * default to null.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

public class VerticalRectModel {
    private int countStrings;
    private int selectedString;

    private LineModel anchor;

    private Paint rectPaint = null;

    public int getSelectedString() {
        return selectedString;
    }

    public void setSelectedString(int selectedString) {
        this.selectedString = selectedString;
    }

    public int getCountStrings() {
        return countStrings;
    }

    public void setCountStrings(int countStrings) {
        this.countStrings = countStrings;
    }

    public Paint getRectPaint() {
        return rectPaint;
    }

    /**
     * Unlike the axis models, this setter leaves the Paint's anti-aliasing as the caller set it.
     */
    public void setRectPaint(Paint rectPaint) {
        this.rectPaint = rectPaint;
    }

    public LineModel getAnchor() {
        return anchor;
    }

    /**
     * Only the reference is kept, so this model sees any later changes made to the same LineModel
     * object.
     */
    public void setAnchor(LineModel anchor) {
        this.anchor = anchor;
    }
}
