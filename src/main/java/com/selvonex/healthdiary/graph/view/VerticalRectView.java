/*
 * Fills the selectedString-th of countStrings equal-width columns with the model's paint. It draws
 * only when GraphView.rectangleArea is unset or the area stays within two CanDrawDistance above
 * its top and one CanDrawDistance below its bottom.
 */
package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.VerticalRectModel;

public class VerticalRectView extends AbstractGraphView {

    private static float CanDrawDistance = 4;

    /**
     * Модель данных
     */
    private VerticalRectModel verticalRectModel = null;

    @Override
    public void draw(Canvas canvas, float x, float y, float width, float height) {
        if (verticalRectModel != null) {
            if (GraphView.rectangleArea == null ||
                    (!(y < GraphView.rectangleArea.top - CanDrawDistance * 2) && !(y + height > GraphView.rectangleArea.bottom + CanDrawDistance))) {
                int countStrings = verticalRectModel.getCountStrings();
                int selectedString = verticalRectModel.getSelectedString();
                Paint rectPaint = verticalRectModel.getRectPaint();

                // A countStrings of at least 1 keeps the division below from dividing by zero, and
                // selectedString must lie in 0 to countStrings - 1.
                if (countStrings >= 1 && selectedString >= 0) {
                    if (selectedString < countStrings) {
                        // For width 300, three strings and selectedString 1, each column is 100
                        // wide and the rectangle spans x + 100 to x + 200.
                        float blockWidth = width / (float) countStrings;
                        float startX = x + blockWidth * selectedString;
                        float endX = startX + blockWidth;

                        canvas.drawRect(startX, y, endX, y + height, rectPaint);
                    }
                }
            }
        }
    }

    public VerticalRectModel getVerticalRectModel() {
        return verticalRectModel;
    }

    public void setVerticalRectModel(VerticalRectModel verticalRectModel) {
        this.verticalRectModel = verticalRectModel;
    }
}
