/*
 * Large number label at each long tick position. The canvas is rotated with the dial about the
 * label's anchor on the outer tick circle, and the text is drawn 90 pixels toward the centre. The
 * number shown depends on BasicValues.infoWeightUnit.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sec.healthdiary.datas.BasicValues;

class SpringBalanceItemText {

    private float endPointX;

    private float endPointY;

    private final float lengthOfLine = SpringConstants.normalLineLength;

    private float changedDegree;

    private int selfCount = 0;

    public SpringBalanceItemText(int count, float changedDegree) {
        this.changedDegree = changedDegree;
        this.selfCount = count;
        updateEndPoint();
    }

    public void doDraw(Canvas canvas) {

        // The anchor is recomputed on every draw so the label follows the dial's current angle.
        updateEndPoint();

        Paint paint = new Paint();
        paint.setColor(Color.argb(255, 100, 90, 73));

        // save and restore bracket the rotation so that it applies only to this label.
        canvas.save();
        canvas.rotate(changedDegree, endPointX + SpringConstants.circleCenterX, endPointY
                + SpringConstants.circleCenterY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(52);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // With infoWeightUnit 1, the label is 22 * selfCount, so position 5 shows 110. Otherwise
        // it is 10 * selfCount, so position 5 shows 50. Position 0 shows 0 in either case.
        if (BasicValues.infoWeightUnit == 1) {
            canvas.drawText(String.valueOf((int) (selfCount * 22.0f)), endPointX
                    + SpringConstants.circleCenterX, endPointY + SpringConstants.circleCenterY
                    + 90, paint);
        } else {
            canvas.drawText(String.valueOf(10 * selfCount), endPointX
                    + SpringConstants.circleCenterX, endPointY + SpringConstants.circleCenterY
                    + 90, paint);
        }
        canvas.restore();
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

    /**
     * Relative turn: added to the current angle.
     */
    public void setChangedDegree(float changedDegree) {
        this.changedDegree = this.changedDegree + changedDegree;
    }

    public void setDirectChangedDegree(float degree) {
        this.changedDegree = degree;
    }
}
