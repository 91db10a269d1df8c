/*
 * Read-only contract for catalog entries: id, name, ownership, phonetic keys, language, calorie
 * and count. FoodInfoItem implements it.
 */
package com.sec.healthdiary.datas;

public interface InfoItem {
	int getId();
	String getName();
	boolean isMine();
	String getPinyin();
	String getPinyinInitial();
	String getChosung();
	String getLanguage();
	
	int getIntCalorie();
	int getCount();
	
}
