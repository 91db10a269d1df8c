/*
 * A LinearLayout that reports each key event reaching it before the input method to its listener
 * as onSoftKeyboardShown(false), then dispatches the event as usual.
 */
package com.sec.healthdiary.measure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class LinearLayoutSoftKeyboardEvent extends LinearLayout {

    private Listener listener;

    public LinearLayoutSoftKeyboardEvent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        // setListener must be called first, because the listener is used here without a null
        // check.
        listener.onSoftKeyboardShown(false);
        return super.dispatchKeyEventPreIme(event);
    }

    public static interface Listener {
        public void onSoftKeyboardShown(boolean shown);
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }
}
