/*
 * One of the dial's short tick marks, in 1.8-degree steps. It skips every fifth position, where a
 * long or visible middle tick already stands. The geometry matches the other ticks, with the inner
 * end 35 inside the radius.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class SpringBalanceItemShortLine {

    private float startPointX;

    private float startPointY;

    private float endPointX;

    private float endPointY;

    private final float lengthOfLine = SpringConstants.normalLineLength;

    private float changedDegree;

    private int selfCount = 0;

    public SpringBalanceItemShortLine(int count, float changedDegree) {
        this.changedDegree = changedDegree;

        this.selfCount = count;
        updateStartPoint();
        updateEndPoint();
    }

    public void doDraw(Canvas canvas) {

        // Position 5 is at 9 degrees, the same as middle tick 1. Position 10 is at 18 degrees, the
        // same as long tick 1. Both are skipped, and so is position 0.
        if (selfCount % 5 != 0) {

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

    /**
     * The start point is recomputed from the angle on each draw, so values set here last only
     * until the next draw.
     */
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

        // With the default radius 705, the tick spans radii 670 to 690, the shortest of the three
        // kinds.
        double x = (SpringConstants.circleRadius - 35) * Math.sin(changedDegree * (Math.PI / 180));

        return x;
    }

    double getStartYPoint() {

        double y = (SpringConstants.circleRadius - 35) * -Math.cos(changedDegree * (Math.PI / 180));
        return y;
    }

    double getEndXPoint() {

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
     * Relative turn: adds the argument to the current angle.
     */
    public void setChangedDegree(float changedDegree) {
        this.changedDegree = this.changedDegree + changedDegree;
    }

    /**
     * Absolute turn: replaces the angle; SpringBalance passes the base angle plus an offset.
     */
    public void setDirectChangedDegree(float degree) {
        this.changedDegree = degree;
    }
}
