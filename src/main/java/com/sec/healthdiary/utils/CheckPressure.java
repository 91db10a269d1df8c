/*
 * Classifies a blood pressure reading given as upper and lower values in mmHg. One path maps the
 * pair to a key from 1 to 11 that selects a diagnosis string, shifting the normal, pre-high and
 * high keys by a change value. A second path maps the pair to the pressure codes of CheckValue. A
 * third checks each value alone against a fixed normal range to color a TextView. All methods are
 * static and share no state.
 */
package com.sec.healthdiary.utils;

import android.content.Context;
import android.widget.TextView;

import com.sec.healthdiary.R;

public class CheckPressure {

	public static String check(Context context, int highPress, int lowPress, int pressureChangeData) {
		// Key 1 is below both floors, 2 is the low band, 3 is normal, 6 is pre-high, 9 is high (either
		// value in the high band). A reading outside every band also stays at 1.
		int keyValue = checkNumBefore(highPress, lowPress);
		String pressureStr;

		if (keyValue == 1 || keyValue == 2) {
			pressureStr = getInfoStr(context, keyValue);
		}
		else {
			// With change data 0 to 2, key 3 becomes 3 to 5, key 6 becomes 6 to 8 and key 9
			// becomes 9 to 11, so each group owns three diagnosis strings; for example, a normal
			// reading (3) with change value 2 selects diagnosis5.
			keyValue = keyValue + pressureChangeData;
			pressureStr = getInfoStr(context, keyValue);
		}

		return pressureStr;
	}

	public static int check(int highPress, int lowPress) {
		return checkNormalcy(highPress, lowPress);
	}

	private static int checkNumBefore(int highPress, int lowPress) {
		int keyValue = 1;

		// Bands are tested in order, so an upper value of 139 gives key 6 when the lower one is 81
		// to 89 and key 9 otherwise. For example, 115/75 gives 3 and 150/70 gives 9.
		if (highPress >= 89 || lowPress >= 49) {
			if (highPress >= 90 && highPress < 110 && lowPress >= 50 && lowPress < 70) {
				keyValue = 2;
			}
			else if (highPress >= 110 && highPress <= 120 && lowPress >= 70 && lowPress <= 80) {
				keyValue = 3;
			}
			else if (highPress >= 121 && highPress <= 139 && lowPress >= 81 && lowPress <= 89) {
				keyValue = 6;
			}
			else if (highPress >= 139 || lowPress >= 89) {
				keyValue = 9;
			}
		}

		return keyValue;
	}
	
	/**
	 * Uses the same bands as the key lookup but returns CheckValue codes: 0 irregular, 1 low, 2
	 * normal, 3 pre-high and 4 high. A pair matching no band returns 5; for example, 100/75
	 * returns 5. A pair below both floors gets its own code here, unlike in the key lookup, where
	 * it shares key 1 with unmatched pairs.
	 */
	private static int checkNormalcy(int highPress, int lowPress) {
		int result = CheckValue.NO_MEAN;
		if (highPress < 89 && lowPress < 49) {
			result = CheckValue.IRREGULARITY_PRESSURE;
		}
		else if (highPress >= 90 && highPress <= 109 && lowPress >= 50 && lowPress <= 69) {
			result = CheckValue.LOW_PRESSURE;
		}
		else if (highPress >= 110 && highPress <= 120 && lowPress >= 70 && lowPress <= 80) {
			result = CheckValue.NORMAL_PRESSURE;
		}
		else if (highPress >= 121 && highPress <= 139 && lowPress >= 81 && lowPress <= 89) {
			result = CheckValue.HIGH_PRESSURE_BEFORE;
		}
		else if (highPress >= 139 || lowPress >= 89) {
			result = CheckValue.HIGH_PRESSURE;
		}
		else {
			result = CheckValue.NO_MEAN;
		}
		return result;
	}

	/** 저 혈압, 안정 혈압 : 70-80 mmHg */
	public static final float pressureLowGoodValueLow = 70f;
	public static final float pressureLowGoodValueHigh = 80f;

	/** 고 혈압, 안정 혈압 : 110-120 mmHg */
	public static final float pressureHighGoodValueLow = 110f;
	public static final float pressureHighGoodValueHigh = 120f;

	/** 저 혈압 값 검증 : 안정 범위 안이면 true */
	public static boolean checkLow(float value) {
		float normalLow = pressureLowGoodValueLow;
		float normalHigh = pressureLowGoodValueHigh;

		if (value >= normalLow && value <= normalHigh) {
			return true;
		}

		return false;
	}

	/** 고 혈압 값 검증 : 안정 범위 안이면 true */
	public static boolean checkHigh(float value) {
		float normalLow = pressureHighGoodValueLow;
		float normalHigh = pressureHighGoodValueHigh;

		if (value >= normalLow && value <= normalHigh) {
			return true;
		}

		return false;
	}


	/**
	 * 현재 혈압상태에 대한 분석 결과.
	 * @param context
	 * @param resultKeyValue
	 * @return
	 */
	private static String getInfoStr(Context context, int resultKeyValue) {
		String infoLevel1;
		infoLevel1 = context.getResources().getString(R.string.weight_diagnosisbefore);

		// Keys outside 1 to 11 give an empty string.
		switch (resultKeyValue) {
		case 1:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis1);
			break;
		case 2:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis2);
			break;
		case 3:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis3);
			break;
		case 4:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis4);
			break;
		case 5:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis5);
			break;
		case 6:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis6);
			break;
		case 7:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis7);
			break;
		case 8:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis8);
			break;
		case 9:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis9);
			break;
		case 10:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis10);
			break;
		case 11:
			infoLevel1 = context.getResources().getString(R.string.bloodpressure_diagnosis11);
			break;

		default:
			infoLevel1 = "";
			break;
		}
		return infoLevel1;
	}

	/**
	 * The int is widened to float for checkLow, and values from 70 to 80 get the normal color.
	 */
	public static void fillTextViewLow(Context context, TextView textField, int value) {
		textField.setText(value + "");
		if (checkLow(value)) {
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		} else {
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
		}
	}


	public static void fillTextViewHigh(Context context, TextView textField, int value) {
		textField.setText(value + "");
		if (checkHigh(value)) {
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		} else {
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
		}
	}

}
