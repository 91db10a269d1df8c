/*
 * Holds one weight measurement on top of the common Row fields: a weight value, a unit, a checked
 * flag and an input type. It hands these to database storage through ContentValues, to CSV export,
 * and to Parcel transport. BMI is computed from the shared BasicValues.infoHeight, which is taken
 * as centimetres. writeToParcel writes the Row fields and then its own fields, and CREATOR must
 * read them back in exactly that order.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.utils.Utils;

import java.util.Locale;

public class Weight extends Row {
	/** DB Data Field */
	private float mWeight;
	private String mUnit;
	private int mChecked;

	private int mInputType = 0;
	
	public Weight(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Weight(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}
	
	/**
	 * Unit, checked flag and input type keep their defaults here: null, 0 and 0.
	 */
	public Weight(long time, float weight) {
		super(time);
		this.mWeight = weight;
	}

	public float getWeight() {
		return mWeight;
	}

	public void setWeight(float weight) {
		this.mWeight = weight;
	}

	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String unit) {
		this.mUnit = unit;
	}

	public int getChecked() {
		return mChecked;
	}

	public void setChecked(int bChecked) {
		this.mChecked = bChecked;
	}

	/**
	 * Height is converted from centimetres to metres and squared. For example, 80 kg at 170 cm
	 * gives 80 / 1.7² ≈ 27.7.
	 */
	public double getBMI() {
		return mWeight / Math.pow(BasicValues.infoHeight / 100.f, 2);
	}
	
	public int getInputType(){
		return mInputType;
	}
	
	public void setInputType(int inputType){
		mInputType = inputType;
	}

	public static final Parcelable.Creator<Weight> CREATOR = new Parcelable.Creator<Weight>() {
		@Override
		public Weight createFromParcel(Parcel source) {
			// Reads id, code, time, image and comment in the order writeToParcel wrote them, then
			// the Weight fields; changing the order on either side would shift every later field.
			Weight weight = new Weight(source.readInt(), source.readInt(), source.readLong(), source.readString(), source.readString());

			weight.mWeight = source.readFloat();
			weight.mUnit = source.readString();
			weight.mChecked = source.readInt();
			weight.mInputType = source.readInt();

			return weight;
		}

		@Override
		public Weight[] newArray(int size) {
			return new Weight[size];
		}
	};

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", mWeight  = ").append(mWeight);
		sb.append(", mInputType = ").append(mInputType);
		sb.append(", BMI = ").append(getBMI());
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		ContentValues value = super.getContentValue();

		// The generic columns hold the checked flag in data4 and the weight in data5.
		value.put("data4", mChecked);
		value.put("data5", mWeight);
		value.put("unit", mUnit);
		value.put("inputtype", mInputType);

		return value;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter dbAdapter) {
		StringBuilder sb = new StringBuilder(super.makeToCSVLine(context, dbAdapter));
		// The result of Utils.isNormal, called with 2 and this record, chooses between the
		// localized normal and abnormal labels.
		String normal = Utils.isNormal(2, this) ? context.getResources().getString(R.string.normal) : context.getResources().getString(
				R.string.abnormal);
		// Appends to the Row part of the line: the weight label, "-", the status, the weight,
		// "kg", two "-" columns, then "BMI x.y" and a final "-".
		sb.append(context.getResources().getString(R.string.weight)).append(",-,").append(normal).append(",");
		// BMI is written with one decimal, e.g. 22.857 becomes "22.9"; String.format uses
		// Locale.US, so the separator is always a dot.
		sb.append(mWeight).append(",kg,-,-,BMI ").append(String.format(Locale.US, "%.1f,-\n", getBMI()));
		return sb.toString();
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

		dest.writeFloat(mWeight);
		dest.writeString(mUnit);
		dest.writeInt(mChecked);
		dest.writeInt(mInputType);
	}
}
