/*
 * A plain holder read and written through getters and setters; nothing keeps displayedValue inside
 * minValue..maxValue.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

/**
 * Horizontal line at displayedValue within the range minValue..maxValue.
 */
public class StrokeModel {
	/**
	 * All three floats start at 0 until they are set.
	 */
	private float minValue;
	private float maxValue;
	private float displayedValue;

	/**
	 * This is null until setPaint is called, and the Paint is stored by reference.
	 */
	private Paint paint = null;

	public float getMinValue() {
		return minValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public float getDisplayedValue() {
		return displayedValue;
	}

	public void setDisplayedValue(float displayedValue) {
		this.displayedValue = displayedValue;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
