/*
 * Represents a food diary entry whose contents are a list of DishItem portions, loaded lazily from
 * the database by this entry's id. The list is not parceled: writeToParcel and the creator carry
 * only id, image, comment and time, so a rebuilt Dish reloads its items on first use.
 * makeToCSVLine and getCalories both go through getDishItems.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;

import java.util.List;

public class Dish extends Row {
	public static final Parcelable.Creator<Dish> CREATOR = new Parcelable.Creator<Dish>() {
		@Override
		public Dish createFromParcel(Parcel in) {
			Dish ret = new Dish(in.readInt(), 
					in.readString(), 
					in.readString(),
					in.readLong());
			return ret;
		}

		@Override
		public Dish[] newArray(int size) {
			return new Dish[size];
		}
	};
	
	private List<DishItem> dishItems;
	
	public Dish(String imagePath, String comment, long time) {
		this(-1, imagePath, comment, time);
	}
	
	// Diary type 3 marks a food entry.
	public Dish(int id, String imagePath, String comment, long diaryTime) {
		super(3, diaryTime, imagePath, comment);
		// Sets time and id directly, because the base constructor called here is given no id.
		this.mTime = diaryTime;
		this.mId = id;
	}
	

	@Override
	public ContentValues getContentValue() {
		ContentValues ret = super.getContentValue();
		ret.put("datetime", mTime);
		ret.put("diarytype", 3);
		return ret;
	}
	
	@Override
	public long getTime() {
		return mTime;
	}

	@Override
	public void setTime(long time) {
		this.mTime = time;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mImage);
		dest.writeString(mComment);
		dest.writeLong(mTime);
	}

	public List<DishItem> getDishItems(boolean forceReloadFromDB) {
		// Goes to the database only when forced or when nothing is cached yet. The adapter is
		// opened and closed around the single query, and the result replaces the cached list.
		if (forceReloadFromDB || this.dishItems == null) {
			DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();
			this.dishItems = dba.selectDishItems(mId);
			dba.close();
		}
		return this.dishItems;
	}
	
	@Override
	public String makeToCSVLine(Context context, DBAdapter dba) {
		StringBuilder ret = new StringBuilder();
		dishItems = getDishItems(false);
		for (DishItem dishItem : dishItems) {
			FoodInfoItem food = dishItem.getFoodItem();
			ret.append(super.makeToCSVLine(context, dba));
			// Each item becomes its own CSV line with the base prefix, and r is the portion as a
			// fraction. Calories are truncated to whole kcal by integer division, e.g. 123 kcal at
			// 33% gives 40.59, then 405, then 40; an empty list gives an empty string.
			float r = (float)dishItem.getPercent() / 100f;
			ret.append(context.getResources().getString(R.string.food)).append(",-,-,")
					.append((int)((((float)food.getCalorie() * r)) * 10f) / 10).append(",")
					.append(context.getString(R.string.kcal)).append(",")
					.append("\"").append(food.getName()).append("\"").append(",")
					.append((int)(100f * r)).append("%").append(",-,-")
					.append("\n");
		}
		
		return ret.toString();
	}

	public int getCalories(boolean forceReloadFromDB) {
		int ret = 0;
		getDishItems(forceReloadFromDB);
		for (DishItem dishItem : dishItems) {
			ret += dishItem.getCalories();
		}
		return ret;
	}
	
}
