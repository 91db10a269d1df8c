/*
 * A mutable holder with no logic: the setters store values as given, with no check that minValue ≤
 * minNormalValue ≤ maxNormalValue ≤ maxValue, and the getters return them unchanged.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

/**
 * Band of normal values (minNormalValue..maxNormalValue) within the range minValue..maxValue.
 */
public class HorizontalRectModel {
	/**
	 * The floats start at 0, so an unset range is 0..0.
	 */
	private float minValue;
	private float maxValue;
	private float minNormalValue;
	private float maxNormalValue;

	/**
	 * This stays null until setRectStyle is called, and the same Paint object is kept by
	 * reference.
	 */
	private Paint rectStyle = null;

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

	public float getMinNormalValue() {
		return minNormalValue;
	}

	public void setMinNormalValue(float minNormalValue) {
		this.minNormalValue = minNormalValue;
	}

	public float getMaxNormalValue() {
		return maxNormalValue;
	}

	public void setMaxNormalValue(float maxNormalValue) {
		this.maxNormalValue = maxNormalValue;
	}

	public Paint getRectStyle() {
		return rectStyle;
	}

	public void setRectStyle(Paint rectStyle) {
		this.rectStyle = rectStyle;
	}
}
