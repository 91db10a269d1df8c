package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.HorizontalRectModel;
import com.selvonex.healthdiary.graph.utils.RangeCalculator;

/**
 * Отрисовывает прямоугольник, обозначающий коридор значений
 * Подсказчик - HorizontalRectModel
 */
public class HorizontalRectView extends AbstractGraphView{
	
	private HorizontalRectModel horizontalRectModel = null;
	
	/**
	 * Рекомендуется все действия по отрисовке графика производить в единственном методе draw
	 * Вызывается в цикле отрисовывающем GraphView. В нем параметр x задает левую координату X
	 */
	@Override
	public void draw(Canvas canvas, float x, float y, float width, float height) {
		if(horizontalRectModel != null)
		{
			float minNormalValue = horizontalRectModel.getMinNormalValue();
			float minValue = horizontalRectModel.getMinValue();
			float maxNormalValue = horizontalRectModel.getMaxNormalValue();
			float maxValue = horizontalRectModel.getMaxValue();
			Paint rectStyle = horizontalRectModel.getRectStyle();
			
			// The band is mapped into the view's height with the same range as the line, so it
			// lines up with the plotted values.
			float yMinNormalInHeight = RangeCalculator.getY(minNormalValue - minValue, height, maxValue - minValue);
			float yMaxNormalInHeight = RangeCalculator.getY(maxNormalValue - minValue, height, maxValue - minValue);
			
			canvas.drawRect(x, y + yMaxNormalInHeight, x + width, y + yMinNormalInHeight, rectStyle);
		}
	}

	public HorizontalRectModel getHorizontalRectModel() {
		return horizontalRectModel;
	}

	public void setHorizontalRectModel(HorizontalRectModel horRect) {
		this.horizontalRectModel = horRect;
	}
	
}
