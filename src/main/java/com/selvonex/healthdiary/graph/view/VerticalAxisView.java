/*
 * Draws a column of labels, each right-aligned to x + width and stacked downward from y, and
 * records the vertical middle of each drawn label so other drawing can line up with it through
 * getY. Labels before indexOfText use the number paint, and labels from that index on use the text
 * paint; an indexOfText of -1 makes every label a number.
 */
package com.selvonex.healthdiary.graph.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.selvonex.healthdiary.graph.model.VerticalAxisModel;

import java.util.ArrayList;
import java.util.List;

public class VerticalAxisView extends AbstractGraphView {

    /*
     * Абстракция поведения вертикальной оси
     */
    private VerticalAxisModel verticalAxisModel = null;

    /*
     * Список координат вертикальной оси
     */
    private List<Float> y = new ArrayList<Float>();

    @Override
    public void draw(Canvas canvas, float x, float y, float width, float height) {
        if (verticalAxisModel != null && verticalAxisModel.getVerticalLabels() != null && verticalAxisModel.getVerticalPaint() != null && verticalAxisModel.getVerticalTextPaint() != null) {

            Paint verticalPaint = verticalAxisModel.getVerticalPaint();
            verticalPaint.setAntiAlias(true);
            Paint verticalTextPaint = verticalAxisModel.getVerticalTextPaint();
            verticalTextPaint.setAntiAlias(true);
            String[] verticalLabels = verticalAxisModel.getVerticalLabels();

            int indexOfText = verticalAxisModel.getIndexOfText();
            float betweenNT = verticalAxisModel.getBetweenNumberAndText();
            float betweenNs = verticalAxisModel.getBetweenNumbers();
            float betweenTs = verticalAxisModel.getBetweenTexts();

            float startX;

            float currentY;

            // Positions from the previous draw are dropped, so getY only sees labels from the
            // latest call; null labels add no entry, so entry indices shift past them.
            this.y.clear();

            // The first baseline sits half a text size above y, and each stored middle is half a
            // size above its baseline: for y 100 and a 20-pixel number paint, the baseline is 90
            // and the middle 80, and with a 10-pixel betweenNs the next baseline is 120.
            if (indexOfText == 0)
                currentY = y - verticalTextPaint.getTextSize() / 2;
            else
                currentY = y - verticalPaint.getTextSize() / 2;

            for (int i = 0; i < verticalLabels.length; ++i) {
                if (verticalLabels[i] != null) {

                    startX = x + width - verticalPaint.measureText(verticalLabels[i]);
                    //If there are no text labels
                    if (indexOfText == -1) {
                        this.y.add(Float.valueOf(currentY - verticalPaint.getTextSize() / 2));
                        canvas.drawText(verticalLabels[i], startX, currentY, verticalPaint);
                        currentY += verticalPaint.getTextSize() + betweenNs;
                    }

                    //If number label before the text labels
                    else if (i < indexOfText) {
                        this.y.add(Float.valueOf(currentY - verticalPaint.getTextSize() / 2));
                        canvas.drawText(verticalLabels[i], startX, currentY, verticalPaint);
                        // The gap after the last number, just before the first text label, is
                        // betweenNT instead of betweenNs.
                        if (indexOfText == i + 1)
                            currentY += verticalPaint.getTextSize() + betweenNT;
                        else
                            currentY += verticalPaint.getTextSize() + betweenNs;
                    } else {
                        // Shifts the start so the label's right edge, measured with the text
                        // paint, still ends at x + width.
                        startX = verticalPaint.measureText(verticalLabels[i]) + startX - verticalTextPaint.measureText(verticalLabels[i]);
                        this.y.add(Float.valueOf(currentY - verticalTextPaint.getTextSize() / 2));
                        canvas.drawText(verticalLabels[i], startX, currentY, verticalTextPaint);
                        currentY += verticalTextPaint.getTextSize() + betweenTs;
                    }
                }

            }
        }

    }

    public VerticalAxisModel getVerticalAxisModel() {
        return verticalAxisModel;
    }

    public void setVerticalAxisModel(VerticalAxisModel verticalAxisModel) {
        this.verticalAxisModel = verticalAxisModel;
    }

    /**
     * Returns -1 for an index outside the recorded list, including any call made before the first
     * draw.
     */
    public final float getY(int number) {
        return ((y.size() > number) && (number >= 0)) ? y.get(number) : -1;
    }
}
