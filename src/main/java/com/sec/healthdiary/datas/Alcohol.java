/*
 * Represents a drink entry as an ExtRow with bottle and glass counts. The counts and sub name go
 * three ways: into ContentValues for storage, into one CSV line for export, and through a Parcel.
 * createFromParcel must read the fields in the same order that writeToParcel writes them.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;

public class Alcohol extends ExtRow {

	private int mBottle;
	private int mGlass;
	private String mName = "술";
	
	public static final Parcelable.Creator<Alcohol> CREATOR = new Parcelable.Creator<Alcohol>() {

		@Override
		public Alcohol createFromParcel(Parcel source) {
			// Reads id, code, time, image and comment in writeToParcel's order, then the sub name,
			// bottles and glasses; changing the order on one side alone shifts every later field.
			Alcohol ret = new Alcohol(source.readInt(), 
					source.readInt(), 
					source.readLong(), 
					source.readString(), 
					source.readString());
			ret.setSubName(source.readString());
			ret.mBottle = source.readInt();
			ret.mGlass = source.readInt();
			return ret;
		}

		@Override
		public Alcohol[] newArray(int size) {
			return new Alcohol[size];
		}
	};
	
	public Alcohol(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Alcohol(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public int getBottle() {
		return mBottle;
	}

	public void setBottle(int data1) {
		this.mBottle = data1;
	}

	public int getGlass() {
		return mGlass;
	}

	public void setGlass(int data2) {
		this.mGlass = data2;
	}
	
	String getName() {
		return mName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", ").append("mBottle").append(" = ").append(mBottle);
		sb.append(", ").append("mGlass").append(" = ").append(mGlass);
		sb.append(", ").append("Name").append(" = ").append(getName());
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		// Adds bottles as data1, glasses as data2 and the sub name as data3 on top of the base
		// values, which already hold the sub name as data4.
		ContentValues value = super.getContentValue();
		value.put("data1", mBottle);
		value.put("data2", mGlass);
		value.put("data3", getSubName());
		return value;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter dba) {
		StringBuilder builder = new StringBuilder(super.makeToCSVLine(context,
				dba));
		// Columns are caption, two dashes, bottle count and unit, glass count and unit, the sub
		// name with parentheses stripped, and a dash. Only a count of exactly 1 takes the singular
		// string, so mBottle 1 picks R.string.bottle while 0 or 2 picks R.string.bottles; a sub
		// name "(Beer)" is written as "Beer".
		builder.append(context.getResources().getString(R.string.alcohol_caption))
				.append(",-,-,").append(mBottle)
				.append(",")
				.append((mBottle == 1) ? context.getResources().getString(R.string.bottle)
								: context.getResources().getString(R.string.bottles))
				.append(",").append(mGlass).append(",")
				.append((mGlass == 1) ? context.getResources().getString(R.string.cup)
								: context.getResources().getString(R.string.cups))
				.append(",").append(getSubName().replace("(", "").replace(")", ""))
				.append(",").append("-")
				.append("\n");
		return builder.toString();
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
		dest.writeString(getSubName());
		dest.writeInt(this.mBottle);
		dest.writeInt(this.mGlass);
	}

}
