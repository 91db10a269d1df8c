/*
 * One of the dial's long tick marks: a radial segment with fixed inner and outer radii and an
 * angle that changes as the dial turns. The angle uses sin for x and minus cos for y, so 0 degrees
 * points straight up from the centre and angles grow clockwise on screen. Points are stored
 * relative to the centre and shifted by the shared centre only at draw time. Tick 0 also reports
 * its angle to SpringConstants as the standard degree.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class SpringBalanceItemLongLine {

    private float startPointX;

    private float startPointY;

    private float endPointX;

    private float endPointY;

    /**
     * Read from SpringConstants when the item is built; this is 690.
     */
    private final float lengthOfLine = SpringConstants.normalLineLength;

    private float changedDegree;

    private int selfCount = 0;

    public SpringBalanceItemLongLine(int count, float changedDegree) {
        this.changedDegree = changedDegree;

        this.selfCount = count;
        updateStartPoint();
        updateEndPoint();
    }

    /**
     * Both ends are recomputed from the current angle on every draw, so changes made by the
     * setters show on the next frame.
     */
    public void doDraw(Canvas canvas) {

        updateStartPoint();
        updateEndPoint();

        Paint paint = new Paint();
        paint.setColor(Color.argb(255, 140, 129, 111));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawLine(startPointX + SpringConstants.circleCenterX, startPointY + SpringConstants.circleCenterY,
                endPointX + SpringConstants.circleCenterX, endPointY + SpringConstants.circleCenterY, paint);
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

        // The inner end lies 50 inside the radius. With the default radius 705, the tick runs from
        // 655 to 690. At 90 degrees, sin is 1 and cos is 0, which gives (655, 0), directly right
        // of centre.
        double x = (SpringConstants.circleRadius - 50) * Math.sin(changedDegree * (Math.PI / 180));

        return x;
    }

    double getStartYPoint() {

        double y = (SpringConstants.circleRadius - 50) * -Math.cos(changedDegree * (Math.PI / 180));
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
     * Adds the argument to the current angle instead of replacing it.
     */
    public void setChangedDegree(float changedDegree) {
        this.changedDegree = this.changedDegree + changedDegree;

        if (selfCount == 0)
            SpringConstants.setStandardDegree(this.changedDegree);
    }

    public void setDirectChangedDegree(float degree) {
        this.changedDegree = degree;

        if (selfCount == 0)
            SpringConstants.setStandardDegree(this.changedDegree);
    }
}
