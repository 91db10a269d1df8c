/*
 * Builds, draws and turns a circular weighing dial made of tick marks, number labels and a shaded
 * arc. The constructor loads the dial centre and radius into shared static fields. It then creates
 * each tick and label with a base angle spaced evenly around the full circle. doDraw paints the
 * parts in a fixed order. The two setters turn the whole dial, either by a relative step or to an
 * absolute angle. Items read the shared centre and radius when they compute or draw, so those
 * values must be loaded before any item is built.
 */
package com.sec.healthdiary.measure.things;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sec.healthdiary.R;

import java.util.ArrayList;

public class SpringBalance {

    /**
     * Twenty long ticks, 18 degrees apart.
     */
    private final ArrayList<SpringBalanceItemLongLine> mLongLines = new ArrayList<SpringBalanceItemLongLine>();

    /**
     * Forty middle ticks, 9 degrees apart; the items draw only the odd-numbered ones, which fall
     * between long ticks.
     */
    private final ArrayList<SpringBalanceItemMiddleLine> mMiddleLines = new ArrayList<SpringBalanceItemMiddleLine>();

    /**
     * Two hundred short ticks, 1.8 degrees apart; the items skip every fifth one, where a long or
     * middle tick already stands.
     */
    private final ArrayList<SpringBalanceItemShortLine> mShortLines = new ArrayList<SpringBalanceItemShortLine>();

    private final ArrayList<SpringBalanceItemText> mTexts = new ArrayList<SpringBalanceItemText>();

    /**
     * Small labels at the middle ticks' angles; like those ticks, they draw only at odd positions.
     */
    private final ArrayList<SpringBalanceItemMiddleText> mMiddleTexts = new ArrayList<SpringBalanceItemMiddleText>();

    /**
     * Created as a field initialiser, before the constructor body loads the dial constants; it
     * reads those constants only when drawing.
     */
    private final SpringBalanceItemOverWeightLine mOverWeightLine = new SpringBalanceItemOverWeightLine();

    public SpringBalance(Context context) {

        int i = 0;

        // Must run before the loops, because each line item's constructor computes its start point
        // from circleRadius.
        initConstants(context);

        // long line
        for (i = 0; i < SpringConstants.longLineCount; i++) {
            // The base angle is i * 360 / 20, so item 3 sits at 54 degrees, measured clockwise
            // from the top.
            SpringBalanceItemLongLine item = new SpringBalanceItemLongLine(i,
                    calculrateChangedDegree(i, SpringConstants.longLineCount));
            item.setStartPoint(0, 0);
            mLongLines.add(item);
        }

        // Middle line
        for (i = 0; i < SpringConstants.middleLineCount; i++) {
            SpringBalanceItemMiddleLine item = new SpringBalanceItemMiddleLine(i,
                    calculrateChangedDegree(i, SpringConstants.middleLineCount));
            item.setStartPoint(0, 0);
            mMiddleLines.add(item);
        }

        // short line
        for (i = 0; i < SpringConstants.shortLineCount; i++) {
            SpringBalanceItemShortLine item = new SpringBalanceItemShortLine(i,
                    calculrateChangedDegree(i, SpringConstants.shortLineCount));
            item.setStartPoint(0, 0);
            mShortLines.add(item);
        }

        // text
        for (i = 0; i < SpringConstants.longLineCount; i++) {
            // Labels take the same base angles as the long ticks, so label i sits on long tick i.
            SpringBalanceItemText item = new SpringBalanceItemText(i,
                    calculrateChangedDegree(i, SpringConstants.longLineCount));

            mTexts.add(item);
        }
        for (i = 0; i < SpringConstants.middleLineCount; i++) {
            SpringBalanceItemMiddleText item = new SpringBalanceItemMiddleText(i,
                    calculrateChangedDegree(i, SpringConstants.middleLineCount));

            mMiddleTexts.add(item);
        }
    }

    /**
     * Copies three integer resources into static fields of SpringConstants. The fields are shared,
     * so a second dial instance would overwrite the values the first one uses.
     * Resources.getInteger throws if a resource is missing.
     */
    private void initConstants(Context context) {
        SpringConstants.circleCenterX = context.getResources().getInteger(R.integer.circle_center_x);

        SpringConstants.circleCenterY = context.getResources().getInteger(R.integer.circle_center_y);

        SpringConstants.circleRadius = context.getResources().getInteger(R.integer.circle_radius);

    }

    /**
     * Painting order sets the layering: ticks first, then the translucent arc over them, then both
     * label sets on top of the arc.
     */
    public void doDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(Color.argb(255, 0, 255, 255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        for (SpringBalanceItemLongLine item : mLongLines) {
            item.doDraw(canvas);
        }

        for (SpringBalanceItemMiddleLine item : mMiddleLines) {
            item.doDraw(canvas);
        }

        for (SpringBalanceItemShortLine item : mShortLines) {
            item.doDraw(canvas);
        }

        mOverWeightLine.doDraw(canvas);

        for (SpringBalanceItemText item : mTexts) {
            item.doDraw(canvas);
        }
        for (SpringBalanceItemMiddleText item : mMiddleTexts) {
            item.doDraw(canvas);
        }
    }

    /**
     * Divides the full circle by max, then multiplies by count in float. For example, count 3 with
     * max 40 gives 360 / 40 * 3 = 27 degrees. Every caller passes a max above zero.
     */
    float calculrateChangedDegree(int count, int max) {
        float all_degree = 360;

        float changedDegree = all_degree / max * count;

        return changedDegree;
    }

    /**
     * Adds cd to each item's current angle, so repeated calls add up: two calls with 5 turn the
     * dial by 10 degrees. Long tick 0 also publishes its new angle as the standard degree.
     */
    public void setChangedDegree(float cd) {

        synchronized (mLongLines) {
            for (SpringBalanceItemLongLine item : mLongLines) {
                item.setChangedDegree(cd);
            }
        }

        synchronized (mShortLines) {
            for (SpringBalanceItemShortLine item : mShortLines) {
                item.setChangedDegree(cd);
            }
        }

        synchronized (mMiddleLines) {
            for (SpringBalanceItemMiddleLine item : mMiddleLines) {
                item.setChangedDegree(cd);
            }
        }

        synchronized (mTexts) {
            for (SpringBalanceItemText item : mTexts) {
                item.setChangedDegree(cd);
            }
        }

        synchronized (mMiddleTexts) {
            for (SpringBalanceItemMiddleText item : mMiddleTexts) {
                item.setChangedDegree(cd);
            }
        }

        mOverWeightLine.setChangedDegree(cd);
    }

    /**
     * Sets each item to an absolute angle: its evenly spaced base position, recomputed from the
     * list size, plus cd. With cd 10, long tick 3 goes to 10 + 54 = 64 degrees, and earlier
     * relative turns are discarded. The arc adds cd to its own base from its constructor.
     */
    public void setDirectChangedDegree(float cd) {

        int i;
        synchronized (mLongLines) {
            for (i = 0; i < mLongLines.size(); i++) {
                mLongLines.get(i).setDirectChangedDegree(
                        cd + calculrateChangedDegree(i, mLongLines.size()));
            }
        }

        synchronized (mShortLines) {
            for (i = 0; i < mShortLines.size(); i++) {
                mShortLines.get(i).setDirectChangedDegree(
                        cd + calculrateChangedDegree(i, mShortLines.size()));
            }
        }

        synchronized (mMiddleLines) {
            for (i = 0; i < mMiddleLines.size(); i++) {
                mMiddleLines.get(i).setDirectChangedDegree(
                        cd + calculrateChangedDegree(i, mMiddleLines.size()));
            }
        }

        synchronized (mTexts) {
            for (i = 0; i < mTexts.size(); i++) {
                mTexts.get(i).setDirectChangedDegree(
                        cd + calculrateChangedDegree(i, mTexts.size()));
            }
        }

        synchronized (mMiddleTexts) {
            for (i = 0; i < mMiddleTexts.size(); i++) {
                mMiddleTexts.get(i).setDirectChangedDegree(
                        cd + calculrateChangedDegree(i, mMiddleTexts.size()));
            }
        }

        mOverWeightLine.setDirectChangedDegree(cd);
    }

}
