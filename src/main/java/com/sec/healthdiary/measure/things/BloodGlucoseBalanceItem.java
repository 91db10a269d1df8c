/*
 * One tick of the glucose scale. It shows a bitmap chosen by its count (big every 10th, mid every
 * 5th, small otherwise) at positionX, near the canvas bottom, and big and mid ticks also get a
 * text label. Position is either shifted by a delta or set directly. On every change, the items
 * with count 0 and 439 copy their new x into BloodGlucoseConstants.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sec.healthdiary.R;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.measure.GlucoseActivity;

class BloodGlucoseBalanceItem {
	private float positionX = 0;
	private final Bitmap selfLine;
	private final Paint paint;
	private int selfCount;
	/**
	 * The unit is captured once, so later changes to BasicValues.infoGlucoseUnit do not relabel
	 * existing items, even though BloodGlucoseBalance.doDraw reads the current value each frame.
	 */
	private int typeUnit = -1;

	public BloodGlucoseBalanceItem(int count, float px, GlucoseActivity par){
		
		typeUnit = BasicValues.infoGlucoseUnit;
		selfCount = count;
		// positionX starts at 0, so adding px sets it to px and publishes it for count 0 or 439.
		setChangeValue(px);
		paint = new Paint();
		if(selfCount%10 == 0)
			selfLine = BitmapFactory.decodeResource(par.getResources(),R.drawable.con_bls_grid_big);
		else if(selfCount%5 == 0)
			selfLine = BitmapFactory.decodeResource(par.getResources(),R.drawable.con_bls_grid_mid);
		else
			selfLine = BitmapFactory.decodeResource(par.getResources(),R.drawable.con_bls_grid_sml);
	}
	
	public void doDraw(Canvas canvas) {

		canvas.drawBitmap(selfLine, positionX, canvas.getHeight() - 45, paint);
		
			// Colour and size are reset each frame because a mid tick's previous draw left this
			// paint grey at size 30.
			paint.setColor(Color.argb(255, 59, 59, 59));
			paint.setTextSize(52);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			// In unit 1 labels show tenths: count 70 reads "7" and mid tick 75 reads "7.5"; in
			// other units the raw count is shown.
			if(selfCount%10 == 0){
				if(typeUnit == 1)
					canvas.drawText(String.format("%.0f", (selfCount / 10f)), positionX, (canvas.getHeight()/2 + 3), paint);
				else
					canvas.drawText(String.valueOf(selfCount), positionX, (canvas.getHeight()/2 + 3), paint);		
			}
			else if(selfCount%5 == 0){
				paint.setColor(Color.argb(255, 110, 110, 110));
				paint.setTextSize(30);
				if(typeUnit == 1)
					canvas.drawText(String.format("%.1f", (selfCount / 10f)), positionX, (canvas.getHeight()/2 - 5), paint);
				else
					canvas.drawText(String.valueOf(selfCount), positionX, (canvas.getHeight()/2 - 5), paint);
			}
		}

	

	/**
	 * Only the label and the shared-position rule follow the new count; the bitmap was fixed at
	 * construction.
	 */
	public void setCount(int val){
		selfCount = val;
	}
	
	public float getNewValue(float val){
		float temp = positionX + val;
		// Any count other than 0 or 439 returns 0 regardless of val.
		if(selfCount == 0||selfCount == 439)
			return temp;
		else
			return 0;		
	}
	
	public void setChangeValue(float val){

		positionX += val;
		if(selfCount == 0)
			BloodGlucoseConstants.firstPositionX = positionX;
		else if(selfCount == 439)
			BloodGlucoseConstants.lastPositionX = positionX;
	}

	public void setDirectChangeValue(float val){

		positionX = val;
		if(selfCount == 0)
			BloodGlucoseConstants.firstPositionX = positionX;
		else if(selfCount == 439)
			BloodGlucoseConstants.lastPositionX = positionX;
	}

}
