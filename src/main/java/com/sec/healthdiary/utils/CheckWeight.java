/*
 * Rates body weight by BMI, computed from a weight and the stored height divided by 100. The
 * cut-offs depend on the app locale: Chinese, Korean or a default set. The instance method check
 * keeps the BMI in a field and maps it to a key, which getInfoStr turns into a sentence quoting
 * that BMI, so getInfoStr relies on check having run first. The static methods instead return
 * CheckValue weight codes or color a TextView.
 */
package com.sec.healthdiary.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.R;
import com.sec.healthdiary.datas.BasicValues;

/**
 * 체중
 * 
 */
public class CheckWeight {
	private Context context;
	private float numData;
	private float bmi;

	public CheckWeight(Context context) {
		this.context = context;
	}

	public String check(float weightData, int weightChangeData) {
		numData = weightData;
		bmi = numData / ((float) Math.pow(BasicValues.infoHeight / 100, 2));
		// Rounding to one decimal means the band tests and the text built in getInfoStr use the
		// same value.
		bmi = UTUnit.parseFloatFormat(String.format("%.1f", bmi));

		int keyValue;
		
		if ("zh".equals(Utils.getLocale())) {
			keyValue = checkNumBeforeChina(bmi);
		} else if ("ko".equals(Utils.getLocale())) {
			keyValue = checkNumBeforeKo(bmi);
		} else {
			keyValue = checkNumBefore(bmi);
		}

		// Band keys 1, 4, 7 and 10 plus a change value of 0 to 2 give keys 1 to 12; for example, a
		// BMI of 22.0 under the default cut-offs gives 4, and change value 2 makes it 6, which
		// selects diagnosis6.
		keyValue = keyValue + weightChangeData;

		String pressureStr = getInfoStr(keyValue);

		return pressureStr;
	}

	public static int check(float bmi) {
		bmi = UTUnit.parseFloatFormat(String.format("%.1f", bmi));

		int result = CheckValue.NO_MEAN;

		if ("zh".equals(Utils.getLocale())) {
			result = checkNormalcyChina(bmi);
		} else if ("ko".equals(Utils.getLocale())) {
			result = checkNormalcyKo(bmi);
		} else {
			result = checkNormalcy(bmi);
		}

		return result;
	}

	/**
	 * Default cut-offs are under 18.5, 18.5 to 25, above 25 to 30 and above 30. A negative BMI
	 * matches no band and yields 0.
	 */
	int checkNumBefore(float bmi) {
		if (bmi >= 0 && bmi < 18.5) {
			return 1;
		} else if (bmi >= 18.5 && bmi <= 25) {
			return 4;
		} else if (bmi > 25 && bmi <= 30) {
			return 7;
		} else if (bmi > 30) {
			return 10;
		} else {
			return 0;
		}
	}
	
	/**
	 * Korean cut-offs start the upper bands above 23 and above 25, so a BMI of 24.0 gives 7 here
	 * but 4 under the default table.
	 */
	int checkNumBeforeKo(float bmi) {
		if (bmi >= 0 && bmi < 18.5) {
			return 1;
		} else if (bmi >= 18.5 && bmi <= 23) {
			return 4;
		} else if (bmi > 23 && bmi <= 25) {
			return 7;
		} else if (bmi > 25) {
			return 10;
		} else {
			return 0;
		}
	}
	
	/**
	 * Chinese cut-offs use half-open bands, so 24.0 already lands in key 7 and 28.0 in key 10.
	 */
	int checkNumBeforeChina(float bmi) {
		if (bmi >= 0 && bmi < 18.5) {
			return 1;
		} else if (bmi >= 18.5 && bmi < 24) {
			return 4;
		} else if (bmi >= 24 && bmi < 28) {
			return 7;
		} else if (bmi >= 28) {
			return 10;
		} else {
			return 0;
		}
	}

	private static int checkNormalcy(float bmi) {
		// The result starts at 0, LOW_WEIGHT, so a BMI that reaches no branch is reported as low
		// weight; codes 1 to 3 follow the default cut-offs.
		int result = 0;
		if (bmi >= 0 && (int)(bmi * 10) < 18.5) {
			result = 0;
		} else if (bmi >= 18.5 && bmi <= 25.0) {
			result = 1;
		} else if (bmi > 25.0 && bmi <= 30.0) {
			result = 2;
		} else if (bmi > 30.0) {
			result = 3;
		}
		return result;
	}
	
	private static int checkNormalcyKo(float bmi) {
		int result = 0;
		if (bmi >= 0 && (int)(bmi * 10) < 18.5) {
			result = 0;
		} else if (bmi >= 18.5 && bmi <= 23) {
			result = 1;
		} else if (bmi > 23 && bmi <= 25) {
			result = 2;
		} else if (bmi > 25) {
			result = 3;
		}
		return result;
	}
	
	private static int checkNormalcyChina(float bmi) {
		int result = 0;
		if (bmi >= 0 && (int)(bmi * 10) < 18.5) {
			result = 0;
		} else if (bmi >= 18.5 && bmi < 24) {
			result = 1;
		} else if (bmi >= 24 && bmi < 28) {
			result = 2;
		} else if (bmi >= 28) {
			result = 3;
		}
		return result;
	}
	
	String getInfoStr(int resultKeyValue) {
		String infoLevel1;
		infoLevel1 = context.getResources().getString(R.string.weight_diagnosisbefore);
		// The Korean locale joins the BMI and the diagnosis text with no separator, while other
		// locales insert a full stop and a space.
		String divideStr = ". ";

		if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) {
			divideStr = "";
		}

		switch (resultKeyValue) {

		case 1:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis1);
			break;
		case 2:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis2);
			break;
		case 3:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis3);
			break;
		case 4:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis4);
			break;
		case 5:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis5);
			break;
		case 6:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis6);
			break;
		case 7:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis7);
			break;
		case 8:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
			+ context.getResources().getString(R.string.weight_diagnosis8);
			break;
		case 9:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
				+ context.getResources().getString(R.string.weight_diagnosis9);
			break;
		case 10:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
				+ context.getResources().getString(R.string.weight_diagnosis10);
			break;
		// Keys 11 and 12 share the last diagnosis string, and keys outside 1 to 12 give an empty
		// string.
		case 11:
		case 12:
			infoLevel1 = infoLevel1 + " " + String.format("%.1f", bmi) + divideStr 
				+ context.getResources().getString(R.string.weight_diagnosis11);
			break;

		default:
			infoLevel1 = "";
			break;
		}
		return infoLevel1;
	}
	
	public static void fillTextView(Context context, TextView textField, float value) {
		// Shows the weight converted to the display unit with one decimal, while the color check
		// below converts the same value to kilograms.
		textField.setText(String.format("%.1f ", UTUnit.getWeightInActualUnits(value)));

		Log.d("LOL", "wtf = " + UTUnit.getWeightInActualUnits(value) + " value = " + value);

		if (checkWeight(value)) {
			Log.d("LOL", "good = " + UTUnit.getWeightInActualUnits(value));
			// 양호
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		} else {
			Log.d("LOL", "bad = " + UTUnit.getWeightInActualUnits(value));
			textField.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
		}
	}
	
	public static boolean checkWeight(float val) {
		float bmi = 0.f;

		// With no stored height, the BMI stays 0 instead of dividing by zero.
		if (BasicValues.infoHeight != 0) {
			bmi = UTUnit.getWeightInKg(val) / (float)Math.pow(BasicValues.infoHeight / 100, 2);
		}

		int foo = DefaultCalcurator.checkBMI(HealthDiaryApplication.getAppContext(), UTUnit.parseFloatFormat(String.format("%.1f", bmi)));
		Log.d("LOL", "CheckWeight="+ foo + "    BMI = " + bmi);

		boolean good = true;

		// Only a checkBMI result of 1 counts as good, and every other result gives the abnormal
		// color.
		if (foo != 1) { // bad;
			good = false;
		}

		return good;
	}
}
