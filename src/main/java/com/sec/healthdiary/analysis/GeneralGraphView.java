/*
 * Draws a two-band chart on a canvas: an upper band of lines generated as COMPLEX_LINE objects and
 * a lower band of CIRCLE objects. The two bands share one vertical axis, vertical lattice lines
 * with x labels, and rows of horizontal lattice lines in the lower band. Layout values are kept in
 * dp and converted with getPixelFromDP at draw time. Before calling initValues, the caller sets
 * the size through setWidthDP and setHeightDP and hands over a GraphObjectsContainer; initValues
 * then reloads the offsets from integer resources and, through recountOffsetMiddle, places the
 * boundary between the bands and resizes the view. onDraw reuses one container for both bands by
 * resetting its drawing rectangle between them.
 */
package com.sec.healthdiary.analysis;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.sec.healthdiary.R;

class GeneralGraphView extends View {

	private Context context;

	/**
	 * Offsets are in dp; initValues replaces these defaults with resource values.
	 */
	private float offsetAxesRight = 24.0F;

	private float offsetDigitsBottom = 5.0F;

	private float offsetDigitsLeft = 10.0F;

	private float offsetBottom = 20.0F;

	private float offsetAxesLeft = 49.0F;

	private float offsetAxesBottom = 42.0F;

	private float offsetAxesTop = 40.0F;

	/**
	 * Height in dp of one row of the lower band, which is also the spacing of its horizontal
	 * lattice lines.
	 */
	private float heightGraphItem = 43.0F;

	/**
	 * offsetLeft and imageSize stay 0 until initValues sets them.
	 */
	private float offsetLeft;

	private float imageSize;

	/**
	 * The y position in dp of the boundary between the two bands, set by recountOffsetMiddle.
	 */
	private float offsetMiddle;

	/**
	 * Number of rows in the lower band; 0 collapses that band onto offsetMiddle.
	 */
	private int maxYValueBottomGraph;

	private GraphObjectsContainer objectsContainer;

	private int maxXValue;

	private int maxYValue;

	private int widthDP = 400;

	private int heightDP = 540;

	private int axesDigitsColor = -16777216;

	/**
	 * Vertical lattice lines and their labels are drawn every this many x units.
	 */
	private int XLatticeLinesStep = 3;

	private int widthOfAxisLine = 2;

	private int widthOfLatticeLine = 2;

	private int colourOfLatticeLine = -3355444;

	private int colourOfAxesLine = -16777216;

	public GeneralGraphView(Context context) {
		super(context);
		this.context = context;
	}

	public GeneralGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GeneralGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	void setLayoutParams(int width, int height) {
		super.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public void setWidthDP(int w) {
		this.widthDP = w;
	}

	public void setHeightDP(int h) {
		this.heightDP = h;
	}

	/**
	 * Requires objectsContainer to be set first. offsetAxesBottom and offsetDigitsBottom must be
	 * reloaded here because recountOffsetMiddle adds to them rather than replacing them.
	 */
	public void initValues() {
		this.offsetAxesRight = getResources().getInteger(R.integer.offsetAxesRight);
		this.offsetDigitsBottom = getResources().getInteger(R.integer.offsetDigitsBottom);
		this.offsetDigitsLeft = getResources().getInteger(R.integer.offsetDigitsLeft);
		this.offsetBottom = getResources().getInteger(R.integer.offsetBottom);
		this.offsetAxesLeft = getResources().getInteger(R.integer.offsetAxesLeft);
		this.offsetAxesBottom = getResources().getInteger(R.integer.offsetAxesBottom);
		this.offsetAxesTop = getResources().getInteger(R.integer.offsetAxesTop);
		this.heightGraphItem = getResources().getInteger(R.integer.heightGraphItem);
		this.offsetLeft = getResources().getInteger(R.integer.offsetLeft);
		this.imageSize = getResources().getInteger(R.integer.imageSize);
		setMaxYValueBottomGraph(this.objectsContainer.countMaxYvalueBottomGraph());
	}

	/**
	 * The second and fourth arguments of setDrawingRect are the lower and upper y bounds: the
	 * upper band runs from offsetAxesTop to offsetMiddle. Lattice and axes are drawn after the
	 * lines are generated but before they are drawn, so the data sits on top.
	 */
	protected void onDraw(Canvas canvas) {
		this.objectsContainer.setDrawingRect(getPixelFromDP(this.offsetAxesLeft),
				getPixelFromDP(this.offsetMiddle), 
				getPixelFromDP(this.widthDP - this.offsetAxesRight),
				getPixelFromDP(this.offsetAxesTop));

		this.objectsContainer.generateObjectsToDraw(GraphObjectType.COMPLEX_LINE);
		drawLattice(canvas);
		drawAxes(canvas);
		this.objectsContainer.drawGeneratedObjects(canvas);
		
		 // The lower band runs from the bottom axis up to offsetMiddle.
		 this.objectsContainer.setDrawingRect(getPixelFromDP(this.offsetAxesLeft), getPixelFromDP(this.heightDP - this.offsetAxesBottom),getPixelFromDP(this.widthDP - this.offsetAxesRight), getPixelFromDP(this.offsetMiddle));
		
		this.objectsContainer.generateObjectsToDraw(GraphObjectType.CIRCLE);
		this.objectsContainer.drawGeneratedObjects(canvas);
		
		// Images are drawn last, after offsetLeft and imageSize have been converted to pixels.
		this.objectsContainer.setOffsetLeft(getPixelFromDP(this.offsetLeft));
		this.objectsContainer.setImageSize(getPixelFromDP(this.imageSize));
		
		this.objectsContainer.drawImg(canvas);
	}
	
	/**
	 * Draws the shared vertical axis from offsetAxesTop down to the bottom axis, plus horizontal
	 * axes at the bottom and at offsetMiddle, both ending at widthDP minus offsetAxesRight.
	 */
	void drawAxes(Canvas canvas) {

			Paint paint = new Paint(32);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(this.widthOfAxisLine);
			paint.setColor(this.colourOfAxesLine);

			Path yAxis = new Path();
			yAxis.moveTo(getPixelFromDP(this.offsetAxesLeft),
					getPixelFromDP(this.offsetAxesTop));
			yAxis.lineTo(getPixelFromDP(this.offsetAxesLeft),
					getPixelFromDP(this.heightDP - this.offsetAxesBottom));

			Path bottomXAxis = new Path();
			bottomXAxis.moveTo(getPixelFromDP(this.offsetAxesLeft),
					getPixelFromDP(this.heightDP - this.offsetAxesBottom));
			bottomXAxis.lineTo(
					getPixelFromDP(this.widthDP - this.offsetAxesRight),
					getPixelFromDP(this.heightDP - this.offsetAxesBottom));

			Path topXAxis = new Path();
			topXAxis.moveTo(getPixelFromDP(this.offsetAxesLeft),
					getPixelFromDP(this.offsetMiddle));
			topXAxis.lineTo(getPixelFromDP(this.widthDP - this.offsetAxesRight),
					getPixelFromDP(this.offsetMiddle));

			canvas.drawPath(yAxis, paint);
			canvas.drawPath(bottomXAxis, paint);
			canvas.drawPath(topXAxis, paint);
	}

	void drawLattice(Canvas canvas) {
		Paint paint = new Paint(32);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth( this.widthOfLatticeLine);
		paint.setColor(this.colourOfLatticeLine);

		// Uses integer division: a maxXValue of 31 gives 10 lines labelled 3 to 30, each (400 - 24
		// - 49) / 10 = 32.7 dp apart with the field defaults. Below 3 no line is drawn; the float
		// division by zero then only yields infinity.
		int numbrXlines = this.maxXValue / this.XLatticeLinesStep;
		int currentXLatticeStep = this.XLatticeLinesStep;
		Paint paintText = new Paint();
		paintText.setColor(this.axesDigitsColor);
		paintText.setTextSize(AnalysisSettings.axesDigitsSize);

		float singleXOffset = (this.widthDP - this.offsetAxesRight - this.offsetAxesLeft) / numbrXlines;
		
		float currentX = singleXOffset;
		for (int i = 0; i < numbrXlines; ++i) {
			Path latticeLine = new Path();
			latticeLine.moveTo(getPixelFromDP(this.offsetAxesLeft + currentX),
					getPixelFromDP(this.offsetAxesTop));
			latticeLine.lineTo(getPixelFromDP(this.offsetAxesLeft + currentX),
					getPixelFromDP(this.heightDP - this.offsetAxesBottom));
			canvas.drawPath(latticeLine, paint);

			String digitsStr = Integer.toString(currentXLatticeStep);
			float widthDigits = paintText.measureText(digitsStr);
			// Shifts the label left by a quarter of its measured width. The width is in pixels and
			// is subtracted after converting.
			canvas.drawText(digitsStr,
					getPixelFromDP(this.offsetAxesLeft + currentX) - 0.25F
							* widthDigits,
					getPixelFromDP(this.heightDP - this.offsetBottom
							- this.offsetDigitsBottom), paintText);
			currentXLatticeStep += this.XLatticeLinesStep;
			currentX += singleXOffset;
		}

		// The origin label 0 is placed under the vertical axis with the same quarter-width shift.
		canvas.drawText(
				Integer.toString(0),
				getPixelFromDP(this.offsetAxesLeft) - paintText
						.measureText(Integer.toString(0)) * 0.25F,
				getPixelFromDP(this.heightDP - this.offsetBottom
						- this.offsetDigitsBottom), paintText);

		// Draws maxYValueBottomGraph horizontal lines stacked upward from the bottom axis, one
		// heightGraphItem apart.
		float singleYOffset = this.heightGraphItem;
		float currentY = singleYOffset;
		for (int i = 0; i < this.maxYValueBottomGraph; ++i) {
			Path latticeLine = new Path();
			latticeLine.moveTo(
					getPixelFromDP(this.offsetAxesLeft),
					getPixelFromDP(this.heightDP - this.offsetAxesBottom
							- currentY));
			latticeLine
					.lineTo(getPixelFromDP(this.widthDP - this.offsetAxesRight),
							getPixelFromDP(this.heightDP - this.offsetAxesBottom
									- currentY));
			canvas.drawPath(latticeLine, paint);
			currentY += singleYOffset;
		}
		// Each y label is centred on offsetAxesLeft minus offsetDigitsLeft and lowered by a fifth
		// of the text size. 0 sits at offsetMiddle and the container's maximum at offsetAxesTop.
		canvas.drawText(
				Integer.toString(0),
				getPixelFromDP(this.offsetAxesLeft - this.offsetDigitsLeft) - paintText
						.measureText("0") * 0.5F,
				getPixelFromDP(this.offsetMiddle) + paintText.getTextSize()
						* 0.2F, paintText);
		String textStr = Integer.toString((int) this.objectsContainer
				.getMaxYvalue());
		canvas.drawText(
				textStr,
				getPixelFromDP(this.offsetAxesLeft - this.offsetDigitsLeft) - paintText
						.measureText(textStr) * 0.5F,
				getPixelFromDP(this.offsetAxesTop) + paintText.getTextSize()
						* 0.2F, paintText);
	}

	/**
	 * Scales by screen density relative to 160 dpi, so at 240 dpi 49 dp becomes 73.5 px. The
	 * display metrics are looked up again on each call.
	 */
	float getPixelFromDP(float dp) {
		Resources res = this.context.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		return metrics.densityDpi / 160.0F * dp;
	}

	/**
	 * Also gives the container this view's Resources.
	 */
	public void setGraphObjectsContainer(
			GraphObjectsContainer graphObjectsContainer) {
		this.objectsContainer = graphObjectsContainer;
		this.objectsContainer.resources = getResources();
	}

	public void setMaxXValue(int maxXValue) {
		this.maxXValue = maxXValue;
	}

	public void setMaxYValue(int maxYValue) {
		this.maxYValue = maxYValue;
	}

	void setMaxYValueBottomGraph(int maxYValueBottomGraph) {
		this.maxYValueBottomGraph = maxYValueBottomGraph;
		recountOffsetMiddle();
	}

	/**
	 * Lays out the bands from the bottom: offsetMiddle leaves room for seven rows above the bottom
	 * axis, then the bottom axis and labels move up by (6 - rows) rows. With the field defaults
	 * and 4 rows, offsetMiddle = 540 - 42 - 301 = 197 and the change is 2 * 43 = 86, so the bottom
	 * axis lands at 540 - 128 = 412 dp. With 0 rows, the bottom axis is moved onto offsetMiddle.
	 */
	void recountOffsetMiddle() {
		this.offsetMiddle = (this.heightDP - this.offsetAxesBottom - 7.0F
				* this.heightGraphItem);
		if (this.maxYValueBottomGraph != 0) {
			float change = (6 - this.maxYValueBottomGraph) * this.heightGraphItem;
			this.offsetAxesBottom += change;
			this.offsetDigitsBottom += change;
		} else {
			this.offsetAxesBottom = (this.heightDP - this.offsetMiddle);
			this.offsetDigitsBottom += 7.0F * this.heightGraphItem;
		}

		// The view height follows the layout: full width, and heightDP minus offsetDigitsBottom
		// converted to pixels.
		setLayoutParams(-1,
				(int) getPixelFromDP(this.heightDP - this.offsetDigitsBottom));
	}
}
