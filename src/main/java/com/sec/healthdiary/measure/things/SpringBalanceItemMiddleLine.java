/*
 * One of the dial's middle tick marks, laid out in 9-degree steps. Only odd-numbered ticks draw,
 * so the visible middle ticks sit halfway between long ticks. The geometry matches the long tick,
 * except the inner end lies 45 inside the radius. Unlike long tick 0, it never touches the shared
 * standard degree.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class SpringBalanceItemMiddleLine {

    private float startPointX;

    private float startPointY;

    private float endPointX;

    private float endPointY;

    private final float lengthOfLine = SpringConstants.normalLineLength;

    private float changedDegree;

    private int selfCount = 0;

    public SpringBalanceItemMiddleLine(int count, float changedDegree) {
        this.changedDegree = changedDegree;

        this.selfCount = count;
        updateStartPoint();
        updateEndPoint();
    }

    public void doDraw(Canvas canvas) {

        // Even positions coincide with long ticks: position 2k is at 18k degrees, the same as long
        // tick k, so they are skipped. Position 1, at 9 degrees, is drawn.
        if (selfCount % 2 != 0) {

            updateStartPoint();
            updateEndPoint();

            Paint paint = new Paint();
            paint.setColor(Color.argb(255, 140, 129, 111));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            canvas.drawLine(startPointX + SpringConstants.circleCenterX, startPointY
                    + SpringConstants.circleCenterY, endPointX + SpringConstants.circleCenterX,
                    endPointY + SpringConstants.circleCenterY, paint);
        }

    }

    public void setStartPoint(float x, float y) {
        startPointX = x;
        startPointY = y;
    }

    public void setSelfCount(int count) {
        this.selfCount = count;
    }

    public int getSelfCount() {
        return this.selfCount;
    }

    double getStartXPoint() {

        // With the default radius 705, the tick spans radii 660 to 690, which makes it 5 shorter
        // than a long tick.
        double x = (SpringConstants.circleRadius - 45) * Math.sin(changedDegree * (Math.PI / 180));

        return x;
    }

    double getStartYPoint() {

        double y = (SpringConstants.circleRadius - 45) * -Math.cos(changedDegree * (Math.PI / 180));
        return y;
    }

    double getEndXPoint() {

        // The outer radius is the same for every tick kind, so all ticks end on one circle.
        double x = (lengthOfLine) * Math.sin(changedDegree * (Math.PI / 180));

        return x;
    }

    double getEndYPoint() {

        double y = (lengthOfLine) * -Math.cos(changedDegree * (Math.PI / 180));
        return y;
    }

    void updateStartPoint() {

        startPointX = (float) getStartXPoint();

        startPointY = (float) getStartYPoint();

    }

    void updateEndPoint() {

        endPointX = (float) getEndXPoint();

        endPointY = (float) getEndYPoint();

    }

    /**
     * Relative turn: the argument is added to the current angle.
     */
    public void setChangedDegree(float changedDegree) {
        this.changedDegree = this.changedDegree + changedDegree;
    }

    /**
     * Absolute turn: replaces the angle, including the base position set at construction.
     */
    public void setDirectChangedDegree(float degree) {
        this.changedDegree = degree;
    }
}
