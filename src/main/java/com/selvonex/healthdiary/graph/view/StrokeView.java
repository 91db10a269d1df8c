/*
 * Draws one horizontal line across the given area at the height of the model's displayed value,
 * using the model's paint; nothing is drawn while no model is set.
 */
package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.StrokeModel;
import com.selvonex.healthdiary.graph.utils.RangeCalculator;

public class StrokeView extends AbstractGraphView {

    /**
     * Модель
     */
    private StrokeModel strokeModel = null;

    @Override
    public void draw(Canvas canvas, float x, float y, float width, float height) {

        if (strokeModel != null) {
            float minValue = strokeModel.getMinValue();
            float maxValue = strokeModel.getMaxValue();
            float currentPressureValue = strokeModel.getDisplayedValue();
            Paint paint = strokeModel.getPaint();

            // The value's offset above minValue, the area height and the span between minValue and
            // maxValue go to RangeCalculator.getY, and its result is used as an offset down from
            // the area's top y.
            float pointingY = RangeCalculator.getY(currentPressureValue - minValue, height, maxValue - minValue);

            if (y >= 0 && y <= height)
                canvas.drawLine(x, y + pointingY, x + width, y + pointingY, paint);
        }

    }

    public StrokeModel getStrokeModel() {
        return strokeModel;
    }

    public void setStrokeModel(StrokeModel strokeModel) {
        this.strokeModel = strokeModel;
    }
}
