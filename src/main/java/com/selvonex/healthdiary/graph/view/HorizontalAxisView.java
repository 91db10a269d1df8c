/*
 * Draws a row of text labels from HorizontalAxisModel, one per equal-width column across the given
 * box, each centred in its column and all on one shared baseline. draw returns early unless the
 * model, its main paint and its label array are present. The label whose index equals the model's
 * sunday number is drawn with the separate sunday paint, and -1 means no label is set apart.
 */
package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.HorizontalAxisModel;

/**
 * Отрисовывает горизонтальную ось (текст недель/дней).
 * Подсказчик - HorizontalAxisModel
 */
public class HorizontalAxisView extends AbstractGraphView{

	private HorizontalAxisModel horizontalAxisModel = null;

	/**
	 * Рекомендуется все действия по отрисовке графика производить в единственном методе draw
	 * Вызывается в цикле отрисовывающем GraphView. В нем параметр x задает левую координату X
	 */
	@Override
	public void draw(Canvas canvas, float x, float y, float width, float height) {
		if(horizontalAxisModel == null  ||
				horizontalAxisModel.getHorizontalPaint() == null ||
				horizontalAxisModel.getHorizontalLabels() == null)
			return;

		drawHorizontalSimple(canvas, x, y, width, height);
	}

	/**
	 * Рисует подписи оси, каждую по центру своей колонки
     */
	private void drawHorizontalSimple(Canvas canvas, float x, float y, float width, float height) {
		Paint horizontalPaint = horizontalAxisModel.getHorizontalPaint();
		// Anti-aliasing is switched on in the model's own Paint objects, so the change lasts
		// beyond this call.
		horizontalPaint.setAntiAlias(true);

		String[] horizontalLabels = horizontalAxisModel.getHorizontalLabels();

		Paint sundayPaint = horizontalAxisModel.getSundayPaint();
		sundayPaint.setAntiAlias(true);
		int sundayNumber = horizontalAxisModel.getSundayNumber();

		int countCells = horizontalLabels.length;
		// Example: width 700 with 7 labels gives columns of 100 and centres at x + 50, x + 150 and
		// so on; each label is then shifted left by half its measured width.
		float widthOneCol = width/countCells;
		float xBegin = x + widthOneCol/2;
		// The baseline centres the text height vertically: height 40 and text size 20 give y + 30.
		// The sunday paint's size is used only when the first label is the sunday one.
		float y1 = (sundayNumber == 0) ? (y + height - (height - sundayPaint.getTextSize())/2) : (y + height - (height - horizontalPaint.getTextSize())/2);

		if(sundayNumber != -1 && sundayNumber == 0)
			canvas.drawText(horizontalLabels[0], xBegin - sundayPaint.measureText(horizontalLabels[0])/2, y1, sundayPaint);
		else
			canvas.drawText(horizontalLabels[0], xBegin - horizontalPaint.measureText(horizontalLabels[0])/2, y1, horizontalPaint);

		for (int i = 1; i < horizontalLabels.length; i++) {
			xBegin += widthOneCol;
			if(sundayNumber != -1 && i == sundayNumber)
				canvas.drawText(horizontalLabels[i], xBegin - sundayPaint.measureText(horizontalLabels[i])/2, y1, sundayPaint);
			else
				canvas.drawText(horizontalLabels[i], xBegin - horizontalPaint.measureText(horizontalLabels[i])/2, y1, horizontalPaint);
		}
	}

	public HorizontalAxisModel getHorizontalAxisModel() {
		return horizontalAxisModel;
	}

	public void setHorizontalAxisModel(HorizontalAxisModel fgmodelHelping) {
		this.horizontalAxisModel = fgmodelHelping;
	}

}
