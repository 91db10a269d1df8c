/*
 * Blood glucose diary entry that adds a reading, a meal timing code, a unit, a checked flag and an
 * input type to Row's shared fields. getContentValue maps these onto the generic data, unit and
 * inputtype columns, and the Parcelable pair moves them in one fixed order. makeToCSVLine appends
 * a normal or abnormal verdict from Utils.isNormal and a timing label chosen by getTimingSring.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.utils.Utils;

public class Glucose extends Row {
	/**
	 * These are the codes stored in mTiming; getTimingSring switches on the same numbers.
	 */
	public static final int EMPTY = 0; // 공복
	public static final int BEFORE_MEAL = 1; // 식전 
	public static final int AFTER_MEAL = 2;  // 식후 
	
	private int mValue;
	/**
	 * -1 lies outside the three timing constants, so a new entry has no timing until setTiming is
	 * called.
	 */
	private int mTiming = -1;
	private String mUnit;
	private int mChecked;
	private int mInputType = 0;

	public Glucose(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Glucose(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int mValue) {
		this.mValue = mValue;
	}

	public int getTiming() {
		return mTiming;
	}

	public void setTiming(int mTiming) {
		this.mTiming = mTiming;
	}

	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String mUnit) {
		this.mUnit = mUnit;
	}
	
	public int getChecked() {
		return mChecked;
	}

	public void setChecked(int bChecked) {
		this.mChecked = bChecked;
	}
	
	public int getInputType() {
		return mInputType;
	}

	public void setInputType(int inputType) {
		this.mInputType = inputType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", ").append("mValue").append(" = ").append(mValue);
		sb.append(", ").append("mTiming").append(" = ").append(mTiming);
		sb.append(", mInputType = ").append(mInputType);
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		ContentValues cv = super.getContentValue();
		// Column mapping for this type: data1 holds the reading, data2 the timing and data4 the
		// checked flag, and data3 is not written.
		cv.put("data1", mValue);
		cv.put("data2", mTiming);
		cv.put("data4", mChecked);
		cv.put("unit", mUnit);
		cv.put("inputtype", mInputType);
		return cv;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter db) {
		StringBuilder csvBuffer = new StringBuilder(super.makeToCSVLine(context, db));
		
		// Fills the nine columns after Row's date and time: the type label, a dash, the
		// Utils.isNormal verdict, the reading with the mg/dL label, two dashes, the timing label
		// and a final dash. The unit printed is the fixed resource string, not mUnit.
		csvBuffer.append(context.getResources().getString(R.string.blood_glucose)).append(",-,")
		.append(Utils.isNormal(0, this) ? context.getResources().getString(R.string.normal)
					: context.getResources().getString(R.string.abnormal)) 
		.append(",").append(mValue).append(",").append(context.getResources().getString(R.string.graph_mg_dl)).append(",-,-,")
		.append(getTimingSring(context)).append(",-\n");
		
		return csvBuffer.toString();
	}
	
	/**
	 * Returns null for any timing other than 0, 1 or 2, including the default -1.
	 */
	private String getTimingSring(Context context){
		String timingStrng = null;
		switch(this.mTiming){
		case 0:
			timingStrng = context.getResources().getString(R.string.empty);
			break;
		case 1:
			timingStrng = context.getResources().getString(R.string.empty);
			break;
		case 2:
			timingStrng = context.getResources().getString(R.string.aftermeal);
			break;
		}
		
		return timingStrng;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeInt(mCode);
		dest.writeLong(mTime);
		dest.writeString(mImage);
		dest.writeString(mComment);
		dest.writeInt(mValue);
		dest.writeInt(mTiming);
		dest.writeString(mUnit);
		dest.writeInt(mChecked);
		dest.writeInt(mInputType);
	}

	public static final Parcelable.Creator<Glucose> CREATOR = new Parcelable.Creator<Glucose>() {
		public Glucose createFromParcel(Parcel in) {
			// Reads must match writeToParcel's order: the five Row fields, then value, timing,
			// unit, checked flag and input type.
			Glucose glucose = new Glucose(in.readInt(), in.readInt(), in.readLong(), in.readString(), in.readString());
			glucose.mValue = in.readInt();
			glucose.mTiming = in.readInt();
			glucose.mUnit = in.readString();
			glucose.mChecked = in.readInt();
			glucose.mInputType = in.readInt();
			return glucose;
		}

		public Glucose[] newArray(int size) {
			return new Glucose[size];
		}
	};
}
