/*
 * Base for the diary entry types. It holds the database id, the diary type code, the timestamp,
 * the image path and the memo, and it supplies the column values and the CSV prefix that
 * subclasses extend. The subclasses shown call super.getContentValue() and super.makeToCSVLine()
 * first and then append their own fields. Each also writes these five fields first in its parcel.
 * The separator flag and the per-day count exist only in memory.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.sec.healthdiary.database.DBAdapter;

import java.util.Calendar;

public abstract class Row implements Parcelable {
	/**
	 * database index id
	 */
	protected int mId;
	/**
	 * database diary type
	 */
	protected int mCode;

	/**
	 * database date time
	 */
	protected long mTime;
	/**
	 * database image path
	 */
	protected String mImage;
	/**
	 * database memo
	 */
	protected String mComment;

	/**
	 * Delegates to the four-argument constructor so image and comment follow the same empty-to-""
	 * rule, then sets the id.
	 */
	public Row(int id, int code, long time, String image, String comment) {
		this(code, time, image, comment);
		mId = id;
	}

	/**
	 * Sets only the time: code stays 0, and image and comment stay null, unlike with the other
	 * constructors.
	 */
	public Row(long time) {
		this.mTime = time;
	}

	public Row(int code, long time, String image, String comment) {
		this.mCode = code;
		this.mTime = time;
		if (!TextUtils.isEmpty(image)) {
			this.mImage = image;
		} else {
			this.mImage = "";
		}

		if (!TextUtils.isEmpty(comment)) {
			this.mComment = comment;
		} else {
			this.mComment = "";
		}
	}

	public String getImagePath() {
		return mImage;
	}

	public void setImage(String image) {
		if (!TextUtils.isEmpty(image)) {
			this.mImage = image;
		} else {
			this.mImage = "";
		}
	}

	public int getId() {
		return this.mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public String getComment() {
		return this.mComment;
	}

	/**
	 * Stores the argument unchanged, so unlike setImage, a null comment stays null.
	 */
	public void setComment(String mComment) {
		this.mComment = mComment;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(this.getClass().getSimpleName()).append(" : ");
		sb.append("mCode").append(" = ").append(mCode);
		sb.append(",").append("mTime").append(" = ").append(mTime);
		sb.append(",").append("mId").append(" = ").append(mId);
		sb.append(",").append("mImage").append(" = ").append(mImage);
		sb.append(",").append("mComment").append(" = ").append(mComment);
		return sb.toString();
	}

	/**
	 * mId is not included, so the values carry no database id.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("diarytype", mCode);
		cv.put("image", mImage);
		cv.put("comment", mComment);
		cv.put("datetime", mTime);
		return cv;
	}

	public String makeToCSVLine(Context context, DBAdapter db) {
		StringBuilder csvBuffer = new StringBuilder();

		// Uses the default calendar, so the printed date and time follow the device's time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getTime());
		// MONTH is zero-based, hence the +1. E.g. 9:05 on a March day gives the month "03" and
		// then "09:05,". The prefix always ends with a comma, ready for the subclass columns.
		csvBuffer.append(cal.get(Calendar.YEAR)).append(".").append(String.format("%02d", cal.get(Calendar.MONTH) + 1))
				.append(".").append(String.format("%02d", cal.get(Calendar.DAY_OF_MONTH))).append(",");

		csvBuffer.append(String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))).append(":")
				.append(String.format("%02d", cal.get(Calendar.MINUTE))).append(",");
		Log.d("moro","csvBuffer = "+csvBuffer.toString());
		return csvBuffer.toString();
	}

	/**
	 * Kept only in memory: getContentValue does not include these two fields, and neither does any
	 * subclass's writeToParcel.
	 */
	private boolean isSeparator;
	private int countInDay;

	public boolean getSeparator() {
		return isSeparator;
	}

	public void setSeparator(boolean isSeparator) {
		this.isSeparator = isSeparator;
	}
	public int getCountInDay() {
		return countInDay;
	}

	public void setCountInDay(int countInDay) {
		this.countInDay = countInDay;
	}

}
