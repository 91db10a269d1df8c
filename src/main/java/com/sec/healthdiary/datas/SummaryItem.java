/*
 * Holds a time string and a normal or abnormal flag, both set only by the constructor.
 */
package com.sec.healthdiary.datas;

public class SummaryItem {
	private String mTime = null;
	private boolean isNormal ;
	
	public SummaryItem(String time, boolean isNornal){
		this.mTime = time;
		this.isNormal = isNornal;
	}

	public String getmTime() {
		return mTime;
	}
	
	public boolean isNormal(){
		return isNormal;
	}
}
