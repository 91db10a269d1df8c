/*
 * Converts heights, weights and blood-glucose values between the stored units (centimetres,
 * kilograms, mg/dL) and the display unit the user picked. The unit is read from the static
 * BasicValues fields infoHeightUnit, infoWeightUnit and infoGlucoseUnit on every call, so a
 * changed setting applies at once. The ...InActualUnits methods go from stored to display units,
 * and getHeightInCm, getWeightInKg and getBloodglucoseInMgDl go back. Each pair uses one factor,
 * multiplied one way and divided the other. parseFloatFormat reads typed numbers and accepts a
 * comma as the decimal separator.
 */
package com.sec.healthdiary.utils;

import android.content.Context;

import com.sec.healthdiary.datas.BasicValues;

public class UTUnit{

	/** Length conversion - cm to inches */
	public static final float CM_TO_INCH = 0.39370078f;

	/** Length conversion - cm to feet */
	public static final float CM_TO_FT = 0.0328084f;

	/** Weight conversion - kg to lb */
	public static final float KG_TO_LB = 2.2046225f;

	public static final String TAG = UTUnit.class.getSimpleName();
	
	/** Conversion factor - conversion used in converting glucose from mmol/L
	 * for display and mg/dL used to store the glucose amount in
	 */
	public static final int MG_DL_IN_MMOL_L = 18;
	
	public static String getLengthStr(){
		return Utils.getHeightUnit(BasicValues.infoHeightUnit);
	}
	
	public static float getHeightInActualUnits(float height) {
		
		float ret;	
		// Codes are 0 cm, 1 feet and 2 inches; any other code yields 0. For example, 170 cm with
		// code 1 gives about 5.58 ft.
		switch (BasicValues.infoHeightUnit) {
		case 0:	// cm
			ret = height;
			break;
		case 1:	// feet
			ret = getCmToFtLength(height);
			break;
		case 2:	// inch
			ret = getCmToInchLength(height);
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
	}
	
	
	public static float getHeightInCm(float height) {
		
		float ret;
		// Reverse of getHeightInActualUnits, taking input in the display unit: 67 inches with code
		// 2 gives about 170.2 cm.
		switch (BasicValues.infoHeightUnit) {
		case 0:	// cm
			ret = height;
			break;
		case 1:	// feet
			ret = getFtToCmLength(height);
			break;
		case 2:	// inch
			ret = getInchToCmLength(height);
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
	}
	
	public static String getWeightStr(){
		return Utils.getWeightUnit(BasicValues.infoWeightUnit);

	}
	
	public static float getWeightInActualUnits(float weight) {
		
		float ret;		
		// Codes are 0 kg and 1 lb, and other codes yield 0; 70 kg shows as about 154.3 lb.
		switch (BasicValues.infoWeightUnit) {
		case 0:	// kg
			ret = weight;
			break;
		case 1:	// lb
			ret = getKgToLb(weight);
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
		
	}	
	
	
	public static float getWeightInKg(float weight) {
		
		float ret;		
		switch (BasicValues.infoWeightUnit) {
		case 0:	// kg
			ret = weight;
			break;
		case 1:	// lb
			ret = getLbToKg(weight);
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
		
	}
	
	public static String getBloodglucoseStr(Context context){
		return Utils.getGlucoseUnit(context, BasicValues.infoGlucoseUnit);
	}
	
	public static float getBloodglucoseInActualUnits(float bloodglucose) {
		
		float ret;	
		switch (BasicValues.infoGlucoseUnit) {
		case 0:	// mg/dL
			ret = bloodglucose;			
			break;
		case 1:	// mmol/L
			ret = convertGlucoseFromMgDlToMmolL(bloodglucose);
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
	}
	
	
	public static float getBloodglucoseInMgDl(float bloodGlucoseAmount) {
		
		// Starts at 0, so an unrecognised glucose unit code returns 0 like the other conversions.
		float returnbloodglucose = 0;
		switch (BasicValues.infoGlucoseUnit) {
		case 0:	// mg/dL
			returnbloodglucose = bloodGlucoseAmount;
			break;
		case 1:	// mmol/L
			returnbloodglucose = convertGlucoseFromMmolLToMgDl(bloodGlucoseAmount);
			break;
		}
		return returnbloodglucose;
	}
	
	public static float getCmToInchLength(float lengthInCm){
		return (float)(lengthInCm*CM_TO_INCH);
	}
	
	public static float getCmToFtLength(float lengthInCm){
		return (float)(lengthInCm*CM_TO_FT);
	}
	
	public static float getInchToCmLength(float lengthInInches){
		return (float)(lengthInInches/CM_TO_INCH);
	}
	
	public static float getFtToCmLength(float lengthInFt){
		return (float)(lengthInFt/CM_TO_FT);
	}
	
	
	public static float getKgToLb(float weightInKg){
		return (float)(weightInKg*KG_TO_LB);
	}
	
	public static float getLbToKg(float weightInLb){
		return (float)(weightInLb/KG_TO_LB);
	}

	
	private static float convertGlucoseFromMmolLToMgDl(
			float bloodGlucoseAmountInMmolL) {
		return (float) (MG_DL_IN_MMOL_L * bloodGlucoseAmountInMmolL);
	}

	private static float convertGlucoseFromMgDlToMmolL(
			float bloodGlucoseAmountInMgDl) {
		// A float divided by an int is float division, so 100 mg/dL gives about 5.56 mmol/L rather
		// than a truncated 5.
		return (float) (bloodGlucoseAmountInMgDl / MG_DL_IN_MMOL_L);
	}
	

	/**
	 * 
	 * @param item number text, a comma is accepted as decimal separator
	 * @return if error return -1
	 */
	public static float parseFloatFormat(String item) {
		
		float input;
		try {
			// Turns "5,5" into "5.5" before parsing. A null item throws NullPointerException here,
			// which the catch does not handle.
			item = item.replace(",", ".");
			input = Float.parseFloat(item) * 10 / 10f;
		} catch (NumberFormatException e) {
			Utils.logThrowable(TAG, e);
			// -1 marks text that cannot be parsed; the exception is logged first.
			input = -1;
		}
		
		return input;
	}
}
