package com.sec.healthdiary.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * An OnTouchListener which allows to tell apart a tap from a scroll motion on a
 * {@code ScrollView}.
 * 
 * Just extend this class and override {@link #onScroll} and/or {@link #onTap} as
 * per your convenience.
 */
public class OnTouchListenerForScrollView implements View.OnTouchListener {

	public static final float DELTA_ALLOWED_FOR_TAP = 10f;
	public static final String TAG = OnTouchListenerForScrollView.class.getSimpleName();

	private double distanceMoved;
	private float previousX;
	private float previousY;
	private boolean canBeTap = true;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// getAction is compared without a mask, so pointer-down and pointer-up actions from a
		// second finger fall to the default branch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture clears the distance moved and makes the touch a tap candidate again.
			updateDistanceAndCoordinates(event, true);
			break;
		case MotionEvent.ACTION_MOVE:
			refreshCanBeTapField(event);
			break;
		case MotionEvent.ACTION_UP:
			refreshCanBeTapField(event);
			// The UP position is added first, so a finger that jumps just before lifting still
			// counts as a scroll.
			if (canBeTap) {
				onTap(v, event);
			} else {
				onScroll(v, event);
			}
			break;
		default:
			break;
		}

		onGenericTouchEvent(v, event);

		// Returning false leaves the event unconsumed, so the ScrollView still scrolls and handles
		// clicks itself.
		return false;

	}

	/**
	 * This method gets called when a scroll motion is detected on the
	 * ScrollView.
	 * 
	 * @param v
	 *            The View on which this listener was attached
	 * @param event
	 *            The current MotionEvent
	 */
	protected void onScroll(View v, MotionEvent event) {
		// to be overridden
	}

	/**
	 * This method gets called when a 'click' is detected on the ScrollView.
	 * 
	 * @param v
	 *            The View on which this listener was attached
	 * @param event
	 *            The current MotionEvent
	 */
	protected void onTap(View v, MotionEvent event) {
		// to be overridden
	}

	/**
	 * This methods gets called whatever the MotionEvent can be.
	 * 
	 * @param v
	 *            The View on which this listener was attached
	 * @param event
	 *            The current MotionEvent
	 */
	protected void onGenericTouchEvent(View v, MotionEvent event) {
		// to be overridden
	}

	private double computeDistanceBetween(float x1, float y1, float x2,
			float y2) {
		return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
	}

	private void updateDistanceAndCoordinates(MotionEvent me,
			boolean shouldResetDistanceAndTapState) {
		float newX = me.getX();
		float newY = me.getY();
		if (!shouldResetDistanceAndTapState) {
			distanceMoved += computeDistanceBetween(previousX, previousY, newX,
					newY);
		} else {
			distanceMoved = 0;
			canBeTap = true;
		}
		previousX = newX;
		previousY = newY;
	}

	private void refreshCanBeTapField(MotionEvent event) {
		// Once the distance passes 10 px the state stays at scroll, and movement stops being
		// accumulated until the next DOWN.
		if (canBeTap) {
			updateDistanceAndCoordinates(event, false);
			// The limit is on total path length, not on net displacement, so a small wiggle back
			// and forth can still end the tap.
			if (distanceMoved > DELTA_ALLOWED_FOR_TAP) {
				canBeTap = false;
			}
		}
	}

}
