/*
 * Draws a polyline through the added points and colors each piece by whether its y values lie
 * inside a "good" y interval. addPoint fills the point list and setValueGoodInterval sets the
 * bounds. draw strokes each pair of consecutive points, splits any segment that crosses a bound at
 * the crossing, and caps the color seam with a small filled triangle. drawPoints recolors and
 * draws every point after the first, and records the out-of-interval point with the lowest y in
 * hasCriticalValue and criticalPoint. drawValues reads that state, so it reflects current data
 * only after drawPoints has run.
 */
package com.sec.healthdiary.analysis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.sec.healthdiary.R;

import java.util.ArrayList;

public class ComplexLine implements CanvasDrawableObject {

	/**
	 * Read once from a resource integer; used as the stroke width, as the seam-triangle size dL
	 * and as the base of the end shift aShift.
	 */
	private final int strokeWidth;
	/**
	 * Kept in insertion order. draw connects the points in this order, drawPoints never draws
	 * index 0 as a shape, and drawStartPicture centers its bitmap on index 0.
	 */
	private ArrayList<SimpleShape> trianglePointsList = new ArrayList<SimpleShape>();
	private int firstPointImmageId;
	private boolean hasCriticalValue = false; // just if some value beyond
												// Border
	private float valueGoodHigh = Float.MAX_VALUE; // not critical High Value
	private float valueGoodLow = Float.MIN_VALUE; // not critical Low Value
	private Resources aplicationResources;

	/**
	 * criticalPoint starts as a cyan circle with empty digits. Its y is the value that drawPoints
	 * compares against, so only a point with a lower y replaces it.
	 */
	ComplexLine(int imageId, Resources appResources) {
		firstPointImmageId = imageId;
		aplicationResources = appResources;
		criticalPoint = new Circle(100500, 100500, 0, "", false, Color.CYAN);
		strokeWidth = appResources.getInteger(R.integer.strokeWidth);
	}

	/**
	 * Swaps reversed arguments. For example, (10, 5) stores low 5 and high 10, so afterwards low
	 * <= high, which the branch order in draw depends on.
	 */
	public void setValueGoodInterval(float low, float hi) {
		valueGoodHigh = hi;
		valueGoodLow = low;

		if (valueGoodHigh < valueGoodLow) { // hi is less then low
			valueGoodHigh = low;
			valueGoodLow = hi;
		}
	}

	/**
	 * fullTriangle chooses a Triangle over a Circle. Both start in the good color, which
	 * drawPoints later replaces according to the interval.
	 */
	public void addPoint(float x, float y, float r, String digits, boolean fullTriangle) {

		SimpleShape nextShape;

		if (fullTriangle) {
			nextShape = new Triangle(x, y, r, digits, AnalysisSettings.colorGood);
			trianglePointsList.add(nextShape);
		} else {
			nextShape = new Circle(x, y, r, digits, false, AnalysisSettings.colorGood);
			trianglePointsList.add(nextShape);
		}

	}

	@Override
	public void draw(Canvas canvas) {
		boolean firstTime = true;
		SimpleShape prevPoint = null;
		// For example, strokeWidth 10 gives aShift 2 and dL 10.
		float aShift = strokeWidth * 0.2F; // shift of the line end towards the triangle
		float dL = strokeWidth;

		/*
		 * Skip the first point; each iteration draws the segment ending at the
		 * current point
		 */
		for (SimpleShape curPoint : trianglePointsList) {
			if (firstTime) {
				firstTime = false;
				prevPoint = curPoint;
				continue;
			}

			// Calculate sin and cos of the segment's angle to the x axis
			float cosAlfa = (float) ((curPoint.getX() - prevPoint.getX()) / distance(prevPoint.getX(),
					prevPoint.getY(), curPoint.getX(), curPoint.getY()));
			// sinAlfa is the non-negative root and carries no sign for the y direction. Each
			// branch supplies the signs itself, chosen so that (x3 - x1, y3 - y1) is perpendicular
			// to the segment and the aShift offset points along the segment toward cur.
			float sinAlfa = (float) Math.sqrt(1 - cosAlfa * cosAlfa);

			// The order of the tests matters. A segment with both ends exactly on one bound, e.g.
			// both y equal to low, is caught here and drawn bad before the all-inside test can
			// call it good.
			if ((prevPoint.getY() <= valueGoodLow && curPoint.getY() <= valueGoodLow)
					|| (prevPoint.getY() >= valueGoodHigh && curPoint.getY() >= valueGoodHigh)) {
				// entire line is OUT of GoodInterval
				drawLine(canvas, prevPoint, curPoint, AnalysisSettings.colorBad);
			} else if (prevPoint.getY() >= valueGoodLow && prevPoint.getY() <= valueGoodHigh
					&& curPoint.getY() >= valueGoodLow && curPoint.getY() <= valueGoodHigh) {
				// entire line is in
				drawLine(canvas, prevPoint, curPoint, AnalysisSettings.colorGood);
			} else if (prevPoint.getY() > valueGoodLow && prevPoint.getY() <= valueGoodHigh
					&& curPoint.getY() < valueGoodLow) {
				// going down from middle of interval
				float yL = valueGoodLow;
				// Linear interpolation of x at the bound; the y values differ in every crossing
				// branch, so the divisor is nonzero. Example: prev (0, 20), cur (10, 0) and low 10
				// give xL = 0 + 10 * (10 - 20) / (0 - 20) = 5.
				float xL = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yL - prevPoint.getY())
						/ (curPoint.getY() - prevPoint.getY());
				// The base x1..x2 lies on the bound and is dL / sinAlfa wide, the horizontal width
				// of a dL-thick stroke crossing at that angle. x1 sits dL/2 off the segment and x3
				// sits dL/2 off the other side, so the midpoint of the x1–x3 edge lies on the
				// segment.
				float x1 = xL - 0.5F * dL / sinAlfa;
				float y1 = yL;
				float x2 = xL + 0.5F * dL / sinAlfa;
				float y2 = yL;
				float x3 = x1 + dL * sinAlfa;
				float y3 = yL + dL * cosAlfa;
				// The triangle is used only if x1 and x3 are not left of prev and x2 is not right
				// of cur. Otherwise the triangle is skipped and the cur-side line runs to the
				// crossing itself.
				boolean okWithShift = !((x1 < prevPoint.getX()) || (x3 < prevPoint.getX()) || (x2 > curPoint.getX()));
				float xR1;
				float yR1;
				if (okWithShift) {
					// A point on the segment, aShift past the x1–x3 edge toward cur.
					xR1 = 0.5f * (x1 + x3) + aShift * cosAlfa;
					yR1 = 0.5f * (y1 + y3) - aShift * sinAlfa;
				} else {
					xR1 = xL;
					yR1 = yL;
				}

				// The prev side goes to the crossing in its own color, and the cur side is drawn
				// from cur back to the end point. The triangle is painted last, in the prev side's
				// color.
				drawLine(canvas, prevPoint.getX(), prevPoint.getY(), xL, yL, AnalysisSettings.colorGood);
				drawLine(canvas, curPoint.getX(), curPoint.getY(), xR1, yR1, AnalysisSettings.colorBad);

				if (okWithShift)
					drawShiftTriangle(canvas, x1, y1, x2, y2, x3, y3, AnalysisSettings.colorGood);
			} else if (prevPoint.getY() < valueGoodLow && curPoint.getY() > valueGoodLow && curPoint.getY() <= valueGoodHigh) {// StartPoint is lower then Interval and FinalPoint in interval
				// Same construction as the branch above, crossing low upward, so the signs flip
				// and the colors swap: bad before the crossing, good after it.
				float yL = valueGoodLow;
				float xL = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yL - prevPoint.getY())
						/ (curPoint.getY() - prevPoint.getY());
				float x1 = xL - 0.5F * dL / sinAlfa;
				float y1 = yL;
				float x2 = xL + 0.5F * dL / sinAlfa;
				float y2 = yL;
				float x3 = x1 + dL * sinAlfa;
				float y3 = yL - dL * cosAlfa;
				boolean okWithShift = !((x1 < prevPoint.getX()) || (x3 < prevPoint.getX()) || (x2 > curPoint.getX()));
				float xR1;
				float yR1;
				if (okWithShift) {
					xR1 = 0.5f * (x1 + x3) + aShift * cosAlfa;
					yR1 = 0.5f * (y1 + y3) + aShift * sinAlfa;
				} else {
					xR1 = xL;
					yR1 = yL;
				}

				drawLine(canvas, prevPoint.getX(), prevPoint.getY(), xL, yL, AnalysisSettings.colorBad);
				drawLine(canvas, curPoint.getX(), curPoint.getY(), xR1, yR1, AnalysisSettings.colorGood);

				if (okWithShift)
					drawShiftTriangle(canvas, x1, y1, x2, y2, x3, y3, AnalysisSettings.colorBad);
			} else if (prevPoint.getY() > valueGoodHigh && curPoint.getY() < valueGoodHigh && curPoint.getY() >= valueGoodLow) {// StartPoint is above Interval and FinalPoint in interval
				// Same construction at the high bound, crossing downward: bad before the crossing,
				// good after it.
				float yL = valueGoodHigh;
				float xL = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yL - prevPoint.getY()) / (curPoint.getY() - prevPoint.getY());
				float x1 = xL - 0.5F * dL / sinAlfa;
				float y1 = yL;
				float x2 = xL + 0.5F * dL / sinAlfa;
				float y2 = yL;
				float x3 = x1 + dL * sinAlfa;
				float y3 = yL + dL * cosAlfa;
				boolean okWithShift = !((x1 < prevPoint.getX()) || (x3 < prevPoint.getX()) || (x2 > curPoint.getX()));
				float xR1;
				float yR1;
				if (okWithShift) {
					xR1 = 0.5f * (x1 + x3) + aShift * cosAlfa;
					yR1 = 0.5f * (y1 + y3) - aShift * sinAlfa;
				} else {
					xR1 = xL;
					yR1 = yL;
				}

				drawLine(canvas, prevPoint.getX(), prevPoint.getY(), xL, yL, AnalysisSettings.colorBad);
				drawLine(canvas, curPoint.getX(), curPoint.getY(), xR1, yR1, AnalysisSettings.colorGood);

				if (okWithShift)
					drawShiftTriangle(canvas, x1, y1, x2, y2, x3, y3, AnalysisSettings.colorBad);
			} else if (prevPoint.getY() >= valueGoodLow && prevPoint.getY() < valueGoodHigh && curPoint.getY() > valueGoodHigh) {// StartPoint is in Interval and FinalPoind is UpBound
				// Same construction at the high bound, crossing upward: good before the crossing,
				// bad after it.
				float yL = valueGoodHigh;
				float xL = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yL - prevPoint.getY()) / (curPoint.getY() - prevPoint.getY());
				float x1 = xL - 0.5F * dL / sinAlfa;
				float y1 = yL;
				float x2 = xL + 0.5F * dL / sinAlfa;
				float y2 = yL;
				float x3 = x1 + dL * sinAlfa;
				float y3 = yL - dL * cosAlfa;
				boolean okWithShift = !((x1 < prevPoint.getX()) || (x3 < prevPoint.getX()) || (x2 > curPoint.getX()));
				float xR1;
				float yR1;
				if (okWithShift) {
					xR1 = 0.5f * (x1 + x3) + aShift * cosAlfa;
					yR1 = 0.5f * (y1 + y3) + aShift * sinAlfa;
				} else {
					xR1 = xL;
					yR1 = yL;
				}

				drawLine(canvas, prevPoint.getX(), prevPoint.getY(), xL, yL, AnalysisSettings.colorGood);
				drawLine(canvas, curPoint.getX(), curPoint.getY(), xR1, yR1, AnalysisSettings.colorBad);

				if (okWithShift)
					drawShiftTriangle(canvas, x1, y1, x2, y2, x3, y3, AnalysisSettings.colorGood);
			} else if (prevPoint.getY() > valueGoodHigh && curPoint.getY() < valueGoodLow) {// StartPoint is above Interval and FinalPoind is under
				// Two crossings: high is met first, nearer prev, and low second, nearer cur. Each
				// crossing gets its own triangle, and both must pass the x-range test for either
				// triangle to be drawn.
				float yL = valueGoodHigh;
				float xL = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yL - prevPoint.getY()) / (curPoint.getY() - prevPoint.getY());
				// second cross
				float yR_Low = valueGoodLow;
				float xR_Low = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yR_Low - prevPoint.getY()) / (curPoint.getY() - prevPoint.getY());
				// First point triangle
				float x1 = xL - 0.5F * dL / sinAlfa;
				float y1 = yL;
				float x2 = xL + 0.5F * dL / sinAlfa;
				float y2 = yL;
				float x3 = x1 + dL * sinAlfa;
				float y3 = yL + dL * cosAlfa;
				// Second
				float x1R = xR_Low - 0.5F * dL / sinAlfa;
				float y1R = yR_Low;
				float x2R = xR_Low + 0.5F * dL / sinAlfa;
				float y2R = yR_Low;
				float x3R = x1R + dL * sinAlfa;
				float y3R = yR_Low + dL * cosAlfa;
				boolean okWithShift = !((x1 < prevPoint.getX()) || (x3 < prevPoint.getX()) || (x2 > curPoint.getX())
						|| (x1R < prevPoint.getX()) || (x3R < prevPoint.getX()) || (x2R > curPoint.getX()));
				float xR1, xR1R;
				float yR1, yR1R;
				if (okWithShift) {
					xR1 = 0.5f * (x1 + x3) + aShift * cosAlfa;
					yR1 = 0.5f * (y1 + y3) - aShift * sinAlfa;
					xR1R = 0.5f * (x1R + x3R) + aShift * cosAlfa;
					yR1R = 0.5f * (y1R + y3R) - aShift * sinAlfa;
				} else {
					xR1 = xL;
					yR1 = yL;
					xR1R = xR_Low;
					yR1R = yR_Low;
				}
				// Three pieces: prev to the point past the high crossing in bad, the middle from
				// the low crossing back to that same point in good, and cur to the point past the
				// low crossing in bad.
				drawLine(canvas, prevPoint.getX(), prevPoint.getY(), xR1, yR1, AnalysisSettings.colorBad);
				drawLine(canvas, xR_Low, yR_Low, xR1, yR1, AnalysisSettings.colorGood);
				drawLine(canvas, curPoint.getX(), curPoint.getY(), xR1R, yR1R, AnalysisSettings.colorBad);

				if (okWithShift) {
					// The low-bound triangle is good and the high-bound triangle is bad.
					drawShiftTriangle(canvas, x1R, y1R, x2R, y2R, x3R, y3R, AnalysisSettings.colorGood);
					drawShiftTriangle(canvas, x1, y1, x2, y2, x3, y3, AnalysisSettings.colorBad);
				}

			} else { // StartPoint is under Interval and FinalPoint is above it
				// With low <= high, the earlier tests leave only prev below low and cur above
				// high. This mirrors the branch above, with the low crossing first and the signs
				// flipped.
				float yL = valueGoodLow;
				float xL = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yL - prevPoint.getY()) / (curPoint.getY() - prevPoint.getY());
				// second cross
				float yR_High = valueGoodHigh;
				float xR_High = prevPoint.getX() + (curPoint.getX() - prevPoint.getX()) * (yR_High - prevPoint.getY()) / (curPoint.getY() - prevPoint.getY());
				// First point triangle
				float x1 = xL - 0.5F * dL / sinAlfa;
				float y1 = yL;
				float x2 = xL + 0.5F * dL / sinAlfa;
				float y2 = yL;
				float x3 = x1 + dL * sinAlfa;
				float y3 = yL - dL * cosAlfa;
				// Second
				float x1R = xR_High - 0.5F * dL / sinAlfa;
				float y1R = yR_High;
				float x2R = xR_High + 0.5F * dL / sinAlfa;
				float y2R = yR_High;
				float x3R = x1R + dL * sinAlfa;
				float y3R = yR_High - dL * cosAlfa;
				boolean okWithShift = !((x1 < prevPoint.getX()) || (x3 < prevPoint.getX()) || (x2 > curPoint.getX())
						|| (x1R < prevPoint.getX()) || (x3R < prevPoint.getX()) || (x2R > curPoint.getX()));
				float xR1, xR1R;
				float yR1, yR1R;
				if (okWithShift) {
					xR1 = 0.5f * (x1 + x3) + aShift * cosAlfa;
					yR1 = 0.5f * (y1 + y3) + aShift * sinAlfa;
					xR1R = 0.5f * (x1R + x3R) + aShift * cosAlfa;
					yR1R = 0.5f * (y1R + y3R) + aShift * sinAlfa;
				} else {
					xR1 = xL;
					yR1 = yL;
					xR1R = xR_High;
					yR1R = yR_High;
				}
				drawLine(canvas, prevPoint.getX(), prevPoint.getY(), xR1, yR1, AnalysisSettings.colorBad);
				drawLine(canvas, xR_High, yR_High, xR1, yR1, AnalysisSettings.colorGood);
				drawLine(canvas, curPoint.getX(), curPoint.getY(), xR1R, yR1R, AnalysisSettings.colorBad);

				if (okWithShift) {
					drawShiftTriangle(canvas, x1R, y1R, x2R, y2R, x3R, y3R, AnalysisSettings.colorGood);
					drawShiftTriangle(canvas, x1, y1, x2, y2, x3, y3, AnalysisSettings.colorBad);
				}
			}
			// Advancing prevPoint makes each segment start where the last one ended.
			prevPoint = curPoint;
		}
	}

	private void drawLine(Canvas canvas, SimpleShape start, SimpleShape stop, int color) {
		// A new Path and Paint are built on each call: a single stroke of strokeWidth in the given
		// color between the two shapes' centers.
		Path graph = new Path();
		Paint modifiedColors = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		modifiedColors.setStyle(Paint.Style.STROKE);
		modifiedColors.setFlags(Paint.ANTI_ALIAS_FLAG);
		modifiedColors.setStrokeWidth(strokeWidth);
		modifiedColors.setColor(color);
		graph.moveTo(start.getX(), start.getY());
		graph.lineTo(stop.getX(), stop.getY());
		canvas.drawPath(graph, modifiedColors);
	}

	private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
		Path graph = new Path();
		Paint modifiedColors = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		modifiedColors.setStyle(Paint.Style.STROKE);
		modifiedColors.setFlags(Paint.ANTI_ALIAS_FLAG);
		modifiedColors.setStrokeWidth(strokeWidth);
		modifiedColors.setColor(color);
		graph.moveTo(x1, y1);
		graph.lineTo(x2, y2);
		canvas.drawPath(graph, modifiedColors);
	}

	private void drawShiftTriangle(Canvas canvas, float x1, float y1, float x2, float y2, float x3, float y3,
			int color) {
		// A new filled Paint on each call; with one triangle, the even-odd rule fills the whole
		// triangle.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL); // fill object
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.lineTo(x1, y1);
		path.close();
		canvas.drawPath(path, paint);
		
	}

	/**
	 * Euclidean length in double; draw divides by it to get cosAlfa.
	 */
	private double distance(double x1, double y1, double x2, double y2) {
		double dx = (x1 - x2) * (x1 - x2);
		double dy = (y1 - y2) * (y1 - y2);
		return Math.sqrt(dx + dy);
	}

	public void drawStartPicture(Canvas canvas) {
		// Does nothing for an empty list. Otherwise the bitmap is decoded on every call and
		// centered on the first point; e.g. a 40 by 40 image at (100, 200) is drawn at (80, 180).
		if (!isEmpty()) {
			Bitmap firstPointImage = BitmapFactory.decodeResource(aplicationResources, firstPointImmageId);
			canvas.drawBitmap(firstPointImage, trianglePointsList.get(0).getX() - firstPointImage.getWidth() / 2,
					trianglePointsList.get(0).getY() - firstPointImage.getHeight() / 2, null);
		}
	}

	boolean isEmpty() {
		return trianglePointsList.isEmpty();
	}

	// This method draw all points exept first.
	public void drawPoints(Canvas canvas) {

		boolean firstElement = true;
		// Reset on each call, so the flag reflects only the current points and interval.
		// criticalPoint is not reset and keeps the lowest out-of-interval y seen so far.
		hasCriticalValue = false;

		for (SimpleShape curPoint : trianglePointsList) {

			// The first point only feeds the critical search; it is neither recolored nor drawn
			// here.
			if (firstElement) {
				firstElement = false;
				if (!(curPoint.getY() <= valueGoodHigh && curPoint.getY() >= valueGoodLow)) {
					hasCriticalValue = true;
					if (curPoint.getY() < criticalPoint.getY()) {
						criticalPoint.setY(curPoint.getY());
						criticalPoint.setX(curPoint.getX());
						criticalPoint.setDigits(curPoint.getDigits());
					}
				}
				continue;
			}

			int modifiedColor = AnalysisSettings.colorBad;
			// Example with the interval [5, 10]: y 12 is bad and a critical candidate, while y 10
			// is good.
			if (!(curPoint.getY() <= valueGoodHigh && curPoint.getY() >= valueGoodLow)) {
				hasCriticalValue = true;
				if (curPoint.getY() < criticalPoint.getY()) {
					criticalPoint.setY(curPoint.getY());
					criticalPoint.setX(curPoint.getX());
					criticalPoint.setDigits(curPoint.getDigits());
				}
			} else {
				modifiedColor = AnalysisSettings.colorGood;
			}
			curPoint.setColor(modifiedColor);
			// Points are drawn without digits; a value is shown only for the critical point in
			// drawValues.
			curPoint.setDrawDigits(false);
			curPoint.draw(canvas);
		}
	}

	private Circle criticalPoint; // out-of-range point with the lowest y

	public void drawValues(Canvas canvas) {
		// Uses the state left by the last drawPoints call, so drawPoints must run first.
		if (hasCriticalValue) {
			criticalPoint.drawValueRect(canvas);
			criticalPoint.drawValue(canvas);
		}
	}

	/**
	 * Draws nothing; the value box is drawn through drawValues instead.
	 */
	public void drawValueRect(Canvas canvas) {

	}
}
