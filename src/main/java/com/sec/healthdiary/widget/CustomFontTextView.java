package com.sec.healthdiary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.sec.healthdiary.R;

/**
 * TextView that takes its typeface from the asset named by the customFont attribute.
 */
public class CustomFontTextView extends TextView {

	private static final String TAG = CustomFontTextView.class.getSimpleName();

	public CustomFontTextView(Context context) {
		super(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
		String customFont = a.getString(R.styleable.CustomFontTextView_customFont);
		a.recycle();
		// Without the attribute, or when the asset can't be loaded, the default face stays.
		if (customFont != null) {
			try {
				setTypeface(Typeface.createFromAsset(context.getAssets(), customFont));
			} catch (RuntimeException e) {
				Log.e(TAG, "Could not load font " + customFont);
			}
		}
	}
}
