package com.sec.healthdiary.utils;

/**
 * 각 항목별 체크 결과값들
 * 
 * 1. {@link com.sec.healthdiary.utils.CheckWeight CheckWeight} 참고 
 * 2. {@link com.sec.healthdiary.utils.CheckPressure CheckPressure} 참고
 * 3. 운동 Exercise 는 체크기능 없음 4. 음식은 {@link com.sec.healthdiary.utils.CheckFood CheckFood} 참고하세요.
 */
public class CheckValue {
	/** 무의미한 포인트 */
	public static final int NO_MEAN = 5;

	/* Glucose */
	/** 혈당의 식사시간값 무의미 */
	public static final int CHECK_TIME_EMPTY = 0;
	/** 혈당의 식사시간값 식후 */
	public static final int CHECK_TIME_AFTER_FOOD = 2;
	/** 혈당의 저혈당값 */
	public static final int LOW_GLUCOSE = 1;
	/** 혈압의 고혈압 전단계값 */
	public static final int HIGH_PRESSURE_BEFORE = 3;
	/** 혈당의 정상혈당값 */
	public static final int NORMAL_GLUCOSE = 2;
	/** 혈당의 불규칙값 */
	public static final int IRREGULARITY_GLUCOSE = 0;
	/** 변화 */
	public static final int GLUCOSE_CHANGE_DATA_CHANGE = 1;
	/** 한 달 이후 */
	public static final int GLUCOSE_CHANGE_DATA_AFTER_MONTH = 2;
	/** 유지 */
	public static final int GLUCOSE_CHANGE_DATA_CONTINUANCE = 0;

	
	/* Pressure */
	/** 혈압의 저혈압값 */
	public static final int LOW_PRESSURE = 1;
	/** 혈압의 고혈압값 */
	public static final int HIGH_PRESSURE = 4;
	/** 혈압의 정상혈압값 */
	public static final int NORMAL_PRESSURE = 2;
	/** 혈압의 불규칙값 */
	public static final int IRREGULARITY_PRESSURE = 0;

	/** 변화 */
	public static final int PRESSURE_CHANGE_DATA_CHANGE = 1;
	/** 한 달 이후 */
	public static final int PRESSURE_CHANGE_DATA_AFTER_MONTH = 2;
	/** 유지 */
	public static final int PRESSURE_CHANGE_DATA_CONTINUANCE = 0;

	
	/* Weight */
	/** 저체중 값 */
	public static final int LOW_WEIGHT = 0;
	/** 보통 값 */
	public static final int NORMAL_WEIGHT = 1;
	/** 과체중 값 */
	public static final int HIGH_WEIGHT = 2;
	/** 비만 값 */
	public static final int FATNESS_WEIGHT = 3;

	/** 증가 */
	public static final int WEIGHT_CHANGE_DATA_ADD = 0;
	/** 유지 */
	public static final int WEIGHT_CHANGE_DATA_CONTINUANCE = 1;
	/** 감소 */
	public static final int WEIGHT_CHANGE_DATA_SUB = 2;

	
	/* Glycosuria */
	/** 당뇨 전단계 */
	public static final int GLYCOSURIA_BEFORE_GLUCOSE = 3;
	/** 당뇨 */
	public static final int GLYCOSURIA_GLUCOSE = 4;
}
