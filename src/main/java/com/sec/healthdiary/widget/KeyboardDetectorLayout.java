/*
 * Guesses whether the soft keyboard is up from how far the newly proposed height differs from the
 * current height. While auto change is enabled, it also shifts the child with id R.id.container
 * upward through a negative top margin, so the focused view stays above the new bottom edge.
 * onMeasure stores the proposed height that changeMarginTop then uses, and the margin is
 * recalculated on every height change.
 */
package com.sec.healthdiary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.Utils;

public class KeyboardDetectorLayout extends FrameLayout{

	private boolean isKeyboardShown;
	private View container;

	private boolean topMarginAutoChangeEnabled = true;

	private int proposedHeight;

	public KeyboardDetectorLayout(Context context) {
		super(context);
		init();
	}

	public KeyboardDetectorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeyboardDetectorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		isKeyboardShown = false;
	}

	private View getContainer(){
		// Cached after the first successful lookup; while the child is missing, the lookup is
		// retried on each call.
		if (container == null) {
			container = findViewById(R.id.container);			
		}
		return container;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		proposedHeight = MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		int delta = proposedHeight - actualHeight;
		if (delta != 0) {
			checkKeyboardWasShown(delta);

			if(getContainer() != null && topMarginAutoChangeEnabled){
				changeMarginTop();
			}
		}
	}

	private void checkKeyboardWasShown(int delta) {
		// Only jumps of more than 100 pixels count, and smaller resizes keep the previous flag. A
		// shrink such as 1200 to 700 (delta -500) means shown; a growth means hidden.
		if (Math.abs(delta) > 100) {
			isKeyboardShown = delta < 0;

		}
	}
	/**
	 * 计算container中获得焦点的View是否显示在可见高度之内，算出需要补偿的值，修改container的TopMargin值（不大于0）
	 */
	public void changeMarginTop(){		
		if (getContainer() != null) {
			View focusedView = container.findFocus();

			if (focusedView != null) {
				FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams) container.getLayoutParams();

				int delta = proposedHeight - getViewBottom(focusedView) - 10;//10是View和经过计算后的view的margin
				// The shift is added to the current margin and capped at 0, so the container only
				// moves up. With proposedHeight 700, a focused bottom of 800 and margin 0, delta
				// is -110 and the margin becomes -110. A focused bottom of 500 gives +190, which
				// is capped to 0.
				int containerMarginTop = layParams.topMargin + delta;
				if(containerMarginTop>0){
					containerMarginTop = 0;
				}
				layParams.topMargin = containerMarginTop;				
				container.setLayoutParams(layParams);
			}
		}
	}


	private int getViewBottom(View view){
		Rect scrollViewRect = Utils.getGlobalVisibleRect(view);
		Rect containerRect = Utils.getGlobalVisibleRect(container);

		int heightNotScrolledHalf = scrollViewRect.top-containerRect.bottom < 0 ? 1 : 0;//1：View的顶部在container底部之上，需要减去container的顶部位置
		
		// The view's bottom edge in screen coordinates, made relative to the container top only
		// when the view's top lies above the container's bottom.
		return scrollViewRect.top + view.getHeight() - (heightNotScrolledHalf * containerRect.top);
	}

	public boolean isKeyboardShown() {
		return isKeyboardShown;
	}

	/**
	 * 是否自动修改container的topMargin属性
	 */
	public void setTopMarginAutoChangeEnabled(boolean topMarginAutoChangeEnabled) {
		this.topMarginAutoChangeEnabled = topMarginAutoChangeEnabled;
	}

	public static interface IMeasureChanged{
		public void onMeasure(int totalHeight);
	}



}
