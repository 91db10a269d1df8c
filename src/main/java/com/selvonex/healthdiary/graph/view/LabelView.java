package com.selvonex.healthdiary.graph.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selvonex.healthdiary.graph.model.LabelModel;
import com.selvonex.healthdiary.graph.model.LineModel;
import com.selvonex.healthdiary.graph.utils.RangeCalculator;

/**
 * Отрисовывает подпись к выбранной точке линии графика
 * Подсказчик - LabelModel
 */
public class LabelView extends AbstractGraphView{
	
	private LabelModel labelModel = null;
	
	/**
	 * Переворачивает битмап на 180 градусов
	 * @param bmp2 - разворачиваемый битмап
	 * @return возвращает перевернутый битмап
	 */
	private static Bitmap rotate(Bitmap bmp2)
	{
		Matrix m = new Matrix();
		// Rotating by 180 about (0, h/2) keeps the image in the same vertical span; createBitmap
		// moves the result back into place.
		m.postRotate(180, 0, bmp2.getHeight()/2);
		return Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), m, true);
	}
	
	/**
	 * Рекомендуется все действия по отрисовке графика производить в единственном методе draw
	 * Вызывается в цикле отрисовывающем GraphView. В нем параметр x задает левую координату X
	 */
	@Override
	public void draw(Canvas canvas, float x, float y, float width, float height) {
		if(labelModel != null)
		{	
			
			LineModel anchor = labelModel.getHelpedLine();				//строчка, к которой привязана метка
			int valueNumber = labelModel.getSelectedIndex();			//индекс элемента, который надо выбрать
			float value = labelModel.getValue();						//точка значения, к которой подписывается метка
			float minValue = labelModel.getMinValue();					//значение минимального элемента
			float realHeight = anchor.getMaxValue() - anchor.getMinValue();
			
			boolean isLowValue = labelModel.isLowValue();				//рисовать метку над точкой или под ней
			float labelShift = labelModel.getLabelShift();				//смещение метки по Y
			//если знак -1, то текст не следует рисовать
			float textShift = labelModel.getTextShift();				//величина выемки под текст
			// textShift -1 means no text is drawn; the background is then centred on the point
			// instead of set above or below it.
			boolean textAvailable = (textShift == -1)?false:true;		//можно ли рисовать текст
			Bitmap background = labelModel.getBackground();				//битмап фона с изображением выемки и текста(или без него)
			Paint paint = labelModel.getPaint();						//паинт текста
			float textValue = labelModel.getTextValue();				//текст для вывода точки
			boolean isGood = labelModel.isGood();
			
			float x1 = anchor.getXOfPosition(x, width, valueNumber);	//x для рисуемого битмапа
			// The vertical scale comes from the anchored line's range, while the offset uses the
			// label model's minimum; these two must agree for the marker to sit on the line.
			float y1 = RangeCalculator.getY(value - minValue, height, realHeight) + y;	//y для рисуемого битмапа
			
			if (background != null)
			{
				
				if(textAvailable)
				{
					float yBegin;									//переменная для вычисления высоты рисования
					if(!isLowValue)
						yBegin = y1 + labelShift;		
					else
						yBegin = y1 - background.getHeight() - labelShift;
					float yEnd = yBegin + background.getHeight();
					
					//если маркер вышел за пределы
					if(yBegin < GraphView.rectangle.top || yEnd > (GraphView.rectangle.top + GraphView.rectangle.bottom))
						return;
					// The background is flipped when the label side matches the isGood flag.
					if(isLowValue == isGood)
						background = rotate(background);
					
					canvas.drawBitmap(background, x1 - (float)background.getWidth()/2, yBegin, paint);
				}
				else
					canvas.drawBitmap(background, x1 - (float)background.getWidth()/2, y1 - (float)background.getHeight()/2, paint);
				
			}
			
			
			//Преобразуем число для вывода напротив кружка в компактный вид (если это не указано иное)
			if(textValue == -1) textValue = value;			//если поле не задано, выводим само значение точки
			String sValue;
			String res = ""+Math.round(textValue);
			if (labelModel.isDecimal())
				sValue = String.format("%.1f", textValue);
			else{
				//отсекаем последние 2 символа
				if(res.length() >= 5)
				{
					int intt = Integer.parseInt(res.substring(0, res.length() - 2));
					if(intt%10 >= 5) intt += 10;
					sValue = (intt/10) + "K";
				}
				else
					sValue = res;
				
			}	
			
			Rect bounds = new Rect();
			//получаем ограничивающий прямоугольник для рисуемого текста
			paint.getTextBounds(sValue, 0, sValue.length(), bounds);
			paint.setAntiAlias(true);
			
			if(textAvailable)
			{
				float yResult;
				if(!isLowValue)
					yResult = y1 + textShift + labelShift + bounds.height();
				else
					yResult = y1 - textShift - labelShift;
				
				canvas.drawText(sValue,x1 - (float)bounds.width()/2, yResult, paint);
			}
		}
	}

	public LabelModel getLabelModel() {
		return labelModel;
	}

	public void setLabelModel(LabelModel fgmodelLabelOne) {
		this.labelModel = fgmodelLabelOne;
	}
	
	
	
}
