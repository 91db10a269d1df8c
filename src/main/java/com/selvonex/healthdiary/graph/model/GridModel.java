/*
 * Plain holder of grid settings: line counts for each direction, a paint for each direction, and
 * the lastNotDrawing flag. The setters store values as given with no range checks. Unlike the
 * paint setters in EmptyLineModel and the axis models, these do not enable anti-aliasing, so the
 * caller's Paint is used unchanged. The counts default to 0 and the flag to false.
 */
package com.selvonex.healthdiary.graph.model;

import android.graphics.Paint;

public class GridModel {
	private int horLinesCount;
	private int vertLinesCount;
	private Paint verticalLinesPaint = null;
	private Paint horizontalLinesPaint = null;
	private boolean lastNotDrawing;

	public int getHorLinesCount() {
		return horLinesCount;
	}

	public void setHorLinesCount(int horLinesCount) {
		this.horLinesCount = horLinesCount;
	}

	public int getVertLinesCount() {
		return vertLinesCount;
	}

	public void setVertLinesCount(int vertLinesCount) {
		this.vertLinesCount = vertLinesCount;
	}

	public Paint getHorizontalLinesPaint() {
		return horizontalLinesPaint;
	}

	public void setHorizontalLinesPaint(Paint horizontalLinesPaint) {
		this.horizontalLinesPaint = horizontalLinesPaint;
	}

	public Paint getVerticalLinesPaint() {
		return verticalLinesPaint;
	}

	/**
	 * Only the reference is stored, so later changes to the caller's Paint show up wherever this
	 * model's paint is used.
	 */
	public void setVerticalLinesPaint(Paint verticalLinesPaint) {
		this.verticalLinesPaint = verticalLinesPaint;
	}

	public boolean isLastNotDrawing() {
		return lastNotDrawing;
	}

	public void setLastNotDrawing(boolean lastNotDrawing) {
		this.lastNotDrawing = lastNotDrawing;
	}
}
