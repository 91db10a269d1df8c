/*
 * Declares a single draw call for objects that paint themselves onto a Canvas.
 */
package com.sec.healthdiary.analysis;

import android.graphics.Canvas;

public interface CanvasDrawableObject {
    void draw(Canvas canvas);
}
