/*
 * Describes a value label: its own text paint, an optional background bitmap, the LineModel it is
 * tied to, the value and its bounds, shifts for placing the label and the text, a selected index,
 * and three flags. The paint is created in the constructor as white text at size 23 and has no
 * setter. It is reached only through getPaint and setSize, so each label owns a separate Paint.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

public class LabelModel {
    private Bitmap background = null;
    private Paint paint = null;
    private LineModel helpedLine;

    private float value;
    private float maxValue;
    private float minValue;
    private float textValue;
    private float labelShift;
    private float textShift;

    /**
     * Plain int that is never checked against the helped line's values.
     */
    private int selectedIndex;
    
    private boolean isLowValue;
    private boolean isDecimal;
    private boolean isGood;

    public LabelModel() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(23F);

        // textValue and textShift start at -1, while value, labelShift and the bounds keep Java's
        // default of 0.
        textValue = -1;
        textShift = -1f;
        
        isDecimal = false;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public Bitmap getBackground() {
        return background;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getTextValue() {
        return textValue;
    }

    /**
     * The parameter is named label, but it stores the numeric value that is shown.
     */
    public void setTextValue(float label) {
        this.textValue = label;
    }

    public LineModel getHelpedLine() {
        return helpedLine;
    }

    public void setHelpedLine(LineModel helpedLine) {
        this.helpedLine = helpedLine;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public boolean isLowValue() {
        return isLowValue;
    }

    public void setLowValue(boolean lowValue) {
        this.isLowValue = lowValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getTextShift() {
        return textShift;
    }

    public void setTextShift(float shift) {
        this.textShift = shift;
    }

    public float getLabelShift() {
        return labelShift;
    }

    public void setLabelShift(float labelShift) {
        this.labelShift = labelShift;
    }

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

	/**
	 * Replaces the size of 23 set in the constructor; the int is widened to float for Paint.
	 */
	public void setSize(int size) {
		paint.setTextSize(size);
	}

	public boolean isDecimal() {
		return isDecimal;
	}
	
	public void setDecimal(boolean isDecimal) {
		this.isDecimal = isDecimal;
	}
}
