/*
 * Diary entry for an eaten food, stored as a percentage of one catalog food's calorie amount plus
 * that food's catalog code. getPersents returns the raw percentage, while getValue turns it into
 * calories by reading the catalog entry through a newly opened DBAdapter. getContentValue,
 * makeToCSVLine and the Parcelable pair add these two values after the shared fields that Row
 * supplies.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;

public class Food extends Row {
	private int mValue = 0;
	private int mNameCode = 0;

	/**
	 * Used only by CREATOR, to restore the database id read from the parcel together with the
	 * other Row fields.
	 */
	private Food(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	public Food(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public int getPersents() {
		return mValue;
	}

	/**
	 * Opens and closes its own adapter on every call, so each call costs one catalog lookup. E.g.
	 * mValue 50 with a 75 kcal catalog food gives 0.5 × 75 = 37.5, which is truncated to 37.
	 */
	public int getValue() {
		// value가 calorie%이므로 food의 정보를 조회해서 계산을 한다.
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		int temp = calculatingKal(mValue, db.getFood(mNameCode).getCalorie());
		db.close();
		return temp;
	}

	public void setValue(int mValue) {
		this.mValue = mValue;
	}

	public int getFoodCode() {
		return mNameCode;
	}

	public void setFoodCode(int mNameCode) {
		this.mNameCode = mNameCode;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", ").append("mValue").append(" = ").append(mValue);
		sb.append(", ").append("mNameCode").append(" = ").append(mNameCode);
		return sb.toString();
	}

	@Override
	public ContentValues getContentValue() {
		ContentValues cv = super.getContentValue();
		cv.put("data1", mValue);
		cv.put("data3", mNameCode);
		return cv;
	}

	@Override
	public String makeToCSVLine(Context context, DBAdapter db) {
		FoodInfoItem fItem = db.getFood(mNameCode);
		StringBuilder csvBuffer = new StringBuilder(super.makeToCSVLine(context, db));

		// Fills the nine columns after Row's date and time: the type label, two dashes, the stored
		// mValue with the kcal label, the food's catalog name, then three dashes.
		csvBuffer.append(context.getResources().getString(R.string.food)).append(",-,-,").append(mValue).append(",")
				.append(context.getResources().getString(R.string.kcal)).append(",").append(fItem.getName())
				.append(",-,-,-\n");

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
		dest.writeInt(mValue);
		dest.writeInt(mNameCode);
	}

	public static final Parcelable.Creator<Food> CREATOR = new Parcelable.Creator<Food>() {
		public Food createFromParcel(Parcel in) {
			// Reads must follow writeToParcel's order exactly: the five Row fields first, then
			// mValue, then mNameCode.
			Food alram = new Food(in.readInt(), in.readInt(), in.readLong(), in.readString(), in.readString());
			alram.mValue = in.readInt();
			alram.mNameCode = in.readInt();
			return alram;
		}

		public Food[] newArray(int size) {
			return new Food[size];
		}
	};

	/**
	 * Float division keeps the fraction of the percentage until the int cast drops the remainder,
	 * truncating toward zero.
	 */
	private static int calculatingKal(int persent, int kal) {
		float temp = ((float) persent / 100);
		return (int) (temp * kal);
	}
}
