/*
 * ScrollView that infers soft-keyboard visibility from height changes between measure passes,
 * using the same rule as KeyboardDetectorLayout but without moving any child; callers poll
 * isKeyboardShown().
 */
package com.sec.healthdiary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class KeyboardDetectorScrollView extends ScrollView {

	private boolean isKeyboardShown;

	public KeyboardDetectorScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KeyboardDetectorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeyboardDetectorScrollView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		isKeyboardShown = false;
	}

	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		int delta = proposedHeight - actualHeight;
		if (delta != 0) {
			checkKeyboardWasShown(delta);			
		}
	}

	private void checkKeyboardWasShown(int delta) {
		// Changes of 100 pixels or less leave the flag as it was. A larger shrink marks the
		// keyboard shown, and a larger growth marks it hidden.
		if (Math.abs(delta) > 100) {
			isKeyboardShown = delta < 0;

		}
	}

	public boolean isKeyboardShown() {
		return isKeyboardShown;
	}
}
