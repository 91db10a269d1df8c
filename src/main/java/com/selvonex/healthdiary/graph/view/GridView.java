package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.selvonex.healthdiary.graph.model.GridModel;

/**
 * Отрисовывает сетку для графика.
 * Имеет в подсказчике GridModel
 */
public class GridView extends AbstractGraphView{
	
	private GridModel grid = null;
	private VerticalAxisView verticalAxisView;

	/**
	 * Рисует сетку на холсте.
	 * Рекомендуется все действия по отрисовке графика производить в единственном методе draw
	 * Вызывается в цикле отрисовывающем GraphView. В нем параметр x задает левую координату X
	 */
	@Override
	public void draw(Canvas canvas, float x, float y, float width, float height) {
		if(grid != null)
		{
			int horLinesCount = grid.getHorLinesCount();
			int vertLinesCount = grid.getVertLinesCount();
			Paint horizontalLinesPaint = grid.getHorizontalLinesPaint();
			Paint verticalLinesPaint = grid.getVerticalLinesPaint();

			if ( horLinesCount > 1 && verticalAxisView != null) {
				// Horizontal lines follow the vertical axis scale; with no axis view set, they
				// are skipped and only the vertical lines are drawn. One line is drawn at each grid
				// row of the axis, with half the stroke width added to its y.
				for (int i = 0; i < horLinesCount; i++) {
					float yFrom = verticalAxisView.getY(i) + horizontalLinesPaint.getStrokeWidth() / 2; //Смещаемся вниз на промежуток.
					canvas.drawLine(x, yFrom, x + width, yFrom, horizontalLinesPaint);
				}
			}

			if( vertLinesCount > 1) {
				// n lines span the full width with n - 1 gaps: 5 lines over width 200 are 50
				// apart, the first at x and the last at x + 200.
				float step = width / (vertLinesCount - 1);
				float xFrom = x;
				for (int i = 0; i < vertLinesCount; i++) {
					// When isLastNotDrawing is set, index n - 2 is skipped and xFrom does not
					// move, so the remaining lines close up and the last slot stays empty.
					if( !grid.isLastNotDrawing() || (grid.isLastNotDrawing() && i != vertLinesCount - 2)) {
						Path p = new Path();
						p.moveTo(xFrom, y);
						p.lineTo(xFrom, y + height);
						canvas.drawPath(p, verticalLinesPaint);
						xFrom += step;
					}
				}
			}
			//Одна линия - отрисовываемся посередине.
			else if (vertLinesCount == 1) {
				Path p = new Path();
				p.moveTo(((float) width/2 + x), y);
				p.lineTo(((float) width/2 + x), y + height);


				canvas.drawPath(p, verticalLinesPaint);
			}
		}
	}
	
	public GridModel getGrid() {
		return grid;
	}

	public void setGrid(GridModel grid) {
		this.grid = grid;
	}

	public VerticalAxisView getVerticalAxisView() {
		return verticalAxisView;
	}

	public void setVerticalAxisView(VerticalAxisView verticalAxisView) {
		this.verticalAxisView = verticalAxisView;
	}
}
