package com.sec.healthdiary;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public class SingleTouch {

	private static SingleTouch instance;

	private int lastId = -1;

	/**
	 * Private constructor for SingleTouch instance
	 */
	private SingleTouch() {}

	/**
	 * Retrieve or create new instance of SingleTouch class
	 *
	 * @return instance of SingleTouch class
	 */
	public static SingleTouch getInstance() {
		if(instance == null) {
			instance = new SingleTouch();
		}

		return instance;
	}

	public TouchDelegate getTouchDelegate(View view) {
		final View v = view;
		final int id = view.hashCode();
		return new TouchDelegate(new Rect(), view) {
			public boolean onTouchEvent(MotionEvent event) {
				boolean result = true;

				final Rect r = new Rect();
				Log.d("SingleTouch", "ENABLED:" + v.isEnabled());
				v.getGlobalVisibleRect(r);

				if((lastId == -1 || id == lastId) && v.isEnabled()) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.d("SingleTouch", "DOWN: " + lastId);
						lastId = id;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						Log.d("SingleTouch", "UP:  " + lastId);
						lastId = -1;
						break;
					}
					result = super.onTouchEvent(event);

				}

				return result;
			}
		};
	}

	/**
	 * Resets the currently touched view so that the class
	 * will be ready for new usage.
	 */
	public void refresh() {
		lastId = -1;
	}

	/**
	 * Get touch listener which only shows/hides another selector view
	 * To avoid multiple showing of selection in grid for example
	 * @param viewForSelection view which need to get show/hide selection events
	 * @return OnTouchListener which is multitouch free
	 */
	public View.OnTouchListener getTouchListenerForItemWithAnotherSelector(View viewForSelection) {
		return new ItemWithAnotherSelectorTouchListener(viewForSelection);
	}

	/**
	 * Make view or its children to be singletouch in other words
	 * this function will add delegate which will not let another views to be touchable
	 * while this one is being pressed
	 * @param v which need to be singleTouch or contains children which should be singletouch
	 */
	public static void makeViewSingleTouchable(View v) {
		v.setTouchDelegate(getInstance().getTouchDelegate(v));
	}


	private class ItemWithAnotherSelectorTouchListener implements View.OnTouchListener {

		private View viewForSelection;

		private ItemWithAnotherSelectorTouchListener(View viewForSelecteion) {
			this.viewForSelection = viewForSelecteion;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			boolean result = false;

			if(lastId == -1 || lastId == view.hashCode()) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						viewForSelection.setPressed(true);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						viewForSelection.setPressed(false);
						break;
				}
			}
			return result;
		}
	}
}
