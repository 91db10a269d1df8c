package com.selvonex.healthdiary.graph.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.LineModel;
import com.selvonex.healthdiary.graph.utils.RangeCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the graph's values as point bitmaps. Zero values count as empty and are never drawn.
 */
public class LineView extends AbstractGraphView {

    /*
    Модель графика.
    */
    private LineModel lineModel = null;

    /*
    Список битмап'ов для описания точек графика.
    Здесь мы будем хранить указатели на битмап'ы, когда впоследствии понадобится их рисовать.
    */
    private List<Bitmap> points = new ArrayList<Bitmap>();

    /**
     * Рисует битмап на канвасе, причем находит битмап в списке по индексу
     *
     * @param x      - координата x графика
     * @param y      - координата y графика
     * @param canvas - канвас для рисования
     * @param pointX - x точки графика
     * @param pointY - y точки графика
     * @param index  - индекс битмапа в списке
     */
    private void drawBitmap(float x, float y, Canvas canvas, float pointX, float pointY, int index) {
        // A null entry marks a value outside [minValue, maxValue]. The point is skipped but its
        // index is still used, so later points keep their own bitmaps.
        if (points.get(index) != null)
            canvas.drawBitmap(points.get(index), x + pointX - (float) points.get(index).getWidth() / 2, y + pointY - (float) points.get(index).getHeight() / 2, new Paint());
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float width, float height) {
        if (lineModel != null) {
            List<Float> values = lineModel.getValues();
            Bitmap normalPoint = lineModel.getNormalPoint();
            Bitmap abnormalPoint = lineModel.getAbnormalPoint();
            List<Float> X = lineModel.getX();

            float minValue = lineModel.getMinValue();
            float maxValue = lineModel.getMaxValue();

            if (values != null && values.size() != 0) {
                if (normalPoint != null && abnormalPoint != null) {


                    /* Нулевые значения в списке values считаются пустыми и не рисуются,
                    поэтому битмапы нумеруются только для ненулевых значений.
                    */

                    //Ищем последний ненулевой элемент
                    int lastIndex;
                    // Walks back from the end to the last nonzero value. It ends at -1 when every
                    // value is zero, and then nothing is drawn.
                    for (lastIndex = values.size() - 1; lastIndex >= 0 && values.get(lastIndex).floatValue() == 0; lastIndex--)
                        ;

                    //Если нашли таковой
                    if (lastIndex != -1) {

                        //Пропускаем нулевые элементы (с конца)
                        int startIndex = lastIndex;
                        int zeroIndex = lastIndex;
                        while (zeroIndex >= 0 && values.get(zeroIndex).floatValue() == 0)
                            zeroIndex--;

                        // The list is rebuilt on every draw. It is filled in the same order the
                        // drawing loop reads it: from zeroIndex down to 0, nonzero values only.
                        points.clear();

                        //Перегоняем все значения (с конца) в битмапы
                        for (int i = zeroIndex; i >= 0; --i) {
                            if (values.get(i).floatValue() != 0) {
                                // Entry n of points belongs to the n-th nonzero value counted from
                                // the end.
                                addToBitmaps(lineModel, i);
                                // When the loop ends, startIndex holds the first nonzero value
                                // counted from the start.
                                startIndex = i;
                            }
                        }

                        //Дополнительно добавляем битмап для первого ненулевого элемента
                        addToBitmaps(lineModel, startIndex);

                        //Непосредственно отображаем наш график
                        int index = 0;
                        // Without X, values are spaced evenly. With 5 values and width 100, value
                        // 3 is placed at 3*100/4 = 75. With X, each X entry is a fraction of
                        // width.
                        for (int i = zeroIndex; i >= 0; --i) {
                            if (values.get(i).floatValue() != 0) {
                                if (X == null)
                                    drawBitmap(x, y, canvas, values.size() > 1 ? i * width / (values.size() - 1) : 0, RangeCalculator.getY(values.get(i) - minValue, height, maxValue - minValue), index);
                                else
                                    drawBitmap(x, y, canvas, X.get(i) * width, RangeCalculator.getY(values.get(i) - minValue, height, maxValue - minValue), index);
                                // Advances only on nonzero values, matching how entries were added
                                // to points.
                                index++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Добавляет по определенным правилам битмап в список битмапов
     *
     * @param lineModel - модель графика
     * @param index     - индекс значения в списке значений
     */
    private void addToBitmaps(LineModel lineModel, int index) {
        float minValue = lineModel.getMinValue();
        float minNormalValue = lineModel.getMinNormalValue();
        float maxValue = lineModel.getMaxValue();
        float maxNormalValue = lineModel.getMaxNormalValue();
        float value = lineModel.getValues().get(index).floatValue();

        //Если значение вне диапазона, то это нуль-элемент
        if (value > maxValue || value < minValue) {
            // The null keeps positions aligned with the nonzero values and marks this point as one
            // to skip. Both range bounds are inclusive.
            points.add(null);

            // Иначе, смотрим в какой диапазон попадает значение
        } else {

            //Если в нормальный, то добавляем нормальную точку
            if (value >= minNormalValue && value <= maxNormalValue)
                points.add(lineModel.getNormalPoint());

            //Иначе отклоняющуюся
            else
                points.add(lineModel.getAbnormalPoint());
        }

    }

    public LineModel getLineModel() {
        return lineModel;
    }

    public void setLineModel(LineModel lineModel) {
        this.lineModel = lineModel;
    }
}
