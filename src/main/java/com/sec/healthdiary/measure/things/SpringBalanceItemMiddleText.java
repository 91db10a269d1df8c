/*
 * Small number label at a middle tick position, drawn only for odd positions so that it labels the
 * halfway ticks. The canvas is rotated about the label's anchor on the outer tick circle, so the
 * text follows the dial and is offset toward the centre. The number shown depends on the shared
 * BasicValues.infoWeightUnit.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sec.healthdiary.datas.BasicValues;

class SpringBalanceItemMiddleText {

    private float endPointX;

    private float endPointY;

    private final float lengthOfLine = SpringConstants.normalLineLength;

    private float changedDegree;

    private int selfCount = 0;

    public SpringBalanceItemMiddleText(int count, float changedDegree) {
        this.changedDegree = changedDegree;

        this.selfCount = count;
        updateEndPoint();
    }

    public void doDraw(Canvas canvas) {

        // Uses the same odd-only rule as the middle tick, so each small label pairs with a visible
        // middle tick.
        if (selfCount % 2 != 0) {

            updateEndPoint();

            Paint paint = new Paint();
            paint.setColor(Color.argb(255, 174, 158, 130));

            canvas.save();
            // Rotating about the anchor by the dial angle turns the local downward direction
            // toward the centre, so the positive y offset below moves the text inward. At 90
            // degrees, the anchor is right of centre and local down points left.
            canvas.rotate(changedDegree, endPointX + SpringConstants.circleCenterX, endPointY
                    + SpringConstants.circleCenterY);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(24);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            // With infoWeightUnit 1, the value is (int)(selfCount * 22 / 2), so position 3 shows
            // 33, drawn 90 inward. Otherwise it is 10 * selfCount / 2 in integer arithmetic, so
            // position 3 shows 15, drawn 80 inward.
            if (BasicValues.infoWeightUnit == 1) {
                canvas.drawText(String.valueOf((int) (selfCount * 22.0f / 2.0f)), endPointX
                        + SpringConstants.circleCenterX, endPointY + SpringConstants.circleCenterY
                        + 90, paint);
            } else {
                canvas.drawText(String.valueOf(10 * selfCount / 2), endPointX
                        + SpringConstants.circleCenterX, endPointY + SpringConstants.circleCenterY
                        + 80, paint);
            }
            // Restores the canvas so this rotation does not carry over into the next item's
            // drawing.
            canvas.restore();
        }
    }

    public void setSelfCount(int count) {
        this.selfCount = count;
    }

    public int getSelfCount() {
        return this.selfCount;
    }

    double getEndXPoint() {

        double x = (lengthOfLine) * Math.sin(changedDegree * (Math.PI / 180));

        return x;
    }

    double getEndYPoint() {

        double y = (lengthOfLine) * -Math.cos(changedDegree * (Math.PI / 180));
        return y;
    }

    void updateEndPoint() {

        endPointX = (float) getEndXPoint();

        endPointY = (float) getEndYPoint();

    }

    public void setChangedDegree(float changedDegree) {
        this.changedDegree = this.changedDegree + changedDegree;
    }

    public void setDirectChangedDegree(float degree) {
        this.changedDegree = degree;
    }
}
