/*
 * Describes one exercise in the catalog: id, calorie figure, name, category, image, an ownership
 * flag, counters and search keys. getContentValue turns it into a database row and derives the
 * chosung and pinyin columns from the name with Utils, not from the stored fields. Equality
 * compares only ids.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;

import com.sec.healthdiary.utils.Utils;

public class ExerciseInfoItem implements InfoItem {
	
	private int mId;
	private float mCalorie;
	private String mName;
	private String mChosung;
	private String mCate1;
	private String mImage;
	private boolean isMy;
	private int mCount=0;
	private int mRCalorie=0;
	private int mDelyn=0;
	
	private String mPinyin;
    private String mPinyinInitial;
    private String mLanguage;
    
	public ExerciseInfoItem() {
	}
	
	public ExerciseInfoItem(int id, String image) {
		mId = id;
		mImage = image;
	}

	@Override
	public int getId() {
		return mId;
	}

	public void setId(int _id) {
		this.mId = _id;
	}
	
	public float getCalorie() {
		return mCalorie;
	}

	public void setCalorie(float calorie) {
		this.mCalorie = calorie;
	}

	@Override
	public String getChosung() {
		return mChosung;
	}

	public void setChosung(String chosung) {
		this.mChosung = chosung;
	}

	public String getCate1() {
		return mCate1;
	}

	public void setCate1(String cate1) {
		this.mCate1 = cate1;
	}

	/**
	 * Turns null into an empty string here, but toString and getContentValue use the raw field.
	 */
	public String getImage() {
		return (mImage == null) ? "" : mImage;
	}

	public void setImage(String image) {
		this.mImage = image;
	}

	@Override
	public String getName() {
		return (mName == null) ? "" : mName;
	}

	/**
	 * Stores null as an empty string, so getName and getContentValue agree after this setter; with
	 * the default constructor mName stays null until it is set.
	 */
	public void setName(String name) {
		if (name == null) {
			this.mName = "";
		} else {
			this.mName = name;
		}
	}

	public void setMy(boolean my) {
		isMy = my;
	}

	@Override
	public boolean isMine() {
		return isMy;
	}
	
	/**
	 * Passes the stored calorie value and 30 to Utils.METs2Kcal and returns its whole-number
	 * result.
	 */
	@Override
	public int getIntCalorie() {
	    return Utils.METs2Kcal(mCalorie, 30);
	}
	
	public void setCount(int count){
        mCount = count;
	}
	
    @Override
    public int getCount(){
        return mCount; 
    }
    
    public int getRCalorie() {
        return mRCalorie;
    }

    public void setRCalorie(int calorie) {
        this.mRCalorie = calorie;
    }

    public void setDelyn(int delyn) {
        this.mDelyn = delyn;
    }

    public int getDelyn() {
        return mDelyn;
    }
    public void setPinyin(String pinyin) {
        mPinyin = pinyin;
    }
    public void setPinyinInitial(String pinyinInitial) {
        mPinyinInitial = pinyinInitial;
    }
    public void setLanguage(String language) {
        mLanguage = language;
    }
    @Override
    public String getPinyin() {
        return mPinyin;
    }
    @Override
    public String getPinyinInitial() {
        return mPinyinInitial;
    }
    @Override
    public String getLanguage() {
        return mLanguage;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mId").append(" = ").append(mId);
		sb.append(",").append("mName").append(" = ").append(mName);
		sb.append(",").append("mChosung").append(" = ").append(mChosung);
		sb.append(",").append("mCate1").append(" = ").append(mCate1);
		sb.append(",").append("mImage").append(" = ").append(mImage);
		sb.append(",").append("isMy").append(" = ").append(isMy);
		return sb.toString();
	}

	/**
	 * The name fills both name and username, and chosung, pinyin, pinyin_initial and pinyin_sort
	 * are recomputed from it, so values given to setChosung, setPinyin or setPinyinInitial are not
	 * written. Id, delyn and language are left out.
	 */
	public ContentValues getContentValue() {
		ContentValues value = new ContentValues();
		value.put("name", mName);
		value.put("cate1", mCate1);
		value.put("calorie", mCalorie);
		value.put("rcalorie", mRCalorie);
		value.put("image", mImage);
		value.put("username", mName);
		value.put("chosung", Utils.getChosung(mName));
		value.put("my", isMy);
		value.put("pinyin", Utils.getPinyin(mName));
        value.put("pinyin_initial", Utils.getPinyinInitial(mName));
        value.put("pinyin_sort", Utils.getPinyinSort(mName));
		value.put("count", mCount);
		return value;		
	}

	/**
	 * Two items with the same id are equal whatever their names or calories.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof ExerciseInfoItem) && mId == ((ExerciseInfoItem)o).mId;
	}
	
}
