package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sec.healthdiary.measure.PressureActivity;

/**
 * Render loop for the pressure gauge: locks the surface canvas, lets the activity draw, and posts
 * the frame, as BloodGlucoseSurfaceViewThread does for glucose.
 */
public class BloodPressureSurfaceViewThread extends Thread {

	private final SurfaceHolder mHolder;

	private final PressureActivity mParent;
	private volatile boolean mRun;

	public BloodPressureSurfaceViewThread(PressureActivity parent, SurfaceView surfaceView) {
		mParent = parent;
		mHolder = surfaceView.getHolder();
	}

	public void setRun(boolean run) {
		mRun = run;
	}

	@Override
	public void run() {
		Canvas canvas;
		while (mRun) {
			canvas = null;
			try {
				canvas = mHolder.lockCanvas(null);
				synchronized (mHolder) {
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					mParent.doDraw(canvas);
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
