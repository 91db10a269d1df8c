/*
 * Adds an optional sub name to Row and saves it as data4; the constructors are package-private, so
 * only classes in this package can extend it.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.text.TextUtils;

public abstract class ExtRow extends Row {

	private String mSubName;

	ExtRow(int id, int code, long time, String image, String comment) {
		super(id, code, time, image, comment);
	}

	ExtRow(int code, long time, String image, String comment) {
		super(code, time, image, comment);
	}

	public void setSubName(String subname) {
		if (!TextUtils.isEmpty(subname))
			mSubName = "";
		mSubName = subname;
	}

	/**
	 * Returns an empty string for null, so callers such as the CSV writers can call replace on the
	 * result.
	 */
	public String getSubName() {
		return (mSubName == null) ? "" : mSubName;
	}

	@Override
	public ContentValues getContentValue() {
		ContentValues value = super.getContentValue();
		value.put("data4", getSubName());
		return value;
	}

}
