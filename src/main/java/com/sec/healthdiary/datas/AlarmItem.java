/*
 * Holds one alarm's type, time, repeat setting, enabled flag and id, and turns the first four into
 * ContentValues for a database row.
 */
package com.sec.healthdiary.datas;

import android.content.ContentValues;

public class AlarmItem {
	
	private int type;
	private long time;
	private int repeat;
	private boolean useable;
	private int _id;	
					
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public boolean isUseable() {
		return useable;
	}

	public void setUseable(boolean useable) {
		this.useable = useable;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * The id is left out of the values, and the boolean is stored as 1 or 0 under the key
	 * "usable", e.g. true becomes 1.
	 */
	public ContentValues getContentValues(){
		ContentValues value = new ContentValues();
		value.put("repeat", repeat);
		value.put("time", time);
		value.put("type", type);
		value.put("usable", useable?1:0);
		return value;		
	}
}
