/*
 * Holds a float value between a lower and an upper bound, which both start at zero until set.
 * setValue clamps its input into that range, while setValue_NoChecks stores any value. The add and
 * sub methods step the value by 1 or by a given integer, and only move it while it stays strictly
 * inside the bounds.
 */
package com.sec.healthdiary.measure;

public class CustomNumberPicker {
    private float maxVal;
    private float minVal;
    private float val;

    public void setMaxValue(float value) {
        this.maxVal = value;
    }

    public void setMinValue(float value) {
        this.minVal = value;
    }

    /**
     * No clamping here, so getValue can return a number outside [minVal, maxVal].
     */
    public void setValue_NoChecks(float value) {
        this.val = value;
    }

    public float getMaxValue() {
        return this.maxVal;
    }

    public float getMinValue() {
        return this.minVal;
    }

    public float getValue() {
        return this.val;
    }

    /**
     * The max test runs first, so if minVal were set above maxVal the result would be maxVal.
     * Example: min 0, max 300, setValue(350) stores 300 and setValue(-5) stores 0.
     */
    public void setValue(float value) {
        if (value > this.maxVal) {
            this.val = this.maxVal;
        } else if (value < this.minVal) {
            this.val = this.minVal;
        } else {
            this.val = value;
        }
    }

    /**
     * When a step would reach or pass maxVal, the bound is returned but val is left unchanged.
     * Example: val 9, max 10: 9 + 1 >= 10, so it returns 10 while getValue still gives 9.
     */
    public float addValue() {
        if (this.val + 1.0f >= this.maxVal) {
            return this.maxVal;
        } else {
            this.val += 1.0f;
        }
        return this.val;
    }

    public float addValue(int num) {
        if (this.val + ((float) num) >= this.maxVal) {
            return this.maxVal;
        } else {
            this.val += (float) num;
        }
        return this.val;
    }

    /**
     * Mirrors addValue at the lower bound: val 1, min 0 returns 0 and keeps val at 1.
     */
    public float subValue() {
        if (this.val - 1.0f <= this.minVal) {
            return this.minVal;
        } else {
            this.val -= 1.0f;
        }
        return this.val;
    }

    public float subValue(int num) {
        if (this.val - ((float) num) <= this.minVal) {
            return this.minVal;
        } else {
            this.val -= (float) num;
        }
        return this.val;
    }
}
