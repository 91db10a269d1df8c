/*
 * Lazily creates one shared table of four one-element int rows, filled once in the constructor;
 * getAdditionalData returns that same array, so any caller's writes are seen by all later callers.
 */
package com.sec.healthdiary.common;

public class AdditionalData {
	private static AdditionalData instance;
	private int[][] additionalData;
	private AdditionalData(){
		additionalData = new int[4][];
		
		additionalData[0] = new int[1];
		additionalData[1] = new int[1];
		additionalData[2] = new int[1];
		additionalData[3] = new int[1];
		
		additionalData[0][0] = 6;
		additionalData[1][0] = 5;
		additionalData[2][0] = 2;
		additionalData[3][0] = 7;
		
	}
	public static AdditionalData getInstance(){
		if(instance == null) instance = new AdditionalData();
		return instance;
	}
	
	public int[][] getAdditionalData(){
		return additionalData;
	}
}
