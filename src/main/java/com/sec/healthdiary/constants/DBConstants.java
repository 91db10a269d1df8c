/*
 * Names the SQLite database file and, in each nested class, one table name plus its column names.
 * DatabaseHelper builds every CREATE, ALTER, DROP and migration query from these strings. The
 * upgrade path never renames tables or columns, so changing a value here makes new code look for
 * names that existing databases do not have.
 */
package com.sec.healthdiary.constants;

public interface DBConstants {

	/**
	 * SQLiteOpenHelper opens or creates the database under this file name, so a different name
	 * starts a new empty database and leaves the old data behind.
	 */
	public static final String DATABASE_NAME = "healthdiary.db";
	
	/**
	 * Created with an integer _id primary key and text code and name columns.
	 */
	static class ACTI1_TABLE {
		public static final String TABLE_NAME = "acti1";

		public static final String KEY_ROWID = "_id";
		public static final String KEY_CODE = "code";
		public static final String KEY_NAME = "name";
	}
	
	/**
	 * Main entry table: diarytype holds the Constants type codes, data1 to data4 are integers and
	 * data5 is real, datetime is NOT NULL, and isbt and groupid default to 0. When the version 1
	 * to 2 migration copies food rows into dish, it takes data3 as the food key and data1 as the
	 * percent.
	 */
	static class DIARY_TABLE {
		public static final String TABLE_NAME = "diary_info";

		public static final String KEY_ROWID = "_id";
		public static final String KEY_DIARY_TYPE = "diarytype";
		public static final String KEY_DATA1 = "data1";
		public static final String KEY_DATA2 = "data2";
		public static final String KEY_DATA3 = "data3";
		public static final String KEY_DATA4 = "data4";
		public static final String KEY_DATA5 = "data5";
		public static final String KEY_NAME= "name";
		public static final String KEY_DATETIME= "datetime";
		public static final String KEY_UNIT= "unit";
		public static final String KEY_INPUTTYPE= "inputtype";
		public static final String KEY_IMAGE= "image";
		public static final String KEY_ISBT= "isbt";
		public static final String KEY_GROUPID = "groupid";
		public static final String KEY_COMMENT = "comment";
	}
	/**
	 * Same columns as diary_info except isbt and groupid; the migration that added comment altered
	 * both tables in the same step.
	 */
	static class TEMP_DIARY_TABLE {
		public static final String TABLE_NAME = "temp_diary";

		public static final String KEY_ROWID = "_id";
		public static final String KEY_DIARY_TYPE = "diarytype";
		public static final String KEY_DATA1 = "data1";
		public static final String KEY_DATA2 = "data2";
		public static final String KEY_DATA3 = "data3";
		public static final String KEY_DATA4 = "data4";
		public static final String KEY_DATA5 = "data5";
		public static final String KEY_NAME= "name";
		public static final String KEY_DATETIME= "datetime";
		public static final String KEY_UNIT= "unit";
		public static final String KEY_INPUTTYPE= "inputtype";
		public static final String KEY_IMAGE= "image";
		public static final String KEY_COMMENT = "comment";
	}
	/**
	 * One row per diary_info row for food, holding that row's _id, a food key and a percent; the
	 * version 1 to 2 migration fills it from existing food entries.
	 */
	static class DISH_TABLE {
		public static final String TABLE_NAME = "dish";
		public static final String KEY_ROWID = "_id";
		public static final String KEY_ID_DIARY_INFO = "id_diary_info";
		public static final String KEY_ID_FOOD_INFO = "id_food_info";
		public static final String KEY_PERCENT = "percent";
	}
	/**
	 * Has no _id column: code is the AUTOINCREMENT primary key. The three pinyin columns were
	 * added to older databases by the version 2 migration.
	 */
	static class ACTI_TABLE {
		public static final String TABLE_NAME = "acti_info";
		public static final String KEY_CODE = "code";
		public static final String KEY_NAME = "name";
		public static final String KEY_LANG = "lang";
		public static final String KEY_CATE1 = "cate1";
		public static final String KEY_IMAGE = "image";
		public static final String KEY_CHOSUNG = "chosung";
		public static final String KEY_MY = "my";
		public static final String KEY_CALORIE = "calorie";
		public static final String KEY_USERNAME = "username";
		public static final String KEY_DELYN = "delyn";
		public static final String KEY_COUNT = "count";
		public static final String KEY_RCALORIE = "rcalorie";
		public static final String KEY_PINYIN = "pinyin";
		public static final String KEY_PINYIN_INITIAL = "pinyin_initial";
		public static final String KEY_PINYIN_SORT = "pinyin_sort";
	}
	
	/**
	 * The _id here is AUTOINCREMENT, unlike food2, where _id is a plain integer primary key.
	 */
	static class FOOD1_TABLE {
		public static final String TABLE_NAME = "food1";
		public static final String KEY_ROWID = "_id";
		public static final String KEY_CODE = "code";
		public static final String KEY_NAME = "name";
	}
		
	/**
	 * Same columns as food1 plus cate1.
	 */
	static class FOOD2_TABLE {
		public static final String TABLE_NAME = "food2";
		public static final String KEY_ROWID = "_id";
		public static final String KEY_CODE = "code";
		public static final String KEY_NAME = "name";
		public static final String KEY_CATE1 = "cate1";
	}
	
	/**
	 * Shaped like acti_info but has cate2 and no rcalorie, and calorie is declared integer here
	 * but real in acti_info.
	 */
	static class FOOD_TABLE {
		public static final String TABLE_NAME = "food_info";
		public static final String KEY_CODE = "code";
		public static final String KEY_NAME = "name";
		public static final String KEY_LANG = "lang";
		public static final String KEY_CATE1 = "cate1";
		public static final String KEY_CATE2 = "cate2";
		public static final String KEY_IMAGE = "image";
		public static final String KEY_CHOSUNG = "chosung";
		public static final String KEY_MY = "my";
		public static final String KEY_CALORIE = "calorie";
		public static final String KEY_USERNAME = "username";
		public static final String KEY_COUNT = "count";
		public static final String KEY_DELYN = "delyn";
		public static final String KEY_PINYIN = "pinyin";
		public static final String KEY_PINYIN_INITIAL = "pinyin_initial";
		public static final String KEY_PINYIN_SORT = "pinyin_sort";
	}
	
	/**
	 * name is declared UNIQUE, so inserting a second row with an existing name fails the
	 * constraint.
	 */
	static class DIET_TABLE {
		public static final String TABLE_NAME = "diet_food";
		public static final String KEY_CODE = "code";
		public static final String KEY_NAME = "name";
		public static final String KEY_UNIT = "unit";
		public static final String KEY_IMAGE = "image";
		public static final String KEY_DELYN = "delyn";
	}
	
	/**
	 * Declared with type names BOOL and NUMERIC, so SQLite stores values by type affinity rather
	 * than strict types.
	 */
	static class ALARM_TABLE {
		public static final String TABLE_NAME = "alarm_table";
		public static final String KEY_ID = "_id";
		public static final String KEY_TYPE = "type";
		public static final String KEY_REPEAT = "repeat";
		public static final String KEY_USABLE = "usable";
		public static final String KEY_TIME = "time";
	}
	
	/**
	 * Keyed by sys_name, so a table holds at most one row per system name; the version 3 upgrade
	 * drops and recreates this table, discarding its rows.
	 */
	static class BLUETOOTH_DEVICES_TABLE {
		public static final String TABLE_NAME = "bluetooth_devices";
		public static final String SYS_NAME = "sys_name";
		public static final String USER_NAME = "user_name";
	}
}
