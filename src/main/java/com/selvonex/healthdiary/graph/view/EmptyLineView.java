/*
 * Draws a polyline through the nonzero entries of the model's value list, using the normal paint
 * where it lies inside the model's normal range and the abnormal paint where it lies outside. draw
 * walks the values from last to first, skips zero entries, and hands each pair of neighbouring
 * nonzero indices to drawLine. drawLine maps both points to view coordinates, finds the straight
 * line through them, and splits it where it crosses the normal-range boundaries and the chart
 * edges. All figures come from the EmptyLineModel given to the setter; until one is set, nothing
 * is drawn.
 */
package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.EmptyLineModel;
import com.selvonex.healthdiary.graph.utils.RangeCalculator;

import java.util.List;

/**
 * Отрисовывает демонстрировочную линию(по двум точкам) либо упрощенную версию сплайна
 * Имеет подсказчика - EmptyLineModel.
 */
public class EmptyLineView extends AbstractGraphView{

	/**
	 * Supplies the values, the optional x positions, the value ranges and both paints; it is read
	 * again on every draw, and while it is null both draw and drawLine do nothing.
	 */
	private EmptyLineModel emptyLineModel = null;

    /**
	 * Рекомендуется все действия по отрисовке графика производить в единственном методе draw
	 * Вызывается в цикле отрисовывающем GraphView. В нем параметр x задает левую координату X
	 */
	@Override
	public void draw(Canvas canvas, float x, float y, float width, float height) {
		if(emptyLineModel != null)
		{
			List<Float> values = emptyLineModel.getValues();
			List<Float> X = emptyLineModel.getX();

			// A null or empty value list draws nothing.
			if(values != null && values.size() != 0)
			{
				// Zero entries count as gaps: they are neither drawn nor joined, so the line
				// connects the nearest nonzero values on either side of them.
				int i = values.size() - 1;
				//пропускаем нули
				while(i >= 0 && values.get(i) == 0)
					i--;
				// Every value is zero, so there is nothing to connect.
				if(i == -1)
					return;
				// j holds the later end of the current segment; with a single nonzero value the
				// loop finds no partner and no line is drawn.
				int j = i;
				i--;
				//опять пропускаем нули
				while(i >= 0 && values.get(i) == 0)
					i--;
				//рассматриваем значения
				for (; i >= 0; i--) {
					// Example: values [3, 0, 5, 0] give j = 2, then the loop reaches i = 0 and
					// draws one segment from index 2 to index 0, skipping the zeros at 1 and 3.
					if(values.get(i) != 0)
					{
						// Both branches make the same call; drawLine itself checks whether the
						// model has x positions.
						if(X == null)
							drawLine(x, y, canvas, j, i, width, height);
						else
							drawLine(x, y, canvas, j, i, width, height);
						// The point just reached becomes the start of the next segment, so
						// segments chain from right to left.
						j = i;
					}

				}
			}
		}
	}

	/**
	 * Отрисовывает фрагмент линии
	 * Сама функция определяет как цвет линии (нормальный или ненормальный)
	 * @param x - левая координата
	 * @param y - верхняя координата
	 * @param canvas - холст для рисования
     * @param indFrom - левый индекс рассматриваемого участка
     * @param indTo - правый индекс рассматриваемого участка
	 * @param width - ширина вью
	 * @param height - высота вью
	 */
	private void drawLine(float x, float y, Canvas canvas, int indFrom, int indTo, float width, float height) {
		if(emptyLineModel != null)
		{
			// Each value is shifted by minValue and scaled against the span maxValue - minValue,
			// so the endpoints share one scale with the four reference lines computed below.
			float minValue = emptyLineModel.getMinValue();
			float maxValue = emptyLineModel.getMaxValue();

			//отрисовываем участки с учетом нормальных/ненормальных переходов
			float yFrom = RangeCalculator.getY(emptyLineModel.getValues().get(indFrom) - minValue, height, maxValue - minValue);
			float yTo = RangeCalculator.getY(emptyLineModel.getValues().get(indTo) - minValue, height, maxValue - minValue);

			float xFrom;	//левая и правая x-координаты участка
			float xTo;

			// Without an x list the points are spread evenly: for 5 values and width 400, index 2
			// gives 2 * 400 / 4 = 200 before getX. The divisor is at least 1 here, because draw
			// only calls this method when two nonzero values exist.
			int countItems_1 = emptyLineModel.getValues().size() - 1;

			if( emptyLineModel.getX() == null ) {
				xFrom = RangeCalculator.getX(indFrom * width / countItems_1, width, width);
				xTo = RangeCalculator.getX(indTo * width / countItems_1, width, width);
			}
			else
			{
				List<Float> X = emptyLineModel.getX();
				float xMin = 0;
				// With an x list, entries go to getX with an offset of 0 and a span of 1 instead
				// of the view width.
				float xRealWidth = 1;
				xFrom = RangeCalculator.getX(X.get(indFrom) - xMin, width, xRealWidth);
				xTo = RangeCalculator.getX(X.get(indTo) - xMin, width, xRealWidth);
			}

			float minNormalValue = emptyLineModel.getMinNormalValue();
			float maxNormalValue = emptyLineModel.getMaxNormalValue();
			Paint normalLine = emptyLineModel.getNormalLine();
			Paint abnormalLine = emptyLineModel.getAbnormalLine();

			// The checks below rely on larger values having smaller y: the normal band lies
			// between yMaxValue (above) and yMinValue (below), and the chart edges are
			// yMaxMaxValue at the top and yMinMinValue at the bottom.
			float yMinValue = RangeCalculator.getY(minNormalValue - minValue, height, maxValue - minValue);		//минимальное нормальное значение
			float yMaxValue = RangeCalculator.getY(maxNormalValue - minValue, height, maxValue - minValue);		//максимальное нормальное значение
			float yMinMinValue = RangeCalculator.getY(minValue - minValue, height, maxValue - minValue);		//минимально возможное значение
			float yMaxMaxValue = RangeCalculator.getY(maxValue - minValue, height, maxValue - minValue);		//максимально возможное значение

			// The line y = k * x + b through both endpoints gives each crossing with a reference
			// line. For (0, 80) and (50, 30), k = -1 and b = 80, so the line meets y = 70 at x =
			// (70 - 80) / -1 = 10.
			float k = (yTo - yFrom)/(xTo - xFrom);									//коэффициенты уравнения прямой
			float b = yFrom - k*xFrom;

			// These copies of the endpoints are where a piece starts or ends when it is not
			// clipped at a chart edge.
			float xFrom_plus_R = xFrom;
			float yFrom_plus_R = yFrom;
			float xTo_minus_R = xTo;
			float yTo_minus_R = yTo;

			//если уходим за край вниз и приходим за край вниз, проверяем, идем ли мы через нормальное значение
			//если вверх - аналогично
			if(((yFrom > yMinValue && yTo > yMinValue)) || (yFrom < yMaxValue && yTo < yMaxValue))
			{
				// Both endpoints lie on the same side outside the normal band, so the whole
				// segment is abnormal. A value of -1 means that endpoint is within the chart;
				// otherwise it is the x where the line meets the top or bottom edge, and the piece
				// starts or ends there.
				float xFromValue = -1, xToValue = -1;	//значения X в точках пересечения с краями области
				if(yFrom <= yMaxMaxValue) xFromValue = (yMaxMaxValue - b)/k;
				else if(yFrom >= yMinMinValue) xFromValue = (yMinMinValue - b)/k;

				if(yTo <= yMaxMaxValue) xToValue = (yMaxMaxValue - b)/k;
				else if(yTo >= yMinMinValue) xToValue = (yMinMinValue - b)/k;

				//если нет пересечения с краями
				if((xFromValue == -1 || Float.isNaN(xFromValue)) && (xToValue == -1 || Float.isNaN(xToValue)))
					canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R, x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
				else if(xFromValue != -1 && xToValue == -1)
				{
					// The clipped start is placed on the bottom edge when it lies below the normal
					// band, and on the top edge otherwise.
					if(yFrom > yMinValue)
						canvas.drawLine(x + xFromValue, y + yMinMinValue,
								x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
					else
						canvas.drawLine(x + xFromValue, y + yMaxMaxValue,
								x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
				}
				else if(xFromValue == -1 && xToValue != -1)
				{
					// The clipped end is placed on the same edge rule as the start above.
					if(yTo > yMinValue)
						canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
								x + xToValue, y + yMinMinValue, abnormalLine);
					else
						canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
								x + xToValue, y + yMaxMaxValue, abnormalLine);
				}
			}
			else
			{
				//выходим за нижнюю границу через нормальное значение
				if(yFrom > yMinValue && yTo <= yMinValue && yTo >= yMaxValue)
				{
					// Starting below the band and ending inside it: the piece is abnormal from the
					// start, or from the bottom edge if the start is at or past it, up to the
					// lower normal line at xFromMin, then normal to the end.
					float xFromValue = -1;
					if(yFrom >= yMinMinValue) xFromValue = (yMinMinValue - b)/k;
					float xFromMin = (yMinValue - b)/k;

					if(xFromValue == -1)
					{
						canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
								x + xFromMin, y + yMinValue, abnormalLine);
						canvas.drawLine(x + xFromMin, y + yMinValue,
								x + xTo_minus_R, y + yTo_minus_R, normalLine);
					}
					else
					{
						canvas.drawLine(x + xFromValue, y + yMinMinValue,
								x + xFromMin, y + yMinValue, abnormalLine);
						canvas.drawLine(x + xFromMin, y + yMinValue,
								x + xTo_minus_R, y + yTo_minus_R, normalLine);
					}

				}
				else
				{
					//выходим за верхнюю границу через нормальное значение
					if(yFrom < yMaxValue && yTo <= yMinValue && yTo >= yMaxValue)
					{
						// This is the mirror case from above the band: abnormal up to the upper
						// normal line at xFromMax, normal for the rest.
						float xFromValue = -1;
						if(yFrom <= yMaxMaxValue) xFromValue = (yMaxMaxValue - b)/k;
						float xFromMax = (yMaxValue - b)/k;

						if(xFromValue == -1)
						{
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMax, y + yMaxValue, abnormalLine);
							canvas.drawLine(x + xFromMax, y + yMaxValue,
									x + xTo_minus_R, y + yTo_minus_R, normalLine);
						}
						else
						{
							canvas.drawLine(x + xFromValue, y + yMaxMaxValue,
									x + xFromMax, y + yMaxValue, abnormalLine);
							canvas.drawLine(x + xFromMax, y + yMaxValue,
									x + xTo_minus_R, y + yTo_minus_R, normalLine);
						}
					}
					//входим в нижнюю границу
					else if(yFrom <= yMinValue && yFrom >= yMaxValue && yTo < yMaxValue)
					{
						// Starting inside the band and leaving through the top: normal up to
						// xFromMax, then abnormal to the end, stopping at the top edge if the end
						// is at or past it.
						float xToValue = -1;
						if(yTo <= yMaxMaxValue) xToValue = (yMaxMaxValue - b)/k;
						float xFromMax = (yMaxValue - b)/k;

						if(xToValue == -1)
						{
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMax, y + yMaxValue, normalLine);
							canvas.drawLine(x + xFromMax, y + yMaxValue,
									x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
						}
						else
						{
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMax, y + yMaxValue, normalLine);
							canvas.drawLine(x + xFromMax, y + yMaxValue,
									x + xToValue, y + yMaxMaxValue, abnormalLine);
						}
					}
					//входим в верхнюю границу
					else if(yFrom <= yMinValue && yFrom >= yMaxValue && yTo > yMinValue)
					{
						// Starting inside the band and leaving through the bottom: normal up to
						// xFromMin, then abnormal, clipped at the bottom edge when needed.
						float xToValue = -1;
						if(yTo >= yMinMinValue) xToValue = (yMinMinValue - b)/k;
						float xFromMin = (yMinValue - b)/k;

						if(xToValue == -1)
						{
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMin, y + yMinValue, normalLine);
							canvas.drawLine(x + xFromMin, y + yMinValue,
									x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
						}
						else
						{
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMin, y + yMinValue, normalLine);
							canvas.drawLine(x + xFromMin, y + yMinValue,
									x + xToValue, y + yMinMinValue, abnormalLine);
						}
					}
					//через нормальное значение пересекаем нижнюю и верхнюю границу
					else if(yFrom < yMaxValue && yTo > yMinValue)
					{
						// Crossing the whole band from above to below makes three pieces: abnormal
						// down to the upper normal line, normal between xFromMax and xFromMin, and
						// abnormal after that. Each outer piece is clipped to its edge when its
						// endpoint is at or past it.
						float xFromValue = -1, xToValue = -1;

						if(yFrom <= yMaxMaxValue) xFromValue = (yMaxMaxValue - b)/k;
						if(yTo >= yMinMinValue) xToValue = (yMinMinValue - b)/k;

						float xFromMin = (yMinValue - b)/k;
						float xFromMax = (yMaxValue - b)/k;

						if(xFromValue == -1)
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMax, y + yMaxValue, abnormalLine);
						else
							canvas.drawLine(x + xFromValue, y + yMaxMaxValue,
									x + xFromMax, y + yMaxValue, abnormalLine);

						canvas.drawLine(x + xFromMax, y + yMaxValue,
								x + xFromMin, y + yMinValue, normalLine);

						if(xToValue == -1)
							canvas.drawLine(x + xFromMin, y + yMinValue,
									x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
						else
							canvas.drawLine(x + xFromMin, y + yMinValue,
									x + xToValue, y + yMinMinValue, abnormalLine);
					}
					//через нормальное значение пересекаем верхнюю и нижнюю границу
					else if(yFrom > yMinValue && yTo < yMaxValue)
					{
						// These are the same three pieces for a line going from below to above,
						// which meets the lower normal line first.
						float xFromValue = -1, xToValue = -1;

						if(yTo <= yMaxMaxValue) xToValue = (yMaxMaxValue - b)/k;
						if(yFrom >= yMinMinValue) xFromValue = (yMinMinValue - b)/k;

						float xFromMin = (yMinValue - b)/k;
						float xFromMax = (yMaxValue - b)/k;

						if(xFromValue == -1)
							canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
									x + xFromMin, y + yMinValue, abnormalLine);
						else
							canvas.drawLine(x + xFromValue, y + yMinMinValue,
									x + xFromMin, y + yMinValue, abnormalLine);


						canvas.drawLine(x + xFromMin, y + yMinValue,
								x + xFromMax, y + yMaxValue, normalLine);

						if(xToValue == -1)
							canvas.drawLine(x + xFromMax, y + yMaxValue,
									x + xTo_minus_R, y + yTo_minus_R, abnormalLine);
						else
							canvas.drawLine(x + xFromMax, y + yMaxValue,
									x + xToValue, y + yMaxMaxValue, abnormalLine);
					}
					//цвет между крайними точками - нормальный
					else
					{
						// Both endpoints lie inside or on the normal band, so one normal piece
						// joins them.
						canvas.drawLine(x + xFrom_plus_R, y + yFrom_plus_R,
								x + xTo_minus_R, y + yTo_minus_R, normalLine);
					}
				}
			}
		}
	}

	public EmptyLineModel getEmptyLineModel() {
		return emptyLineModel;
	}

	/**
	 * The model is stored as given and read on each later draw call.
	 */
	public void setEmptyLineModel(EmptyLineModel emptyLineModel) {
		this.emptyLineModel = emptyLineModel;
	}
}
