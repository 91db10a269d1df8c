/*
 * Pairs a food with a portion percentage and a dish id, works out its calories, stores itself as a
 * database row and travels as a Parcel.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DishItem implements Parcelable  {
	private FoodInfoItem foodItem;
	private int percent;
	private int dishId;
	
	public static final Parcelable.Creator<DishItem> CREATOR = new Creator<DishItem>() {
		@Override
		public DishItem createFromParcel(Parcel parcel) {
			// Reads dish id, food item and percent in the order writeToParcel writes them.
			return new DishItem(parcel.readInt(),
					 (FoodInfoItem) parcel.readParcelable(DishItem.class.getClassLoader()), 
					 parcel.readInt());
		}

		@Override
		public DishItem[] newArray(int size) {
			return new DishItem[size];
		}
		
	};
	
	public DishItem(FoodInfoItem foodItem, int percent) {
		this(-1, foodItem, percent);
	}
	
	private DishItem(int dishId, FoodInfoItem foodInfoItem, int percent) {
		this.dishId = dishId;
		this.foodItem = foodInfoItem;
		this.percent = percent;
	}
	
	public FoodInfoItem getFoodItem() {
		return foodItem;
	}
	
	public int getPercent() {
		return percent;
	}
	
	public int getCalories() {
		// Multiplies before dividing, so integer division drops only the fraction, e.g. 33% of 100
		// kcal gives 3300 / 100 = 33, and 150% of 200 gives 300.
		return percent * foodItem.getCalorie() / 100;
	}
	
	public void setPercent(int percent) {
		this.percent = percent;
	}
	
	/**
	 * The row links to the diary id passed in, not to dishId.
	 */
	public ContentValues getContentValues(int diaryInfoId) {
		ContentValues value = new ContentValues();
		value.put("id_diary_info", diaryInfoId);
		value.put("id_food_info", foodItem.getId());
		value.put("percent", percent);
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dst, int flags) {
		dst.writeInt(dishId);
		dst.writeParcelable(foodItem, 0);
		dst.writeInt(percent);
	}
}
