/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper. The constructor registers
 * the database name and version 3, onCreate runs every CREATE statement, and onUpgrade picks
 * migration helpers from the old and new version numbers. The CREATE strings already include the
 * comment and pinyin columns and the dish table that the migrations add, so a fresh install and an
 * upgraded database end with the same column names. Migrations run in a fixed order: dish table
 * and comment columns, then pinyin columns, then recreation of the bluetooth devices table.
 */
package com.sec.healthdiary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sec.healthdiary.constants.Constants;
import com.sec.healthdiary.constants.DBConstants;
import com.sec.healthdiary.constants.DBConstants.ACTI1_TABLE;
import com.sec.healthdiary.constants.DBConstants.ACTI_TABLE;
import com.sec.healthdiary.constants.DBConstants.ALARM_TABLE;
import com.sec.healthdiary.constants.DBConstants.BLUETOOTH_DEVICES_TABLE;
import com.sec.healthdiary.constants.DBConstants.DIARY_TABLE;
import com.sec.healthdiary.constants.DBConstants.DIET_TABLE;
import com.sec.healthdiary.constants.DBConstants.DISH_TABLE;
import com.sec.healthdiary.constants.DBConstants.FOOD1_TABLE;
import com.sec.healthdiary.constants.DBConstants.FOOD2_TABLE;
import com.sec.healthdiary.constants.DBConstants.FOOD_TABLE;
import com.sec.healthdiary.constants.DBConstants.TEMP_DIARY_TABLE;

class DatabaseHelper extends SQLiteOpenHelper{
	
			
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onCreate or
	 * onUpgrade; raising it needs a matching branch in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 3;
	private static String SqlCreateACTI1_TABLE = "create table " + ACTI1_TABLE.TABLE_NAME + "( " 
		+ ACTI1_TABLE.KEY_ROWID + " integer PRIMARY KEY, "
		+ ACTI1_TABLE.KEY_CODE + " text, " 
		+ ACTI1_TABLE.KEY_NAME + " text" 
		+ ");";
	/**
	 * An integer primary key on _id lets SQLite assign a new key when an insert omits it; datetime
	 * is NOT NULL, so every insert must supply it.
	 */
	private static String SqlCreateDIARY_TABLE = "create table " + DIARY_TABLE.TABLE_NAME + "( "
		+ DIARY_TABLE.KEY_ROWID + " integer PRIMARY KEY "
		+ " NOT NULL , "
		+ DIARY_TABLE.KEY_DIARY_TYPE + " integer, " 
		+ DIARY_TABLE.KEY_DATA1 + " integer, " 
		+ DIARY_TABLE.KEY_DATA2 + " integer, " 
		+ DIARY_TABLE.KEY_DATA3 + " integer, " 
		+ DIARY_TABLE.KEY_DATA4 + " integer, "
		+ DIARY_TABLE.KEY_NAME + " text, "
		+ DIARY_TABLE.KEY_DATETIME + " integer "
		+ "NOT NULL ,"
		+ DIARY_TABLE.KEY_UNIT + " text, "
		+ DIARY_TABLE.KEY_INPUTTYPE + " integer, "
		+ DIARY_TABLE.KEY_IMAGE + " text, "
		+ DIARY_TABLE.KEY_DATA5 + " real, "
		+ DIARY_TABLE.KEY_ISBT + " INTEGER NOT NULL  DEFAULT (0) , "
		+ DIARY_TABLE.KEY_GROUPID + " INTEGER NOT NULL  DEFAULT (0) ,"
		+ DIARY_TABLE.KEY_COMMENT + " text" 
		+ ");";
	private static String SqlCreateTEMP_DIARY_TABLE = "create table " + TEMP_DIARY_TABLE.TABLE_NAME + "( "
		+ TEMP_DIARY_TABLE.KEY_ROWID + " integer PRIMARY KEY "
		+ " NOT NULL , "
		+ TEMP_DIARY_TABLE.KEY_DIARY_TYPE + " integer, " 
		+ TEMP_DIARY_TABLE.KEY_DATA1 + " integer, " 
		+ TEMP_DIARY_TABLE.KEY_DATA2 + " integer, " 
		+ TEMP_DIARY_TABLE.KEY_DATA3 + " integer, " 
		+ TEMP_DIARY_TABLE.KEY_DATA4 + " integer, "
		+ TEMP_DIARY_TABLE.KEY_NAME + " text, "
		+ TEMP_DIARY_TABLE.KEY_DATETIME + " integer "
		+ "NOT NULL ,"
		+ TEMP_DIARY_TABLE.KEY_UNIT + " text, "
		+ TEMP_DIARY_TABLE.KEY_INPUTTYPE + " integer, "
		+ TEMP_DIARY_TABLE.KEY_IMAGE + " text, "
		+ TEMP_DIARY_TABLE.KEY_DATA5 + " real, "
		+ TEMP_DIARY_TABLE.KEY_COMMENT + " text" 
		+ ");";
	private static String SqlCreateDISH_TABLE = "create table " + DISH_TABLE.TABLE_NAME + "( "
		+ DISH_TABLE.KEY_ROWID + " integer PRIMARY KEY "
		+ " NOT NULL , "
		+ DISH_TABLE.KEY_ID_DIARY_INFO + " integer, " 
		+ DISH_TABLE.KEY_ID_FOOD_INFO + " integer, " 
		+ DISH_TABLE.KEY_PERCENT + " integer" 
		+ ");";
	
	/**
	 * sys_name is the primary key, so inserting an existing name fails unless the caller chooses a
	 * conflict action.
	 */
	private static String SqlCreateBluetooth_Devices_Table = "create table " + BLUETOOTH_DEVICES_TABLE.TABLE_NAME + " ( "
		+ BLUETOOTH_DEVICES_TABLE.SYS_NAME + " text PRIMARY KEY "
		+ " NOT NULL , "
		+ BLUETOOTH_DEVICES_TABLE.USER_NAME + " text" 
		+ ");";

	/**
	 * With AUTOINCREMENT, SQLite does not reuse a code after its row is deleted; new codes keep
	 * growing.
	 */
	private static String SqlCreateACTI_TABLE = "create table " + ACTI_TABLE.TABLE_NAME + "( "
		+ ACTI_TABLE.KEY_CODE + " integer PRIMARY KEY AUTOINCREMENT UNIQUE "
		+ "NOT NULL, "
		+ ACTI_TABLE.KEY_NAME + " text, "
		+ ACTI_TABLE.KEY_LANG + " text, "
		+ ACTI_TABLE.KEY_CATE1 + " text, "
		+ ACTI_TABLE.KEY_IMAGE + " text, "
		+ ACTI_TABLE.KEY_CHOSUNG + " text, "
		+ ACTI_TABLE.KEY_MY + " integer, "
		+ ACTI_TABLE.KEY_CALORIE + " real, "
		+ ACTI_TABLE.KEY_USERNAME + " text, "
		+ ACTI_TABLE.KEY_DELYN + " integer, "
		+ ACTI_TABLE.KEY_COUNT + " integer, "
		+ ACTI_TABLE.KEY_RCALORIE + " integer, "
		+ ACTI_TABLE.KEY_PINYIN + " text, "
		+ ACTI_TABLE.KEY_PINYIN_INITIAL + " text, "
		+ ACTI_TABLE.KEY_PINYIN_SORT + " text"

		+ ");";
	private static String SqlCreateFOOD1_TABLE = "create table " + FOOD1_TABLE.TABLE_NAME + "( " 
			+ FOOD1_TABLE.KEY_ROWID + " integer PRIMARY KEY AUTOINCREMENT, "
			+ FOOD1_TABLE.KEY_CODE + " text, " 
			+ FOOD1_TABLE.KEY_NAME + " text" 
			+ ");";
	private static String SqlCreateFOOD2_TABLE = "create table " + FOOD2_TABLE.TABLE_NAME + "( "
		+ FOOD2_TABLE.KEY_ROWID + " integer PRIMARY KEY, "
		+ FOOD2_TABLE.KEY_CATE1 + " text, "
		+ FOOD2_TABLE.KEY_CODE + " text, "
		+ FOOD2_TABLE.KEY_NAME + " text"
		+ ");";
	
	private static String SqlCreateFOOD_TABLE = "create table " + FOOD_TABLE.TABLE_NAME + "( "
		+ FOOD_TABLE.KEY_CODE + " integer PRIMARY KEY AUTOINCREMENT UNIQUE "
		+ "NOT NULL, "
		+ FOOD_TABLE.KEY_NAME + " text, "
		+ FOOD_TABLE.KEY_CATE1 + " text, "
		+ FOOD_TABLE.KEY_CATE2 + " text, "
		+ FOOD_TABLE.KEY_IMAGE + " text, "
		+ FOOD_TABLE.KEY_CHOSUNG + " text, "
		+ FOOD_TABLE.KEY_MY + " integer, "
		+ FOOD_TABLE.KEY_CALORIE + " integer, "
		+ FOOD_TABLE.KEY_USERNAME + " text, "
		+ FOOD_TABLE.KEY_COUNT + " integer, "
		+ FOOD_TABLE.KEY_DELYN + " integer, "
		+ FOOD_TABLE.KEY_LANG + " text, "
		+ FOOD_TABLE.KEY_PINYIN + " text, "
		+ FOOD_TABLE.KEY_PINYIN_INITIAL + " text, "
		+ FOOD_TABLE.KEY_PINYIN_SORT + " text"
		+ ");";
	/**
	 * The UNIQUE on name rejects a second diet food with the same name.
	 */
	private static String SqlCreateDIET_TABLE = "create table " + DIET_TABLE.TABLE_NAME + "( "
		+ DIET_TABLE.KEY_CODE + " integer PRIMARY KEY AUTOINCREMENT UNIQUE "
		+ "NOT NULL, "
		+ DIET_TABLE.KEY_NAME + " text UNIQUE, "
		+ DIET_TABLE.KEY_UNIT + " text, "
		+ DIET_TABLE.KEY_IMAGE + " text, "
		+ DIET_TABLE.KEY_DELYN + " integer"
		+ ");";
	private static String SqlCreateALARM_TABLE = "create table " + ALARM_TABLE.TABLE_NAME + "( "
		+ ALARM_TABLE.KEY_ID + " INTEGER PRIMARY KEY  NOT NULL, "
		+ ALARM_TABLE.KEY_TYPE + " INTEGER, "
		+ ALARM_TABLE.KEY_REPEAT + " INTEGER, "
		+ ALARM_TABLE.KEY_USABLE + " BOOL, "
		+ ALARM_TABLE.KEY_TIME + " NUMERIC"
		+ ");";
	
	/**
	 * The statements have no IF NOT EXISTS, so this only works on an empty database or after the
	 * tables are dropped; otherwise the first existing table throws. No statement depends on
	 * another, so the order does not matter.
	 */
	private static void createTablesRequest(SQLiteDatabase db) {
		db.execSQL(SqlCreateACTI1_TABLE);
		db.execSQL(SqlCreateDIARY_TABLE);
		db.execSQL(SqlCreateACTI_TABLE);
		db.execSQL(SqlCreateFOOD1_TABLE);
		db.execSQL(SqlCreateFOOD2_TABLE);
		db.execSQL(SqlCreateFOOD_TABLE);
		db.execSQL(SqlCreateDIET_TABLE);
		db.execSQL(SqlCreateALARM_TABLE);
		db.execSQL(SqlCreateBluetooth_Devices_Table);
		db.execSQL(SqlCreateTEMP_DIARY_TABLE);
		db.execSQL(SqlCreateDISH_TABLE);		
	}
	
	/**
	 * IF EXISTS makes each drop a no-op when that table is absent.
	 */
	private static void dropTablesRequest(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + ACTI1_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DIARY_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ACTI_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + FOOD1_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + FOOD2_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + FOOD_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DIET_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ALARM_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + BLUETOOTH_DEVICES_TABLE.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TEMP_DIARY_TABLE.TABLE_NAME);
	}
	
	/**
	 * Drops and recreates bluetooth_devices empty, so every saved device name is lost; used for 2
	 * to 3 and as the last step of 1 to 3.
	 */
	private static void updateRCToRC1(SQLiteDatabase db) {
		
		db.execSQL("DROP TABLE IF EXISTS " + BLUETOOTH_DEVICES_TABLE.TABLE_NAME);
				
		db.execSQL(SqlCreateBluetooth_Devices_Table);

	}
	/**
	 * Expects a version 1 database, with no dish table and no comment columns, because neither the
	 * CREATE nor the ALTER statements skip existing objects.
	 */
	private static void updateDBToRC(SQLiteDatabase db) {
		Cursor cursor = null;
				
		// dish must exist before the copy loop below inserts into it.
		db.execSQL(SqlCreateDISH_TABLE);
		db.execSQL("ALTER TABLE "+DIARY_TABLE.TABLE_NAME+" ADD "+DIARY_TABLE.KEY_COMMENT+" text;");
		db.execSQL("ALTER TABLE "+TEMP_DIARY_TABLE.TABLE_NAME+" ADD "+TEMP_DIARY_TABLE.KEY_COMMENT+" text;");
		
		// Copy every food diary entry into the new dish table
		try {
			StringBuilder sql = new StringBuilder();
			// Selects only food entries by matching diarytype against Constants.FOOD (3).
			sql.append(" select * from "+DIARY_TABLE.TABLE_NAME
				+ " where "+DIARY_TABLE.KEY_DIARY_TYPE+" = "+Constants.FOOD+";");
			cursor = db.rawQuery(sql.toString(), null);
			
			if (cursor.moveToFirst()) {
				do {
					// For example, a food row with _id 12, data3 57 and data1 100 becomes the dish
					// row (12, 57, 100).
					int dishKey = cursor.getInt(cursor.getColumnIndex(DIARY_TABLE.KEY_ROWID));
					int foodKey = cursor.getInt(cursor.getColumnIndex(DIARY_TABLE.KEY_DATA3));
					int percent = cursor.getInt(cursor.getColumnIndex(DIARY_TABLE.KEY_DATA1));
					
					// All three values are ints read from the cursor, so the query is built by
					// plain concatenation.
					String dishQuery = "insert into dish" + 
							"(id_diary_info, id_food_info, percent)" + 
							" values (" + dishKey + ", " + foodKey + ", " + percent + ");";
					 db.execSQL(dishQuery);
				}while(cursor.moveToNext());
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Closed in finally so the cursor is released whether the copy finishes or throws.
			if (cursor != null) cursor.close();
		}
	}
	
	// Add pinyin column at acti_info and food_info table.
	private static void addPinyinRequest(SQLiteDatabase db) {
		// Existing rows get NULL in the new pinyin columns; only rows written later fill them.
		db.execSQL("ALTER TABLE " + ACTI_TABLE.TABLE_NAME + " ADD " + ACTI_TABLE.KEY_PINYIN + " text;");
		db.execSQL("ALTER TABLE " + ACTI_TABLE.TABLE_NAME + " ADD " + ACTI_TABLE.KEY_PINYIN_INITIAL + " text;");
		db.execSQL("ALTER TABLE " + ACTI_TABLE.TABLE_NAME + " ADD " + ACTI_TABLE.KEY_PINYIN_SORT + " text;");
		db.execSQL("ALTER TABLE " + FOOD_TABLE.TABLE_NAME + " ADD " + FOOD_TABLE.KEY_PINYIN + " text;");
		db.execSQL("ALTER TABLE " + FOOD_TABLE.TABLE_NAME + " ADD " + FOOD_TABLE.KEY_PINYIN_INITIAL + " text;");
		db.execSQL("ALTER TABLE " + FOOD_TABLE.TABLE_NAME + " ADD " + FOOD_TABLE.KEY_PINYIN_SORT + " text;");
	}
	
	public DatabaseHelper(Context context) {
		
		// Passing null as the cursor factory makes SQLite use its default cursors.
		super(context, DBConstants.DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds every table at its current shape in one step, so a new database never goes
		// through the migration helpers.
		createTablesRequest(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An old version below 1 drops the tables and rebuilds them, discarding stored data.
		if (oldVersion < 1) {
			dropTablesRequest(db);
			createTablesRequest(db);
		}
		// Target version 2: a version 1 database gets the dish and comment changes, then the
		// pinyin columns.
		if (newVersion == 2) {
    		if (oldVersion == 1) {
    			updateDBToRC(db); // version 1 -> 2: dish table and comment columns
    			addPinyinRequest(db); // version 1 -> 2: pinyin columns
    		}
    		oldVersion = 2;
    	}
		// Target version 3: this block does not rely on the version 2 block, which is skipped when
		// newVersion is 3, so a version 1 database runs all three steps here, in order: dish and
		// comment changes, pinyin columns, bluetooth table.
		if (newVersion == 3) {
    		if (oldVersion == 1) {
    			updateDBToRC(db);
    			addPinyinRequest(db);
    			updateRCToRC1(db);
    		}
    		if (oldVersion == 2) {
    			updateRCToRC1(db); // version 2 -> 3: recreate bluetooth devices table
    		}
    		
    	}
	}
	
	
}
