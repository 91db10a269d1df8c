/*
 * Converts UI measurements to source units by doubling them, through one shared, lazily created
 * instance; for example, 10 becomes 20.
 */
package com.selvonex.healthdiary.graph.utils;

import com.selvonex.healthdiary.graph.utils.constants.Converter;

public class Converter1 implements Converter{
	private static Converter1 instance;
	
	private Converter1(){
	}
	
	public static Converter1 getInstance(){
		if (instance == null)
			instance = new Converter1();
		return instance;
	}
	
	@Override
	public float uiToSource(float param){
		return 2f * param;
	}
}
