/*
 * Shows a text hint as a toast beside a view, cancelled as soon as the finger lifts from that
 * view.
 */
package com.sec.healthdiary.actionbar.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.R;

public class ToastHint extends Toast {
	public final static String TAG = ToastHint.class.getSimpleName();

	public ToastHint(final Context activity, View view, String textBody) {
		super(activity);
		Rect r = new Rect();
		// The anchor's screen rectangle is captured once here, so later moves of the view do not
		// shift the hint.
		view.getGlobalVisibleRect(r);
		

		// This listener replaces any touch listener already on the view. Returning false keeps the
		// view's own touch handling.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					cancel();
				return false;
			}
		});

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_hint, null);
		TextView tv = (TextView) layout.findViewById(R.id.text_popup_hint);
		tv.setText(textBody);
		super.setView(layout);
		// With right gravity the x offset counts from the right edge, so the toast's right edge
		// lands at the anchor's left edge. A root 720 wide and an anchor left of 600 give an
		// offset of 120. The y offset r.bottom places the toast below the anchor.
		super.setGravity(Gravity.TOP | Gravity.RIGHT,
				view.getRootView().getWidth() - r.left,
				r.bottom);
	}

	@Override
	public void show() {
		super.show();

	}
}
