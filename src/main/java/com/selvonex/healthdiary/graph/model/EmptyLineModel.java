/*
 * Holds the data for a line drawn with separate paints for normal and abnormal stretches: y
 * values, optional x positions, an overall range and a normal range. setX sorts a copy of the
 * given x positions in ascending order and reorders the stored values list in place to match. For
 * that reason setValues has to be called before setX. The paint setters turn on anti-aliasing on
 * the Paint object they are given.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class EmptyLineModel {
	private Paint normalLine = null;
	private Paint abnormalLine = null;
	private List<Float> X = null;
	private List<Float> values = null;
	private float minValue;
	private float maxValue;
	private float minNormalValue;
    private float maxNormalValue;

	public Paint getNormalLine() {
		return normalLine;
	}

	public void setNormalLine(Paint normalLine) {
		this.normalLine = normalLine;
		this.normalLine.setAntiAlias(true);
	}

	public Paint getAbnormalLine() {
		return abnormalLine;
	}

	public void setAbnormalLine(Paint abnormalLine) {
		this.abnormalLine = abnormalLine;
		this.abnormalLine.setAntiAlias(true);
	}

	public List<Float> getValues() {
		return values;
	}

	public void setValues(List<Float> values) {
		this.values = values;
	}

	public List<Float> getX() {
		return X;
	}

	public void setX(List<Float> X) {
		// values must already be set; if X is null or its size differs from values, the call
		// returns and the previous X is kept.
		if(X == null || X.size() != values.size()) {
			return;
		}
		
		// The caller's X list is copied, so its order is untouched; the values list is not copied
		// and is permuted in place.
		List<Float> xSort = new ArrayList<Float>(X.size());
		for(Float x : X) {
			xSort.add(x);
		}
		
		// Pairwise exchange sort that swaps x and value together. Example: X [0.5, 0.1] with
		// values [10, 20] becomes X [0.1, 0.5] with values [20, 10].
		for(int i=0; i<X.size()-1; i++) {
			for(int j=i+1; j<X.size(); j++) {
				if(xSort.get(i) > xSort.get(j)) {
					float valueI = xSort.get(i);
					float valueJ = values.get(i);
					xSort.set(i, xSort.get(j));
					values.set(i, values.get(j));
					xSort.set(j, valueI);
					values.set(j, valueJ);
				}
			}
		}
		
		this.X = xSort;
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
}
