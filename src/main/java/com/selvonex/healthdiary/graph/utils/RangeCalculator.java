/*
 * Stateless static helpers that turn lists of readings into graph axis bounds, give fixed
 * normal-band limits, map values to pixel coordinates and build evenly spaced axis values. The
 * glucose and pressure bound methods share one scan: zero readings are ignored, the smallest and
 * largest remaining values are found, the axis is extended by 20% of that span, and the result is
 * clamped to a fixed window for each measure. Food and exercise maxima instead snap to fixed
 * ceilings, and their normal maxima come from CheckFood and Utils with non-positive results turned
 * into 0.
 */
package com.selvonex.healthdiary.graph.utils;

import com.sec.healthdiary.utils.CheckFood;
import com.sec.healthdiary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RangeCalculator {
	
	/**
	 * Lower bound is the smallest non-zero reading minus 20% of the non-zero span, floored at 0,
	 * and any result above 80 becomes 81. Example: readings 100 and 150 give 100 - 10 = 90,
	 * returned as 81, while 60 and 160 give 40. Null, empty or all-zero input returns 0.
	 */
	public static float getMinForGlucose(List<Float> result) {
		float min = 0f, max = 0f, tmp = 0f;
		if(result == null || result.size() == 0) {
			return 0;
		}
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				// Zero readings are skipped for the range; min and max are seeded again until a
				// non-zero reading is found.
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = min - (max - min) * 0.2f;
		if (tmp < 0)
			tmp =  0;

		if (tmp > 80) 
			tmp = 81;
		
		return tmp;
	}
	
	/**
	 * Upper bound is the largest non-zero reading plus 20% of the span, clamped to 140..400.
	 * Example: 100 and 150 give 160. Null or empty input returns 400, and all zeros give 140.
	 */
	public static float getMaxForGlucose(List<Float> result) {
		float min = 0, max = 0, tmp = 0;
		if(result == null || result.size() == 0)
			return 400;
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = max + (max - min) * 0.2f;
		if (tmp > 400)
			tmp =  400;

		if (tmp < 140) 
			tmp = 140;
			
		return tmp;
	}
	
	/**
	 * Same scan and clamps as getMinForGlucose, so both return the same value for any list.
	 */
	public static float getMinForGlucoseEmpty(List<Float> result) {
		float min = 0, max = 0, tmp = 0;
		if(result == null || result.size() == 0) {
			return 0;
		}
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = min - (max - min) * 0.2f;
		if (tmp < 0)
			tmp =  0;

		if (tmp > 80)
			tmp = 81;
		
		return tmp;
	}
	
	/**
	 * Like getMaxForGlucose but with a floor of 110 instead of 140. Example: 80 and 100 give 104,
	 * raised to 110.
	 */
	public static float getMaxForGlucoseEmpty(List<Float> result) {
		float min = 0, max = 0, tmp = 0;
		if(result == null || result.size() == 0) {
			return 400;
		}
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = max + (max - min) * 0.2f;

		if (tmp > 400)
			tmp =  400;

		if (tmp < 110)
			tmp = 110;
		
		return tmp;
	}
	
	public static float getMinNormalForGlucoseEmpty() {
		return 80;
	}
	
	public static float getMaxNormalForGlucoseEmpty() {
		return 110;
	}
	
	/**
	 * Same scan as getMinForGlucose, but the cap is 111 rather than 81. Example: 100 and 150 give
	 * 90, which is kept.
	 */
	public static float getMinForGlucoseAfter(List<Float> result) {
		float min = 0, max = 0, tmp = 0;
		if(result == null || result.size() == 0) {
			return 0;
		}
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = min - (max - min) * 0.2f;
		if (tmp < 0)
			tmp =  0;

		if (tmp > 111)
			tmp = 111;
		
		return tmp;
	}
	
	/**
	 * Shares the 140..400 window and empty-input result of getMaxForGlucose.
	 */
	public static float getMaxForGlucoseAfter(List<Float> result) {
		return getMaxForGlucose(result);
	}
	
	public static float getMinNormalForGlucoseAfter() {
		return 110;
	}
	
	public static float getMaxNormalForGlucoseAfter() {
		return 140;
	}
	/**
	 * Clamped to 40..70, and null or empty input returns 40. Example: 80 and 130 give 70, while 50
	 * and 150 give 30, raised to 40.
	 */
	public static float getMinForPressure(List<Float> result) {
		float min = 0, max = 0, tmp = 0;
		if(result == null || result.size() == 0) {
			return 40;
		}
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = min - (max - min) * 0.2f;
		if (tmp < 40)
			tmp =  40;

		if (tmp > 70)
			tmp = 70;
		
		return tmp;
	}
	
	/**
	 * Clamped to 140..200, with 200 for null or empty input. Example: 80 and 130 give 130 + 10 =
	 * 140.
	 */
	public static float getMaxForPressure(List<Float> result) {
		float min = 0, max = 0, tmp = 0;
		if(result == null || result.size() == 0) {
			return 200;
		}
		else {
			for (int i = 0; i < result.size(); i++) {
				if (i == 0 || min == 0) {
					min = result.get(i);
					max = result.get(i);
				}
				if (result.get(i) != 0) {
					if (max < result.get(i)) {
						max = result.get(i);
					}

					if (min > result.get(i)) {
						min = result.get(i);
					}
				}
			}
		}
		tmp = max + (max - min) * 0.2f;
		if (tmp > 200)
			tmp =  200;

		if (tmp < 140)
			tmp = 140;
		return tmp;
	}
	
	public static float getMinNormalForLowPressure() {
		return 70;
	}
	
	public static float getMaxNormalForLowPressure() {
		return 80;
	}
	
	public static float getMinNormalForHighPressure() {
		return 110;
	}
	
	public static float getMaxNormalForHighPressure() {
		return 120;
	}
	
	public static float getMinForFoodAndExercise(List<Float> result) {
		return 0;
	}
	
	/**
	 * Snaps the largest value to a ceiling: below 3000 gives 3000, below 10000 gives 10000, below
	 * 100000 gives 100000, otherwise 1000000. Example: 4500 gives 10000. Because max starts at 0,
	 * an empty list gives 3000; unlike the methods above, the list must not be null.
	 */
	public static float getMaxForFoodAndExercise(List<Float> result) {
		float max = 0;
		for (float f : result) {
			if (max < f)
				max = f;
		}
		
		if (max < 3000)
			return 3000;
		else if (max < 10000)
			return 10000;
		else if (max < 100000)
			return 100000;
		else 
			return 1000000;
	}
	
	public static float getMinNormalForFood() {
		return 0;
	}
	
	/**
	 * Anything not above 0, NaN included, is returned as 0, so the normal maximum is never
	 * negative.
	 */
	public static float getMaxNormalForFood() {
		float res = CheckFood.getEssentialCal();
		if(res > 0) {
			return res;
		}else{
			return 0;
		}
		
		
	}
	
	public static float getMinNormalForExercise() {
		return 0;
	}
	
	/**
	 * Same clamp as getMaxNormalForFood, applied to Utils.getConsumeKCal().
	 */
	public static float getMaxNormalForExercise() {
		float res = Utils.getConsumeKCal();
		if(res > 0) {
			return res;
		}else{
			return 0;
		}
	}

	/**
	 * Scales x so that max lands on realWidth. Example: x 5, width 200, max 10 gives 100. A max of
	 * 0 leaves the scale at 0, so every x maps to 0.
	 */
	public static float getX(float x, float realWidth, float max) {
		float scale = 0;
		if (max != 0)
			scale = realWidth / max;

		return x * scale;
	}

	public static float getY(float y, float realHeight, float max) {
		float scale = 0;
		if (max != 0)
			scale = realHeight / max;

		// Subtracting from realHeight puts value 0 at realHeight and max at 0. Example: y 5,
		// height 200, max 10 gives 100. A max of 0 returns realHeight for any y.
		return realHeight - y * scale;
	}

	// Evenly spaced values, descending from max to min
	public static List<Float> getValuesInRange(double min, double max, int numberOfElements){
		List<Float> ret = new ArrayList<Float>();
		// Example: min 0, max 400 and five elements give a step of 100, producing 400, 300, 200,
		// 100, 0. A count of zero or less yields an empty list. A count of 1 divides by zero in
		// double arithmetic, so its single entry is NaN.
		double every = (max - min) / (numberOfElements - 1);
		for(int i = 0; i < numberOfElements; i++)
			ret.add((float) (max - i * every));
		
		return ret;
	}
}
