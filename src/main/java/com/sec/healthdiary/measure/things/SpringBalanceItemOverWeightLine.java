/*
 * Shaded pie wedge over the dial. Its start and sweep come from two DefaultCalcurator values,
 * scaled against UTUnit's conversion of 200 so that a full circle equals that maximum: degrees =
 * 360 * value / max.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.UTUnit;

class SpringBalanceItemOverWeightLine {

    private float changedDegree;

    private final float arcValue;

    private final float firstValue;

    public SpringBalanceItemOverWeightLine() {

        float _max = UTUnit.getWeightInActualUnits(200.0f);
        float _dw = DefaultCalcurator.getPigTest(HealthDiaryApplication.getAppContext());

        firstValue = 360f * _dw / _max;
        // Subtracting 90 converts from the ticks' convention (0 at the top) to Canvas.drawArc's (0
        // at the right, clockwise). For example, firstValue 90 gives a start of 0, the same
        // direction as a tick at 90 degrees.
        changedDegree = firstValue - 90f;

        float _dv = DefaultCalcurator.getThinValue(HealthDiaryApplication.getAppContext());

        float _df = 360f * _dv / _max;

        // With firstValue 144 and _df 108, the sweep is 360 - 144 + 108 = 324 degrees.
        arcValue = 360 - firstValue + _df;
    }

    public void doDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(130, 230, 171, 143));

        // The oval reaches 100 past the radius on every side, and useCenter true fills a wedge
        // from the centre.
        canvas.drawArc(new RectF(SpringConstants.circleCenterX - SpringConstants.circleRadius - 100,
                SpringConstants.circleCenterY - SpringConstants.circleRadius - 100, SpringConstants.circleCenterX
                        + SpringConstants.circleRadius + 100, SpringConstants.circleCenterY
                        + SpringConstants.circleRadius + 100), changedDegree, arcValue, true, paint);
    }

    public void setChangedDegree(float changedDegree) {

        this.changedDegree = this.changedDegree + changedDegree;
    }

    public void setDirectChangedDegree(float degree) {

        // Adds the offset to the arc's own base, firstValue - 90.
        this.changedDegree = (firstValue - 90) + degree;
    }
}
