/*
 * One tick of a vertical pressure scale. It shows a bitmap picked by count (big every 10th, mid
 * every 5th, small otherwise) at its scale's end x, with labels on big and mid ticks. It is drawn
 * only while its y lies strictly between that scale's origin and end y. mGraphKind, fixed at
 * construction, chooses the bounds and x used for drawing, while the public position methods take
 * graphKind as a parameter. Item 0 writes its y into the matching YPosition field of
 * BloodPressureConstants on every move.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sec.healthdiary.R;
import com.sec.healthdiary.measure.PressureActivity;

class BloodPressureBalanceItem {
    private float positionY = 0;
    private final Paint paint;
    private final Bitmap selfLine;
    private int selfCount;
    private final int mGraphKind;

    public BloodPressureBalanceItem(int count, float px, PressureActivity par, int graphKind) {

        mGraphKind = graphKind;
        selfCount = count;
        // positionY starts at 0, so adding px sets it to px; item 0 also publishes it.
        setChangeValue(px, graphKind);

        paint = new Paint();
        if (selfCount % 10 == 0)
            selfLine = BitmapFactory.decodeResource(par.getResources(), R.drawable.con_blp_grid_big);
        else if (selfCount % 5 == 0)
            selfLine = BitmapFactory.decodeResource(par.getResources(), R.drawable.con_blp_grid_mid);
        else
            selfLine = BitmapFactory.decodeResource(par.getResources(), R.drawable.con_blp_grid_sml);
    }

    /**
     * An unknown graphKind falls back to scale 1's end x.
     */
    float getXPosition(int graphKind) {
        float xPos;
        switch (graphKind) {
            case BloodPressureConstants.FIRST_DEVICE:
                xPos = BloodPressureConstants.firstEndX;
                break;
            case BloodPressureConstants.SECOND_DEVICE:
                xPos = BloodPressureConstants.secondEndX;
                break;
            case BloodPressureConstants.THIRD_DEVICE:
                xPos = BloodPressureConstants.thirdEndX;
                break;
            default:
                xPos = BloodPressureConstants.firstEndX;
                break;
        }
        return xPos;
    }

    public void doDraw(Canvas canvas) {
        // Visibility is clipped against the Y bounds of this item's own scale.
        float originY;
        float endY;
        // Any kind other than 1 or 2 uses scale 1's bounds.
        switch (mGraphKind) {
            case BloodPressureConstants.SECOND_DEVICE:
                originY = BloodPressureConstants.secondOriginY;
                endY = BloodPressureConstants.secondEndY;
                break;
            case BloodPressureConstants.THIRD_DEVICE:
                originY = BloodPressureConstants.thirdOriginY;
                endY = BloodPressureConstants.thirdEndY;
                break;
            default:
                originY = BloodPressureConstants.firstOriginY;
                endY = BloodPressureConstants.firstEndY;
                break;
        }
        // The bounds are strict: a tick exactly on the origin y or the end y is not drawn.
        if (positionY > originY && positionY < endY) {

            canvas.drawBitmap(selfLine, getXPosition(mGraphKind), positionY, paint);

            // Colour and size are reset on each draw because a mid tick leaves this paint grey at
            // size 25.
            paint.setColor(Color.argb(255, 100, 90, 73));
            paint.setTextSize(42);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            if (selfCount % 10 == 0) {
                // The label is centred 53 px left of the tick bitmap and 16 px below its top, e.g.
                // endX 187 and y 225 put the text at (134, 241).
                canvas.drawText(String.valueOf(selfCount), getXPosition(mGraphKind) - 53, (positionY + 16), paint);
            } else if (selfCount % 5 == 0) {
                paint.setColor(Color.argb(255, 110, 110, 110));
                paint.setTextSize(25);
                canvas.drawText(String.valueOf(selfCount), getXPosition(mGraphKind) - 53, (positionY + 10), paint);
            }
        }
    }

    /**
     * Only the label and publishing rule follow the new count; the bitmap was chosen at
     * construction.
     */
    public void setCount(int val) {
        selfCount = val;
    }

    /**
     * Only count 0 with kind 0–2 returns positionY + val, e.g. 445 with val −22 gives 423; every
     * other case gives 0.
     */
    public float getNewValue(float val, int graphKind) {
        float temp = positionY + val;
        switch (graphKind) {
            case BloodPressureConstants.FIRST_DEVICE:
                if (selfCount == 0)
                    return temp;
                break;
            case BloodPressureConstants.SECOND_DEVICE:
                if (selfCount == 0)
                    return temp;
                break;
            case BloodPressureConstants.THIRD_DEVICE:
                if (selfCount == 0)
                    return temp;
                break;
        }
        return 0;
    }

    public void setChangeValue(float val, int graphKind) {
        // This is a relative move, and item 0 mirrors the result into the shared field that
        // BloodPressureBalance.doDraw reads.
        positionY += val;
        switch (graphKind) {
            case BloodPressureConstants.FIRST_DEVICE:
                if (selfCount == 0)
                    BloodPressureConstants.firstYPosition = positionY;
                break;
            case BloodPressureConstants.SECOND_DEVICE:
                if (selfCount == 0)
                    BloodPressureConstants.secondYPosition = positionY;
                break;
            case BloodPressureConstants.THIRD_DEVICE:
                if (selfCount == 0)
                    BloodPressureConstants.thirdYPosition = positionY;
                break;
        }
    }

    public void setDirectChangeValue(float val, int graphKind) {
        // This is an absolute move, with the same publishing rule as setChangeValue.
        positionY = val;
        switch (graphKind) {
            case BloodPressureConstants.FIRST_DEVICE:
                if (selfCount == 0)
                    BloodPressureConstants.firstYPosition = positionY;
                break;
            case BloodPressureConstants.SECOND_DEVICE:
                if (selfCount == 0)
                    BloodPressureConstants.secondYPosition = positionY;
                break;
            case BloodPressureConstants.THIRD_DEVICE:
                if (selfCount == 0)
                    BloodPressureConstants.thirdYPosition = positionY;
                break;
        }
    }
}
