/*
 * Represents an exercise entry on top of Row: a calorie value, a duration and a code that names
 * the exercise. The code is saved as data3, and on CSV export it is looked up through the
 * DBAdapter to print the exercise name. The creator reads fields in the exact order that
 * writeToParcel writes them.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;

public class Exercise extends Row {
	
	private int mValue;
	private int mDuring;
	private int mNameCode;
	
	public static final Parcelable.Creator<Exercise> CREATOR = new  Parcelable.Creator<Exercise>() {
		
		@Override
		public Exercise[] newArray(int size) {
			return new Exercise[size];
		}
		
		@Override
		public Exercise createFromParcel(Parcel source) {
			// Reads the five base fields, then value, duration and code, in the same order
			// writeToParcel writes them.
			Exercise ret = new Exercise(source.readInt(), 
					source.readInt(), 
					source.readLong(),
					source.readString(),
					source.readString());
			ret.mValue = source.readInt();
			ret.mDuring = source.readInt();
			ret.mNameCode = source.readInt();
			return ret;
		}
	};
	
	
	public Exercise(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Exercise(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}
	
	/**
	 * Sets only the time and the value; duration and the exercise code stay 0.
	 */
	public Exercise(long time, int value) {
		super(time);
		mValue = value;
	}
	
	public int getValue() {
		return mValue;
	}

	public void setValue(int value) {
		this.mValue = value;
	}

	public int getDuring() {
		return mDuring;
	}

	public void setDuring(int during) {
		this.mDuring = during;
	}
	
	public int getExerciseCode() {
		return mNameCode;
	}

	/**
	 * Sets the same code that getExerciseCode returns.
	 */
	public void setSportCode(int nameCode) {
		this.mNameCode = nameCode;
	}
	

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", ").append("mValue").append(" = ").append(mValue);
		sb.append(", ").append("mDuring").append(" = ").append(mDuring);
		sb.append(", ").append("mName").append(" = ").append(mNameCode);
		return sb.toString();
	}
	
	@Override
	public ContentValues getContentValue() {
		ContentValues value = super.getContentValue();
		value.put("data1", mValue);
		value.put("data2", mDuring);
		value.put("data3", mNameCode);
		return value;
	}
	
	@Override
	public String makeToCSVLine(Context context, DBAdapter dba) {
		// The name of the lookup result is read directly, so the code must exist in dba.
		ExerciseInfoItem sport = dba.getExercise(mNameCode);
		StringBuilder builder = new StringBuilder(
				super.makeToCSVLine(context, dba));
		// Columns are caption, two dashes, the value with the kcal unit, the exercise name, the
		// duration followed by the minute string, and a dash.
		builder.append(context.getResources().getString(R.string.exercise))
				.append(",-,-,").append(mValue).append(",")
				.append(context.getResources().getString(R.string.kcal)).append(",")
				.append(sport.getName()).append(",")
				.append(getDuring())
				.append(context.getResources().getString(R.string.min)).append(",")
				.append("-").append("\n");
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
		dest.writeInt(mValue);
		dest.writeInt(mDuring);
		dest.writeInt(mNameCode);
	}
}
