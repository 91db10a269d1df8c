/*
 * Keeps app-wide constants and mutable static settings: measurement place codes, weekday and sex
 * codes, unit codes, profile value bounds, the user's profile fields and eight analysis on/off
 * flags. Every field is static, so all callers share one copy per process, and nothing in this
 * class saves or synchronizes them. Each flag getter or setter reads or writes one slot of a
 * private boolean array, picked by a private index constant.
 */
package com.sec.healthdiary.datas;

public class BasicValues {
	public static final int BLOOD_GLUCOSE_PLACE_DEFAULT = 0;
	public static final int BLOOD_PRESSURE_PLACE_DEFAULT = 1;
	public static final int FOOD_PLACE_DEFAULT = 2;
	public static final int EXERCISE_PLACE_DEFAULT = 3;
	

	/**
	 * Long.MIN_VALUE is below every other long, so any other time compares as later.
	 */
	public static final long START_TIME = Long.MIN_VALUE;
	public static final String DEFAULT_STRING_ZERO = "0";
	public static final int DEFAULT_INT_ZERO = 0;

	public static final int MEASURE_PLACE_FIRST = 0;// 혈당
	public static final int MEASURE_PLACE_SECOND = 1;// 혈압
	public static final int MEASURE_PLACE_THIRD = 2;// 식사
	public static final int MEASURE_PLACE_FOURTH = 3;// 운동
	
	public static final int SUNDAY = 0;
	public static final int MONDAY = 1;
	public static final int TUESDAY = 2;
	public static final int WEDNESDAY = 3;
	public static final int THURSDAY = 4;
	public static final int FRIDAY = 5;
	public static final int SATURDAY = 6;
	
	public static final int MAN = 0;
	public static final int WOMAN = 1;
	
	/**
	 * Unit codes reuse 0 and 1 across groups, e.g. UNIT_CM and UNIT_KG are both 0, so a code has
	 * meaning only next to its own info*Unit field.
	 */
	public static final int UNIT_CM = 0;
	public static final int UNIT_FT = 1;
	public static final int UNIT_KG = 0;
	public static final int UNIT_LB = 1;
	public static final int UNIT_INCH = 2;
	public static final int UNIT_MGDL = 0;
	public static final int UNIT_MMOLL = 1;

	/**
	 * Bounds for the height and weight profile values; this class only declares them and checks
	 * nothing itself.
	 */
	public static final float INFO_MAX_HEIGHT = 230;
	public static final float INFO_MIN_HEIGHT = 20;
	public static final float INFO_MAX_WEIGHT = 200;
	public static final float INFO_MIN_WEIGHT = 10;

	
	public static int infoWorkinfo;
	public static int infoSex;
	public static int infoBirthyear;
	public static int infoBirthmonth;
	public static int infoBirthday;
	public static int infoDiabetes = 0;
	public static int infoHighblood = 0;
	/**
	 * Unit fields start at 0, which matches UNIT_CM, UNIT_KG and UNIT_MGDL.
	 */
	public static int infoHeightUnit = 0;
	public static float infoHeight;
	public static int infoWeightUnit = 0;
	public static float infoWeight;
	public static int infoGlucoseUnit = 0;

	/**
	 * The live place codes start equal to the matching *_PLACE_DEFAULT constants, 0 to 3, and can
	 * be reassigned at runtime.
	 */
	public static int BloodGlucosePlace = 0;
	public static int BloodPressurePlace = 1;
	public static int FoodPlace = 2;
	public static int ExercisePlace = 3;
	
	/**
	 * Index constants for analysisOptions; each must stay below the array length of 8.
	 */
	private static final int GLUCOSE = 0;
	private static final int PRESSURE = 1;
	private static final int FOOD = 2;
	private static final int EXERCISE = 3;
	private static final int WEIGHT = 4;
	private static final int ALCOHOL = 5;
	private static final int CIGARETTE = 6;
	private static final int MEDICATION = 7;
	private static boolean[] analysisOptions = new boolean[8];
	static {
		for(int i=0; i<analysisOptions.length; i++)
			analysisOptions[i] = true;
	}

	public static boolean getGlucoseOption() {
		return analysisOptions[GLUCOSE];
	}

	public static boolean getPressureOption() {
		return analysisOptions[PRESSURE];
	}

	public static boolean getFoodOption() {
		return analysisOptions[FOOD];
	}

	public static boolean getExerciseOption() {
		return analysisOptions[EXERCISE];
	}

	public static boolean getWeightOption() {
		return analysisOptions[WEIGHT];
	}

	public static boolean getAlcoholOption() {
		return analysisOptions[ALCOHOL];
	}

	public static boolean getCigaretteOption() {
		return analysisOptions[CIGARETTE];
	}

	public static boolean getMedicationOption() {
		return analysisOptions[MEDICATION];
	}
	
	public static void setFoodOption(boolean option) {
		analysisOptions[FOOD] = option;
	}
	public static void setGlucoseOption(boolean option) {
		analysisOptions[GLUCOSE] = option;
	}
	public static void setPressureOption(boolean option) {
		analysisOptions[PRESSURE] = option;
	}
	
	public static void setExerciseOption(boolean option) {
		analysisOptions[EXERCISE] = option;
	}
	
	public static void setWeightOption(boolean option) {
		analysisOptions[WEIGHT] = option;
	}
	
	public static void setAlcoholOption(boolean option) {
		analysisOptions[ALCOHOL] = option;
	}
	
	public static void setCigaretteOption(boolean option) {
		analysisOptions[CIGARETTE] = option;
	}
	
	public static void setMedicationOption(boolean option) {
		analysisOptions[MEDICATION] = option;
	}
	
}
