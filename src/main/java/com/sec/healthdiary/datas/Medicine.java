/*
 * Medication diary entry built on ExtRow, adding a dose amount and a unit to the shared fields.
 * The sub name that ExtRow handles takes the place of a name. makeToCSVLine prints it without
 * parentheses, and the Parcelable pair carries it between the Row fields and the dose.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;

public class Medicine extends ExtRow {
	private int mValue;
	private String mUnit;
	/**
	 * No setter exists, so getName always returns this initial value.
	 */
	private String mName = "약";

	public Medicine(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Medicine(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public int getValue() {
		return mValue;
	}

	public void setValue(int mValue) {
		this.mValue = mValue;
	}

	public String getUnit() {
		return mUnit;
	}

	public void setUnit(String mUnit) {
		// Null and empty both become "", so the unit column is never null after this setter runs.
		if (!TextUtils.isEmpty(mUnit)) {
			this.mUnit = mUnit;
		} else {
			this.mUnit = "";
		}
	}

	String getName() {
		return mName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", ").append("mValue").append(" = ").append(mValue);
		sb.append(", ").append("mUnit").append(" = ").append(mUnit);
		sb.append(", ").append("Name").append(" = ").append(getName());
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		ContentValues cv = super.getContentValue();
		// Only the dose and the unit are added here; all other columns come from ExtRow's
		// getContentValue.
		cv.put("data1", mValue);
		cv.put("unit", mUnit);
		return cv;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter db) {

		StringBuilder csvBuffer = new StringBuilder(super.makeToCSVLine(context, db));

		// After Row's date and time: the type label, two dashes, the dose, the unit, two dashes,
		// the sub name with "(" and ")" removed, then a final dash. E.g. a sub name "(A)" prints
		// as "A".
		csvBuffer.append(context.getResources().getString(R.string.medicine_caption)).append(",-,-,").append(mValue)
				.append(",").append(mUnit).append(",-,-,")
				.append(getSubName().replace("(", "").replace(")", "")).append(",-\n");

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
		dest.writeString(getSubName());
		dest.writeInt(mValue);
		dest.writeString(mUnit);
	}

	public static final Parcelable.Creator<Medicine> CREATOR = new Parcelable.Creator<Medicine>() {
		public Medicine createFromParcel(Parcel in) {
			// The sub name is read right after the Row fields because writeToParcel writes it in
			// that position. mUnit is assigned directly, which skips setUnit's rule of turning
			// empty into "".
			Medicine med = new Medicine(in.readInt(), in.readInt(), in.readLong(), in.readString(), in.readString());
			med.setSubName(in.readString());
			med.mValue = in.readInt();
			med.mUnit = in.readString();
			return med;
		}

		public Medicine[] newArray(int size) {
			return new Medicine[size];
		}
	};
}
