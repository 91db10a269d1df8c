package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.selvonex.healthdiary.graph.model.GraphModel;
import com.selvonex.healthdiary.graph.utils.Composer;
import com.selvonex.healthdiary.graph.utils.Controller;

import java.util.List;

/**
 * Класс для отображения моделей вью графика. Не описывает, а только отображает.
 * Функции отображения составных компонент включены в публичный метод draw.
 * Для изменения состояния GraphView, необходимо изменить соответствующие поля в его подсказчике.
 *
 */

public class GraphView extends AbstractGraphView{

	private Controller controller;
	private GraphModel graphModel = null;

	//координаты прямоугольника, где отрисовываются вертикальные и горизонтальны линии
	public static RectF rectangleArea;

	//рамер всего вьюшного окна - прямоугольник
	public static RectF rectangle;


    /**
     * Обновляет объект контроллера
     */
	void reloadGraphController() {
		if(graphModel != null)
		{
			// A new Controller and view list is built on every draw, so changes to the model show
			// on the next frame.
			controller = new Controller(graphModel);
			controller.initViews();
		}
	}

	/**
	 * Рисует остальные вью на холсте.
	 * @param canvas - холст, на котором все расположено
	 * @param currentX - координата X, за которой начинается рисование
	 * @param currentY - координата Y, за которой начинается рисование
	 * @param current2X - ширина области рисования
	 * @param current2Y - высота области рисования
	 */
	@Override
	public void draw(Canvas canvas, float currentX, float currentY,
			float current2X, float current2Y){

		if(graphModel != null)
		{
			reloadGraphController();

			//рисование производится в том же порядке, в котором вью созданы в контроллере
			rectangle = new RectF(currentX, currentY, current2X, current2Y);
			List< AbstractGraphView > views = controller.getViews();
			rectangleArea = null;

			Composer composer = new Composer(graphModel);

			for (int i = 0; i < views.size(); i++) {
				//прямоугольник для отрисовки
				List<Object> helpers = (List<Object>) controller.getHelpers().get(i);
				// Each view gets its own rectangle from Composer, which uses the helper list at
				// the same index; views and helpers must stay parallel.
				List<Float> rect = composer.getRectangleForView(views.get(i), current2X, current2Y, helpers);

				float currentX1 = rect.get(0);
				float currentY1 = rect.get(1);
				float current2X1 = rect.get(2);
				float current2Y1 = rect.get(3);

				// Only the first GridView sets the grid area; the null reset above makes this
				// happen once per frame.
				if(views.get(i) instanceof GridView && rectangleArea == null)
					rectangleArea = new RectF(currentX1, currentY1, current2X1, current2Y1);

				views.get(i).draw(canvas, currentX1, currentY1, current2X1, current2Y1);
			}
		}
	}

	public GraphModel getGraphModel() {
		return graphModel;
	}

	public void setGraphModel(GraphModel fgmodel) {
		this.graphModel = fgmodel;
	}


}
