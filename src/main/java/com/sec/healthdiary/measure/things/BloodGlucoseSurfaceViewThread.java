package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sec.healthdiary.measure.GlucoseActivity;

/**
 * Render loop that repeatedly locks the surface canvas, lets the activity draw, and posts the
 * frame.
 */
public class BloodGlucoseSurfaceViewThread extends Thread {

	private final SurfaceHolder mHolder;

	private final GlucoseActivity mParent;
	private volatile boolean mRun;

	public BloodGlucoseSurfaceViewThread(GlucoseActivity parent, SurfaceView surfaceView) {

		mParent = parent;
		mHolder = surfaceView.getHolder();

	}

	public void setRun(boolean run) {
		mRun = run;

		}



	@Override
	public void run() {
		Canvas canvas;
		// mRun is volatile, so a setRun(false) from another thread is guaranteed to be
		// seen here.
		while (mRun) {
			canvas = null;
			try {
				// canvas를 얻는다. 이 canvas를 얻어서 그림을 그리게 되는 것이다.
				canvas = mHolder.lockCanvas(null);
				synchronized (mHolder) {
					// Paces the loop at about 10 ms per frame while the canvas is held.
					Thread.sleep(10);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// Drawing is done in finally, so a frame is still posted after an interrupt;
				// lockCanvas may return null when the surface is gone, and then nothing is drawn.
				if (canvas != null) {
					mParent.doDraw(canvas);
					// canvas 작업을 마치고 이 canvas를 내보내서 그림이 그려지게 한다.
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
