/*
 * Turns a GraphModel into an ordered list of graph views for one health-diary chart, together with
 * a parallel list of extra data for each view. initViews reads the value series, the selected row
 * and the dates from the model. It asks RangeCalculator for the vertical range and the normal
 * bands. It then appends axes, normal-band rectangles and strokes, grid lines, a highlighted
 * column, the series lines and, for a selected day, big points and value labels. Every add step
 * appends one helpers entry for each view it appends, so the two lists stay aligned by index. Call
 * initViews before getViews and getHelpers; each run clears and refills both lists.
 */
package com.selvonex.healthdiary.graph.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Pair;

import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.UTUnit;
import com.selvonex.healthdiary.graph.model.EmptyLineModel;
import com.selvonex.healthdiary.graph.model.GraphModel;
import com.selvonex.healthdiary.graph.model.GridModel;
import com.selvonex.healthdiary.graph.model.HorizontalAxisModel;
import com.selvonex.healthdiary.graph.model.HorizontalRectModel;
import com.selvonex.healthdiary.graph.model.LabelModel;
import com.selvonex.healthdiary.graph.model.LineModel;
import com.selvonex.healthdiary.graph.model.StrokeModel;
import com.selvonex.healthdiary.graph.model.VerticalAxisModel;
import com.selvonex.healthdiary.graph.model.VerticalRectModel;
import com.selvonex.healthdiary.graph.utils.constants.ConstantsDecl;
import com.selvonex.healthdiary.graph.utils.constants.Converter;
import com.selvonex.healthdiary.graph.view.AbstractGraphView;
import com.selvonex.healthdiary.graph.view.EmptyLineView;
import com.selvonex.healthdiary.graph.view.GridView;
import com.selvonex.healthdiary.graph.view.HorizontalAxisView;
import com.selvonex.healthdiary.graph.view.HorizontalRectView;
import com.selvonex.healthdiary.graph.view.LabelView;
import com.selvonex.healthdiary.graph.view.LineView;
import com.selvonex.healthdiary.graph.view.StrokeView;
import com.selvonex.healthdiary.graph.view.VerticalAxisView;
import com.selvonex.healthdiary.graph.view.VerticalRectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The type code from Helper.getType selects the ranges: case 0 asks RangeCalculator for glucose
 * ranges, 1 for pressure, 3 for food and 4 for exercise. Any other code leaves every range and
 * band at -1.
 */
public class Controller {

	/**
	 * Supplies the series, selected row, dates, constants, converter and helper; initViews reads
	 * them afresh on every run.
	 */
	private GraphModel graphModel;
	/**
	 * Entry i holds what view i needs beyond its own model: null for the two axes, otherwise a
	 * list that usually holds the vertical axis view. The column rectangles also get a leading
	 * Boolean and extra values. Consumers read these lists by position, so the order inside each
	 * list matters.
	 */
	private List<List<Object>> helpers;
	/**
	 * Views in the order they were created; initViews rebuilds it from scratch.
	 */
	private List<AbstractGraphView> views;

	public Controller(GraphModel graphModel) {
		this.graphModel = graphModel;
		views = new ArrayList<AbstractGraphView>();
		helpers = new ArrayList<List<Object>>();
	}

	/**
	 * Rebuilds both lists. If the helper yields no horizontal labels, it returns right after
	 * clearing and both lists stay empty. Otherwise the sequence of add calls below fixes the
	 * order of views and of their helper entries.
	 */
	public void initViews() {
		views.clear();
		helpers.clear();

		Calendar lastDay = graphModel.getLastDay();
		Row row = graphModel.getRow();
		Calendar nowDay = graphModel.getNowDay();

		Helper helper = graphModel.getHelper();

		// The helper needs both dates before it produces labels or today's index, so these setters
		// run first.
		helper.setLastDay(lastDay);
		helper.setNowDay(nowDay);

		int type = Helper.getType(graphModel.getConstants());

		// Range and bands are computed once and passed to every layer, so all layers scale values
		// the same way.
		float minValue = this.getMinValue(type);
		float maxValue = this.getMaxValue(type);

		float minNormalValue1 = this.getMinNormalValue1(type);
		float maxNormalValue1 = this.getMaxNormalValue1(type);

		float minNormalValue2 = this.getMinNormalValue2(type);
		float maxNormalValue2 = this.getMaxNormalValue2(type);

		// The same important-string count is later stored as the vertical axis text index, so the
		// labels and that index agree.
		String[] verticalLabels = helper.getVerticalLabels(
				RangeCalculator.getValuesInRange(minValue, maxValue,
						graphModel.getCountImportantStrings()), type);
		String[] horizontalLabels = helper.getHorizontalLabels();

		if (horizontalLabels == null)
			return;

		// This static field is overwritten on every run, so it holds the labels of the graph built
		// last.
		Helper.horLabels = horizontalLabels;

		this.initAndAddHorizontalAxis(horizontalLabels);
		// Null when the vertical labels or their constants are absent; every later step then
		// leaves the axis out of its helper list.
		VerticalAxisView vav = this.initAndAddVerticalAxis(verticalLabels);

		this.initAndAddBorder1(helper, minValue, maxValue, minNormalValue1,
				maxNormalValue1, vav);
		this.initAndAddBorder2(helper, minValue, maxValue, minNormalValue2,
				maxNormalValue2, vav);

		this.initAndAddHorizontalLines(helper, vav);
		this.initAndAddVerticalLines(helper, vav);

		// -1 for one-day graphs, which skips the big points and labels below.
		int todayNumber = this.getTodayNumber(helper);

		this.initAndAddVerticalRect(helper, vav, todayNumber, row, minValue,
				maxValue, horizontalLabels);
		this.initAndAddEmptyLines(helper, vav, minValue, maxValue,
				minNormalValue1, maxNormalValue1, minNormalValue2,
				maxNormalValue2);

		// Index 0 always holds the first-series model and index 1 the second. Either one is null
		// when its graphic constants are absent, because both results are added unchecked.
		List<LineModel> lineModels = new ArrayList<LineModel>();

		LineModel lineModel;

		lineModel = this.initAndAddLine1(helper, vav, minValue, maxValue,
				minNormalValue1, maxNormalValue1);
		lineModels.add(lineModel);
		lineModel = this.initAndAddLine2(helper, vav, minValue, maxValue,
				minNormalValue2, maxNormalValue2);
		lineModels.add(lineModel);

		// Big points and labels need a selected day.
		if (todayNumber != -1) {
			this.initAndAddUpperBigPoint(helper, vav, lineModels.get(0), row,
					todayNumber);
			this.initAndAddLowerBigPoint(helper, vav, lineModels.get(1), row,
					todayNumber);

			GraphBitmaps bitmaps = ConstantsDecl.bitmaps;

			this.initAndAddUpperLabel(helper, vav, lineModels.get(0), row,
					todayNumber, bitmaps);
			this.initAndAddLowerLabel(helper, vav, lineModels.get(1), row,
					todayNumber, bitmaps);
		}

	}

	/**
	 * Lower end of the vertical range. For pressure the minimum comes from y1, while getMaxValue
	 * takes the maximum from y.
	 */
	private float getMinValue(int type) {
		float result = -1;
		switch (type) {
		case 0:
			List<Float> values = new ArrayList<Float>();
			values.addAll(graphModel.getY());
			// With y1 present, both glucose series are pooled. Without it, a missing row uses the
			// plain glucose range, timing 0 uses the Empty range and any other timing uses the
			// After range.
			if (graphModel.getY1() != null) {
				values.addAll(graphModel.getY1());
				result = RangeCalculator.getMinForGlucose(values);
			} else if (graphModel.getRow() == null) {
				result = RangeCalculator.getMinForGlucose(values);
			} else {
				Glucose glucose = (Glucose) graphModel.getRow();
				if (glucose.getTiming() == 0)
					result = RangeCalculator.getMinForGlucoseEmpty(values);
				else
					result = RangeCalculator.getMinForGlucoseAfter(values);
			}
			break;
		case 1:
			result = RangeCalculator.getMinForPressure(graphModel.getY1());
			break;
		case 3:
			result = RangeCalculator.getMinForFoodAndExercise(graphModel.getY());
			break;
		case 4:
			result = RangeCalculator.getMinForFoodAndExercise(graphModel.getY());
			break;
		}
		return result;
	}

	/**
	 * Mirrors getMinValue case by case, asking RangeCalculator for maxima instead of minima.
	 */
	private float getMaxValue(int type) {
		float result = -1;
		switch (type) {
		case 0:
			List<Float> values = new ArrayList<Float>();
			values.addAll(graphModel.getY());
			if (graphModel.getY1() != null) {
				values.addAll(graphModel.getY1());
				result = RangeCalculator.getMaxForGlucose(values);
			} else if (graphModel.getRow() == null) {
				result = RangeCalculator.getMaxForGlucose(values);
			} else {
				Glucose glucose = (Glucose) graphModel.getRow();
				if (glucose.getTiming() == 0)
					result = RangeCalculator.getMaxForGlucoseEmpty(values);
				else
					result = RangeCalculator.getMaxForGlucoseAfter(values);
			}
			break;
		case 1:
			result = RangeCalculator.getMaxForPressure(graphModel.getY());
			break;
		case 3:
			result = RangeCalculator.getMaxForFoodAndExercise(graphModel.getY());
			break;
		case 4:
			result = RangeCalculator.getMaxForFoodAndExercise(graphModel.getY());
			break;
		}
		return result;
	}

	/**
	 * Normal band for the first series. For glucose without y1 this casts getRow(), and a glucose
	 * graph with neither y1 nor a row uses the After band. getMinValue handles that case
	 * separately.
	 */
	private float getMinNormalValue1(int type) {
		float result = -1;
		switch (type) {
		case 0:
			if (graphModel.getY1() != null || graphModel.getRow() == null)
				result = RangeCalculator.getMinNormalForGlucoseAfter();
			else {
				Glucose glucose = (Glucose) graphModel.getRow();
				if (glucose.getTiming() == 0)
					result = RangeCalculator.getMinNormalForGlucoseEmpty();
				else
					result = RangeCalculator.getMinNormalForGlucoseAfter();
			}
			break;
		case 1:
			result = RangeCalculator.getMinNormalForHighPressure();
			break;
		case 3:
			result = RangeCalculator.getMinNormalForFood();
			break;
		case 4:
			result = RangeCalculator.getMinNormalForExercise();
			break;
		}
		return result;
	}

	/**
	 * Uses the same glucose branching as getMinNormalValue1, so both bounds of the first band
	 * always come from the same band.
	 */
	private float getMaxNormalValue1(int type) {
		float result = -1;
		switch (type) {
		case 0:
			if (graphModel.getY1() != null || graphModel.getRow() == null)
				result = RangeCalculator.getMaxNormalForGlucoseAfter();
			else {
				Glucose glucose = (Glucose) graphModel.getRow();
				if (glucose.getTiming() == 0)
					result = RangeCalculator.getMaxNormalForGlucoseEmpty();
				else
					result = RangeCalculator.getMaxNormalForGlucoseAfter();
			}
			break;
		case 1:
			result = RangeCalculator.getMaxNormalForHighPressure();
			break;
		case 3:
			result = RangeCalculator.getMaxNormalForFood();
			break;
		case 4:
			result = RangeCalculator.getMaxNormalForExercise();
			break;
		}
		return result;
	}

	/**
	 * Band for the second series. Glucose with y1 uses the Empty band while the first series uses
	 * the After band, and pressure uses the low-pressure band. Glucose without y1, food and
	 * exercise return -1.
	 */
	private float getMinNormalValue2(int type) {
		float result = -1;
		switch (type) {
		case 0:
			if (graphModel.getY1() != null) {
				result = RangeCalculator.getMinNormalForGlucoseEmpty();
			}
			break;
		case 1:
			result = RangeCalculator.getMinNormalForLowPressure();
			break;
		}
		return result;
	}

	/**
	 * Same cases as getMinNormalValue2. Keep the two in step.
	 */
	private float getMaxNormalValue2(int type) {
		float result = -1;
		switch (type) {
		case 0:
			if (graphModel.getY1() != null) {
				result = RangeCalculator.getMaxNormalForGlucoseEmpty();
			}
			break;
		case 1:
			result = RangeCalculator.getMaxNormalForLowPressure();
			break;
		}
		return result;
	}

	/**
	 * The helper works out the selected day's index among the horizontal labels from the row and
	 * y; one-day graphs always get -1.
	 */
	private int getTodayNumber(Helper helper) {
		int todayNumber;
		if (!helper.isForOneDay()) {
			todayNumber = helper.getTodayNumber(graphModel.getRow(),
					graphModel.getY());
		} else {
			todayNumber = -1;
		}
		return todayNumber;
	}

	/**
	 * Adds the label axis with two paints: one for ordinary labels and one for the Sunday label.
	 * It adds no view and no helper entry when either the label constants or the helper's labels
	 * are missing.
	 */
	private void initAndAddHorizontalAxis(String[] horizontalLabels) {

		Helper helper = graphModel.getHelper();

		ConstantsDecl constants = graphModel.getConstants();

		Converter converter = graphModel.getConverter();

		if (constants.horizontalLabels == null
				|| helper.getHorizontalLabels() == null)
			return;

		HorizontalAxisModel horizontalAxisModel = new HorizontalAxisModel();

		Paint horizontalPaint = new Paint();

		horizontalPaint.setColor(constants.horizontalLabels.NormalFont.Color);

		// Font sizes and shadow radius and offsets in the constants are in UI units and go through
		// the converter before reaching the Paint.
		horizontalPaint.setTextSize(converter
				.uiToSource(constants.horizontalLabels.NormalFont.Size));

		if (constants.horizontalLabels.NormalFont.DropShadow != null) {
			horizontalPaint.setShadowLayer(
					converter
							.uiToSource(constants.horizontalLabels.NormalFont.DropShadow.Radius),
					converter
							.uiToSource(constants.horizontalLabels.NormalFont.DropShadow.X),
					converter
							.uiToSource(constants.horizontalLabels.NormalFont.DropShadow.Y),
					constants.horizontalLabels.NormalFont.DropShadow.Color);
		}

		Paint horizontalExclusivePaint = new Paint();

		horizontalExclusivePaint
				.setColor(constants.horizontalLabels.SundayFont.Color);

		horizontalExclusivePaint
				.setTextSize(converter
						.uiToSource(constants.horizontalLabels.SundayFont.Size));

		if (constants.horizontalLabels.SundayFont.DropShadow != null) {
			horizontalExclusivePaint
					.setShadowLayer(
							converter
									.uiToSource(constants.horizontalLabels.SundayFont.DropShadow.Radius),
							converter
									.uiToSource(constants.horizontalLabels.SundayFont.DropShadow.X),
							converter
									.uiToSource(constants.horizontalLabels.SundayFont.DropShadow.Y),
							constants.horizontalLabels.SundayFont.DropShadow.Color);

		}

		boolean isSmall = helper.isSmallGraph();

		if (isSmall) {
			// setFlags replaces the paint's whole flag set with fake bold rather than adding to
			// the default flags.
			horizontalPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
			horizontalExclusivePaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		}

		horizontalAxisModel.setHorizontalPaint(horizontalPaint);
		horizontalAxisModel.setSundayPaint(horizontalExclusivePaint);

		horizontalAxisModel.setHorizontalLabels(horizontalLabels);

		if (helper.isWeekGraph()) { // drawing sunday number only if week graph
			horizontalAxisModel.setSundayNumber(helper.getNumOfSunday());
		}

		HorizontalAxisView horizontalAxisView = new HorizontalAxisView();
		horizontalAxisView.setHorizontalAxisModel(horizontalAxisModel);

		views.add(horizontalAxisView);

		// Axes need no extra data, but a null entry is still added to keep helpers aligned with
		// views.
		helpers.add(null);
	}

	/**
	 * Returns the axis view it adds, or null without adding anything when the labels or their
	 * constants are absent. Most later layers are handed this view through their helper entry.
	 */
	private VerticalAxisView initAndAddVerticalAxis(String[] verticalLabels) {
		VerticalAxisView verticalAxisView = null;
		ConstantsDecl constants = graphModel.getConstants();
		Converter converter = graphModel.getConverter();
		if (constants.verticalLabels == null || verticalLabels == null) {
			return verticalAxisView;
		}

		VerticalAxisModel verticalAxisModel = new VerticalAxisModel();

		Paint numberPaint = new Paint();

		numberPaint.setColor(constants.verticalLabels.NumberFont.Color);

		numberPaint.setTextSize(converter
				.uiToSource(constants.verticalLabels.NumberFont.Size));

		if (constants.verticalLabels.NumberFont.DropShadow != null) {
			numberPaint.setShadowLayer(converter
					.uiToSource(constants.verticalLabels.NumberFont.DropShadow.Radius),
					converter.uiToSource(constants.verticalLabels.NumberFont.DropShadow.X),
					converter
							.uiToSource(constants.verticalLabels.NumberFont.DropShadow.Y),
					constants.verticalLabels.NumberFont.DropShadow.Color);
		}

		Paint textPaint = new Paint();

		textPaint.setColor(constants.verticalLabels.TextFont.Color);

		textPaint.setTextSize(converter
				.uiToSource(constants.verticalLabels.TextFont.Size));

		if (constants.verticalLabels.TextFont.DropShadow != null) {
			textPaint
					.setShadowLayer(
							converter
									.uiToSource(constants.verticalLabels.TextFont.DropShadow.Radius),
							converter
									.uiToSource(constants.verticalLabels.TextFont.DropShadow.X),
							converter
									.uiToSource(constants.verticalLabels.TextFont.DropShadow.Y),
							constants.verticalLabels.TextFont.DropShadow.Color);
		}

		verticalAxisModel.setVerticalPaint(numberPaint);

		verticalAxisModel.setVerticalTextPaint(textPaint);

		// Spacings are converted from UI units like the font sizes.
		verticalAxisModel.setBetweenNumberAndText(converter
				.uiToSource(constants.verticalLabels.BetweenNumberAndText));

		verticalAxisModel.setBetweenNumbers(converter
				.uiToSource(constants.verticalLabels.BetweenNumbers));

		verticalAxisModel.setBetweenTexts(converter
				.uiToSource(constants.verticalLabels.BetweenTexts));

		verticalAxisModel.setVerticalLabels(verticalLabels);

		// text is aligned on this index
		verticalAxisModel.setIndexOfText(graphModel.getCountImportantStrings());

		verticalAxisView = new VerticalAxisView();
		verticalAxisView.setVerticalAxisModel(verticalAxisModel);

		views.add(verticalAxisView);

		helpers.add(null);
		return verticalAxisView;
	}

	/**
	 * Shades the first normal band, minNormalValue to maxNormalValue, on the minValue to maxValue
	 * scale. When the helper draws no horizontal grid, two strokes also mark the band's lower and
	 * upper bounds, sharing one Paint.
	 */
	private void initAndAddBorder1(Helper helper, float minValue,
			float maxValue, float minNormalValue, float maxNormalValue,
			VerticalAxisView verticalAxisView) {
		ConstantsDecl constants = graphModel.getConstants();
		if (constants.border1 == null)
			return;

		Paint rectStyle = new Paint();
		rectStyle.setColor(constants.border1.BorderColor);
		HorizontalRectModel horizontalRectModel = new HorizontalRectModel();
		horizontalRectModel.setMinValue(minValue);
		horizontalRectModel.setMaxValue(maxValue);
		horizontalRectModel.setMinNormalValue(minNormalValue);
		horizontalRectModel.setMaxNormalValue(maxNormalValue);
		horizontalRectModel.setRectStyle(rectStyle);

		StrokeModel strokeModel = new StrokeModel();
		strokeModel.setMinValue(minValue);
		strokeModel.setMaxValue(maxValue);
		// Built before the grid check but only added inside it.
		strokeModel.setDisplayedValue(minNormalValue);

		HorizontalRectView horizontalRectView = new HorizontalRectView();
		horizontalRectView.setHorizontalRectModel(horizontalRectModel);

		views.add(horizontalRectView);
		List<Object> helps = new ArrayList<Object>(1);
		if (verticalAxisView != null) {
			helps.add(verticalAxisView);
		}
		helpers.add(helps);

		if (!helper.drawHorizontalLines()) {
			Paint lineStyle = new Paint();
			lineStyle.setStrokeWidth(constants.border1.Thickness);
			lineStyle.setColor(constants.border1.LineColor);

			strokeModel.setPaint(lineStyle);

			StrokeView strokeView = new StrokeView();
			strokeView.setStrokeModel(strokeModel);

			views.add(strokeView);
			helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}
			helpers.add(helps);

			StrokeModel strokeModel2 = new StrokeModel();
			strokeModel2.setMinValue(minValue);
			strokeModel2.setMaxValue(maxValue);
			strokeModel2.setDisplayedValue(maxNormalValue);
			strokeModel2.setPaint(lineStyle);

			StrokeView strokeView2 = new StrokeView();
			strokeView2.setStrokeModel(strokeModel2);

			views.add(strokeView2);
			helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}
			helpers.add(helps);
		}
	}

	/**
	 * Same as initAndAddBorder1 for the second band, except that a SMALL_GLUCOSE graph gets only
	 * the lower-bound stroke.
	 */
	private void initAndAddBorder2(Helper helper, float minValue,
			float maxValue, float minNormalValue, float maxNormalValue,
			VerticalAxisView verticalAxisView) {

		ConstantsDecl constants = graphModel.getConstants();

		if (constants.border2 == null)
			return;

		Paint rectStyle = new Paint();
		rectStyle.setColor(constants.border2.BorderColor);
		HorizontalRectModel horizontalRectModel = new HorizontalRectModel();
		horizontalRectModel.setMinValue(minValue);
		horizontalRectModel.setMaxValue(maxValue);
		horizontalRectModel.setMinNormalValue(minNormalValue);
		horizontalRectModel.setMaxNormalValue(maxNormalValue);
		horizontalRectModel.setRectStyle(rectStyle);

		HorizontalRectView horizontalRectView = new HorizontalRectView();
		horizontalRectView.setHorizontalRectModel(horizontalRectModel);

		views.add(horizontalRectView);
		List<Object> helps = new ArrayList<Object>(1);
		if (verticalAxisView != null) {
			helps.add(verticalAxisView);
		}
		helpers.add(helps);

		StrokeModel strokeModel = new StrokeModel();
		strokeModel.setMinValue(minValue);
		strokeModel.setMaxValue(maxValue);
		strokeModel.setDisplayedValue(minNormalValue);

		if (!helper.drawHorizontalLines()) {
			Paint lineStyle = new Paint();
			lineStyle.setStrokeWidth(constants.border2.Thickness);
			lineStyle.setColor(constants.border2.LineColor);

			strokeModel.setPaint(lineStyle);

			StrokeView strokeView = new StrokeView();
			strokeView.setStrokeModel(strokeModel);

			views.add(strokeView);
			helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}
			helpers.add(helps);

			// Upper-bound stroke, skipped for SMALL_GLUCOSE.
			if (constants.getType() != ConstantsDecl.Type.SMALL_GLUCOSE) {
				StrokeModel strokeModel2 = new StrokeModel();
				strokeModel2.setMinValue(minValue);
				strokeModel2.setMaxValue(maxValue);
				strokeModel2.setDisplayedValue(maxNormalValue);
				strokeModel2.setPaint(lineStyle);

				StrokeView strokeView2 = new StrokeView();
				strokeView2.setStrokeModel(strokeModel2);

				views.add(strokeView2);
				helps = new ArrayList<Object>(1);
				if (verticalAxisView != null) {
					helps.add(verticalAxisView);
				}
				helpers.add(helps);
			}
		}
	}

	/**
	 * Adds the horizontal grid, with getCountGridStrings lines, only when the helper asks for it,
	 * which is exactly when the border strokes are skipped. The grid gets the vertical axis view
	 * both directly and through its helper entry.
	 */
	private void initAndAddHorizontalLines(Helper helper,
			VerticalAxisView verticalAxisView) {
		ConstantsDecl constants = graphModel.getConstants();
		Converter converter = graphModel.getConverter();
		if (helper.drawHorizontalLines()) {
			GridModel gridModel = new GridModel();

			gridModel.setHorLinesCount(graphModel.getCountGridStrings());

			Paint horizonPaint = new Paint();

			horizonPaint.setColor(constants.grid.HorizontalGridColor);
			horizonPaint.setStrokeWidth(constants.grid.HorizontalGridWidth);
			// Text size matches the vertical axis number font.
			horizonPaint.setTextSize(converter
					.uiToSource(constants.verticalLabels.NumberFont.Size));

			gridModel.setHorizontalLinesPaint(horizonPaint);

			GridView gv = new GridView();

			gv.setGrid(gridModel);
			gv.setVerticalAxisView(verticalAxisView);

			views.add(gv);
			List<Object> helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}
			helpers.add(helps);
		}
	}

	/**
	 * Adds dashed vertical grid lines, one per horizontal label, with a cap for long label sets
	 * and a fixed count for two-week graphs.
	 */
	private void initAndAddVerticalLines(Helper helper,
			VerticalAxisView verticalAxisView) {
		int len;
		List<Object> helps;

		ConstantsDecl constants = graphModel.getConstants();

		if (helper.drawVerticalLines()) {
			String[] hor = helper.getHorizontalLabels();
			if (hor == null)
				return;

			len = hor.length;

			// More than 20 labels drops to 5 lines, e.g. 31 daily labels give 5 lines, while
			// exactly 20 labels keep 20.
			if (len > 20) {
				len = 5;
			}

			GridModel gridModel = new GridModel();
			// Two-week graphs always get 3 lines whatever the label count.
			if (!helper.isForTwoWeeks()) {
				gridModel.setVertLinesCount(len);
			} else {
				gridModel.setVertLinesCount(3);
			}
			gridModel.setLastNotDrawing(true);

			Paint verticalLinesPaint = new Paint();
			verticalLinesPaint.setColor(constants.grid.VerticalGridColor);
			verticalLinesPaint.setStyle(Paint.Style.STROKE);
			verticalLinesPaint.setStrokeWidth(constants.grid.VerticalGridWidth);
			// Dash pattern: FillingLength drawn, then EmptyLength skipped, starting at phase 0.
			verticalLinesPaint
					.setPathEffect(new DashPathEffect(new float[] {
							constants.grid.FillingLength,
							constants.grid.EmptyLength }, 0));

			gridModel.setVerticalLinesPaint(verticalLinesPaint);

			GridView gv = new GridView();
			gv.setGrid(gridModel);

			views.add(gv);
			helps = new ArrayList<Object>();
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}
			// Two-week grids carry an extra null entry, so their helper list is one longer than
			// for other grids.
			if (helper.isForTwoWeeks()) {
				helps.add(null);
			}

			helpers.add(helps);
		}

	}

	/**
	 * Adds a faint column at the selected or last label. For food and exercise rows it also adds a
	 * lighter rectangle placed with begin and end values the helper derives from the row.
	 */
	private void initAndAddVerticalRect(Helper helper,
			VerticalAxisView verticalAxisView, int todayNumber, Row row,
			float minValue, float maxValue, String[] horizontalValues) {
		boolean isWeekOrMonthBig = helper.isWeekOrMonth();

		// Both parenthesised groups must hold: only two-week or week/month graphs qualify. On
		// those, the day must be out of range, the graph week/month, the row food or exercise, or
		// any row selected. Example: a two-week graph with no row, todayNumber 3 of 14 labels and
		// isFoodOrExercise false gets no column.
		if ((todayNumber < 0 || todayNumber >= horizontalValues.length
				|| isWeekOrMonthBig || helper.isFoodOrExercise(row) || row != null)
				&& (helper.isForTwoWeeks() || isWeekOrMonthBig)) {
			Paint rectPaint = new Paint();
			// Alpha 25 of 255 gives a faint dark gray overlay.
			rectPaint.setColor(Color.argb(25, 62, 62, 62));
			VerticalRectModel verticalRectModel = new VerticalRectModel();
			if (!isWeekOrMonthBig) { // we don't grouping
				verticalRectModel.setSelectedString(todayNumber);
			} else { // grouping
				// Grouped graphs highlight the last label, e.g. index 6 for 7 labels.
				verticalRectModel.setSelectedString(horizontalValues.length - 1);
			}
			verticalRectModel.setCountStrings(horizontalValues.length);
			verticalRectModel.setRectPaint(rectPaint);

			VerticalRectView verticalRectView = new VerticalRectView();
			verticalRectView.setVerticalRectModel(verticalRectModel);

			views.add(verticalRectView);

			List<Object> helps = new ArrayList<Object>(2);

			helps.add(true); // isGrayRect

			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);

			// The lighter rectangle needs the range and the row's begin and end values. Its helper
			// list is therefore laid out as flag, min, max, begin, end, then the axis when
			// present.
			if (row != null && helper.isFoodOrExercise(row)) {
				Paint lightRectPaint = new Paint();
				// Alpha 153 of 255 makes this overlay 60 percent opaque.
				lightRectPaint.setColor(Color.argb(153, 146, 161, 163));
				VerticalRectModel verticalRectModel2 = new VerticalRectModel();
				verticalRectModel2.setSelectedString(todayNumber);
				verticalRectModel2.setCountStrings(horizontalValues.length);
				verticalRectModel2.setRectPaint(lightRectPaint);

				VerticalRectView verticalRectView2 = new VerticalRectView();
				verticalRectView2.setVerticalRectModel(verticalRectModel2);

				views.add(verticalRectView2);

				helps = new ArrayList<Object>(6);

				helps.add(false); // isGrayRect

				helps.add(minValue);
				helps.add(maxValue);

				Pair<Float, Float> ys = helper.getBeginAndEndForRow(row);
				helps.add(ys.first);
				helps.add(ys.second);

				if (verticalAxisView != null) {
					helps.add(verticalAxisView);
				}

				helpers.add(helps);
			}
		}
	}

	/**
	 * Adds EmptyLineView layers whose paints differ inside and outside each series' normal band.
	 * The second series is only considered inside the first one's block, so it never appears
	 * alone.
	 */
	private void initAndAddEmptyLines(Helper helper,
			VerticalAxisView verticalAxisView, float minValue, float maxValue,
			float minNormalValue1, float maxNormalValue1,
			float minNormalValue2, float maxNormalValue2) {
		List<Object> helps;

		ConstantsDecl constants = graphModel.getConstants();

		if (helper.drawGraphicLines() && constants.graphic1 != null
				&& graphModel.getY() != null) {
			EmptyLineModel eModel1 = new EmptyLineModel();

			eModel1.setValues(graphModel.getY());
			eModel1.setMinNormalValue(minNormalValue1);
			eModel1.setMaxNormalValue(maxNormalValue1);

			eModel1.setX(graphModel.getX());

			eModel1.setMinValue(minValue);
			eModel1.setMaxValue(maxValue);

			Paint lineNormalPaint1 = new Paint();
			lineNormalPaint1.setStrokeWidth(constants.graphic1.ThicknessOfGood);
			lineNormalPaint1.setColor(constants.graphic1.ColorOfGood);

			Paint lineAbnormalPaint1 = new Paint();
			lineAbnormalPaint1.setStrokeWidth(constants.graphic1.ThicknessOfBad);
			lineAbnormalPaint1.setColor(constants.graphic1.ColorOfBad);

			// For exercise the good and bad paints trade places, the same swap initAndAddLine1
			// makes with its bitmaps.
			if (!helper.isExercise()) {
				eModel1.setNormalLine(lineNormalPaint1);
				eModel1.setAbnormalLine(lineAbnormalPaint1);
			} else {
				eModel1.setNormalLine(lineAbnormalPaint1);
				eModel1.setAbnormalLine(lineNormalPaint1);
			}

			EmptyLineView eView = new EmptyLineView();
			eView.setEmptyLineModel(eModel1);

			views.add(eView);

			helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);

			// Uses the second band and x1, without the exercise swap.
			if (constants.graphic2 != null && graphModel.getY1() != null) {
				EmptyLineModel eModel = new EmptyLineModel();

				eModel.setValues(graphModel.getY1());
				eModel.setMinNormalValue(minNormalValue2);
				eModel.setMaxNormalValue(maxNormalValue2);

				eModel.setX(graphModel.getX1());

				eModel.setMinValue(minValue);
				eModel.setMaxValue(maxValue);

				Paint lineNormalPaint = new Paint();
				lineNormalPaint.setStrokeWidth(constants.graphic2.ThicknessOfGood);
				lineNormalPaint.setColor(constants.graphic2.ColorOfGood);

				Paint lineAbnormalPaint = new Paint();
				lineAbnormalPaint.setStrokeWidth(constants.graphic2.ThicknessOfBad);
				lineAbnormalPaint.setColor(constants.graphic2.ColorOfBad);

				eModel.setNormalLine(lineNormalPaint);
				eModel.setAbnormalLine(lineAbnormalPaint);

				EmptyLineView eView2 = new EmptyLineView();
				eView2.setEmptyLineModel(eModel);

				views.add(eView2);

				helps = new ArrayList<Object>(1);
				if (verticalAxisView != null) {
					helps.add(verticalAxisView);
				}

				helpers.add(helps);
			}
		}
	}

	/**
	 * Builds the first series' LineModel from y and x, adds its view and returns it. When graphic1
	 * is absent it returns null without adding anything, and initViews still stores that null as
	 * lineModels index 0.
	 */
	private LineModel initAndAddLine1(Helper helper,
			VerticalAxisView verticalAxisView, float minValue, float maxValue,
			float minNormalValue, float maxNormalValue) {
		LineModel lineModel = null;
		ConstantsDecl constants = graphModel.getConstants();
		GraphBitmaps bitmaps = ConstantsDecl.bitmaps;
		List<Object> helps;
		if (constants.graphic1 != null) {

			lineModel = new LineModel();

			lineModel.setValues(graphModel.getY());
			lineModel.setMinNormalValue(minNormalValue);
			lineModel.setMaxNormalValue(maxNormalValue);

			lineModel.setX(graphModel.getX());

			lineModel.setMinValue(minValue);
			lineModel.setMaxValue(maxValue);

			Bitmap badSmallBitmap = null, goodSmallBitmap = null, badBigBitmap = null, goodBigBitmap = null;

			// The small bad-point size in graphic1 picks the bitmap set. Height 9 and width 9 give
			// small-graph points, 9 and 10 small-graph triangles, 12 and 12 big-graph points, and
			// 12 and 14 big-graph triangles. Any other size leaves all four bitmaps null.
			if (constants.graphic1.HeightSmallOfBad == 9
					&& constants.graphic1.WidthSmallOfBad == 9) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_GREEN_POINT);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_RED_POINT);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_GREEN_POINT);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_RED_POINT);

			} else if (constants.graphic1.HeightSmallOfBad == 9
					&& constants.graphic1.WidthSmallOfBad == 10) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_GREEN_TRIANGLE);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_RED_TRIANGLE);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_GREEN_TRIANGLE);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_RED_TRIANGLE);

			} else if (constants.graphic1.HeightSmallOfBad == 12
					&& constants.graphic1.WidthSmallOfBad == 12) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_GREEN_POINT);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_RED_POINT);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_GREEN_POINT);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_RED_POINT);

			} else if (constants.graphic1.HeightSmallOfBad == 12
					&& constants.graphic1.WidthSmallOfBad == 14) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_GREEN_TRIANGLE);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_RED_TRIANGLE);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_GREEN_TRIANGLE);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_RED_TRIANGLE);
			}

			// Exercise swaps good and bad bitmaps, so for exercise the model's normal point is the
			// red one.
			if (!helper.isExercise()) {
				lineModel.setNormalPoint(goodSmallBitmap);
				lineModel.setAbnormalPoint(badSmallBitmap);

				lineModel.setNormalBigPoint(goodBigBitmap);
				lineModel.setAbnormalBigPoint(badBigBitmap);
			} else {
				lineModel.setNormalPoint(badSmallBitmap);
				lineModel.setAbnormalPoint(goodSmallBitmap);

				lineModel.setNormalBigPoint(badBigBitmap);
				lineModel.setAbnormalBigPoint(goodBigBitmap);
			}

			LineView lv = new LineView();
			lv.setLineModel(lineModel);

			views.add(lv);

			helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);
		}
		return lineModel;
	}

	/**
	 * Second-series counterpart of initAndAddLine1 using graphic2, y1 and x1. It picks bitmaps the
	 * same way but never swaps them for exercise.
	 */
	private LineModel initAndAddLine2(Helper helper,
			VerticalAxisView verticalAxisView, float minValue, float maxValue,
			float minNormalValue, float maxNormalValue) {
		LineModel lineModel = null;
		ConstantsDecl constants = graphModel.getConstants();
		GraphBitmaps bitmaps = ConstantsDecl.bitmaps;
		List<Object> helps;
		if (constants.graphic2 != null) {

			lineModel = new LineModel();

			lineModel.setValues(graphModel.getY1());
			lineModel.setMinNormalValue(minNormalValue);
			lineModel.setMaxNormalValue(maxNormalValue);

			lineModel.setX(graphModel.getX1());

			lineModel.setMinValue(minValue);
			lineModel.setMaxValue(maxValue);

			Bitmap badSmallBitmap = null, goodSmallBitmap = null, badBigBitmap = null, goodBigBitmap = null;

			if (constants.graphic2.HeightSmallOfBad == 9
					&& constants.graphic2.WidthSmallOfBad == 9) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_GREEN_POINT);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_RED_POINT);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_GREEN_POINT);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_RED_POINT);

			} else if (constants.graphic2.HeightSmallOfBad == 9
					&& constants.graphic2.WidthSmallOfBad == 10) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_GREEN_TRIANGLE);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_SMALL_RED_TRIANGLE);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_GREEN_TRIANGLE);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.SMALL_GRAPH_BIG_RED_TRIANGLE);

			} else if (constants.graphic2.HeightSmallOfBad == 12
					&& constants.graphic2.WidthSmallOfBad == 12) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_GREEN_POINT);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_RED_POINT);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_GREEN_POINT);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_RED_POINT);

			} else if (constants.graphic2.HeightSmallOfBad == 12
					&& constants.graphic2.WidthSmallOfBad == 14) {
				goodSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_GREEN_TRIANGLE);
				badSmallBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_SMALL_RED_TRIANGLE);
				goodBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_GREEN_TRIANGLE);
				badBigBitmap = bitmaps
						.getBitmap(GraphBitmaps.BIG_GRAPH_BIG_RED_TRIANGLE);
			}

			lineModel.setNormalPoint(goodSmallBitmap);
			lineModel.setAbnormalPoint(badSmallBitmap);

			lineModel.setNormalBigPoint(goodBigBitmap);
			lineModel.setAbnormalBigPoint(badBigBitmap);

			LineView lv = new LineView();
			lv.setLineModel(lineModel);

			views.add(lv);

			helps = new ArrayList<Object>(1);
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);
		}
		return lineModel;
	}

	/**
	 * Adds a LabelView that shows the selected day's big point on the first series, with the point
	 * bitmap as its background.
	 */
	private void initAndAddUpperBigPoint(Helper helper,
			VerticalAxisView verticalAxisView, LineModel model1, Row row,
			int todayNumber) {
		List<Object> helps;

		// Needs y, an index inside model1's values and a row that is not food or exercise. It also
		// needs a small or two-week graph, or a row that is not glucose or is glucose with timing
		// 2. Example: a big week graph with a glucose row of timing 0 gets no upper point; with y1
		// present the lower point takes that case.
		boolean isUpperDrawed = graphModel.getY() != null && todayNumber >= 0
				&& todayNumber < model1.getValues().size()
				&& !helper.isFoodOrExercise(row)
				&& (helper.isSmallGraph() || helper.isForTwoWeeks() ||
						row != null
						&& (!(row instanceof Glucose) ||
								((Glucose) row).getTiming() == 2));

		if (isUpperDrawed) {
			Bitmap bitmapForUpperBigPoint;
			float selectedValue;

			// With no row the point takes the series value at todayNumber; otherwise it takes the
			// row's own reading. Dish calories are cast to float, and unknown row types fall back
			// to 0, which the range check below rejects.
			if (row == null) {
				selectedValue = model1.getValues().get(todayNumber);
			} else {
				if (row instanceof Glucose) {
					selectedValue = ((Glucose) row).getValue();
				} else if (row instanceof Pressure) {
					selectedValue = ((Pressure) row)
							.getHigh();
				} else if (row instanceof Dish) {
					selectedValue = (float) ((Dish) row)
							.getCalories(true);
				} else if (row instanceof Exercise) {
					selectedValue = (float) ((Exercise) row)
							.getValue();
				} else {
					selectedValue = 0.0f;
				}
			}

			// Here we determining the value must be above min allowed value
			// and reds points for abnormal values
			if (selectedValue >= model1.getMinValue()
					&& selectedValue <= model1.getMaxValue()
					&& selectedValue != 0.0f) {
				if (selectedValue >= model1.getMinNormalValue()
						&& selectedValue <= model1.getMaxNormalValue()) {
					bitmapForUpperBigPoint = model1.getNormalBigPoint();
				} else {
					bitmapForUpperBigPoint = model1.getAbnormalBigPoint();
				}
			} else {
				return;
			}

			LabelModel label = new LabelModel();
			label.setMinValue(model1.getMinValue());
			label.setMaxValue(model1.getMaxValue());
			label.setValue(selectedValue);
			label.setHelpedLine(model1);
			label.setSelectedIndex(todayNumber);
			label.setBackground(bitmapForUpperBigPoint);

			// Glucose labels show decimals when the global glucose unit setting is 1.
			if (row instanceof Glucose
					&& BasicValues.infoGlucoseUnit == 1) {
				label.setDecimal(true);
			}

			LabelView lv = new LabelView();
			lv.setLabelModel(label);

			views.add(lv);

			helps = new ArrayList<Object>();
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);
		}
	}

	/**
	 * Counterpart for the second series. It draws when y1 exists, the index lies inside model2's
	 * values, and the row is absent, not glucose, or glucose with timing 0.
	 */
	private void initAndAddLowerBigPoint(Helper helper,
			VerticalAxisView verticalAxisView, LineModel model2, Row row,
			int todayNumber) {
		List<Object> helps;

		boolean isLowerDrawed = graphModel.getY1() != null
				&& todayNumber >= 0
				&& todayNumber < model2.getValues().size()
				&& (row == null || !(row instanceof Glucose) || ((Glucose) row)
						.getTiming() == 0);

		if (isLowerDrawed) {
			Bitmap bitmapForLowerBigPoint;
			float selectedValue;

			// With no row, or a row that is neither pressure nor glucose, the point falls back to
			// the series value at todayNumber.
			if (row == null)
				selectedValue = model2.getValues().get(todayNumber);
			else if (row instanceof Pressure)
				selectedValue = ((Pressure) row)
						.getLow();
			else if (row instanceof Glucose)
				selectedValue = ((Glucose) row).getValue();
			else
				selectedValue = model2.getValues().get(todayNumber);

			// Here we determining the value must be above min allowed value
			// and reds points for abnormal values
			if (selectedValue >= model2.getMinValue()
					&& selectedValue <= model2.getMaxValue()
					&& selectedValue != 0.0f) {
				// Abnormal only when strictly outside the band, which matches the inclusive check
				// used for the upper point.
				if (selectedValue > model2.getMaxNormalValue()
						|| selectedValue < model2.getMinNormalValue())
					bitmapForLowerBigPoint = model2.getAbnormalBigPoint();
				else
					bitmapForLowerBigPoint = model2.getNormalBigPoint();
			} else {
				return;
			}

			LabelModel label = new LabelModel();
			label.setMinValue(model2.getMinValue());
			label.setMaxValue(model2.getMaxValue());
			label.setValue(selectedValue);
			label.setHelpedLine(model2);
			label.setSelectedIndex(todayNumber);
			label.setBackground(bitmapForLowerBigPoint);

			if (row instanceof Glucose
					&& BasicValues.infoGlucoseUnit == 1) {
				label.setDecimal(true);
			}

			LabelView lv = new LabelView();
			lv.setLabelModel(label);

			views.add(lv);

			helps = new ArrayList<Object>();
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);
		}

	}

	/**
	 * Adds the value label for the selected day on the first series, backed by a red or green
	 * preview bitmap.
	 */
	private void initAndAddUpperLabel(Helper helper,
			VerticalAxisView verticalAxisView, LineModel model1, Row row,
			int todayNumber, GraphBitmaps bitmaps) {
		List<Object> helps;

		// Drawn only with a selected row and an index inside model1's values. When y1 exists,
		// glucose rows with timing 0 or 1 go to initAndAddLowerLabel instead, so a two-series
		// glucose graph reaches here only with another timing such as 2.
		if (!(row == null ||
				graphModel.getY1() != null && row != null
				&& row instanceof Glucose &&
						(((Glucose) row).getTiming() == 1 || ((Glucose) row)
								.getTiming() == 0)
				|| todayNumber < 0 || todayNumber >= model1.getValues().size())) {

			float selectedValue;

			boolean isFoodOrExercise = false;

			// Food and exercise labels take the series value at the index rather than the row's
			// reading. They are flagged so the shift below uses the small point.
			if (row instanceof Glucose) {
				selectedValue = ((Glucose) row).getValue();
			} else if (row instanceof Pressure) {
				selectedValue = ((Pressure) row)
						.getHigh();
			} else if (row instanceof Dish) {
				selectedValue = model1.getValues()
						.get(todayNumber);
				isFoodOrExercise = true;
			} else if (row instanceof Exercise) {
				selectedValue = model1.getValues()
						.get(todayNumber);
				isFoodOrExercise = true;
			} else {
				selectedValue = 0.0f;
			}

			LabelModel label = new LabelModel();
			label.setMinValue(model1.getMinValue());
			label.setMaxValue(model1.getMaxValue());
			label.setValue(selectedValue);
			label.setHelpedLine(model1);
			label.setSelectedIndex(todayNumber);
			label.setLowValue(true);
			label.setTextShift(graphModel.getConstants().labelPadding);
			label.setSize(graphModel.getConstants().labelText);

			// Half the point bitmap's height offsets the label, e.g. 10.0 for a 20-pixel bitmap.
			// Food and exercise rows get no upper big point, so the small point's height is used
			// for them.
			if (isFoodOrExercise) {
				label.setLabelShift(model1.getNormalPoint().getHeight() / 2.0f);
			} else {
				label.setLabelShift(model1.getNormalBigPoint().getHeight() / 2.0f);
			}

			Bitmap bm;

			boolean isExercise = helper.isExercise();

			// Outside the band gives red and inside gives green, reversed for exercise.
			// setGood(true) marks whichever case gets the green bitmap.
			if (selectedValue < model1.getMinNormalValue()
					|| selectedValue > model1.getMaxNormalValue()) {
				if (!isExercise) {
					bm = bitmaps.getBitmap(GraphBitmaps.RED_PREVIEW);
				} else {
					bm = bitmaps.getBitmap(GraphBitmaps.GREEN_PREVIEW);
					label.setGood(true);
				}
			} else {
				if (!isExercise) {
					bm = bitmaps.getBitmap(GraphBitmaps.GREEN_PREVIEW);
					label.setGood(true);
				} else {
					bm = bitmaps.getBitmap(GraphBitmaps.RED_PREVIEW);
				}
			}

			label.setBackground(bm);

			// Dish and exercise labels carry the row's own figure as text value and glucose its
			// value converted by UTUnit. Pressure sets no text value here.
			if (row instanceof Dish || row instanceof Exercise) {
				label.setTextValue(row instanceof Dish ? ((Dish) row).getCalories(true) : ((Exercise) row).getValue());
					
			} else if (row instanceof Glucose) {
				label.setTextValue(UTUnit
						.getBloodglucoseInActualUnits(((Glucose) row)
								.getValue()));
			}

			if (row instanceof Glucose
					&& BasicValues.infoGlucoseUnit == 1) {
				label.setDecimal(true);
			}

			LabelView lv = new LabelView();
			lv.setLabelModel(label);

			views.add(lv);

			helps = new ArrayList<Object>();
			if (verticalAxisView != null) {
				helps.add(verticalAxisView);
			}

			helpers.add(helps);
		}

	}

	/**
	 * Adds the value label for the selected day on the second series, with no exercise color swap.
	 */
	private void initAndAddLowerLabel(Helper helper,
			VerticalAxisView verticalAxisView, LineModel model2, Row row,
			int todayNumber, GraphBitmaps bitmaps) {
		List<Object> helps;

		// Skips when there is no row, no y1, an index outside model2's values, or a glucose row
		// with timing 2, which the upper label handles.
		if (row == null
				|| graphModel.getY1() == null
				|| todayNumber < 0
				|| todayNumber >= model2.getValues().size()
				|| (row instanceof Glucose && ((Glucose) row).getTiming() == 2)) {
			return;
		}

		float selectedValue;

		if (row instanceof Glucose)
			selectedValue = ((Glucose) row).getValue();
		else if (row instanceof Pressure)
			selectedValue = ((Pressure) row)
					.getLow();
		else
			selectedValue = model2.getValues().get(todayNumber);

		LabelModel label = new LabelModel();
		label.setMinValue(model2.getMinValue());
		label.setMaxValue(model2.getMaxValue());
		label.setValue(selectedValue);
		label.setLowValue(false);
		label.setHelpedLine(model2);
		label.setSelectedIndex(todayNumber);
		label.setTextShift(graphModel.getConstants().labelPadding);
		label.setSize(graphModel.getConstants().labelText);
		// Always uses the big point's height, unlike the upper label.
		label.setLabelShift(model2.getNormalBigPoint().getHeight() / 2.0f);

		Bitmap bm;

		if (selectedValue < model2.getMinNormalValue()
				|| selectedValue > model2.getMaxNormalValue()) {
			bm = bitmaps.getBitmap(GraphBitmaps.RED_PREVIEW);
		} else {
			bm = bitmaps.getBitmap(GraphBitmaps.GREEN_PREVIEW);
			label.setGood(true);
		}

		// Only glucose gets a converted text value; other rows keep just the numeric value set
		// above.
		if (row instanceof Glucose)
			label.setTextValue(UTUnit.getBloodglucoseInActualUnits(((Glucose) row)
					.getValue()));

		label.setBackground(bm);

		if (row instanceof Glucose
				&& BasicValues.infoGlucoseUnit == 1) {
			label.setDecimal(true);
		}

		LabelView lv = new LabelView();
		lv.setLabelModel(label);

		views.add(lv);

		helps = new ArrayList<Object>();
		if (verticalAxisView != null) {
			helps.add(verticalAxisView);
		}

		helpers.add(helps);
	}

	/**
	 * Returns the field itself, so the next initViews clears and refills the list the caller
	 * holds.
	 */
	public List<List<Object>> getHelpers() {
		return helpers;
	}

	/**
	 * Same list object across runs; it stays index-aligned with getHelpers.
	 */
	public List<AbstractGraphView> getViews() {
		return views;
	}

}
