/*
 * Draws a horizontally scrolling glucose scale of 640 tick items spaced 30 px apart, with shaded
 * bands on both sides of a target range. The constructor places item n at x = 30n − 34.
 * setChangeValue shifts every item by a delta, and setDirectChangeValue re-places all of them from
 * an absolute offset. Item 0 copies its x into BloodGlucoseConstants.firstPositionX whenever it
 * moves, and doDraw uses that x to turn glucose thresholds into screen x. The three public
 * position methods lock on the item list.
 */
package com.sec.healthdiary.measure.things;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.utils.UTUnit;

import java.util.ArrayList;

public class BloodGlucoseBalance {
	private final ArrayList<BloodGlucoseBalanceItem> items;
	private final GlucoseActivity mParent;
	private final Paint paint;
	private final int allItemsCount = 640;
	private final float fieldWidth = 30;
	
	public BloodGlucoseBalance(GlucoseActivity parent){
		mParent = parent;
		paint = new Paint();
		items = new ArrayList<BloodGlucoseBalanceItem>();
		for(int i=0;i<allItemsCount;i++){
			items.add(new BloodGlucoseBalanceItem(i, getItemsPosition(i), mParent));
		}
	}

	public void doDraw(Canvas canvas) {

		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(130, 230, 171,143);
		int tempVal = 0;
		if(BasicValues.infoGlucoseUnit == 0){
			// The left band's right edge is item 0's x plus 30 px per unit of converted value;
			// timing 2 selects 110, any other timing selects 80. For example, firstPositionX −34
			// and a converted value of 5 give −34 + 150 = 116.
			tempVal = (int)(BloodGlucoseConstants.firstPositionX + fieldWidth*
					(mParent.getTimming() == 2?
							(UTUnit.getBloodglucoseInActualUnits(110.0f)):
							(UTUnit.getBloodglucoseInActualUnits(80.0f))));
		}
		else{
			// For any unit other than 0 the ticks stand for tenths, so one unit spans ten ticks,
			// which is 300 px.
			tempVal = (int)(BloodGlucoseConstants.firstPositionX + fieldWidth*10*
					(mParent.getTimming() == 2?
							(UTUnit.getBloodglucoseInActualUnits(110.0f)):
							(UTUnit.getBloodglucoseInActualUnits(80.0f))));
		}
		// The band is drawn only for 25 < tempVal < 695. Beyond 695 it is clipped to 695. At 25 or
		// less, or exactly 695, it is skipped.
		if(tempVal > 25&&tempVal < 695){
			canvas.drawRect(new Rect(0,0,(int)tempVal,canvas.getHeight()),paint);
		}
		else if(tempVal > 695) {
			canvas.drawRect(new Rect(0, 0, 695, canvas.getHeight()), paint);
		}
		
		// The right band starts at the upper threshold (140 for timing 2, otherwise 110) and runs
		// to x 695.
		if(BasicValues.infoGlucoseUnit == 0){
			tempVal = (int)(BloodGlucoseConstants.firstPositionX + fieldWidth*
					((mParent.getTimming() == 2?
							(UTUnit.getBloodglucoseInActualUnits(140.0f)):
							(UTUnit.getBloodglucoseInActualUnits(110.0f)))));
		}
		else{
			tempVal = (int)(BloodGlucoseConstants.firstPositionX + fieldWidth*
					10*((mParent.getTimming() == 2?
							(UTUnit.getBloodglucoseInActualUnits(140.0f)):
							(UTUnit.getBloodglucoseInActualUnits(110.0f)))));
		}
		// If the threshold lies left of 25, the whole 0–695 strip is shaded.
		if(tempVal<25) {
			canvas.drawRect(new Rect(0, 0, 695, canvas.getHeight()), paint);
		}
		else{
			canvas.drawRect(new Rect(tempVal, 0, 695, canvas.getHeight()), paint);
		}
		// Ticks are drawn after the bands so they appear on top of them.
		for(BloodGlucoseBalanceItem bsbi : items){
			bsbi.doDraw(canvas);
		}
	}

	float getItemsPosition(int count){
		return 30 * count -34;
	}

	float getItemsPosition(int count, float val){
		return 30 * count + val-34;
	}
	
	public void setChangeValue(float val){
		synchronized (items) {
			for(BloodGlucoseBalanceItem bsbi : items){
				bsbi.setChangeValue(val);
			}
		}
	}

	/**
	 * Only items 0 and 439 return a moved position; any other index gives 0.
	 */
	public float getChangeValue(float val, int index){
		synchronized (items) {
			return items.get(index).getNewValue(val);

		}
	}

	/**
	 * Every delta applied earlier is discarded, because each item is re-placed from its index,
	 * e.g. count 2 with val 10 → 60 + 10 − 34 = 36.
	 */
	public void setDirectChangeValue(float val){
		synchronized (items) {
			for(int i=0;i<allItemsCount;i++){
			items.get(i).setDirectChangeValue(getItemsPosition(i,val));
			}
		}
	}
}
