/*
 * Classifies body-mass index into four weight categories and derives reference weights from the
 * same cut-offs. The cut-offs are chosen by the device locale's language: "ko" and "zh" each have
 * their own set, and every other language uses the third. getBmi computes the index, checkBMI maps
 * it to one of the int constants, and getPigTest and getThinValue turn the normal and low cut-offs
 * into weights for the height stored in BasicValues, converted by UTUnit.
 */
package com.sec.healthdiary.utils;

import android.content.Context;

import com.sec.healthdiary.datas.BasicValues;

public class DefaultCalcurator {
	public static final int LOW_WEIGHT = 0;		// 저체중
	public static final int NORMAL_WEIGHT = 1;	// 정상체중
	public static final int OVER_WEIGHT = 2;	// 비만전단계
	public static final int OBESITY_WEIGHT = 3;	// 비만
	
	private static final float LOW_CHN = 18.5f;
	private static final float NORMAL_CHN = 23.0f;
	private static final float OVER_CHN = 27.0f;
	
	private static final float LOW_KO = 18.5f;
	private static final float NORMAL_KO = 23.0f;
	private static final float OVER_KO = 25.0f;
	
	private static final float LOW = 18.5f;
	private static final float NORMAL = 25f;
	private static final float OVER = 30.0f;
	
	 
	public static float getBmi(float weight,float heightCM){
		// A zero weight or height returns 0 instead of dividing by zero; checkBMI then classifies
		// 0 as LOW_WEIGHT.
		if(weight==0||heightCM==0)
			return 0;
		
		// Height is converted to metres before squaring, e.g. 70 kg at 175 cm gives 70 / 3.0625 ≈
		// 22.86.
		return weight / (float) Math.pow(heightCM/100f, 2);
		
	}
	
	public static int checkBMI(Context context,float bmi){
		float low;
		float normal;
		float over;
		
		if(context.getResources().getConfiguration().locale.getLanguage().equals("ko")){	//한국
			low = LOW_KO;
			normal = NORMAL_KO;
			over = OVER_KO;
		}else if(context.getResources().getConfiguration().locale.getLanguage().equals("zh")){	// 중국
			low = LOW_CHN;
			normal = NORMAL_CHN;
			over = OVER_CHN;		
		}else{	//기타
			low = LOW;
			normal = NORMAL;
			over = OVER;
		}
		
		// Both sides are truncated to whole tenths and the upper bounds are inclusive. Under "ko",
		// 23.08 becomes 230, equal to the normal bound, so it stays NORMAL_WEIGHT; 23.15 becomes
		// 231 and is OVER_WEIGHT.
		if ((int)(bmi*10) < (int)(low*10))
			return DefaultCalcurator.LOW_WEIGHT;
		if ((int)(bmi*10) >= (int)(low*10) && (int)(bmi*10)<= (int)(normal*10))
			return DefaultCalcurator.NORMAL_WEIGHT;
		if ((int)(bmi*10) > (int)(normal*10) && (int)(bmi*10) <= (int)(over*10))
			return DefaultCalcurator.OVER_WEIGHT;
		
		return DefaultCalcurator.OBESITY_WEIGHT;
		

	}
	
	public static float getPigTest(Context context){	//표준 체중 계산 BMI*H*H
		float bmi;
		
		if(context.getResources().getConfiguration().locale.getLanguage().equals("ko")){	//한국
			bmi = NORMAL_KO;
		}else if(context.getResources().getConfiguration().locale.getLanguage().equals("zh")){	// 중국
			bmi = NORMAL_CHN;
		}else{ //기타 
			bmi = NORMAL;
		}
		// The weight is the normal cut-off times height squared, with height read as centimetres
		// (hence /10000). Under "ko" at 170 cm, 23 / 10000 × 28900 ≈ 66.5 kg before unit
		// conversion.
		return UTUnit.getWeightInActualUnits(bmi/10000f*(BasicValues.infoHeight*BasicValues.infoHeight));
	}
	
	public static float getThinValue(Context context){	//각 지역마다 다른 저체중 기준 체중 계산 BMI*H*H
		float bmi;
		
		if(context.getResources().getConfiguration().locale.getLanguage().equals("ko")){	//한국
			bmi = LOW_KO;
		}else if (context.getResources().getConfiguration().locale.getLanguage().equals("zh")){	// 중국
			bmi = LOW_CHN; 
		}else{ //기타 
			bmi = LOW;
		}
		// Same formula with the low cut-off: 18.5 at 170 cm ≈ 53.5 kg.
		return UTUnit.getWeightInActualUnits(bmi/10000f*(BasicValues.infoHeight*BasicValues.infoHeight));
	}

}
