/*
 * Holds the vertical axis drawing settings: two paints, the label strings, an index into them, and
 * three spacing values. Both paint setters enable anti-aliasing on the Paint passed in.
 * indexOfText starts at -1, which is outside any array index. The spacings start at 0f, and every
 * setter stores its value unchecked.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

public class VerticalAxisModel {
    private Paint verticalTextPaint = null;
    private Paint verticalPaint = null;
    private String verticalLabels[] = null;
    private int indexOfText = -1;
    private float betweenNumbers = 0f;
    private float betweenNumberAndText = 0f;
    private float betweenTexts = 0f;

    public Paint getVerticalPaint() {
        return verticalPaint;
    }

    public void setVerticalPaint(Paint verticalPaint) {
        this.verticalPaint = verticalPaint;
        this.verticalPaint.setAntiAlias(true);
    }

    public Paint getVerticalTextPaint() {
        return verticalTextPaint;
    }

    public void setVerticalTextPaint(Paint verticalTextPaint) {
        this.verticalTextPaint = verticalTextPaint;
        this.verticalTextPaint.setAntiAlias(true);
    }

    public String[] getVerticalLabels() {
        return verticalLabels;
    }

    /**
     * The array is kept by reference, so later edits by the caller show through getVerticalLabels.
     */
    public void setVerticalLabels(String[] verticalLabels) {
        this.verticalLabels = verticalLabels;
    }

    public int getIndexOfText() {
        return indexOfText;
    }

    public void setIndexOfText(int indexOfText) {
        this.indexOfText = indexOfText;
    }

    public float getBetweenNumbers() {
        return betweenNumbers;
    }

    public void setBetweenNumbers(float betweenNumbers) {
        this.betweenNumbers = betweenNumbers;
    }

    public float getBetweenNumberAndText() {
        return betweenNumberAndText;
    }

    public void setBetweenNumberAndText(float betweenNumberAndText) {
        this.betweenNumberAndText = betweenNumberAndText;
    }

    public float getBetweenTexts() {
        return betweenTexts;
    }

    public void setBetweenTexts(float betweenTexts) {
        this.betweenTexts = betweenTexts;
    }
}
