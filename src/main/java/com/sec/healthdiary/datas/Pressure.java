/*
 * Blood pressure diary entry holding high and low values, a pulse in bpm, a unit, a checked flag
 * and an input type on top of Row's fields. getContentValue writes them into data1 through data4
 * plus the unit and inputtype columns, and the Parcelable pair moves them in one fixed order.
 * makeToCSVLine adds a Utils.isNormal verdict and all three readings, each with its unit label.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.utils.Utils;

public class Pressure extends Row {
	private int mHigh;
	private int mLow;
	private int mBpm;
	private String mUnit;
	private int mChecked;
	private int mInputType = 0;

	public Pressure(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Pressure(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public int getHigh() {
		return mHigh;
	}

	public void setHigh(int mHigh) {
		this.mHigh = mHigh;
	}

	public int getLow() {
		return mLow;
	}

	public void setLow(int mLow) {
		this.mLow = mLow;
	}

	public int getBpm() {
		return mBpm;
	}

	public void setBpm(int mBpm) {
		this.mBpm = mBpm;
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
		sb.append(", ").append("mHigh =").append(mHigh);
		sb.append(", ").append("mLow =").append(mLow);
		sb.append(", ").append("mBpm =").append(mBpm);
		sb.append(", mInputType = ").append(mInputType);
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		ContentValues cv = super.getContentValue();
		// data1 holds high, data2 low, data3 pulse and data4 the checked flag. Glucose and Food
		// put other meanings in the same data columns, so a column's meaning only holds together
		// with the row's diarytype.
		cv.put("data1", mHigh);
		cv.put("data2", mLow);
		cv.put("data3", mBpm);
		cv.put("data4", mChecked);
		cv.put("unit", mUnit);
		cv.put("inputtype", mInputType);
		return cv;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter db) 
	{
		StringBuilder csvBuffer = new StringBuilder(super.makeToCSVLine(context, db));

		// Passes 1 as the first argument to Utils.isNormal, where Glucose passes 0.
		csvBuffer.append(context.getResources().getString(R.string.blood_pressure)).append(",-,")
				.append(Utils.isNormal(1, this) ? context.getResources().getString(R.string.normal)
						: context.getResources().getString(R.string.abnormal)).append(",");
		// Unlike the other types, every one of the nine columns after date and time carries data:
		// type, dash, verdict, high with mmHg, low with mmHg, and pulse with its unit.
		csvBuffer.append(mHigh).append(",").append(context.getResources().getString(R.string.graph_mmHg)).append(",")
				.append(mLow).append(",").append(context.getResources().getString(R.string.graph_mmHg))
				.append(",").append(mBpm).append(",")
				.append(context.getResources().getString(R.string.pulse_unit_bpm)).append("\n");

		return csvBuffer.toString();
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
		dest.writeInt(mHigh);
		dest.writeInt(mLow);
		dest.writeInt(mBpm);
		dest.writeString(mUnit);
		dest.writeInt(mChecked);
		dest.writeInt(mInputType);
	}

	public static final Parcelable.Creator<Pressure> CREATOR = new Parcelable.Creator<Pressure>() {
		public Pressure createFromParcel(Parcel in) {
			// Read order matches writeToParcel: the five Row fields, then high, low, bpm, unit,
			// checked flag and input type.
			Pressure pressure = new Pressure(in.readInt(), in.readInt(), in.readLong(), in.readString(), in.readString());
			pressure.mHigh = in.readInt();
			pressure.mLow = in.readInt();
			pressure.mBpm = in.readInt();
			pressure.mUnit = in.readString();
			pressure.mChecked = in.readInt();
			pressure.mInputType = in.readInt();
			return pressure;
		}

		public Pressure[] newArray(int size) {
			return new Pressure[size];
		}
	};
}
