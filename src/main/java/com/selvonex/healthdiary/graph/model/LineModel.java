/*
 * Holds a plotted line: y values, optional x positions, an overall range, a normal range, and four
 * point bitmaps (normal and abnormal, each in a small and a big size). getXOfPosition turns a
 * point's index into a horizontal pixel position. When X is set it uses X's entry for that index;
 * otherwise it spreads the points evenly across the width. The values list must be set before
 * getXOfPosition is called.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Bitmap;

import java.util.List;

public class LineModel {
    private List<Float> values = null;
    private List<Float> X = null;
    private float minValue;
    private float maxValue;
    private float minNormalValue;
    private float maxNormalValue;

    private Bitmap abnormalPoint = null;
    private Bitmap normalPoint = null;
    
    private Bitmap abnormalBigPoint = null;
    private Bitmap normalBigPoint = null;
    
    public Bitmap getNormalPoint() {
        return normalPoint;
    }

    public void setNormalPoint(Bitmap normalPoint) {
        this.normalPoint = normalPoint;
    }

    public Bitmap getAbnormalPoint() {
        return abnormalPoint;
    }

    public void setAbnormalPoint(Bitmap abnormalPoint) {
        this.abnormalPoint = abnormalPoint;
    }

    public List<Float> getValues() {
        return values;
    }

    public void setValues(List<Float> values) {
        this.values = values;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinNormalValue() {
        return minNormalValue;
    }

    public void setMinNormalValue(float minNormalValue) {
        this.minNormalValue = minNormalValue;
    }

    public void setMaxNormalValue(float minNormalValue) {
        this.maxNormalValue = minNormalValue;
    }

    public float getMaxNormalValue() {
        return this.maxNormalValue;
    }

    /**
     * The result is the fraction times width, plus offset. The local maxValue holds the last index
     * and hides the field of the same name. Example with 5 values, X null, position 2, width 400
     * and offset 20: 2/4 = 0.5, so the result is 0.5*400+20 = 220. With X set, X.get(position) is
     * used directly as the fraction.
     */
    public float getXOfPosition(float offset, float width, int valuePosition) {
        // With a single value this is zero, so the point is placed at the start when X is null.
        int maxValue = values.size()- 1;
        float xOfPosition = X == null ? (maxValue == 0 ? 0f : valuePosition/(float)maxValue) : X.get(valuePosition);
        
        return xOfPosition*width + offset;
    }

    public Bitmap getNormalBigPoint() {
        return normalBigPoint;
    }

    public void setNormalBigPoint(Bitmap normalBigPoint) {
        this.normalBigPoint = normalBigPoint;
    }

    public Bitmap getAbnormalBigPoint() {
        return abnormalBigPoint;
    }

    public void setAbnormalBigPoint(Bitmap abnormalBigPoint) {
        this.abnormalBigPoint = abnormalBigPoint;
    }

	public List<Float> getX() {
		return X;
	}

	/**
	 * Stored as given, unlike EmptyLineModel.setX: it is not copied or sorted, and its length is
	 * not compared with values.
	 */
	public void setX(List<Float> x) {
		X = x;
	}
}
