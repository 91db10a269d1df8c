/*
 * Catalog entry for one food: its name, categories, calories, image and phonetic sort keys, plus a
 * flag that separates user-made foods from built-in ones. Built-in entries whose language is "zh"
 * keep their name encrypted. Both getName and getContentValue decrypt that name through
 * Utils.Crypto and fall back to the stored text when decryption throws. getContentValue rebuilds
 * the chosung and pinyin columns from the name rather than from the matching fields, and the
 * Parcelable pair carries only part of the fields.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.utils.Utils;

public class FoodInfoItem implements Parcelable, InfoItem {
	private int mId;
	private String mName;
	
	private String mCate1;
	private String mCate2;

	private String mChosung;
	private boolean isMy;
	private int mCalorie;
	private String mImage;
	private String mPinyinInitial;
	private String mPinyin;
	private String mLanguage;
	/**
	 * Both default to 0; mDelyn is written by neither getContentValue nor writeToParcel.
	 */
	private int mCount = 0;
	private int mDelyn = 0;
	
	public FoodInfoItem() { };
	
	public FoodInfoItem(int id, String image){
		mId = id;
		mImage = image;
	}

	public int getId() {
		return mId;
	}

	public void setId(int _id) {
		mId = _id;
	}
	
	public int getCalorie() {
		return mCalorie;
	}

	public void setCalorie(int Calorie) {
		mCalorie = Calorie;
	}
	
	public String getChosung() {
		return mChosung;
	}

	public void setChosung(String chosung) {
		mChosung = chosung;
	}
	
	public String getCate1() {
		return mCate1;
	}

	public void setCate1(String cate1) {
		this.mCate1 = cate1;
	}

	public String getCate2() {
		return mCate2;
	}

	public void setCate2(String cate2) {
		this.mCate2 = cate2;
	}

	public String getImage() {
		// Null and empty both come back as "", so callers never receive null from this getter.
		if (mImage == null || "".equals(mImage) ) return "";
		return mImage;
	}

	public void setImage(String mImage) {
		this.mImage = mImage;
	}

	/**
	 * Decrypts only when all three conditions hold: a name exists, the entry is not the user's
	 * own, and the language is "zh". Any exception returns the stored name instead, and a null
	 * name always becomes "".
	 */
	public String getName() {

		try {
			// built-in Chinese food names are stored encrypted
			if (mName != null && !isMine() && "zh".equals(mLanguage)) {
				return Utils.Crypto.decrypt("delwi392sild3893p903ldi2", mName);
			} else {
				return mName != null ? mName : "";
			}
		}catch(Exception e) {
			return mName != null ? mName : "";
		}
	}

	public void setName(String name) {
		 // Null is stored as "" so that getName and getContentValue always work on a string.
		 if(name == null){
			 mName = "";
		} else {
			mName = name;
		}
	}
	
	public void setMy(boolean my){
		isMy = my;
	}
	public boolean isMine(){
		return isMy;
	}

	/**
	 * Returns the same value as getCalorie and serves as the InfoItem accessor.
	 */
	public int getIntCalorie() {
		return mCalorie;
	}

	public void setCount(int nCount) {
		mCount = nCount;
	}

	public int getCount() {
		return mCount;
	}
	
	public void setDelyn(int delyn){
		this.mDelyn = delyn;
	}
	
	public int getDelyn(){
		return 	mDelyn;	
	}
	
	public void setPinyin(String pinyin){
		this.mPinyin = pinyin;
	}
	
	public void setPinyinInitial(String pinitial){
		this.mPinyinInitial = pinitial;
	}
	public void setLanguage(String lang){
		this.mLanguage = lang;
	}
	
	public String getPinyin() {
		return this.mPinyin;
	}
	public String getPinyinInitial() {
		return this.mPinyinInitial;
	}
	public String getLanguage() {
		return this.mLanguage;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("mId").append(" = ").append(mId);
		strBuilder.append(",").append("mName").append(" = ").append(mName);
		strBuilder.append(",").append("mChosung").append(" = ").append(mChosung);
		strBuilder.append(",").append("mCate1").append(" = ").append(mCate1);
		strBuilder.append(",").append("mCate2").append(" = ").append(mCate2);
		strBuilder.append(",").append("mImage").append(" = ").append(mImage);
		strBuilder.append(",").append("isMy").append(" = ").append(isMy);
		return strBuilder.toString();
	}

	public ContentValues getContentValue(){
		ContentValues cv = new ContentValues();
		// The stored, possibly encrypted, name fills both name columns, and chosung is computed
		// from it here, so the mChosung field itself is not written.
		cv.put("name", mName);
		cv.put("username", mName);
		cv.put("chosung", Utils.getChosung(mName));
		cv.put("cate1", mCate1);
		cv.put("cate2", mCate2);
		cv.put("calorie", mCalorie);
		cv.put("image", mImage);
		cv.put("my", isMine());
		cv.put("count", getCount());
		
		// Stays "" when mName is null, so the pinyin helpers below receive an empty string rather
		// than null.
		String nameText = "";
		try {
			// built-in Chinese food names are stored encrypted
			if (mName != null) {
				if ("zh".equals(mLanguage) && !isMine()) {
					nameText = Utils.Crypto.decrypt("delwi392sild3893p903ldi2", mName);
				} else {
					nameText = mName;
				}
			}
		}catch(Exception e){
			nameText = mName;
		}
		cv.put("pinyin", Utils.getPinyin(nameText));
		cv.put("pinyin_initial", Utils.getPinyinInitial(nameText));
		cv.put("pinyin_sort", Utils.getPinyinSort(nameText));
		return cv;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only id, image, calorie, chosung, name, count and the own flag. Categories, the
		// pinyin fields, language and mDelyn therefore come back as their defaults after
		// unparceling.
		dest.writeInt(mId);
		dest.writeString(mImage);
		dest.writeInt(mCalorie);
		dest.writeString(mChosung);
		dest.writeString(mName);
		dest.writeInt(mCount);
		dest.writeInt(isMy ? 1 : 0);
	}

	public static final Parcelable.Creator<FoodInfoItem> CREATOR = new Parcelable.Creator<FoodInfoItem>() {
		public FoodInfoItem createFromParcel(Parcel in) {
			// Reads must mirror writeToParcel's order. Id and image go to the constructor, and the
			// stored int maps back to true only when it is 1.
			FoodInfoItem food = new FoodInfoItem(in.readInt(), in.readString());
			food.setCalorie(in.readInt());
			food.setChosung(in.readString());
			food.setName(in.readString());
			food.setCount(in.readInt());
			food.setMy((in.readInt() == 1));
			return food;
		}

		public FoodInfoItem[] newArray(int size) {
			return new FoodInfoItem[size];
		}
	};
	
	@Override
	public boolean equals(Object o) {
		// Equality uses only mId, so two entries with the same id but different names compare as
		// equal.
		if(o instanceof FoodInfoItem) {
			return mId == ((FoodInfoItem)o).mId;
		}
		return false;
	}
}
