/*
 * Draws three vertical pressure scales side by side, each a column of tick items 22 px apart, with
 * shaded bands above and below a range on each scale. The constructor first copies every scale's
 * origin and end bounds from integer resources into the static BloodPressureConstants. It then
 * builds three lists whose index equals the scale constant (0, 1, 2), holding 420, 420 and 220
 * items. Item n starts at y = 445 − 22n, so higher counts sit higher on screen. Each scale's item
 * 0 publishes its y, and doDraw derives the y of chosen ticks from it to place the bands.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.sec.healthdiary.R;
import com.sec.healthdiary.measure.PressureActivity;

import java.util.ArrayList;

public class BloodPressureBalance {
    /**
     * The outer index is the graphKind passed to the public methods, and each inner list is also
     * the lock for its scale.
     */
    private final ArrayList<ArrayList<BloodPressureBalanceItem>> mBloodPressureItems;
    private final PressureActivity mParent;
    private final Paint paint;
    /**
     * Pixel gap between adjacent ticks; every band offset in doDraw is a multiple of it.
     */
    private final float fieldWidth = 22;
    /**
     * Extra width added to each band's right edge, read from R.integer.red_space_delta.
     */
    private int redSpaceDelta;

    public BloodPressureBalance(PressureActivity parent) {
        mParent = parent;
        // The bounds are static, so each new instance overwrites them for every scale before
        // anything is drawn.
        initBloodPressureConstants();
        paint = new Paint();

        mBloodPressureItems = new ArrayList<ArrayList<BloodPressureBalanceItem>>();
        ArrayList<BloodPressureBalanceItem> items = new ArrayList<BloodPressureBalanceItem>();
        int allItemsCount = 420;

        for (int i = 0; i < allItemsCount; i++) {
            items.add(new BloodPressureBalanceItem(i, getItemsPosition(i), mParent, BloodPressureConstants.FIRST_DEVICE));
        }
        mBloodPressureItems.add(items);

        items = new ArrayList<BloodPressureBalanceItem>();
        for (int i = 0; i < allItemsCount; i++) {
            items.add(new BloodPressureBalanceItem(i, getItemsPosition(i), mParent, BloodPressureConstants.SECOND_DEVICE));
        }
        mBloodPressureItems.add(items);

        items = new ArrayList<BloodPressureBalanceItem>();
        // The third scale has only 220 ticks.
        allItemsCount = 220;
        for (int i = 0; i < allItemsCount; i++) {
            items.add(new BloodPressureBalanceItem(i, getItemsPosition(i), mParent, BloodPressureConstants.THIRD_DEVICE));
        }
        mBloodPressureItems.add(items);
    }

    /**
     * Only redSpaceDelta stays per instance; all other values go into shared static fields.
     */
    private void initBloodPressureConstants() {
        BloodPressureConstants.firstOriginX = mParent.getResources().getInteger(R.integer.first_origin_x);
        BloodPressureConstants.firstOriginY = mParent.getResources().getInteger(R.integer.first_origin_y);

        BloodPressureConstants.secondOriginX = mParent.getResources().getInteger(R.integer.second_origin_x);
        BloodPressureConstants.secondOriginY = mParent.getResources().getInteger(R.integer.second_origin_y);

        BloodPressureConstants.thirdOriginX = mParent.getResources().getInteger(R.integer.third_origin_x);
        BloodPressureConstants.thirdOriginY = mParent.getResources().getInteger(R.integer.third_origin_y);

        BloodPressureConstants.firstEndX = mParent.getResources().getInteger(R.integer.first_end_x);
        BloodPressureConstants.firstEndY = mParent.getResources().getInteger(R.integer.first_end_y);

        BloodPressureConstants.secondEndX = mParent.getResources().getInteger(R.integer.second_end_x);
        BloodPressureConstants.secondEndY = mParent.getResources().getInteger(R.integer.second_end_y);

        BloodPressureConstants.thirdEndX = mParent.getResources().getInteger(R.integer.third_end_x);
        BloodPressureConstants.thirdEndY = mParent.getResources().getInteger(R.integer.third_end_y);

        redSpaceDelta = mParent.getResources().getInteger(R.integer.red_space_delta);

    }

    public void doDraw(Canvas canvas) {

        // One translucent fill colour is used for all six bands.
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(130, 230, 171, 143);

        //1
        if (BloodPressureConstants.firstYPosition - 2640 + 2.0F > BloodPressureConstants.firstOriginY
                && BloodPressureConstants.firstYPosition - 2640 + 2.0F < BloodPressureConstants.firstEndY) {
            // firstYPosition − 2640 is the y of tick 120, since 120 × 22 = 2640 px above item 0.
            // When that y (+2) lies strictly inside the scale, the band runs from the top down to
            // it; e.g. item 0 at 3000 gives 362, so the band spans y 5–362 with the default
            // bounds.
            canvas.drawRect(new Rect((int) BloodPressureConstants.firstOriginX, (int) BloodPressureConstants.firstOriginY, (int) BloodPressureConstants.firstEndX + redSpaceDelta, (int) (BloodPressureConstants.firstYPosition - 2640 + 2.0F)), paint);
        } else if (BloodPressureConstants.firstYPosition - 2640 + 2.0F > BloodPressureConstants.firstEndY) {
            // When tick 120 is below the bottom, the whole scale height is shaded; when it is at
            // or above the top, no upper band is drawn.
            canvas.drawRect(new Rect((int) BloodPressureConstants.firstOriginX, (int) BloodPressureConstants.firstOriginY, (int) BloodPressureConstants.firstEndX + redSpaceDelta, (int) BloodPressureConstants.firstEndY), paint);
        }

        // The lower band depends on tick 110 (2420 = 110 × 22); this scale's test also checks tick
        // 120 against the bottom.
        if (BloodPressureConstants.firstYPosition - 2420 + 2.0F < BloodPressureConstants.firstOriginY
                && BloodPressureConstants.firstYPosition - 2640 + 2.0F < BloodPressureConstants.firstEndY) {
            canvas.drawRect(new Rect((int) BloodPressureConstants.firstEndX + redSpaceDelta, (int) BloodPressureConstants.firstOriginY, (int) BloodPressureConstants.firstOriginX, (int) BloodPressureConstants.firstEndY), paint);
        } else {
            // The lower band runs from tick 110 (+2 px) down to the bottom of the scale.
            canvas.drawRect(new Rect((int) BloodPressureConstants.firstOriginX, (int) (BloodPressureConstants.firstYPosition - 2420 + 2.0F), (int) BloodPressureConstants.firstEndX + redSpaceDelta, (int) BloodPressureConstants.firstEndY), paint);
        }

        //2
        if (BloodPressureConstants.secondYPosition - 1760 + 2.0F > BloodPressureConstants.secondOriginY
                && BloodPressureConstants.secondYPosition - 1760 + 2.0F < BloodPressureConstants.secondEndY) {
            // Scale 2 uses tick 80 (1760 = 80 × 22) for its upper band.
            canvas.drawRect(new Rect((int) BloodPressureConstants.secondOriginX, (int) BloodPressureConstants.secondOriginY, (int) BloodPressureConstants.secondEndX + redSpaceDelta, (int) BloodPressureConstants.secondYPosition - 1760 + 2), paint);
        } else if (BloodPressureConstants.secondYPosition - 1760 + 2.0F > BloodPressureConstants.secondEndY) {
            canvas.drawRect(new Rect((int) BloodPressureConstants.secondOriginX, (int) BloodPressureConstants.secondOriginY, (int) BloodPressureConstants.secondEndX + redSpaceDelta, (int) BloodPressureConstants.secondEndY), paint);
        }

        // The lower band of scale 2 uses tick 70 (1540 = 70 × 22) and has no second condition.
        if (BloodPressureConstants.secondYPosition - 1540 + 2.0F < BloodPressureConstants.secondOriginY) {
            canvas.drawRect(new Rect((int) BloodPressureConstants.secondEndX + redSpaceDelta, (int) BloodPressureConstants.secondOriginY, (int) BloodPressureConstants.secondOriginX, (int) BloodPressureConstants.secondEndY), paint);
        } else {
            canvas.drawRect(new Rect((int) BloodPressureConstants.secondOriginX, (int) (BloodPressureConstants.secondYPosition - 1540 + 2.0F), (int) BloodPressureConstants.secondEndX + redSpaceDelta, (int) BloodPressureConstants.secondEndY), paint);
        }

        //3
        if (BloodPressureConstants.thirdYPosition - 1760 + 2.0F > BloodPressureConstants.thirdOriginY
                && BloodPressureConstants.thirdYPosition - 1760 + 2.0F < BloodPressureConstants.thirdEndY) {
            // Scale 3 uses tick 80 for the upper band, the same offset as scale 2.
            canvas.drawRect(new Rect((int) BloodPressureConstants.thirdOriginX, (int) BloodPressureConstants.thirdOriginY, (int) BloodPressureConstants.thirdEndX + redSpaceDelta, (int) BloodPressureConstants.thirdYPosition - 1760 + 2), paint);
        } else if (BloodPressureConstants.thirdYPosition - 1760 + 2.0F > BloodPressureConstants.thirdEndY) {
            canvas.drawRect(new Rect((int) BloodPressureConstants.thirdOriginX, (int) BloodPressureConstants.thirdOriginY, (int) BloodPressureConstants.thirdEndX + redSpaceDelta, (int) BloodPressureConstants.thirdEndY), paint);
        }

        // The lower band of scale 3 uses tick 60 (1320 = 60 × 22).
        if (BloodPressureConstants.thirdYPosition - 1320 + 2.0F < BloodPressureConstants.thirdOriginY) {
            canvas.drawRect(new Rect((int) BloodPressureConstants.thirdEndX + redSpaceDelta, (int) BloodPressureConstants.thirdOriginY, (int) BloodPressureConstants.thirdOriginX, (int) BloodPressureConstants.thirdEndY), paint);
        } else {
            canvas.drawRect(new Rect((int) BloodPressureConstants.thirdOriginX, (int) (BloodPressureConstants.thirdYPosition - 1320 + 2.0F), (int) BloodPressureConstants.thirdEndX + redSpaceDelta, (int) BloodPressureConstants.thirdEndY), paint);
        }

        // Ticks are drawn after all bands so they appear on top.
        for (ArrayList<BloodPressureBalanceItem> bp : mBloodPressureItems) {
            for (BloodPressureBalanceItem bpbi : bp) {
                bpbi.doDraw(canvas);

            }
        }
    }

    /**
     * Starting y for a count, e.g. count 10 → 225 and count 20 → 5, which the strict bound test in
     * the item hides with the default origin.
     */
    float getItemsPosition(int count) {
        return count * (-fieldWidth) + 445.0F;
    }

    /**
     * Absolute placement, 445 − 22·count − val: count 10 with val 100 gives 125, and a larger val
     * lifts every tick.
     */
    float getItemsPosition(int count, float val) {
        return -(count * fieldWidth + val) + 445.0F;
    }

    /**
     * graphKind outside 0–2, or an index past the list, makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public float getChangeValue(float val, int index, int graphKind) {
        synchronized (mBloodPressureItems.get(graphKind)) {
            return mBloodPressureItems.get(graphKind).get(index).getNewValue(val, graphKind);

        }
    }

    /**
     * The whole scale shifts under its list's lock, so a setDirectChangeValue on the same scale
     * cannot interleave with it.
     */
    public void setChangeValue(float val, int graphKind) {
        synchronized (mBloodPressureItems.get(graphKind)) {
            for (BloodPressureBalanceItem bsbi : mBloodPressureItems.get(graphKind)) {
                bsbi.setChangeValue(val, graphKind);
            }
        }
    }

    /**
     * The loop runs to each list's own size, so the third scale re-places 220 ticks and the others
     * 420.
     */
    public void setDirectChangeValue(float val, int graphKind) {
        synchronized (mBloodPressureItems.get(graphKind)) {
            for (int i = 0; i < mBloodPressureItems.get(graphKind).size(); i++) {
                mBloodPressureItems.get(graphKind).get(i).setDirectChangeValue(getItemsPosition(i, val), graphKind);
            }
        }
    }
}
