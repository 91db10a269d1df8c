/*
 * Computes where each kind of graph view is drawn, as a rectangle of left, top, width and height,
 * from the canvas size, the graph model's constants and an optional list of extra objects passed
 * in as helped. getRectangleForView picks a layout by view type, and only when that view's model
 * is set. Each private setter writes into a shared four-slot list or returns early and leaves it
 * untouched. Constants are passed through the model's converter before being combined with width
 * and height. Most layouts that receive a VerticalAxisView take their top and height from its getY
 * positions, so they line up with the axis rows.
 */
package com.selvonex.healthdiary.graph.utils;

import com.selvonex.healthdiary.graph.model.GraphModel;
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
import java.util.List;

/**
 * Holds no state besides the model, and constants, converter and helper are re-read from it on
 * every call.
 */
public class Composer {
	/**
	 * Supplies the constants, converter, helper, and the important-string and grid-string counts
	 * that decide how far a rectangle reaches down the axis.
	 */
	private GraphModel graphModel;
	
	public Composer(GraphModel graphModel){
		this.graphModel = graphModel;
	}
	
	// Returns left, top, width and height of the view; -1 where nothing applies
	public List<Float> getRectangleForView(AbstractGraphView gv, float width, float height, List<Object> helped){
		ConstantsDecl constants = graphModel.getConstants();
		Converter converter = graphModel.getConverter();
		Helper helper = graphModel.getHelper();
		List<Float> dimensions = new ArrayList<Float>(4);
		
		// The -1 presets are needed because set(index) requires existing slots, and they are what
		// a setter that returns early leaves behind.
		for (int i = 0; i < 4; i++){
			dimensions.add(-1f);
		}
		
		if (gv instanceof HorizontalAxisView && ((HorizontalAxisView)gv).getHorizontalAxisModel() != null){
			setDimensionForHorizontalLabels(dimensions, width, height, converter, constants);
		} else if (gv instanceof VerticalAxisView) {
			if (((VerticalAxisView)gv).getVerticalAxisModel() != null){
				setDimensionForVerticalLabels(dimensions, width, height, converter, constants);
			}
		} else if (gv instanceof HorizontalRectView){
			HorizontalRectView hrv = (HorizontalRectView)gv;
			if (hrv.getHorizontalRectModel() != null){
				setDimensionsForStrokeHorizontalRect(dimensions, width, height, helped, converter, constants);
			}
		} else if (gv instanceof StrokeView){
			StrokeView sv = (StrokeView)gv;
			if (sv.getStrokeModel() != null){
				setDimensionsForStrokeHorizontalRect(dimensions, width, height, helped, converter, constants);
			}
		} else if (gv instanceof GridView){
			GridView grv = (GridView)gv;
			if (grv.getGrid() != null){
				// A grid with no vertical lines uses the full graph width, while any other grid is
				// inset by cells.
				if (grv.getGrid().getVertLinesCount() == 0){
						setDimensionsForHorizontalGrid(dimensions, width, height, helped, converter, constants);
				} else {
					setDimensionsForVerticalGrid(dimensions, width, height, helped, converter, constants, helper);
				}
			}
		} else if (gv instanceof VerticalRectView){
			VerticalRectView vrv = (VerticalRectView)gv;
			if (vrv.getVerticalRectModel() != null){
				setDimensionForVerticalRect(dimensions, width, height, helped, converter, constants);
			}
		} else if (gv instanceof LineView){
			LineView lv = (LineView)gv;
			if (lv.getLineModel() != null){
				setDimensionForLines(dimensions, width, height, helped, converter, constants, helper);
			}
		} else if (gv instanceof EmptyLineView){
			EmptyLineView lv = (EmptyLineView)gv;
			if (lv.getEmptyLineModel() != null){
				setDimensionForLines(dimensions, width, height, helped, converter, constants, helper);
			}
		} else if (gv instanceof LabelView){
			LabelView lv = (LabelView)gv;
			if (lv.getLabelModel() != null){
				setDimensionForLines(dimensions, width, height, helped, converter, constants, helper);
			}
		}
		
		return dimensions;
	}
	
	/**
	 * With a converter that doubles, a width of 720, side paddings of 10 and ToRight 40 give 720 -
	 * 40 - 80 = 600. The strip sits directly above the bottom padding, and vertical labels are
	 * optional here.
	 */
	private void setDimensionForHorizontalLabels(List<Float> dimensions, float width, float height, 
			Converter converter, ConstantsDecl constants){
		dimensions.set(0, converter.uiToSource(constants.padding.Left));
		dimensions.set(1, (float) height - converter.uiToSource(constants.horizontalLabels.Height + constants.padding.Down));
		float res = (float) width - converter.uiToSource(constants.padding.Left + constants.padding.Right);
		if (constants.verticalLabels != null){
			res -= converter.uiToSource(constants.verticalLabels.ToRight);
		}
		dimensions.set(2, res);
		dimensions.set(3, converter.uiToSource(constants.horizontalLabels.Height));
	}
	
	/**
	 * Left and width use the same converted sum, so the strip ends exactly at width. This method
	 * expects constants.verticalLabels to be set.
	 */
	private void setDimensionForVerticalLabels(List<Float> dimensions, float width, float height, 
                                               Converter converter, ConstantsDecl constants) {
		dimensions.set(0, (float) width - converter.uiToSource(constants.padding.Right
				+ constants.verticalLabels.ToRight));
		dimensions.set(1, converter.uiToSource(constants.padding.Top));
		dimensions.set(2, converter.uiToSource(constants.verticalLabels.ToRight + constants.padding.Right));
		dimensions.set(3, (float) height - converter.uiToSource(constants.padding.Top + constants.padding.Down));
	}
	
	/**
	 * An empty helped list gives the whole padded area minus the bottom label strip. A single
	 * VerticalAxisView aligns the rectangle to the axis rows. Any other first entry leaves all
	 * four values at -1.
	 */
	private void setDimensionsForStrokeHorizontalRect(List<Float> dimensions, float width, float height, 
			List<Object> helped, Converter converter, ConstantsDecl constants){
		if (helped == null || helped.size() > 1)
			return;
		
		if (helped.size() == 0){
			dimensions.set(0, converter.uiToSource(constants.padding.Left));
			dimensions.set(1, converter.uiToSource(constants.padding.Top));
			dimensions.set(2, (float) width - converter.uiToSource(constants.padding.Left + constants.padding.Right));
			dimensions.set(3, (float) height - converter.uiToSource(constants.padding.Top
					+ constants.padding.Down + constants.horizontalLabels.Height));
		} else if (helped.get(0) instanceof VerticalAxisView){
			VerticalAxisView vav = (VerticalAxisView)helped.get(0);
			
			dimensions.set(0, converter.uiToSource(constants.padding.Left));
			dimensions.set(1, vav.getY(0));
			dimensions.set(2, (float) width - converter.uiToSource(constants.padding.Left + 
					constants.padding.Right + constants.verticalLabels.ToRight));
			// The height runs from the first axis row to the last important-string row.
			dimensions.set(3, vav.getY(graphModel.getCountImportantStrings() - 1) - vav.getY(0));
		}
		
	}
	
	/**
	 * This layout needs exactly one VerticalAxisView and spans grid strings rather than important
	 * strings.
	 */
	private void setDimensionsForHorizontalGrid(List<Float> dimensions, float width, float height, 
			List<Object> helped, Converter converter, ConstantsDecl constants){
		if (helped == null || helped.size() != 1 || !(helped.get(0) instanceof VerticalAxisView))
			return;
		
		float widthForGraph = (float) width - converter.uiToSource(constants.padding.Left + constants.padding.Right +
				constants.verticalLabels.ToRight);
		
		VerticalAxisView vav = (VerticalAxisView)helped.get(0);
		
		dimensions.set(0, converter.uiToSource(constants.padding.Left));
		dimensions.set(1, vav.getY(0));
		dimensions.set(2, widthForGraph);
		dimensions.set(3, vav.getY(graphModel.getCountGridStrings() - 1) - vav.getY(0));
	}
	
	private void setDimensionsForVerticalGrid(List<Float> dimensions, float width, float height, 
			List<Object> helped, Converter converter, ConstantsDecl constants, Helper helper){
		if (helped == null || helped.size() < 1 || !(helped.get(0) instanceof VerticalAxisView))
			return;
		
		float widthForGraph = (float) width - converter.uiToSource(constants.padding.Left + constants.padding.Right + 
				constants.verticalLabels.ToRight);
		// For example, a graph width of 600 with 12 horizontal labels gives cells of 50.
		float widthOneCell = widthForGraph/helper.getHorizontalLabels1().length;
		
		VerticalAxisView vav = (VerticalAxisView)helped.get(0);
		
		// With cells of 50, one helper gives a left edge 125 past the padding and a width of 450,
		// leaving half a cell on the right. More helpers give a 25 inset and a width of 550, half
		// a cell on each side. Only the first helper is read in either case.
		if (helped.size() == 1){
			dimensions.set(0, (float)(converter.uiToSource(constants.padding.Left) + 2.5 * widthOneCell));
			dimensions.set(1, vav.getY(0));
			dimensions.set(2, (float)(widthForGraph - 3.0 * widthOneCell));
			dimensions.set(3, vav.getY(graphModel.getCountGridStrings() - 1) - vav.getY(0));
		} else {
			dimensions.set(0, (float) (converter.uiToSource(constants.padding.Left) + widthOneCell/2.0));
			dimensions.set(1, vav.getY(0));
			dimensions.set(2, widthForGraph - widthOneCell);
			dimensions.set(3, vav.getY(graphModel.getCountGridStrings() - 1) - vav.getY(0));
		}
	}
	
	private void setDimensionForVerticalRect(List<Float> dimensions, float width, float height, 
			List<Object> helped, Converter converter, ConstantsDecl constants){
		// The first entry is a flag. When it is true, the rectangle covers the whole grid height;
		// when false, it covers only a value band.
		if (helped == null || !(helped.get(0) instanceof Boolean))
			return;
		
		float widthForGraph = (float) width - converter.uiToSource(constants.padding.Left + constants.padding.Right +
				constants.verticalLabels.ToRight);
		
		boolean isForAllDay = (Boolean)helped.get(0);
		
		if (isForAllDay){
			if (helped.size() != 2 || !(helped.get(1) instanceof VerticalAxisView)){
				return;
			}
			VerticalAxisView vav = (VerticalAxisView)helped.get(1);
			
			dimensions.set(0, converter.uiToSource(constants.padding.Left));
			dimensions.set(1, vav.getY(0));
			dimensions.set(2, widthForGraph);
			dimensions.set(3, vav.getY(graphModel.getCountGridStrings() - 1) - vav.getY(0));
		} else {
			// The band form expects exactly six entries: the flag, the minimum, the maximum,
			// yBegin, yEnd and the axis view.
			if (helped.size() != 6 || !(helped.get(1) instanceof Float) ||
					!(helped.get(2) instanceof Float) || !(helped.get(3) instanceof Float) ||
					!(helped.get(4) instanceof Float) || !(helped.get(5) instanceof VerticalAxisView)){
				return;
			}
			float minValue = (Float)helped.get(1);
			float maxValue = (Float)helped.get(2);
			float yBegin = (Float)helped.get(3);
			float yEnd = (Float)helped.get(4);//yBegin < yEnd
			VerticalAxisView vav = (VerticalAxisView)helped.get(5);
			
			float height1 = vav.getY(graphModel.getCountImportantStrings() - 1) - vav.getY(0);
			// The band is scaled from value units to axis height. For example, min 0, max 200, a
			// band from 70 to 130 and height1 400 give (60 × 400) / 200 = 120.
			float height2 = (yEnd - yBegin)*height1/(maxValue - minValue);
			
			dimensions.set(0, converter.uiToSource(constants.padding.Left));
			// Subtracting height2 places the rectangle so its bottom edge falls at the position
			// RangeCalculator.getY gives for yBegin, and it rises by the band height from there.
			dimensions.set(1, vav.getY(0) + RangeCalculator.getY(yBegin - minValue, height1, maxValue - minValue) - height2);
			dimensions.set(2, widthForGraph);
			dimensions.set(3, height2);
		}
	}
	
	/**
	 * Like the vertical grid with several helpers, this insets by half a cell on each side. Unlike
	 * it, vertical labels are optional and an empty helped list is allowed.
	 */
	private void setDimensionForLines(List<Float> dimensions, float width, float height, 
			List<Object> helped, Converter converter, ConstantsDecl constants, Helper helper){
		if (helped == null || helped.size() > 1)
			return;
		
		float widthForGraph = (float) width - converter.uiToSource(constants.padding.Left + constants.padding.Right);
		
		if  (constants.verticalLabels != null){
			widthForGraph -= converter.uiToSource(constants.verticalLabels.ToRight);
		} 
			
		float widthOneCell = widthForGraph/helper.getHorizontalLabels1().length;
		
		// Empty helped uses the padded area above the label strip, while a single VerticalAxisView
		// spans the important-string rows.
		if (helped.size() == 0){
			dimensions.set(0, (float) (converter.uiToSource(constants.padding.Left) + widthOneCell/2.0));
			dimensions.set(1, converter.uiToSource(constants.padding.Top));
			dimensions.set(2, widthForGraph - widthOneCell);
			dimensions.set(3, (float) height - converter.uiToSource(constants.padding.Top + 
					constants.padding.Down + constants.horizontalLabels.Height));
		} else if (helped.get(0) instanceof VerticalAxisView){
			VerticalAxisView vav = (VerticalAxisView)helped.get(0);
			
			dimensions.set(0, (float) (converter.uiToSource(constants.padding.Left) + widthOneCell/2.0));
			dimensions.set(1, vav.getY(0));
			dimensions.set(2, widthForGraph - widthOneCell);
			dimensions.set(3, vav.getY(graphModel.getCountImportantStrings()-1) - vav.getY(0));
		}
	}
}
