/*
 * Stores and reads a health diary in one SQLite database. Every measurement is a typed row in
 * diary_info; parsingCursor maps diarytype 0–7 to glucose, pressure, weight, dish, exercise,
 * alcohol, cigarette and medicine. The dish table links a meal to food_info entries, temp_diary
 * stages imported readings, and catalogue, Bluetooth alias and alarm tables sit alongside. Callers
 * must call open() first, which sets both the database handle and the locale that getLocale()
 * turns into the lang filter, and call close() afterwards. Saving or deleting meals and exercise
 * also raises or lowers the count column of the food_info and acti_info entries used, and the
 * favourite lists filter and sort on that count.
 */
package com.sec.healthdiary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.sec.healthdiary.AdditionalActivity;
import com.sec.healthdiary.bluetooth.BluetoothDeviceRename;
import com.sec.healthdiary.common.AdditionalData;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.ExerciseInfoItem;
import com.sec.healthdiary.datas.FoodInfoItem;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.InfoItem;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.SummaryItem;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * SQL 구문과 도메인 객체를 다루는 역할을 담당한다.
 * 
 */
public class DBAdapter {
    private static final String TAG = DBAdapter.class.getSimpleName();
    /**
     * How many times open() tries getWritableDatabase before giving up. With the 100 ms pause
     * after each failed attempt, this bounds the wait to roughly one second.
     */
    private static final int CHECK_COUNT = 10;

    private static final String CRYPTO_KEY_EXTRA = "CRYPTO_KEY_EXTRA_PLACEHOLDER";

    /**
     * The helper and handle are created in open() and cleared in close(). Every query dereferences
     * mDb, so calling one before open() or after close() throws NullPointerException.
     */
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase mDb;
    private Context mCtx;

    /**
     * Captured from the resource configuration in open(). getLocale() dereferences it without a
     * null check, so every catalogue method that filters by language also depends on open() having
     * run.
     */
    private Locale mLocale = null;
    
    /**
     * Builds one line per field in the form "name - value", writing "null" for unset fields. The
     * text therefore shows whether open() has run or close() has already cleared the handles.
     */
    @Override
    public String toString() {
        String toString = "";
        
        toString += "DatabaseHelper - ";
        if (mDatabaseHelper != null) {
            toString += mDatabaseHelper.toString() + "\n";
        } else {
            toString += "null \n";
        }
        
        toString += "mCtx - ";
        if (mCtx != null) {
            toString += mCtx.toString() + "\n";
        } else {
            toString += "null \n";
        }
        
        toString += "mDb - ";
        if (mDb != null) {
            toString += mDb.toString() + "\n";
        } else {
            toString += "null \n";
        }
        
        toString += "mLocale - ";
        if (mLocale != null) {
            toString += mLocale.toString() + "\n";
        } else {
            toString += "null \n";
        }
        
        return toString;
    }

    /**
     * 생성자 
     * @param ctx 오브젝트를 생성하면서 전달받을 컨텍스트
     */
    protected DBAdapter(Context ctx) {
        // Only keeps the context; no database work happens until open(). Instances are obtained
        // elsewhere through DBManager.createAdapter(), as dataIsEmpty shows.
        mCtx = ctx;
    }

    /**
     * Base SELECT statements for the three main tables. Each method appends its own where or order
     * clause to a local copy, and the shown methods never reassign these fields.
     */
    String SEL_DIARYINFO = "select * from diary_info ";
    String SEL_FOODINFO = "select * from food_info ";
    String SEL_ACTIINFO = "select * from acti_info ";

    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used as the window width in
     * getDiaryInfoBeforeNSpecDate.
     */
    int mTimeLengthDay = 86400000;

    /**
     * 데이터베이스를 생성하여 현재 오브젝트에 연결하는 메서드
     */
    public void open() throws SQLException {
        // The locale is read before the helper is built, so getLocale() works as soon as open()
        // returns, even when every attempt to open the database fails.
        mLocale = mCtx.getResources().getConfiguration().locale;
        mDatabaseHelper = new DatabaseHelper(mCtx);

        // Retries because getWritableDatabase can throw; each failure is logged and followed by a
        // 100 ms sleep. If all CHECK_COUNT attempts fail, open() returns without throwing and mDb
        // is left unset, so isOpen() is the way to detect the failure.
        for (int i = 0; i < CHECK_COUNT; i++) {
            try {
                if (null != mDatabaseHelper) {
                    // close()가 호출되기 전까지는 writable, readable 모드의 database를 반환한다.
                    // database를 새로 open 하지 않고 계속 사용된다.
                    mDb = mDatabaseHelper.getWritableDatabase();
                    // Leaves the loop on success, so the sleep below runs only after a failed
                    // attempt.
                    break;
                }
            } catch (Exception e) {
                Log.w(TAG, "Can't open database.");
                Utils.logThrowable(TAG, e);
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Utils.logThrowable(TAG, e);
            }
        }
    }

    /**
     * 현재 오브젝트에 연결된 데이터베이스를 닫는 메서드
     */
    public void close() {
        // Closes the handle before the helper and nulls both, so a second close() does nothing and
        // isOpen() reports false afterwards. Any exception raised while closing is only logged.
        try {
            if (null != mDb) {
                mDb.close();
                mDb = null;
            }

            if (mDatabaseHelper != null) {
                mDatabaseHelper.close();
                mDatabaseHelper = null;
            }
        } catch (Exception e) {
            Utils.logThrowable(TAG, e);
        }
    }

    /**
     * 데이터베이스가 열려있는지 여부를 확인
     * 
     * @return true 데이터베이스가 열려있을 시, false 데이터베이스가 열려있지 않을 시
     */
    public boolean isOpen() {
        // Returns false rather than throwing when open() never obtained a handle or close() has
        // already cleared it.
        if (null != mDb) {
            return mDb.isOpen();
        } else {
            return false;
        }
    }

    /**
     * 테이블의 모든 데이터 조회
     * 
     * @return  ArrayList<Row> Row들의 리스트
     */
    public ArrayList<Row> selectAll() {
        String sql = SEL_DIARYINFO;
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            // Newest first. Rows whose diarytype parsingCursor cannot map come back as null and
            // are left out, so the list can be shorter than the table.
            sql += " order by datetime desc;";
            cursor = mDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);
                    if (null != row) {
                        arr.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * 테이블에서 가장 오래된 데이터 날짜를 조회
     * 
     * @return long 가장 오래된 데이터 날짜
     */
    public long getOldestMeasureTime() {
        long result = 0;

        Cursor cursor = null;

        try {
            // min() over an empty table still returns one row holding NULL, which getLong reads as
            // 0. getMonthsWithMeasures and getDaysWithMeasures treat that 0 as "no data".
            String sql = "select min(datetime) from diary_info;";
            cursor = mDb.rawQuery(sql, null);

            if (0 < cursor.getCount()) {
                cursor.moveToFirst();
                long timeDB = cursor.getLong(cursor.getColumnIndex("min(datetime)"));
                result = timeDB;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 테이블에서 가장 오래된 데이터 날짜를 타입별로 조회
     * 
     * @param diaryType diaryType 다이어리 타입 {@link BasicValues}
     * @return long 가장 오래된 데이터 날짜
     */
    public long getOldestMeasureTime(int diaryType) {
        long result = 0;

        Cursor cursor = null;

        try {
            // Same as the overload above but limited to one diary type. A type with no rows also
            // yields 0.
            String sql = "select min(datetime) from diary_info where diarytype=" + diaryType + ";";
            cursor = mDb.rawQuery(sql, null);

            if (0 < cursor.getCount()) {
                cursor.moveToFirst();
                long timeDB = cursor.getLong(cursor.getColumnIndex("min(datetime)"));
                result = timeDB;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 페어링된 상대기기의 별칭을 조회
     * 
     * @param sys_name sys_name 기기명
     * @return String 별칭
     */
    public String selectBluetoothDeviceName(String sys_name) {
        // Starts with the system name, so a device without a stored alias is shown under its own
        // name.
        String result = sys_name;
        String user_name = null;

        Cursor cursor = null;

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select user_name from bluetooth_devices where sys_name = ?;");

            cursor = mDb.rawQuery(sql.toString(), new String[] { String.valueOf(sys_name) });
            if (cursor.moveToFirst()) {
                user_name = cursor.getString(cursor.getColumnIndex("user_name"));
                result = user_name;

            } else {

                // First lookup of an unknown device: registers it with its system name as the
                // alias, so a later setBluetoothDeviceName finds a row to update.
                ContentValues contentValue = new ContentValues();
                contentValue.put("sys_name", sys_name);
                contentValue.put("user_name", sys_name);
                mDb.insert("bluetooth_devices", null, contentValue);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Aliases are stored with each single quote doubled by setBluetoothDeviceName, so this
        // turns the doubled form back before display. For example, a stored Lab''s scale is
        // returned as Lab's scale.
        result = result.replace("''", "'");

        return result;
    }

    /**
     * 중복되는 별칭을 가짐으로써 예외처리 되지 않도록 하는 처리
     * 
     * @param newUserName newUserName 새로운 별칭
     * @return boolean 예외처리를 해야하는지 여부
     */
    public boolean newBluetoothNameIsCorrect(String newUserName) {
        // Returns true when no device uses the alias yet and false when one already does. Quotes
        // are doubled to match the form in which setBluetoothDeviceName stores aliases. A
        // null name throws at the replace call.
        boolean result = true;
        newUserName = newUserName.replace("'", "''");

        Cursor cursor = null;

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select sys_name from bluetooth_devices where user_name = ?;");

            cursor = mDb.rawQuery(sql.toString(), new String[] { newUserName });
            if (cursor.moveToFirst()) {
                result = false;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 상대 기기명 변경 기능
     * 
     * @param sys_name sys_name 페어링된 기기의 기기명
     * @param user_name user_name 변경할 별칭
     */
    public int setBluetoothDeviceName(String sys_name, String user_name) {
        int result = 0;
        // The alias is stored with single quotes doubled. ContentValues binds the value as given,
        // so the doubled text is what lands in the table, and selectBluetoothDeviceName undoes it
        // on read.
        user_name = user_name.replace("'", "''");

        ContentValues contentValue = new ContentValues();
        contentValue.put("sys_name", sys_name);
        contentValue.put("user_name", user_name);

        Log.d(BluetoothDeviceRename.TAG, "sys_name = '" + sys_name + "'");
        Log.d(BluetoothDeviceRename.TAG, "user_name = '" + user_name + "'");
        Log.d(BluetoothDeviceRename.TAG, "---------------------------------------------------------------------");

        // Returns the number of rows changed. The result is 0 when sys_name has no row yet;
        // selectBluetoothDeviceName creates that row on the device's first lookup.
        result = mDb.update("bluetooth_devices", contentValue, "sys_name = ?",
                new String[] { String.valueOf(sys_name) });

        return result;
    }

    /**
     * 필터 기능 처리
     * 
     * @param arrFilter arrFilter 필터값
     * @return ArrayList<Row> 결과 Row들
     */
    public ArrayList<Row> selectFilter(int... arrFilter) {
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            StringBuffer sql = new StringBuffer();
            sql.append(SEL_DIARYINFO + " where diarytype in");

            // Arrays.toString renders {0, 1, 4} as "[0, 1, 4]", and the bracket swap turns that
            // into the SQL list "(0, 1, 4)". The same conversion is used by every varargs filter
            // in this class.
            sql.append(Arrays.toString(arrFilter).replace("[", "(").replace("]", ")"));
            sql.append(" order by datetime desc");
            cursor = mDb.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);

                    if (null != row) {
                        arr.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * 측정 id로 데이터를 검색
     * 
     * @param _id _id 측정id
     * @return Row 결과 Row
     */
    public Row selectID(int _id) {
        String sql = SEL_DIARYINFO;
        Row row = null;
        Cursor cursor = null;
        try {
            // Returns the first matching row, or null when the id does not exist or parsingCursor
            // cannot map its diary type.
            sql += " where _id = ?";
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(_id) });

            if (cursor.moveToFirst()) {
                row = parsingCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }

    /**
     * 측정 시간으로 데이터를 검색
     * 
     * @param time time 조회대상 날짜
     * @return Row 결과 Row
     */
    public Row selectTime(long time) {
        String sql = SEL_DIARYINFO;
        Row row = null;
        Cursor cursor = null;

        try {
            // Matches the exact millisecond timestamp. When several rows share it, only the first
            // row the cursor returns is parsed, and nothing orders them.
            sql += " where datetime = ?";
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(time) });

            if (cursor.moveToFirst()) {
                row = parsingCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }

    /**
     * 측정 시간으로 임시 테이블에서 데이터를 검색
     * 
     * @param time time 검색대상 날짜
     * @return Row 결과 Row
     */
    public Row selectTempTime(long time) {
        // Same lookup against the temp_diary staging table. Its rows go through parsingCursor,
        // which reads columns by name, so temp_diary rows are read with the same column names as
        // diary_info.
        String sql = "select * from temp_diary";
        Row row = null;
        Cursor cursor = null;

        try {
            sql += " where datetime = ?";
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(time) });

            if (cursor.moveToFirst()) {
                row = parsingCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }

    /**
     * 시작시간~종료시간 데이터 검색
     * 
     * @param starttime starttime 검색 시작 날짜
     * @param endtime endtime 검색 종료 날짜
     * @return ArrayList<Row> Row들의 리스트
     */
    public ArrayList<Row> selectBetweenTimes(long starttime, long endtime) {
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            StringBuffer sql = new StringBuffer();

            // BETWEEN includes both ends, so a row stamped exactly at starttime or endtime is
            // returned. The times are concatenated as plain numbers, and results come newest
            // first; with no match the list is empty.
            sql.append(SEL_DIARYINFO + " where datetime between " + starttime + " and "
                    + endtime + " order by datetime desc");
            
            cursor = mDb.rawQuery(sql.toString(), null);
           
            if (cursor.moveToFirst()) {
                arr = new ArrayList<>();
                do {
                    row = parsingCursor(cursor);
                    if (null != row) {
                        arr.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * 시작시간~종료시간 데이터 검색(시간순 오름차순)
     * 
     * @param starttime starttime 검색 시작 날짜
     * @param endtime endtime 검색 종료 날짜
     * @return ArrayList<Row> Row들의 리스트
     */
    public ArrayList<Row> selectBetweenTimesAsc(long starttime, long endtime) {
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            StringBuffer sql = new StringBuffer();
            // Same inclusive window as selectBetweenTimes, but oldest first.
            sql.append(SEL_DIARYINFO + " where datetime between " + starttime + " and "
                    + endtime + " order by datetime asc");

            cursor = mDb.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                arr = new ArrayList<>();
                do {
                    row = parsingCursor(cursor);
                    if (null != row) {
                        arr.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

     /**
      * Returns only the timestamps of matching rows, newest first. diarytype must hold at least
      * one code because the first element is read unconditionally; {0, 1} builds "in(0, 1)". Rows
      * still pass through parsingCursor, so rows of an unmapped type are dropped.
      */
     public ArrayList<Long> selectTimesBetweenTimesWithCode(long starttime, long endtime, int[] diarytype) {
            ArrayList<Long> arr = new ArrayList<>();
            Cursor cursor = null;
            Row row = null;

            try {
                StringBuffer sql = new StringBuffer();

                sql.append(SEL_DIARYINFO + " where diarytype ");
                sql.append("in(" + diarytype[0]);
                
                    for (int i = 1; i < diarytype.length; i++) {
                    sql.append(", ");
                    sql.append(diarytype[i]);
                }
                sql.append(")");
                
                sql.append(" AND (" + "datetime" + " between " + starttime + " and "
                        + endtime + ") order by datetime desc");

                cursor = mDb.rawQuery(sql.toString(), null);
                if (cursor.moveToFirst()) {
                    do {
                        row = parsingCursor(cursor);
                        if (null != row) {
                            arr.add(row.getTime());
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return arr;
        }
    
    /**
     * 시작시간~종료시간 데이터 검색 - 필터 포함
     * 
     * @param starttime starttime 조회 시작 날짜
     * @param endtime endtime 조회 종료 날짜
     * @param diarytype diarytype 필터값
     * @return ArrayList<Row> Row들의 리스트
     */
    public ArrayList<Row> selectBetweenTimesWithCode(long starttime, long endtime, int[] diarytype) {
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            StringBuffer sql = new StringBuffer();

            sql.append(SEL_DIARYINFO + " where diarytype ");
            // Builds the IN list by hand: the first code opens it, and the loop from index 1
            // appends ", code" for each remaining one. For example, {3, 4} becomes "in(3, 4)". An
            // empty array throws ArrayIndexOutOfBoundsException.
            sql.append("in(" + diarytype[0]);
            
	        for (int i = 1; i < diarytype.length; i++) {
                sql.append(", ");
                sql.append(diarytype[i]);
            }
            sql.append(")");
            
            // The time window is parenthesised so it combines with the type filter as a single
            // condition; both ends are inclusive, newest first. The chart and summary methods
            // below build on this query. Their casts to Glucose, Pressure, Dish or Exercise hold
            // because each passes a single matching code and parsingCursor picks the subclass from
            // diarytype.
            sql.append(" AND (" + "datetime" + " between " + starttime + " and "
                    + endtime + ") order by datetime desc");

            cursor = mDb.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);
                    if (null != row) {
                        arr.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }
    
    /**
     * 시작,종료시간 데이터 검색 - 필터 포함
     * 
     * @param starttime starttime 조회 시작 날짜
     * @param endtime endtime 조회 종료 날짜
     * @param diarytype diarytype 필터값
     * @return count 결과수
     */
    public int getCountBetweenTimesWithCode(long starttime, long endtime, int[] diarytype) {
        int count = 0;
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select count(*) from diary_info where diarytype ");
            sql.append("in(" + diarytype[0]);
            
	        for (int i = 0; i < diarytype.length; i++) {
                sql.append(", ");
                sql.append(diarytype[i]);
            }
            sql.append(")");
            sql.append(" AND (" + "datetime" + " between " + starttime + " and "
                    + endtime + ") order by datetime desc");
            
            cursor = mDb.rawQuery(sql.toString(), null);

            // count(*) yields exactly one row, so the loop reads a single value. The order by
            // clause has no effect on that result.
            if (cursor.moveToFirst()) {
                do {
                    count = cursor.getInt(0);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }    
    
    /**
     * 특정 날짜 사이의 모든 데이터를 필터와 매칭해서 날짜만 추출
     * 
     * @param starttime starttime 조회 시작 날짜
     * @param endtime endtime 조회 종료 날짜
     * @param arrFilter arrFilter 필터 값
     * @return ArrayList<String> 날짜들의 String 리스트
     */
    public ArrayList<String> getDistDateBetweenTime(long starttime, long endtime, int... arrFilter) {
        ArrayList<String> arr = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        // datetime is stored in milliseconds, so it is divided by 1000 before SQLite's unixepoch
        // conversion. Without a localtime modifier, the resulting yyyy-MM-dd strings are UTC
        // calendar days, and several rows on the same day collapse into one entry.
        sql.append("select distinct strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) from diary_info where datetime >= ");
        sql.append(starttime);
        sql.append(" AND datetime <= ");
        sql.append(endtime);

        // An empty filter leaves the type clause out, so every diary type counts. Otherwise the
        // array becomes an SQL list as in selectFilter. Both time bounds are inclusive.
        if (0 != arrFilter.length) {
            sql.append(" AND diarytype in");
            sql.append(Arrays.toString(arrFilter).replace("[", "(").replace("]", ")"));
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    arr.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * 데이터 수정, 갱신
     * 
     * @param row row 수정값
     * @return long 결과
     */
    public long editMeasureData(Row row) {
        long result = 0;

        ContentValues values = row.getContentValue();
        // Overwrites every column that row.getContentValue() supplies on the row with the same
        // _id. Returns the number of rows changed, which is 0 when the id no longer exists;
        // updateRow performs the same update.
        result = mDb.update("diary_info", values, "_id = " + row.getId(), null);

        return result;
    }

    /**
     * 데이터 삭제
     * 
     * @param _id _id 데이터베이스 측정 id
     * @return long 결과
     */
    public long deleteMeasureData(int _id) {
        long result = 0;

        Cursor cursor = null;
        // The row is read before deleting because its type and exercise code are needed afterwards
        // to undo usage counts, and it can no longer be read once removed.
        Row row = selectID(_id);

        result = mDb.delete("diary_info", "_id = ?", new String[] { String.valueOf(_id) });
        if (result != -1 && row != null) {

            try {
                // Meals go through deleteDish, which lowers the count of every food in the meal
                // and removes the dish links. It also issues its own delete on diary_info for the
                // same id, which finds nothing by then.
                switch (row.getCode()) {
                case 3:
                    deleteDish(row);
                    break;
                case 4:
                    // For exercise, the acti_info count for the code is read, lowered by one and
                    // written back, mirroring the increment in insertMeasure. This
                    // read-modify-write expects the code to have a row in acti_info, since
                    // moveToFirst's result is not checked.
                    Exercise tmp_exercise = (Exercise)row;
                    cursor = mDb.rawQuery(SEL_ACTIINFO + " where code = " + tmp_exercise.getExerciseCode(), null);
                    cursor.moveToFirst();
                    int cnt;
                    cnt = cursor.getInt(cursor.getColumnIndex("count"));
                    cnt--;
                    
                    ContentValues content = new ContentValues();
                    content.put("count", cnt);
                    mDb.update("acti_info", content, "code" + " = " + tmp_exercise.getExerciseCode(), null);
                    break;
                default:
                    break;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }
 
    /**
     * Inserts the row and, when insert did not return -1, runs type-specific follow-ups. Weight
     * (2) asks AdditionalActivity to refresh its adapter, and exercise (4) adds one to the
     * acti_info count that getFavoriteExercise sorts by. Returns the new row id or -1. A Dish
     * passed here gets its diary_info row but no dish links; insertDish stores both.
     */
    public long insertMeasure(Row row) {
        long result = 0;
        result = mDb.insert("diary_info", null, row.getContentValue());

        Cursor cursor = null;

        if (result != -1) {
            try {
                switch (row.getCode()) {
                    case 2:
                    	AdditionalActivity.setRefreshAdapter();
                        break;
                    case 4:
                        Exercise tmp_exercise = (Exercise)row;
                        // For example, an exercise whose acti_info count is 4 reads 5 after this
                        // insert, and deleteMeasureData on the same row brings it back to 4.
                        cursor = mDb.rawQuery(SEL_ACTIINFO + " where code = " + tmp_exercise.getExerciseCode(), null);
                        cursor.moveToFirst();
                        int cnt;
                        cnt = cursor.getInt(cursor.getColumnIndex("count"));
                        cnt++;
                        
                        ContentValues content = new ContentValues();
                        content.put("count", cnt);
                        mDb.update("acti_info", content, "code" + " = " + tmp_exercise.getExerciseCode(), null);
                        break;
                    default:
                        break;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }

    /**
     * 데이터 입력, 추가
     * 
     * @param dish dish 대표 음식
     * @param arrItem arrItem 세부 음식들의 리스트
     * @return long 결과
     */
    public long insertDish(Dish dish, List<DishItem> arrItem) {
        long result = 0;
        // The meal row goes into diary_info first because its generated _id is the key written
        // into every dish row via getContentValues(id_diary_info).
        result = mDb.insert("diary_info", null, dish.getContentValue());

        if (result != -1) {
            // The id is narrowed to int for Dish.setId and the dish links. The caller's Dish
            // object is updated in place, so after updateDish the same object carries the meal's
            // new id.
            int id_diary_info = (int)result;
            dish.setId(id_diary_info);

            Cursor cursor = null;

            // For each item, a failed link insert marks the whole result as -1 but the loop
            // continues, and the food's usage count is still raised by one. Two items of the same
            // food raise that food's count by two.
            for (DishItem row : arrItem) {
                if (-1 == (mDb.insert("dish", null, row.getContentValues(id_diary_info))))
                    result = -1;

                cursor = mDb.rawQuery(SEL_FOODINFO + " where code = " + row.getFoodItem().getId(),
                        null);
                cursor.moveToFirst();
                int cnt;
                cnt = cursor.getInt(cursor.getColumnIndex("count"));
                cursor.close();
                cnt++;
                ContentValues content = new ContentValues();
                content.put("count", cnt);
                mDb.update("food_info", content, "code" + " = "
                        + row.getFoodItem().getId(), null);
            }
            
            if(result == -1){
                deleteMeasureData(id_diary_info);
            }
        }

        return result;
    }

    /**
     * 음식 리스트 조회
     * 
     * @param dishId dishId 대표음식 id
     * @return List<DishItem> dishitem 리스트
     */
    public List<DishItem> selectDishItems(int dishId) {
        List<DishItem> result = new LinkedList<>();
        Cursor cursor = null;
        FoodInfoItem item = null;

        try {
            // Reads the links of one meal in table order and resolves each food through getFood.
            // getFood hands back an empty FoodInfoItem when the code is missing. The percent
            // column is passed through unchanged.
            cursor = mDb.rawQuery("select * from dish where id_diary_info = " + dishId, null);
            if (cursor.moveToFirst()) {
                // Iterates a fixed getCount() times with a manual moveToNext, which visits each
                // row exactly once, like the do/while loops elsewhere.
                for (int i = 0; i < cursor.getCount(); i++) {
                    int id = cursor.getInt(cursor.getColumnIndex("id_food_info"));
                    item = getFood(id);
                    int percent = cursor.getInt(cursor.getColumnIndex("percent"));
                    result.add(new DishItem(item, percent));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 음식 데이터 삭제
     * 
     * @param row row 대표음식
     * @return long 결과
     */
    public long deleteDish(Row row) {
        // Returns -1 for a null row, which the overloads below pass when nothing matches the time
        // or id. Otherwise it returns the number of diary_info rows deleted.
        long result = -1;
        
        if(row != null){
            // Counts are lowered before the links are deleted because selectDishItems reads the
            // dish table to learn which foods the meal used. Deleting first would leave nothing to
            // decrement. Each food's count goes down by one per link.
            for (DishItem item : selectDishItems(row.getId())) {
                Cursor cursor = mDb.rawQuery(SEL_FOODINFO + " where code = " + item.getFoodItem().getId(),
                    null);    
                cursor.moveToFirst();
                int cnt;
                cnt = cursor.getInt(cursor.getColumnIndex("count"));
                cursor.close();
                cnt--;
                
                ContentValues content = new ContentValues(); 
                content.put("count", cnt);
                mDb.update("food_info", content, "code" + " = " + item.getFoodItem().getId(), null);
            }
            // Links are removed before the meal row, and both deletes use the same id.
            mDb.delete("dish", "id_diary_info = ?", new String[] { String.valueOf(row.getId()) });
            result = mDb.delete("diary_info", "_id = ?", new String[] { String.valueOf(row.getId()) });
        }

        return result;
    }


    /**
     * Looks the meal up by exact timestamp and deletes it together with its links and count
     * changes. Returns -1 when no row has that time.
     */
    public long deleteDish(long time) {
        Row row1 = selectTime(time);

        return deleteDish(row1);
    }
    /**
     * Same as above, looking the row up by _id; returns -1 when the id does not exist.
     */
    public long deleteDish(int id1) {
        Row row2 = selectID(id1);

        return deleteDish(row2);
    }

    /**
     * 음식 데이터 수정/갱신
     * 
     * @param dish dish 대표음식
     * @param arrItem arrItem 세부음식 리스트
     * @return long 결과
     */
    public long updateDish(Dish dish, List<DishItem> arrItem) {
        long result = 0;
        // Implemented as delete then insert. The old meal row, its links and their count
        // increments are removed before the new ones are written, so the meal gets a new _id and
        // the usage counts reflect only the new item list. Returns insertDish's result.
        deleteDish(dish);
        result = insertDish(dish, arrItem);

        return result;
    }

    /**
     * 모든 데이터의 날짜 발췌
     * 
     * @return ArrayList<String> 결과 String 리스트
     */
    public ArrayList<String> getDistDate() {
        // Lists every distinct UTC day that has a row. The bare "where datetime" keeps only rows
        // whose datetime is non-zero and non-null, and no ordering is requested.
        String str = "select distinct strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) from diary_info where datetime";

        ArrayList<String> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(str, null);
            if (cursor.moveToFirst()) {
                do {
                    arr.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * 이전 몸무게 조회
     * 
     * @param time time 기준 날짜
     */
    public float getBeforeWeight(long time) {
        float res = (float)0.0;
        Cursor cursor = null;
        try {
            // Takes data5 from the latest weight row stamped before time. Returns 0.0 when no such
            // row exists.
            cursor = mDb.rawQuery("select data5 from diary_info where diarytype = 2 and datetime < "
                    + time + " order by datetime desc", null);
            if (cursor.moveToFirst()) {
                res = cursor.getFloat(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * 정상 체크 메서드
     * 
     * @param type type 다이어리 타입 {@link BasicValues}
     * @param is_normal is_normal 정상 데이터 여부
     * @param time_start
     * @param time_end
     * @return int 결과
     */
    public int normalDataCount(int type, boolean is_normal, long time_start, long time_end) {
        // Runs the full normalData query and counts the parsed rows, so rows of a type
        // parsingCursor cannot map are not counted.
        return normalData(type, is_normal, time_start, time_end).size();
    }

    /**
     * True for a fasting value from 80 to 110 inclusive; for example, 110 gives true and 111 gives
     * false.
     */
    public boolean glucoseEmptyIsNormal(int value) {
        int MAX = 110;
        int MIN = 80;

        return value <= MAX && value >= MIN;
    }

    /**
     * After-meal range is 110 to 140 inclusive. A value of 110 is normal under both this check and
     * the fasting check.
     */
    public boolean glucoseAfterMealIsNormal(int value) {
        int MAX = 140;
        int MIN = 110;

        return value <= MAX && value >= MIN;
    }

    /**
     * low is the diastolic value (70–80) and high the systolic value (110–120), both inclusive.
     * For example, 118/76 gives true and 121/76 gives false.
     */
    public boolean pressureIsNormal(int low, int high) {
        return low <= 80 && low >= 70 && high <= 120 && high >= 110;
    }

    public boolean isNormal(Row row) {
        boolean result = false;

        // Asks the database whether a stored row with the same timestamp falls inside its type's
        // normal range, rather than checking the values held by the row object. A row not yet
        // stored is therefore reported abnormal. Types other than glucose, pressure and weight
        // return true without a query.
        StringBuffer sql = new StringBuffer();
        sql.append(SEL_DIARYINFO + " where datetime = " + row.getTime() + " and ");

        switch (row.getCode()) {
        case 0:
            // data2 holds the glucose timing: 2 uses the after-meal range 110–140, while 0 and 1
            // use the fasting range 80–110. Any other timing makes the CASE yield NULL, which
            // WHERE treats as false.
            sql.append("diarytype = 0 and case when data2 = 2 then (data1 between 110 and 140) when data2 in(0,1) then (data1 between 80 and 110) end");
            break;
        case 1:
            sql.append("diarytype = 1 and (data1  between 110 and 120) and (data2  between 70 and 80)");
            break;
        case 2:
            // bmi here holds the height in metres squared, so data5/(bmi) is the body-mass index.
            // For example, infoHeight 170 gives 2.89, and a weight of 65 gives 22.5, inside
            // 18.5–23, so the row is normal.
            double meter = BasicValues.infoHeight / 100.0F;
            double bmi = Math.pow(meter, 2);
            sql.append("diarytype = 2 and data5/(" + bmi + ") " + " between 18.5 and 23");
            break;
        default:
            return true;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
    public ArrayList<Row> normalData(int type, boolean is_normal, long time_start, long time_end) {
        StringBuffer sql = new StringBuffer();
        // Returns rows of one type inside the time window that are (is_normal true) or are not in
        // the normal range. The ranges differ from isNormal: after-meal glucose starts at 111
        // here, and pressure allows 110–130 systolic and 70–90 diastolic.
        sql.append(SEL_DIARYINFO + " where ");

        Cursor cursor = null;
        Row row = null;
        String syml = "";

        if (!is_normal) {
            syml = "not";
        }

        switch (type) {
            case 0:
                if (is_normal)
                    sql.append("diarytype = 0 and case when data2 = 2 then (data1 between 111 and 140)" +
                                " when data2 in(0,1) then (data1 between 80 and 110) end");
                else
                    sql.append("diarytype = 0 and case when data2 = 2 then (data1 not between 111 and 140)" +
                                " when data2 in(0,1) then (data1 not between 80 and 110) end");
                break;

            case 1:
                // Normal pressure needs both values in range (AND), while abnormal needs either
                // one out of range (OR). For example, 125/95 is abnormal because of the diastolic
                // value alone.
                if (is_normal)
                    sql.append("diarytype = 1 and (data1 ").append(syml).append(
                            " between 110 and 130) " + "and (data2 ").append(syml).append(" between 70 and 90)");
                else
                    sql.append("diarytype = 1 and ((data1 ").append(syml).append(
                            " between 110 and 130) " + "or (data2 ").append(syml).append(" between 70 and 90))");

                break;
            case 2:
                double meter = BasicValues.infoHeight / 100.0F;
                double bmi = Math.pow(meter, 2);
                // syml inserts "not" for the abnormal query, giving "not between 18.5 and 23". The
                // height is taken from BasicValues.infoHeight each time the query is built.
                sql.append("diarytype = 2 and data5/(" + bmi + ") ").append(syml).append(" between 18.5 and 23");
                break;
            default:
                break;
        }
        Log.d("TAG", sql.toString() + " and (datetime between " +
                time_start + " and " + time_end);
        // Only the time window is bound as parameters; the type-specific part above is literal
        // text.
        sql.append(" and (datetime between ? and ?)");

        ArrayList<Row> arr = new ArrayList<>();
        try {
            cursor = mDb.rawQuery(sql.toString(),
                    new String[] { String.valueOf(time_start), String.valueOf(time_end) });
            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);
                    if (null != row) {
                        arr.add(row);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * 혈당 데이터 조회
     * 
     * @param type type 측정 시점 (data2)
     * @param time_start 조회 시작 날짜
     * @param time_end 조회 종료 날짜
     * @return 결과
     */
    public ArrayList<Glucose> getGlucoseList(int type, long time_start, long time_end) {
        ArrayList<Glucose> arr = new ArrayList<>();
        Cursor cursor = null;
        try {
            // type is the timing stored in data2. Rows come back in table order, and each parsed
            // row is cast to Glucose, which holds because diarytype is fixed to 0.
            cursor = mDb.rawQuery(SEL_DIARYINFO
                    + " where diarytype = 0 and data2 = " + type + " and (datetime between "
                    + time_start + " and " + time_end + ")", null);
            if (cursor.moveToFirst()) {
                do {
                    arr.add((Glucose)parsingCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    /**
     * 분류와 기간별 식단 데이터 추출
     * 
     * @param type type 분류 코드 (data3)
     * @param time_start 조회 시작 날짜
     * @param time_end 조회 종료 날짜
     * @return List<Row> Row들의 리스트
     */
    public ArrayList<Row> selectDietFoodList(int type, long time_start, long time_end) {
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Diet entries are diarytype 8, with their category code in data3. The inclusive time
            // window is concatenated as numbers.
            cursor = mDb.rawQuery(SEL_DIARYINFO
                    + " where diarytype = 8 and data3 = " + type + " and (datetime between "
                    + time_start + " and " + time_end + ")", null);
            if (cursor.moveToFirst()) {
                do {
                    arr.add(parsingCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;

    }

    /**
     * 분류와 기간별 음식 데이터 추출
     * 
     * @param type type 분류 코드 (data3)
     * @param time_start 조회 시작 날짜
     * @param time_end 조회 종료 날짜
     * @return List<Row> Row들의 리스트
     */
    public ArrayList<Row> selectFoodList(int type, long time_start, long time_end) {
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Meals are diarytype 3, filtered here by the category code in data3. The Dish objects
            // built by parsingCursor carry only id, image, comment and time, so callers load the
            // items with selectDishItems.
            cursor = mDb.rawQuery(SEL_DIARYINFO
                    + " where diarytype = 3 and data3 = " + type + " and (datetime between "
                    + time_start + " and " + time_end + ")", null);
            if (cursor.moveToFirst()) {
                do {
                    arr.add(parsingCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * 존재하는 다이어리 타입 분류
     * 
     * @return 정렬된 다이어리 타입 배열, 데이터가 없으면 { -1 }
     */
    public int[] selectDiaryTypeInMeasuredData() {
        int[] codes = null;

        Cursor cursor = null;

        try {
            // GROUP BY returns each diarytype once, and the codes are sorted ascending afterwards.
            // An empty table gives the one-element array { -1 } rather than null or an empty
            // array.
            cursor = mDb.rawQuery("select diarytype from diary_info group by diarytype", null);

            if (cursor.moveToFirst()) {
                codes = new int[cursor.getCount()];
                int index = 0;
                do {
                    codes[index] = cursor.getInt(0);
                    index++;
                } while (cursor.moveToNext());
            }

            if (codes != null) {
                Arrays.sort(codes);
            } else {
                int temp[] = new int[] { -1 };
                codes = temp;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return codes;
    }

    /**
     * 최종 몸무게 측정 번호 추출
     * 
     * @param time 해당 측정 날짜
     * @return float 결과값
     */
    public float selectLastWeight(long time) {
        float res = (float)0.0;
        // Latest weight row strictly before time; returns 0.0 when none exists. The cast to Weight
        // holds because the query is limited to diarytype 2.
        String sql = SEL_DIARYINFO + " where diarytype = 2 and datetime < "
                + time + " order by datetime desc limit 1";
        Cursor cursor = null;
        Row row = null;
        try {
            cursor = mDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                row = (Weight)parsingCursor(cursor);
                res = ((Weight)row).getWeight();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * 최종 혈당 측정 번호 추출
     * 
     * @param time 해당 측정 날짜
     * @return int 결과값
     */
    public int selectLastGlucose(long time, int type) {
        int res = 0;
        Cursor cursor = null;
        Row row = null;
        try {
            // Latest glucose reading with the given timing (data2) strictly before time, or 0 when
            // there is none.
            cursor = mDb.rawQuery(SEL_DIARYINFO + " where "
                    + "data2 = "
                    + type
                    + " and diarytype = 0 and datetime < "
                    + time + " order by datetime desc limit 1", null);
            if (cursor.moveToFirst()) {
                row = (Glucose)parsingCursor(cursor);
                res = ((Glucose)row).getValue();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * 최종 혈압 측정치 추출
     * 
     * @param time 해당 측정 날짜
     * @return int 결과값
     */
    public int[] selectLastPressure(long time) {
        // Returns {systolic (high), diastolic (low), bpm} of the latest pressure row before time.
        // All three stay 0 when no such row exists.
        int res[] = new int[3];
        String sql = SEL_DIARYINFO + " where diarytype = 1 and datetime < "
                + time + " order by datetime desc limit 1";
        Cursor cursor = null;
        Row row = null;
        try {
            cursor = mDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                row = (Pressure)parsingCursor(cursor);
                res[0] = ((Pressure)row).getHigh();
                res[1] = ((Pressure)row).getLow();
                res[2] = ((Pressure)row).getBpm();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Generic form of the three methods above: the latest row of the given type strictly before
     * time, or null when there is none or the type is unmapped.
     */
    public Row selectLastMeasureData(int type, long time) {
        Row row = null;
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(SEL_DIARYINFO
                    + " where diarytype = ? and datetime < ? order by datetime desc limit 1",
                    new String[] { String.valueOf(type), String.valueOf(time) });
            if (cursor.moveToFirst()) {
                row = (Row)parsingCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row;
    }

    // 최근 30일 이내 데이터 존재 여부 (몸무게 외에는 전체 기간도 확인)
    public boolean hasDataBefor30(long time, int type) {
        // 30 days back in milliseconds. The multiplication is done in long because 30 × 86400000
        // is 2,592,000,000, which exceeds the int range.
        long befor = time - 30L * 86400000L;
        // Only rows before time count: the reading at time itself is not earlier data.
        String sql = "select _id from diary_info where diarytype = " + type
                + " and (datetime between " + befor + " and " + (time - 1) + ")";
        boolean bRet = false;

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                if (0 < cursor.getCount()) {
                    bRet = true;
                } else {
                    bRet = false;
                }

                // The first cursor is closed and nulled before the variable is reused, so the
                // finally block closes only the second cursor.
                cursor.close();
                cursor = null;
            }

            if (!bRet && (2 != type)) {
                sql = "select _id from diary_info where diarytype = " + type;
                cursor = mDb.rawQuery(sql + " and datetime < ?", new String[] { String.valueOf(time) });

                if (cursor.moveToFirst()) {
                    if (0 < cursor.getCount()) {
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bRet;
    }

    /**
     * Deletes every diary row of the given types and resets the related side tables. For meals
     * (3), all dish links are removed and every food's count is set to 0; for exercise (4), every
     * activity's count is set to 0. The delete runs through rawQuery, and moving the cursor to its
     * first row is what makes SQLite execute it.
     */
    public void deleteMeasureDataWithType(int... arrFilter) {

        StringBuffer sql = new StringBuffer("delete from diary_info where diarytype in");
        sql.append(Arrays.toString(arrFilter).replace("[", "(").replace("]", ")"));

        Cursor cursor = null;

        boolean bRet = false;

        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            if (cursor.moveToFirst()) {
                int size = cursor.getInt(0);
                Log.d("TAG", size + "");
            }

            cursor.close();
            bRet = false;

            // Sorting is required by binarySearch. Because the varargs array is sorted in place, a
            // caller that passed its own array sees it reordered.
            Arrays.sort(arrFilter);
            if (0 <= Arrays.binarySearch(arrFilter, 3)) {
                // An empty where clause removes every dish row, which matches the deletion of
                // every type-3 meal above.
                mDb.delete("dish", "", null);
            }
            cursor = null;

            ContentValues content = new ContentValues();
            content.put("count", 0);
            cursor = null;

            for (int filterItem : arrFilter) {
                if (3 == filterItem) {
                    mDb.update("food_info", content, null, null);
                } else if (4 == filterItem) {
                    mDb.update("acti_info", content, null, null);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (bRet) {
                cursor.close();
            }
        }
    }

    public ArrayList<String> selectOtherInDate(int type, long time) {
        // Distinct UTC days before time that have a row of the given type, newest first. Both
        // values are bound as parameters.
        String sql = "select distinct strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) from diary_info where diarytype = "
                + "?"
                + " and " + "datetime" + " < " + "?"
                + " order by datetime desc";

        ArrayList<String> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(time) });

            if (cursor.moveToFirst()) {
                do {
                    arr.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    public ArrayList<SummaryItem> selectGlucoseInDate(long time) {
        // For each UTC day before time, the CASE adds 1 for each reading inside its timing's
        // normal range and 0 otherwise; subtracting count(*) gives 0 only when every reading that
        // day is normal. For example, three readings with two normal give 2 − 3 = −1, so
        // SummaryItem gets false. A reading whose data2 is not 0, 1 or 2 adds NULL to the sum but
        // is still counted, so its day is never reported as all-normal.
        String sql = "select strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) , "
                + "sum(case when (data2 = 2 and (data1 between 110 and 140) ) or (data2 in (0, 1) and (data1 between 80 and 110) ) then 1 when (data2 = 2 and (data1 not between 110 and 140) ) or (data2 in (0, 1) and (data1 not between 80 and 110) ) then 0 end)  - count(*) as " +
                "'c_type'" + " from diary_info a "
                + "where " + "datetime" + " < " + "?"
                + " and diarytype = 0 group by strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) order by datetime desc";

        ArrayList<SummaryItem> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(time) });

            if (cursor.moveToFirst()) {
                do {
                    arr.add(new SummaryItem(cursor.getString(0), cursor.getInt(1) == 0 ? true : false));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    public ArrayList<SummaryItem> selectPressureInDate(long time) {
        // Same day-by-day scheme for pressure, with 110–130 systolic and 70–90 diastolic as
        // normal. For example, a day with one reading of 128/85 gives 1 − 1 = 0, so SummaryItem
        // gets true.
        String sql = "select strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) , "
                + "sum(case when (data1 between 110 and 130) and (data2 between 70 and 90) then 1 when ((data1 not between 110 and 130) or (data2 not between 70 and 90)) then 0 end)  - count(*)"
                + " from diary_info a "
                + "where " + "datetime" + " < " + "?"
                + " and diarytype = 1 group by strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) order by datetime desc";

        ArrayList<SummaryItem> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(time) });

            if (cursor.moveToFirst()) {
                do {
                    arr.add(new SummaryItem(cursor.getString(0), cursor.getInt(1) == 0 ? true : false));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    public ArrayList<String> selectGlucosePressureInDate(int type, long time) {
        // Distinct UTC days before time with a row of the given type. The bound values follow the
        // placeholder order: time first, then type.
        String sql = "select distinct strftime('%Y-%m-%d',datetime(datetime/1000,'unixepoch')) from diary_info where "
                + "datetime" + " < " + "? " + "and diarytype = " + "?";

        ArrayList<String> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(time), String.valueOf(type) });

            if (cursor.moveToFirst()) {
                do {
                    arr.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public void deleteDiaryDietDateWithType(int... arrFilter) {
        // Deletes diet rows (diarytype 8) whose data3 category is in the list. Like the other
        // deletes here, it runs through rawQuery and executes when the cursor is moved.
        StringBuffer sql = new StringBuffer("delete from diary_info where diarytype = 8 and data3 in");
        sql.append(Arrays.toString(arrFilter).replace("[", "(").replace("]", ")"));

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteMeasureDataWithIds(Integer[] ids) {
        // Deletes rows by _id using the same bracket-to-parenthesis conversion; for example, {5,
        // 9} becomes "in(5, 9)". Unlike deleteMeasureData, it leaves dish links and food or
        // exercise counts untouched.
        StringBuffer sql = new StringBuffer("delete from diary_info where _id in");
        sql.append(Arrays.toString(ids).replace("[", "(").replace("]", ")"));

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteMeasureDataFromTempTableByIds(Row row) {
        // Removes every staged row carrying the row's timestamp; the row's _id plays no part.
        StringBuffer sql = new StringBuffer("delete from temp_diary where datetime = " + row.getTime());

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void deleteUncheckedMeasureDataFromTempTable() {
        // data4 is the staging check flag written by setCheckStatusTempMeasure, and rows still at
        // 0 are discarded here.
        StringBuffer sql = new StringBuffer("delete from temp_diary where data4 = 0");

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long insertTempMeasure(Row row) {
        // Stages a row in temp_diary and returns the new row id, or -1 from SQLiteDatabase.insert.
        return mDb.insert("temp_diary", null, row.getContentValue());
    }

    public long updateTempMeasure(Row row) {
        long result = 0;

        ContentValues values = row.getContentValue();
        // Rewrites the staged row with the same _id and returns the number of rows changed.
        result = mDb.update("temp_diary", values, "_id = " + row.getId(), null);

        return result;
    }

    public boolean getCheckStatusTempMeasure(Row row) {
        boolean result = false;

        Cursor c = null;

        try {
            // Looks the staged row up by timestamp rather than _id and reports whether its data4
            // flag is non-zero. Also returns false when no row matches.
            c = mDb.rawQuery("select * from temp_diary where datetime = " + row.getTime(), null);
            if (c.moveToFirst()) {
                int data4 = c.getInt(c.getColumnIndex("data4"));
                if (data4 != 0) {
                    result = true;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public void setCheckStatusTempMeasure(Row row, boolean isUsed) {
        int tmp_checkValue = 0;
        if (isUsed)
            tmp_checkValue = 1;
        else
            tmp_checkValue = 0;

        // Writes all of the row's values back with data4 replaced by 1 or 0; the put after
        // getContentValue overrides whatever data4 the row held.
        ContentValues values = row.getContentValue();
        values.put("data4", tmp_checkValue);
        mDb.update("temp_diary", values, "_id = " + row.getId(), null);

        return;
    }

    public int getTempTableCount() {
        int count = 0;

        String sql = "select count(*) from temp_diary";

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public ArrayList<Row> selectAllTempTable() {
        // Parses every staged row in the order SQLite returns them. Unlike selectAll, a null from
        // parsingCursor is added as it is.
        String sql = "select * from temp_diary";
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            cursor = mDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);
                    arr.add(row);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public int deleteTempTable() {
        // Empties temp_diary and returns how many rows were removed.
        return (mDb.delete("temp_diary", null, null));
    }

    public void measurBTData(ArrayList<Row> arrRow, long groupID) {
        ContentValues values;

        // Writes a batch of device readings straight into diary_info, tagging each with inputtype
        // 1 and the caller's groupID so getMeasureDataByGroupID can fetch the batch together.
        // Individual insert failures are not reported.
        for (Row row : arrRow) {
            values = row.getContentValue();
            values.put("inputtype", 1);
            values.put("groupid", groupID);
            mDb.insert("diary_info", null, values);
        }
    }

    /**
     * 가장 큰 groupid 조회 (데이터가 없으면 0)
     */
    public int getMaxGroupID() {
        int result = 0;

        Cursor cursor = null;
        try {
            // ifnull turns the NULL that max() returns on an empty table, or when no row has a
            // groupid, into 0.
            String sql = "SELECT ifnull(max(groupid), 0) from diary_info";
            cursor = mDb.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
    
    /**
     * 임시 테이블의 데이터를 다이어리 테이블로 이전
     * 
     */
    public void temp2DB() {
        StringBuilder sql = new StringBuilder();
        // Copies all staged rows into diary_info in one INSERT … SELECT. It forces inputtype to 1
        // and gives the rows a group id of max(groupid) + 1, or 1 when diary_info has no group id
        // yet. It runs through rawQuery and executes when the cursor is moved.
        sql.append("insert into diary_info (diarytype, data1, data2, data3, data4, data5, name, datetime, unit, inputtype, groupid) ");
        sql.append("SELECT diarytype, data1, data2, data3, data4, data5, name, datetime, unit, 1 as inputtype, ifnull((SELECT max(groupid)+1 from diary_info), 1) as groupid ");
        sql.append("FROM temp_diary");
        
        Cursor cursor = null;
        
        try {
            cursor = mDb.rawQuery(sql.toString(), null);
            cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // The staging table is cleared only after the copy has run and its cursor is closed. An
        // exception from the copy skips this line, so the staged rows remain.
        mDb.delete("temp_diary", null, null);
    }

    public ArrayList<Row> getMeasureDataByGroupID(int groupID) {
        // Returns every row of one import batch in table order, adding nulls from parsingCursor as
        // they come. selectBTDataByGroupId runs the same query.
        String sql = SEL_DIARYINFO + " where groupid = ?";
        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(groupID) });

            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);
                    arr.add(row);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return arr;
    }

    public ArrayList<Row> selectBTDataByGroupId(int groupId) {
        // Same query and result as getMeasureDataByGroupID.
        String sql = SEL_DIARYINFO + " where groupid = ?";

        ArrayList<Row> arr = new ArrayList<>();
        Cursor cursor = null;
        Row row = null;

        try {
            cursor = mDb.rawQuery(sql, new String[] { String.valueOf(groupId) });
            if (cursor.moveToFirst()) {
                do {
                    row = parsingCursor(cursor);
                    arr.add(row);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    

    public ArrayList<FoodInfoItem> searchFoodInitial(String search) {
        ArrayList<FoodInfoItem> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            StringBuffer buffer = new StringBuffer();

            // Chinese search also matches the pinyin columns. Built-in names (my = 0) are compared
            // against the search term after Utils.Crypto.encrypt, while user foods (my = 1) are
            // matched on the plain term. Numbered placeholders let one bound value be reused in
            // several LIKE clauses.
            if("zh".equals(getLocale())) {
                try {
                    // 검색어 암호화 실패 시 예외 처리
                    buffer.append("select * from (select * from food_info where chosung like ?1");
                    buffer.append(" or pinyin_initial like ?1");
                    buffer.append(" or pinyin like ?1");
                    buffer.append(" or username like ?1");
                    buffer.append(" or (name like ?2");
                    buffer.append(" and my = 0) or (name like ?1");
                    buffer.append(" and my = 1)) where lang = ?3 and delyn <> 1;");

                    cursor = mDb.rawQuery(buffer.toString(), new String[]{"%" + search + "%",
                            "%" + Utils.Crypto.encrypt("CRYPTO_KEY_PLACEHOLDER", search) + "%", getLocale()});
                } catch (Exception e) {
                    Log.e(TAG, "Fail to decrypt Chinese food name when search food");
                }
            } else {
                // Other languages match the term anywhere in chosung, name or username. Results
                // are limited to the current language and to entries not soft-deleted (delyn <>
                // 1).
                buffer.append("select * from (select * from food_info where chosung like ?1");
                buffer.append(" or name like ?1");
                buffer.append(" or username like ?1");
                buffer.append(") where lang = ?2 and delyn <> 1;");
                
                cursor = mDb.rawQuery(buffer.toString(), new String[] { "%" + search + "%", getLocale() });
            }
            
            if (cursor.moveToFirst()) {
                do {
                    FoodInfoItem item = getFoodItem(cursor);
                    if(item != null){
                        arr.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }
    
    public int countCate2(String cate1){
        // Counts second-level food categories under cate1 in the current language, with both
        // values bound.
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from ").append("food2")
            .append(" where ").append("cate1").append(" = ? and lang = ?");
        
        Cursor cursor = null;
        int count = 0;
        
        try{
            cursor = mDb.rawQuery(sql.toString(), new String[]{cate1, getLocale()});
            
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return count;
    }

    public ArrayList<HashMap<String, String>> getFoodCate1() {
        // Returns the top-level food categories of the current language ordered by code, each as a
        // map with "_id", "name" and "code" as strings.
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();

        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery(
                    "select * from food1 where lang = ? order by code ",
                    new String[] { getLocale() });

            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("_id",
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));

                    map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    map.put("code", cursor.getString(cursor.getColumnIndex("code")));

                    arr.add(map);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }
    
    public String getFoodCate1Name(String cate1){
      
        // Name of one top-level category in the current language, or null when the code has none.
        Cursor cursor = null;
        String name = null;

        try {
            cursor = mDb.rawQuery(
                    "select name from food1 where code = ? and lang = ? order by code ",
                    new String[] { cate1, getLocale() });

            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return name;
    }

    public ArrayList<HashMap<String, String>> getFoodCate2(String cate1) {
        // Second-level categories of cate1 in the current language, each map also carrying its
        // parent "cate1" code.
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = mDb.rawQuery("select * from food2 where cate1 = ? and lang = ? order by code",
                    new String[] { cate1, getLocale() });

            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("_id",
                            String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));

                    map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    map.put("code", cursor.getString(cursor.getColumnIndex("code")));
                    map.put("cate1", cursor.getString(cursor.getColumnIndex("cate1")));
                    arr.add(map);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }
    
    public String getFoodCate2Name(String cate1, String cate2){
        // Name of one second-level category in the current language, or null when none matches.
        Cursor cursor = null;
        String name = null;

        try {
            cursor = mDb.rawQuery("select name from food2 where cate1 = ? and code = ? and lang = ? order by code;",
                    new String[] { cate1, cate2, getLocale() });

            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return name;
    }

    public ArrayList<FoodInfoItem> getFoodList(String cate1, String cate2) {
        // Foods of one category pair in the current language, sorted by pinyin_sort for Chinese
        // and by name otherwise. Soft-deleted entries are filtered in Java after the query, not in
        // SQL.
        ArrayList<FoodInfoItem> arr = new ArrayList<>();
        StringBuffer sql = new StringBuffer();
        sql.append(SEL_FOODINFO + " where cate1 = '").append(cate1).append("' and cate2 = '").append(cate2);
        sql.append("' and lang = '").append(getLocale());
        // 사용자 언어가 중국어인 경우에만 pinyin 기준으로 정렬한다.
        if ("zh".equals(getLocale())) {
            sql.append("' order by lower(pinyin_sort);");
        } else {
            sql.append("' order by name;");
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    FoodInfoItem item = getFoodItem(cursor);
                    if(item.getDelyn() != 1){
                        arr.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }
    
    public int countFood(String cate1, String cate2){
        // Counts food_info rows of one category pair in the current language, with all three
        // values bound.
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from ").append("food_info")
            .append(" where ").append("cate1").append(" = ? and ")
            .append("cate2").append(" = ? and lang = ?");
        
        Cursor cursor = null;
        int count = 0;
        
        try{
            cursor = mDb.rawQuery(sql.toString(), new String[]{cate1, cate2, getLocale()});
            
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return count;
    }

    public long addFoodItem(FoodInfoItem foodItem) {
        // Adds a food tagged with the current language, a usage count of 0 so it starts outside
        // the favourites, and delyn false. Returns the new row id or -1.
        ContentValues values = foodItem.getContentValue();
        values.put("lang", getLocale());
        
        values.put("count", 0);
        values.put("delyn", false);

        return (mDb.insert("food_info", null, values));
    }

    public FoodInfoItem getFood(int foodID) {
        // Looks a food up by its code. When none matches, the freshly constructed FoodInfoItem is
        // returned instead of null, so callers test its fields rather than testing for null.
        FoodInfoItem item = new FoodInfoItem();

        Cursor cursor = null;
        try {
            cursor = mDb.query("food_info", new String[] { "*" }, "code = ?",
                    new String[] { String.valueOf(foodID) }, null, null, null);

            if (cursor.moveToFirst()) {
                item = getFoodItem(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    public void deleteFoodData(int id) {
        // Soft delete: sets delyn to 1 instead of removing the row, so meals that still link to
        // the code can resolve it through getFood.
        ContentValues values = new ContentValues();
        values.put("delyn", 1);
        mDb.update("food_info", values, "code = " + id, null);
    }

    public List<InfoItem> getAllFood() {

        List<InfoItem> arr = new ArrayList<>();
        Cursor cursor = null;
        StringBuffer sql = new StringBuffer();

        try {
            // Non-deleted foods of the current language, sorted case-insensitively by pinyin_sort
            // for Chinese and by name otherwise.
            if("zh".equals(getLocale())) {
                sql.append(SEL_FOODINFO + " where delyn <> 1 and lang = '");
                sql.append(getLocale());
                sql.append("' order by lower(pinyin_sort); ");
                
                cursor = mDb.rawQuery(sql.toString(), null);
            } else {
                sql.append(SEL_FOODINFO + " where delyn <> 1 and lang = '");
                sql.append(getLocale());
                sql.append("' order by lower(name); ");
                
                cursor = mDb.rawQuery(sql.toString(), null);
            }
            if (cursor.moveToFirst()) {
                do {
                    arr.add(getFoodItem(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public List<InfoItem> getFavoriteFood() {
        List<InfoItem> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Favourites are foods with count > 0, most used first. insertDish raises count,
            // deleteDish lowers it, and addToFavoriteFood or removeFromFavoriteFood set it to 1 or
            // 0. This query has no lang condition, so entries of every language are listed.
            if("zh".equals(getLocale())) {
                cursor = mDb.rawQuery(
                        SEL_FOODINFO
                                + " where count > 0 and delyn <> 1 order by count desc, lower(pinyin_sort); ",
                        null);
            } else {
                cursor = mDb.rawQuery(
                        SEL_FOODINFO
                                + " where count > 0 and delyn <> 1 order by count desc, lower(name); ",
                        null);
            }
            
            if (cursor.moveToFirst()) {
                do {
                    arr.add(getFoodItem(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public long removeFromFavoriteFood(FoodInfoItem itemInfoItem) {

        // Sets the item's count to 0 and writes all its fields back, which both unfavourites the
        // food and discards its usage tally; the caller's object changes too.
        itemInfoItem.setCount(0);

        return (editFoodData(itemInfoItem));
    }

    public long addToFavoriteFood(FoodInfoItem itemInfoItem) {
        // Sets count to exactly 1 rather than adding to it. For example, a food used seven times
        // drops from 7 to 1 and then sorts among the least-used favourites.
        itemInfoItem.setCount(1);

        return (editFoodData(itemInfoItem));
    }

    public long editFoodData(FoodInfoItem item) {
        // contentValues에 수정한 값을 넣고, code를 where 조건에 넣어서 수정
        long result = mDb.update("food_info", item.getContentValue(), "code = " + item.getId(),
                null);

        return result;
    }

    public ArrayList<FoodInfoItem> getRecentFood() {
        ArrayList<FoodInfoItem> arr = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads data3 of meal rows (diarytype 3), one row per distinct value and at most
            // three, then resolves each through getFood.
            cursor = mDb.rawQuery(
                            "select data3, datetime from diary_info where diarytype = 3 group by data3 order by datetime desc limit 3;",null);

            if (cursor.moveToFirst()) {
                do {
                    FoodInfoItem temp = getFood(cursor.getInt(0));
                    // Skips foods whose name is empty or that are soft-deleted.
                    if (!temp.getName().equalsIgnoreCase("") && temp.getDelyn() != 1) {
                        arr.add(temp);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public List<InfoItem> getMyFood() {
        List<InfoItem> arr = new ArrayList<>();
        Cursor cursor = null;
        
        try {
            // User-created foods (my = 1) of the current language. Unlike the other lists, this
            // tests delyn = 0 exactly.
            if("zh".equals(getLocale())) {
                cursor = mDb.rawQuery(SEL_FOODINFO
                                + " where delyn = 0 and my = 1 and lang = '" + getLocale() +
                                "' order by lower(pinyin_sort)",
                        null);
            } else {
                cursor = mDb.rawQuery(SEL_FOODINFO
                                + " where delyn = 0 and my = 1 and lang = '" + getLocale() +
                                "' order by lower(name)",
                        null);
            }
            
            if (cursor.moveToFirst()) {
                do {
                    FoodInfoItem tempItem = getFoodItem(cursor);
                    if (null != tempItem) {
                        arr.add(tempItem);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arr;
    }

    public long updateFoodImage(int code, String name) {
        // Replaces only the image column of the food with that code. Returns rows changed, which
        // is 0 when the code does not exist.
        long result = -1;

        ContentValues content = new ContentValues();
        content.put("image", name);
        result = mDb.update("food_info", content, "code = " + code, null);

        return result;
    }

    public ArrayList<ExerciseInfoItem> searchExerciseInitail(String search) {
        Cursor cursor = null;
        ArrayList<ExerciseInfoItem> arr = new ArrayList<>();

        StringBuffer buffer = new StringBuffer();

        // Builds one LIKE condition set whose single bound value ?1 is reused in every clause, and
        // Chinese adds the pinyin columns. The language goes in as a literal from getLocale(),
        // which only returns en, ko or zh.
        buffer.append("select * from (select * from acti_info where chosung like ?1");
        buffer.append(" or name like ?1");

        if("zh".equals(getLocale())) {
            buffer.append(" or pinyin_initial like ?1");
            buffer.append(" or pinyin like ?1");
        }

        buffer.append(" or username like ?1");
        buffer.append(") where delyn <> 1 and lang = '");
        buffer.append(getLocale()).append("';");

        try {
            cursor = mDb.rawQuery(buffer.toString(), new String[] { "%" + search + "%" });
            if (cursor.moveToFirst()) {
                do {
                    ExerciseInfoItem exerciseInfoItem = getExerciseItem(cursor);
                    if(exerciseInfoItem != null){
                        arr.add(exerciseInfoItem);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public long addExerciseItem(ExerciseInfoItem exerciseInfoItem) {
        // Adds an activity tagged with the current language, a usage count of 0 and delyn 0.
        // Returns the new row id or -1.
        ContentValues content = exerciseInfoItem.getContentValue();
        content.put("lang", getLocale());
        content.put("delyn", 0);
        content.put("count", 0);
        return (mDb.insert("acti_info", null, content));
    }

    public ArrayList<HashMap<String, String>> getExerciseCate1() {
        ArrayList<HashMap<String, String>> arr = new ArrayList<>();

        Cursor cursor = null, cCount = null;
        try {
            // Each category map takes its count from a second query grouped by cate1. Counts are
            // matched to categories by code, and a category without activities gets 0.
            cursor = mDb.rawQuery("select * from acti1 where lang = ?",
                    new String[] { getLocale() });
            cCount = mDb.rawQuery("Select cate1,count() From acti_info where lang = ? group by cate1;",
                    new String[] { getLocale() });

            HashMap<String, Integer> counts = new HashMap<>();
            if (cCount.moveToFirst()) {
                do {
                    counts.put(cCount.getString(0), cCount.getInt(1));
                } while (cCount.moveToNext());
            }

            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<>();

                    map.put("_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    map.put("name", cursor.getString(cursor.getColumnIndex("name")));
                    map.put("code", cursor.getString(cursor.getColumnIndex("code")));
                    Integer count = counts.get(cursor.getString(cursor.getColumnIndex("code")));
                    map.put("count", String.valueOf(count != null ? count : 0));

                    arr.add(map);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cCount != null) {
                cCount.close();
            }
        }

        return arr;
    }

    public ArrayList<ExerciseInfoItem> getExerciseList(String cate1) {
        ArrayList<ExerciseInfoItem> arr = new ArrayList<>();
        StringBuffer sql = new StringBuffer();

        // Activities of one category in the current language, sorted by pinyin_sort for Chinese
        // and by name otherwise.
        sql.append(SEL_ACTIINFO + " where cate1 = '").append(cate1);
        sql.append("' and lang = '").append(getLocale());
        
        // 사용자 언어가 중국어인 경우에만 pinyin 기준으로 정렬한다.
        if ("zh".equals(getLocale())) {
            sql.append("' order by lower(pinyin_sort);");
        } else {
            sql.append("' order by name;");
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery(sql.toString(), null);

            if (cursor.moveToFirst()) {
                do {
                    ExerciseInfoItem exerciseInfoItem = getExerciseItem(cursor);
                    // Soft-deleted activities are dropped here in Java rather than in SQL.
                    if(exerciseInfoItem.getDelyn() != 1){
                        arr.add(exerciseInfoItem);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public String getSprotsCateName(String code) {
        Cursor cursor = null;
        String name = null;

        try {
            // Name of an exercise category from acti1 in the current language, or null.
            cursor = mDb.rawQuery("select name from acti1 where code = ? and lang = ? order by code ",
                    new String[] { code, getLocale() });

            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return name;
    }

    public ExerciseInfoItem getExercise(int exerciseID) {
        // Looks an activity up by code. When none matches, the freshly constructed
        // ExerciseInfoItem is returned instead of null.
        ExerciseInfoItem exerciseInfoItem = new ExerciseInfoItem();

        Cursor cursor = null;
        try {
            cursor = mDb.query("acti_info", new String[] { "*" }, "code = ?",
                    new String[] { String.valueOf(exerciseID) }, null, null,
                    null);

            if (cursor.moveToFirst()) {
                exerciseInfoItem = getExerciseItem(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return exerciseInfoItem;
    }

    public void deleteExerciseData(int id) {
        // Soft delete: sets delyn to 1, so past exercise rows can still resolve the code through
        // getExercise.
        ContentValues content = new ContentValues();
        content.put("delyn", 1);

        mDb.update("acti_info", content, "code = " + id, null);

    }

    public List<InfoItem> getAllExercise() {
        List<InfoItem> arr = new ArrayList<>();
        Cursor cursor = null;
        
        try {
            // Non-deleted activities of the current language, sorted case-insensitively by
            // pinyin_sort for Chinese and by name otherwise.
            if("zh".equals(getLocale())) {
                cursor = mDb.rawQuery(SEL_ACTIINFO + " where delyn <> 1 and lang = '" 
                                + getLocale() + "' order by lower(pinyin_sort); ", null);
            } else {
                cursor = mDb.rawQuery(SEL_ACTIINFO + " where delyn <> 1 and lang = '" 
                                + getLocale() + "' order by lower(name); ", null);
            }
            
            if (cursor.moveToFirst()) {
                do {
                    arr.add(getExerciseItem(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public long removeFromFavoriteExercise(ExerciseInfoItem itemInfoItem) {

        // Sets the activity's count to 0 and writes every field back, removing it from the
        // favourites.
        itemInfoItem.setCount(0);

        return (editExerciseData(itemInfoItem));
    }

    public long addToFavoriteExercise(ExerciseInfoItem itemInfoItem) {

        // Sets count to exactly 1 rather than incrementing it, so a heavily used activity drops to
        // the bottom of the favourites.
        itemInfoItem.setCount(1);

        return (editExerciseData(itemInfoItem));
    }

    public List<InfoItem> getFavoriteExercise() {
        List<InfoItem> arr = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Favourites are activities with count > 0, most used first. insertMeasure raises
            // count and deleteMeasureData lowers it. This query has no lang condition.
            if("zh".equals(getLocale())) {
                cursor = mDb.rawQuery(
                        SEL_ACTIINFO
                                + " where count > 0 and delyn <> 1 order by count desc, lower(pinyin_sort); ",
                        null);
            } else {
                cursor = mDb.rawQuery(
                        SEL_ACTIINFO
                                + " where count > 0 and delyn <> 1 order by count desc, lower(name); ",
                        null);
            }
            
            if (cursor.moveToFirst()) {
                do {
                    arr.add(getExerciseItem(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public long editExerciseData(ExerciseInfoItem exerciseInfoItem) {
        // Writes every value of the item back to the acti_info row with the same code and returns
        // the number of rows changed.
        ContentValues content = exerciseInfoItem.getContentValue();
        
        return (mDb.update("acti_info", content, "code = " + exerciseInfoItem.getId(), null));
    }

    public int updateRow(Row row) {
        int result = 0;

        // Same update as editMeasureData, returning the count as int.
        ContentValues values = row.getContentValue();
        result = mDb.update("diary_info", values, "_id = " + row.getId(), null);

        return result;
    }

    public ArrayList<ExerciseInfoItem> getRecentExercise() {
        ArrayList<ExerciseInfoItem> arr = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads data3 of exercise rows (diarytype 4), one per distinct value and at most
            // three, then resolves each through getExercise and skips blank names.
            cursor = mDb.rawQuery(
                            "select data3, datetime from diary_info where diarytype = 4 group by data3 order by datetime desc limit 3;",
                            null);

            if (cursor.moveToFirst()) {
                do {
                    ExerciseInfoItem temp = getExercise(cursor.getInt(0));
                    if (!temp.getName().equalsIgnoreCase("")) {
                        arr.add(temp);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public List<InfoItem> getMyExercise() {
        List<InfoItem> arr = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Locale에 따라서 정렬 기준을 달리한다.
            if("zh".equals(getLocale())) {
                cursor = mDb.rawQuery(SEL_ACTIINFO
                                + " where delyn = 0 and my = 1 and lang = '" + getLocale() +
                                "' order by lower(pinyin_sort)",
                        null);
            } else {
                cursor = mDb.rawQuery(SEL_ACTIINFO
                                + " where delyn = 0 and my = 1 and lang = '" + getLocale() +
                                "' order by name",
                        null);
            }
            
            // The non-Chinese sort here uses name without lower(), so names starting with capitals
            // sort before lowercase ones.
            if (cursor.moveToFirst()) {
                do {
                    ExerciseInfoItem temp = getExerciseItem(cursor);
                    if(temp != null){
                        arr.add(temp);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    public AlarmItem getAlarm(int type) {
        AlarmItem item = null;

        Cursor cursor = null;

        try {
            // Reads the first alarm of the given type, or null when none exists. usable is stored
            // as an integer, and any value other than 1 counts as off.
            cursor = mDb.rawQuery("select * from alarm_table where type = ?",
                    new String[] { String.valueOf(type) });

            if (cursor.moveToFirst()) {
                item = new AlarmItem();

                item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
                item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                item.setUseable(cursor.getInt(cursor.getColumnIndex("usable")) == 1 ? true : false);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    public long setAlarm(AlarmItem alarmItem) {

        // Only updates an existing row matched by _id and never inserts. If no row with that id
        // exists, nothing changes and 0 is returned.
        ContentValues values = alarmItem.getContentValues();

        return mDb.update("alarm_table", values, "_id = ?",
                new String[] { String.valueOf(alarmItem.get_id()) });
    }

    public ArrayList<AlarmItem> getAllAlarm() {
        ArrayList<AlarmItem> arr = new ArrayList<>();
        AlarmItem item;

        Cursor cursor = null;

        try {
            // Every alarm row, built the same way as in getAlarm.
            cursor = mDb.rawQuery("select * from alarm_table", null);
            if (cursor.moveToFirst()) {
                do {
                    item = new AlarmItem();

                    item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    item.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
                    item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    item.setUseable(cursor.getInt(cursor.getColumnIndex("usable")) == 1 ? true : false);

                    arr.add(item);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return arr;
    }

    /**
     * Raw copy of the five data columns and the timestamp of one diary row. The fields are floats
     * so getDiaryInfoBeforeNSpecDate can store fractional day averages in them.
     */
    class  DataDiaryInfo
    {
        public float data1 = 0.0f;
        public float data2 = 0.0f;
        public float data3 = 0.0f;
        public float data4 = 0.0f;
        public float data5 = 0.0f;
        public long  time = 0L;
    };

    /**
     * Queries one-day windows of a single diary type. With nDays 0 it runs once, for [stDay − 1
     * day, stDay], and returns each row. With nDays > 0 it runs nDays + 1 times and returns one
     * entry per window, timed at the window end. For example, nDays 2 gives windows ending at
     * stDay − 1 day, stDay and stDay + 1 day.
     */
    public ArrayList<DataDiaryInfo> getDiaryInfoBeforeNSpecDate(long stDay, int nDays, int DiaryType, boolean needs_NormalData)
    {

        ArrayList<DataDiaryInfo> aDataDays = new ArrayList<>();
        long t1 = 0L;
        long t2 = 0L;
        int dayscounter = 0;
        
        do {
            Cursor cursor = null;

            String sql = "";

            if (nDays == 0) {
                t1 = stDay - mTimeLengthDay;
            } else {
                // The cast makes the multiplication long. In int, mTimeLengthDay × (nDays −
                // dayscounter) would overflow from 25 days upward.
                t1 = stDay - mTimeLengthDay * (long) (nDays - dayscounter);
            }
            t2 = t1 + mTimeLengthDay;
            sql = SEL_DIARYINFO;
            sql += " where diarytype = " + DiaryType;
            sql += " and (datetime between ";
            sql += t1;
            sql += " and ";
            sql += t2;
            sql += ");";
            
            try {
                cursor = mDb.rawQuery(sql, null);

                DataDiaryInfo rowData;

                float fData1 = 0.0f;
                float fData2 = 0.0f;
                float fData3 = 0.0f;
                float fData4 = 0.0f;
                float fData5 = 0.0f;
                // nCount is taken before iterating. Since parsingDataDiaryCursor never returns
                // null, it equals the number of rows summed below.
                float nCount = (float) cursor.getCount();
                
                if (cursor.moveToFirst()) {
                    do {
                        rowData = (parsingDataDiaryCursor(cursor));
                        if (null != rowData) {
                            if (nDays == 0) {
                                aDataDays.add(rowData);
                            } else {
                                fData1 += rowData.data1;
                                fData2 += rowData.data2;
                                fData3 += rowData.data3;
                                fData4 += rowData.data4;
                                fData5 += rowData.data5;
                            }
                        }
                    } while (cursor.moveToNext());
                }

                if (nDays > 0) {
                    rowData = new DataDiaryInfo();
                    // Averages are filled only when needs_NormalData is set and the window has
                    // rows; otherwise the entry keeps all-zero data and only carries its time. For
                    // example, two rows with data1 120 and 130 give 125.
                    if (needs_NormalData) {
                        if (nCount > 0.0f) {
                            rowData.data1 = (float) fData1 / nCount;
                            rowData.data2 = (float) fData2 / nCount;
                            rowData.data3 = (float) fData3 / nCount;
                            rowData.data4 = (float) fData4 / nCount;
                            rowData.data5 = (float) fData5 / nCount;
                        }
                    }
                    rowData.time = t2;
                    aDataDays.add(rowData);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

            dayscounter++;
            
        } while (dayscounter <= nDays);
        
        return aDataDays;
    }

    private DataDiaryInfo parsingDataDiaryCursor(Cursor cursor) {
        // Reads every data column with getInt, so fractional values are truncated before
        // averaging; for example, a stored 65.7 arrives as 65.0. A null cursor yields an all-zero
        // entry.
        DataDiaryInfo res = new DataDiaryInfo();

        if (null != cursor) {
            res.data1 = cursor.getInt(cursor.getColumnIndex("data1"));
            res.data2 = cursor.getInt(cursor.getColumnIndex("data2"));
            res.data3 = cursor.getInt(cursor.getColumnIndex("data3"));
            res.data4 = cursor.getInt(cursor.getColumnIndex("data4"));
            res.data5 = cursor.getInt(cursor.getColumnIndex("data5"));
            res.time  = cursor.getLong(cursor.getColumnIndex("datetime"));
        }
        return res;
    }

    /**
     * 실제 데이터 오브젝트로 컨버전
     */
    private Row parsingCursor(Cursor cursor) {
        Row row = null;

        // Common fields are read once for every type, and each case then maps the generic data
        // columns onto its class. For example, pressure uses data1 as systolic, data2 as diastolic
        // and data3 as bpm, while weight uses data5.
        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
        int type = cursor.getInt(cursor.getColumnIndex("diarytype"));
        long date = cursor.getLong(cursor.getColumnIndex("datetime"));
        String userImageURI = cursor.getString(cursor.getColumnIndex("image"));
        String userComment = cursor.getString(cursor.getColumnIndex("comment"));

        // A diarytype outside 0–7 matches no case and leaves row null. Some callers skip that null
        // and others add it as is.
        switch (cursor.getInt(cursor.getColumnIndex("diarytype"))) {
            case 0:
                Glucose glucose = new Glucose(_id, type, date, userImageURI, userComment);
                glucose.setValue(cursor.getInt(cursor.getColumnIndex("data1")));
                glucose.setTiming(cursor.getInt(cursor.getColumnIndex("data2")));
                glucose.setChecked(cursor.getInt(cursor.getColumnIndex("data4")));
                glucose.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                glucose.setInputType(cursor.getInt(cursor.getColumnIndex("inputtype")));
                row = glucose;
                break;

            case 1:
                Pressure pressure = new Pressure(_id, type, date, userImageURI, userComment);
                pressure.setHigh(cursor.getInt(cursor.getColumnIndex("data1")));
                pressure.setLow(cursor.getInt(cursor.getColumnIndex("data2")));
                pressure.setBpm(cursor.getInt(cursor.getColumnIndex("data3")));
                pressure.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                pressure.setChecked(cursor.getInt(cursor.getColumnIndex("data4")));
                pressure.setInputType(cursor.getInt(cursor.getColumnIndex("inputtype")));
                row = pressure;
                break;

            case 2:
                Weight weight = new Weight(_id, type, date, userImageURI, userComment);
                weight.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                weight.setChecked(cursor.getInt(cursor.getColumnIndex("data4")));
                weight.setWeight(cursor.getFloat(cursor.getColumnIndex("data5")));
                weight.setInputType(cursor.getInt(cursor.getColumnIndex("inputtype")));
                row = weight;
                break;

            case 3:
                // Meals are built from the common fields only; their food items live in the dish
                // table and are read with selectDishItems.
                Dish dish = new Dish(_id, userImageURI, userComment, date);
                row = dish;
                break;

            case 4:
                Exercise exercise = new Exercise(_id, type, date, userImageURI, userComment);
                exercise.setValue(cursor.getInt(cursor.getColumnIndex("data1")));
                exercise.setDuring(cursor.getInt(cursor.getColumnIndex("data2")));
                exercise.setSportCode(cursor.getInt(cursor.getColumnIndex("data3")));
                row = exercise;
                break;

            case 5:
                Alcohol alcohol = new Alcohol(_id, type, date, userImageURI, userComment);
                alcohol.setBottle(cursor.getInt(cursor.getColumnIndex("data1")));
                alcohol.setGlass(cursor.getInt(cursor.getColumnIndex("data2")));
                // Alcohol, cigarette and medicine keep their sub-name as text in data4, the same
                // column that glucose, pressure and weight use as their checked flag.
                alcohol.setSubName(cursor.getString(cursor.getColumnIndex("data4")));
                row = alcohol;
                break;

            case 6:
                Cigarette cigarette = new Cigarette(_id, type, date, userImageURI, userComment);
                cigarette.setBox(cursor.getInt(cursor.getColumnIndex("data1")));
                cigarette.setPiece(cursor.getInt(cursor.getColumnIndex("data2")));
                cigarette.setSubName(cursor.getString(cursor.getColumnIndex("data4")));
                row = cigarette;
                break;

            case 7:
                Medicine medicine = new Medicine(_id, type, date, userImageURI, userComment);
                medicine.setValue(cursor.getInt(cursor.getColumnIndex("data1")));
                medicine.setSubName(cursor.getString(cursor.getColumnIndex("data4")));
                medicine.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
                row = medicine;
                break;

        }
        return row;
    }

    private FoodInfoItem getFoodItem(Cursor cursor) {

        // Builds a FoodInfoItem from the current cursor row and never returns null.
        int id = cursor.getInt(cursor.getColumnIndex("code"));
        String image = cursor.getString(cursor.getColumnIndex("image"));
        FoodInfoItem foodInfoItem = new FoodInfoItem(id, image);
        foodInfoItem.setChosung(cursor.getString(cursor.getColumnIndex("chosung")));
        
        // 사용자 음식의 경우, username 컬럼에 음식 이름이 들어가 있다.
        String username = cursor.getString(cursor.getColumnIndex("username"));
        if(TextUtils.isEmpty(username)) { 
            // 사용자 음식 X, 서버 음식
            foodInfoItem.setName(cursor.getString(cursor.getColumnIndex("name")));
        } else {
            // 사용자 음식 O
            foodInfoItem.setName(username);
        }
        
        foodInfoItem.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
        foodInfoItem.setCate1(cursor.getString(cursor.getColumnIndex("cate1")));
        foodInfoItem.setCate2(cursor.getString(cursor.getColumnIndex("cate2")));
        // my is stored as an integer, and any non-zero value marks a user-created food.
        foodInfoItem.setMy(cursor.getInt(cursor.getColumnIndex("my")) == 0 ? false : true);
        foodInfoItem.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        foodInfoItem.setDelyn(cursor.getInt(cursor.getColumnIndex("delyn")));
        
        // 현지화 한자 검색 처리를 위한 부분
        foodInfoItem.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
        foodInfoItem.setPinyinInitial(cursor.getString(cursor.getColumnIndex("pinyin_initial")));
        foodInfoItem.setLanguage(cursor.getString(cursor.getColumnIndex("lang")));
        return foodInfoItem;
    }

    private ExerciseInfoItem getExerciseItem(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("code"));
        String image = cursor.getString(cursor.getColumnIndex("image"));
        ExerciseInfoItem exerciseInfoItem = new ExerciseInfoItem(id, image);
        exerciseInfoItem.setChosung(cursor.getString(cursor.getColumnIndex("chosung")));
        
        // 사용자 운동의 경우, username 컬럼에 운동 이름이 들어가 있다.
        String username = cursor.getString(cursor.getColumnIndex("username"));
        if(TextUtils.isEmpty(username)) { 
        	//서버 운동
        	exerciseInfoItem.setName(cursor.getString(cursor.getColumnIndex("name")));
        } else {
        	//사용자 운동
        	exerciseInfoItem.setName(username);
        }
        
        // Exercise calorie is read as a float, while rcalorie is read as an int.
        exerciseInfoItem.setCalorie(cursor.getFloat(cursor.getColumnIndex("calorie")));
        exerciseInfoItem.setCate1(cursor.getString(cursor.getColumnIndex("cate1")));
        exerciseInfoItem.setMy(cursor.getInt(cursor.getColumnIndex("my")) == 0 ? false : true);
        exerciseInfoItem.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        exerciseInfoItem.setRCalorie(cursor.getInt(cursor.getColumnIndex("rcalorie")));
        exerciseInfoItem.setRCalorie(cursor.getInt(cursor.getColumnIndex("rcalorie")));
        exerciseInfoItem.setDelyn(cursor.getInt(cursor.getColumnIndex("delyn")));

        // 현지화 한자 검색 처리를 위한 부분
        exerciseInfoItem.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
        exerciseInfoItem.setPinyinInitial(cursor.getString(cursor.getColumnIndex("pinyin_initial")));
        exerciseInfoItem.setLanguage(cursor.getString(cursor.getColumnIndex("lang")));
        
        return exerciseInfoItem;
    }
    public List<List<Float>> getPressureForPeriod(Calendar calendar, int days) {
        // Splits a period of days into one-day windows and averages systolic, diastolic and bpm
        // for each day. It returns three lists of days values each, with 0 for days without
        // readings.
        List<Float> systolic = new ArrayList<Float>();
        List<Float> diastolic = new ArrayList<Float>();
        List<Float> bpm = new ArrayList<Float>();
        List<List<Float>> pressure = new ArrayList<List<Float>>();

        int period = days;
        // shift counts the whole periods between calendar and the end of today, so the window
        // aligns to period boundaries counted back from today. For example, with days 7 and
        // calendar 10 days before that end, shift is 1 and the window is [end − 14 days, end − 7
        // days].
        int shift = (int) ((CurrentSettings.getInstance().getEndOfToday1() - calendar
                .getTimeInMillis()) / (period * DateUtils.DAY_IN_MILLIS));
        long endTimeMills = CurrentSettings.getInstance().getEndOfToday1()
                - shift * period * DateUtils.DAY_IN_MILLIS;
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        for (int i = 0; i < period; i++) {
            // Both ends of each day window are inclusive, so a reading stamped exactly at the
            // boundary between two days is averaged into both.
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS,
                    new int[] { 1 });
            int sumHigh = 0;
            int sumLow = 0;
            int sumBPM = 0;
            int count = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Pressure p = (Pressure) list.get(j);
                    sumHigh += p.getHigh();
                    sumLow += p.getLow();
                    sumBPM += p.getBpm();
                    count++;
                }
            }
            if (count > 0) {
                systolic.add(sumHigh / (float) count);
                diastolic.add(sumLow / (float) count);
                bpm.add(sumBPM / (float) count);
            } else {
                systolic.add(0f);
                diastolic.add(0f);
                bpm.add(0f);
            }
        }
        pressure.add(systolic);
        pressure.add(diastolic);
        pressure.add(bpm);

        return pressure;
    }

    public List<Float> getExerciseForPeriod1(Calendar calendar, int days) {
        // Unlike getExerciseForPeriod, the period ends exactly at calendar's time with no
        // alignment. Each entry is the summed exercise value (data1) of that day's rows, or 0.
        List<Float> exercise = new ArrayList<Float>();

        int period = days;
        long endTimeMills = calendar.getTimeInMillis();
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS,
                    new int[] { 4 });
            int sumValue = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Exercise e = (Exercise) list.get(j);
                    sumValue += e.getValue();
                }
            }
            exercise.add((float) sumValue);
        }

        return exercise;
    }

    public List<Float> getExerciseForPeriod(Calendar calendar, int days) {
        // Same period alignment as getPressureForPeriod, summing exercise values per day instead
        // of averaging them.
        List<Float> exercise = new ArrayList<Float>();

        int period = days;
        int shift = (int) ((CurrentSettings.getInstance().getEndOfToday1()
                - calendar.getTimeInMillis()) 
                / (period * DateUtils.DAY_IN_MILLIS));
        long endTimeMills = CurrentSettings.getInstance().getEndOfToday1()
                - shift * period * DateUtils.DAY_IN_MILLIS;
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS,
                    new int[] { 4 });
            int sumValue = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Exercise e = (Exercise) list.get(j);
                    sumValue += e.getValue();
                }
            }
            exercise.add((float) sumValue);
        }

        return exercise;
    }

    public List<Float> getCaloriesForPeriod(Calendar calendar, int days) {
        // Same period alignment, summing Dish.getCalories(true) over each day's meals.
        List<Float> calories = new ArrayList<Float>();

        int period = days;
        int shift = (int) ((CurrentSettings.getInstance().getEndOfToday1() - calendar
                .getTimeInMillis()) / (period * DateUtils.DAY_IN_MILLIS));
        long endTimeMills = CurrentSettings.getInstance().getEndOfToday1()
                - shift * period * DateUtils.DAY_IN_MILLIS;
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS,
                    new int[] { 3 });
            int sumValue = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Dish e = (Dish) list.get(j);
                    sumValue += e.getCalories(true);
                }
            }
            calories.add((float) sumValue);
        }

        return calories;
    }

    public List<Float> getCaloriesForPeriod1(Calendar calendar, int days) {
        // Unaligned version: the period ends at calendar's time, and each entry is the day's
        // summed meal calories.
        List<Float> calories = new ArrayList<Float>();

        int period = days;
        long endTimeMills = calendar.getTimeInMillis();
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS,
                    new int[] { 3 });
            int sumValue = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Dish e = (Dish) list.get(j);
                    sumValue += e.getCalories(true);
                }
            }
            calories.add((float) sumValue);
        }

        return calories;
    }

    public List<Float> getGlucoseForPeriod(Calendar calendar, int days, int timing) {
        // Averages glucose values of one timing per aligned day. Readings with other timings are
        // fetched but ignored, and days without matching readings get 0.
        List<Float> c = new ArrayList<Float>();

        int period = days;
        int shift = (int) ((CurrentSettings.getInstance().getEndOfToday1() - calendar
                .getTimeInMillis()) / (period * DateUtils.DAY_IN_MILLIS));
        long endTimeMills = CurrentSettings.getInstance().getEndOfToday1()
                - shift * period * DateUtils.DAY_IN_MILLIS;
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS,
                    new int[] { 0 });
            int sumValue = 0;
            int count = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Glucose e = (Glucose) list.get(j);
                    if (e.getTiming() == timing) {
                        sumValue += e.getValue();
                        count++;
                    }
                }
            }
            if (count > 0) {
                c.add(sumValue / (float) count);
            } else {
                c.add(0f);
            }
        }
        return c;
    }

    // return list of values for specified days and list of decimal time of the
    // day when value was recorded
    public List<List<Float>> getGlucoseForDay(long endTimeMills, int timing) {
        // The day is the 24 hours ending at endTimeMills. The values and times lists stay
        // index-aligned and come newest first, the order of selectBetweenTimesWithCode.
        long startTimeMills = endTimeMills - DateUtils.DAY_IN_MILLIS;
        List<List<Float>> res = new ArrayList<List<Float>>();

        List<Float> c = new ArrayList<Float>();
        List<Float> t = new ArrayList<Float>();

        ArrayList<Row> list = selectBetweenTimesWithCode(startTimeMills, endTimeMills,
                new int[] { 0 });
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Glucose e = (Glucose) list.get(i);
                if (e.getTiming() == timing) {
                    c.add((float) e.getValue());
                    // Position within the day as a fraction: a reading six hours after
                    // startTimeMills gives 0.25, and one at the window end gives 1.0.
                    float time = (e.getTime() - startTimeMills) / 86400000f;
                    t.add(time);
                }
            }
        }

        res.add(c);
        res.add(t);
        return res;
    }

    public List<List<Float>> getCaloriesForDay(long endTimeMills) {
        // Same as getGlucoseForDay for meals: one calorie value and one day fraction per meal,
        // newest first.
        long startTimeMills = endTimeMills - DateUtils.DAY_IN_MILLIS;
        List<List<Float>> res = new ArrayList<List<Float>>();

        List<Float> c = new ArrayList<Float>();
        List<Float> t = new ArrayList<Float>();

        ArrayList<Row> list = selectBetweenTimesWithCode(startTimeMills, endTimeMills,
                new int[] { 3 });
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Dish e = (Dish) list.get(i);
                c.add((float) e.getCalories(true));
                float time = (e.getTime() - startTimeMills) / 86400000f;
                t.add(time);
            }
        }

        res.add(c);
        res.add(t);

        return res;
    }

    public List<List<Float>> getPressureForDay(long endTimeMills) {
        // Three index-aligned lists: systolic, diastolic and the day fraction; bpm is not
        // included.
        long startTimeMills = endTimeMills - DateUtils.DAY_IN_MILLIS;
        List<List<Float>> res = new ArrayList<List<Float>>();

        List<Float> s = new ArrayList<Float>();
        List<Float> d = new ArrayList<Float>();
        List<Float> t = new ArrayList<Float>();

        ArrayList<Row> list = selectBetweenTimesWithCode(startTimeMills, endTimeMills,
                new int[] { 1 });
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Pressure e = (Pressure) list.get(i);
                s.add((float) e.getHigh());
                d.add((float) e.getLow());
                float time = (e.getTime() - startTimeMills) / 86400000f;
                t.add(time);
            }
        }

        res.add(s);
        res.add(d);
        res.add(t);

        return res;
    }

    public List<List<Float>> getExerciseForDay(long endTimeMills) {
        // One exercise value and one day fraction per exercise row in the 24 hours ending at
        // endTimeMills.
        long startTimeMills = endTimeMills - DateUtils.DAY_IN_MILLIS;
        List<List<Float>> res = new ArrayList<List<Float>>();

        List<Float> c = new ArrayList<Float>();
        List<Float> t = new ArrayList<Float>();

        ArrayList<Row> list = selectBetweenTimesWithCode(startTimeMills, endTimeMills,
                new int[] { 4 });
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Exercise e = (Exercise) list.get(i);
                c.add((float) e.getValue());
                float time = (e.getTime() - startTimeMills) / 86400000f;
                t.add(time);
            }
        }

        res.add(c);
        res.add(t);

        return res;
    }

    private String getLocale() {
        // Maps the stored locale to en, ko or zh for the lang columns, and any other language
        // falls back to en. For example, a French device sees the English catalogue.
        String strLocale = "en";
            
        if (mLocale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            strLocale = mLocale.getLanguage();
        } else if (mLocale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            strLocale = mLocale.getLanguage();
        } else if (mLocale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            strLocale = mLocale.getLanguage();
        } else {
            strLocale = Locale.ENGLISH.getLanguage();
        }
        return strLocale;
    }

    public int[] checkAdditionalData(long startTimeMills, long endTimeMills) {
        // AdditionalData supplies groups of diary codes, and for each group with a row in the
        // window, only its first code is reported. For example, groups {5} and {6, 7} with only a
        // type-7 row in range give [6].
        int data[][] = AdditionalData.getInstance().getAdditionalData();
        ArrayList<Integer> result = new ArrayList<>();

        for (int i = 0; i < data.length; i++) {
            List<Row> temp = selectBetweenTimesWithCode(startTimeMills, endTimeMills, data[i]);
            if (temp.size() > 0) {
                result.add(data[i][0]);
            }
        }

        int[] intArray = Utils.convertIntegerArrayListToIntArray(result);

        return intArray;
    }

    public List<List<Float>> getPressureToDay(long calendar, int days) {
        // Like getPressureForPeriod, but the period ends at the given millisecond value with no
        // alignment to today.
        List<Float> systolic = new ArrayList<Float>();
        List<Float> diastolic = new ArrayList<Float>();
        List<Float> bpm = new ArrayList<Float>();
        List<List<Float>> pressure = new ArrayList<List<Float>>();

        Calendar day = Calendar.getInstance();
        // Passing the value through Calendar leaves it unchanged, so endTimeMills equals the
        // argument.
        day.setTimeInMillis(calendar);

        int period = days;
        long endTimeMills = day.getTimeInMillis();
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;

        for (int i = 0; i < period; i++) {
            // 경계 시각이 이웃한 두 날에 중복 포함되지 않도록 끝 시각에서 1ms를 뺀다.
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS - 1,
                    new int[] { 1 });
            int sumHigh = 0, sumLow = 0, sumBPM = 0, count = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Pressure p = (Pressure) list.get(j);
                    sumHigh += p.getHigh();
                    sumLow += p.getLow();
                    sumBPM += p.getBpm();
                    count++;
                }
            }
            if (count > 0) {
                systolic.add(sumHigh / (float) count);
                diastolic.add(sumLow / (float) count);
                bpm.add(sumBPM / (float) count);
            } else {
                systolic.add(0f);
                diastolic.add(0f);
                bpm.add(0f);
            }
        }
        pressure.add(systolic);
        pressure.add(diastolic);
        pressure.add(bpm);

        return pressure;
    }

    public List<Float> getExerciseToDay(long calendar, int days) {
        // Sums exercise values per day over days windows ending at the given millisecond value,
        // with 0 for empty days.
        List<Float> exercise = new ArrayList<Float>();

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(calendar);

        int period = days;
        long endTimeMills = day.getTimeInMillis();

        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;

        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS - 1,
                    new int[] { 4 });
            int sumValue = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Exercise e = (Exercise) list.get(j);
                    sumValue += e.getValue();
                }
            }
            exercise.add((float) sumValue);
        }

        return exercise;
    }

    public List<Float> getCaloriesToDay(long millis, int days) {
        // Sums meal calories per day over days windows ending at millis, with 0 for empty days.
        List<Float> c = new ArrayList<Float>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);

        int period = days;
        long endTimeMills = day.getTimeInMillis();
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;

        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS - 1,
                    new int[] { 3 });
            int sumValue = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Dish e = (Dish) list.get(j);
                    sumValue += e.getCalories(true);
                }
            }
            c.add((float) sumValue);
        }

        return c;
    }

    public boolean hasPeriodMeasures(long start, long end){
        // True when any row of any type lies within [start, end], both ends inclusive. Only
        // getCount() is checked, and no row is parsed.
        StringBuffer sql = new StringBuffer();
        sql.append(SEL_DIARYINFO + " where datetime between ");
        sql.append(start);
        sql.append(" and ");
        sql.append(end);

        Cursor cursor = null;
        boolean result = false;
        
        try{
            cursor = mDb.rawQuery(sql.toString(), null);
            
            if(cursor.getCount() > 0){
                result = true;
            }
            
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }
    
    public boolean hasPeriodAbnormalMeasures(long start, long end, int[] diaryType) {
        // Scans the window's rows until one is abnormal: glucose is checked with CheckBloodGlucose
        // and pressure with CheckPressure, and status 2 counts as normal. Other types leave result
        // unchanged, and the loop condition stops at the first true.
        List<Row> rows = selectBetweenTimesWithCode(start, end, diaryType);
        int status = 0;
        boolean result = false;

        for (int i = 0; !result && i < rows.size(); i++) {
            Row row = rows.get(i);
            
            switch (row.getCode()) {
                case 0: {
                    Glucose tmp_g = (Glucose) rows.get(i);
                    status = CheckBloodGlucose.check(tmp_g.getTiming(), tmp_g.getValue());
                    if (2 != status) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                }
                case 1: {
                    Pressure tmp_p = (Pressure) rows.get(i);
                    status = CheckPressure.check(tmp_p.getHigh(), tmp_p.getLow());
                    if (2 != status) {
                        result = true;
                    } else {
                        result = false;
                    }
                    break;
                }
            }
        }

        return result;
    }
    
    public int getNumberForDayById(Calendar calendar, int id, boolean isFood) {
        // Returns the position of the row with id among the meals (isFood) or exercise rows of the
        // 24 hours ending at calendar, counted newest first, or −1 when it is not there. For
        // example, a target that is the second-newest of three meals that day gives 1.
        long endTimeMills = calendar.getTimeInMillis();
        long startTimeMills = endTimeMills - DateUtils.DAY_IN_MILLIS;
        ArrayList<Row> list;
        if (isFood) {
            list = selectBetweenTimesWithCode(startTimeMills, endTimeMills,
                    new int[] { 3 });
        } else {
            list = selectBetweenTimesWithCode(startTimeMills, endTimeMills,
                    new int[] { 4 });
        }

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Row r = list.get(i);
                if (r.getId() == id) {
                    return i;
                }
            }
        }
        return -1;  // can't found id in that day
    }
    
    public List<Float> getGlucoseToDay(long millis, int days, int timing) {
        // Averages glucose values of one timing per day over days windows ending at millis, with 0
        // for days without matching readings.
        List<Float> c = new ArrayList<Float>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);

        int period = days;
        long endTimeMills = day.getTimeInMillis();
        long startTimeMills = endTimeMills - period * DateUtils.DAY_IN_MILLIS;
        
        for (int i = 0; i < period; i++) {
            ArrayList<Row> list = selectBetweenTimesWithCode(
                    startTimeMills + i * DateUtils.DAY_IN_MILLIS,
                    startTimeMills + (i + 1) * DateUtils.DAY_IN_MILLIS - 1,
                    new int[] { 0 });
            int sumValue = 0;
            int count = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    Glucose e = (Glucose) list.get(j);
                    if (e.getTiming() == timing) {
                        sumValue += e.getValue();
                        count++;
                    }
                }
            }
            if (count > 0) {
                c.add(sumValue / (float) count);
            } else {
                c.add(0f);
            }
        }
        return c;
    }
    
    public List<Calendar> getMonthsWithMeasures(){
        // Walks month by month from the month of the oldest row up to now and keeps the first
        // instant of each month that has data. An empty table returns an empty list because
        // getOldestMeasureTime gives 0.
        List<Calendar> months = new ArrayList<Calendar>();
        long minMonthTime = getOldestMeasureTime();
        
        if(minMonthTime == 0){
            return months;
        }
        
        Calendar startMonth = Calendar.getInstance();
        startMonth.setTimeInMillis(minMonthTime);
        startMonth.set(Calendar.DAY_OF_MONTH, 1);
        startMonth.set(Calendar.HOUR_OF_DAY, 0);
        startMonth.set(Calendar.MINUTE, 0);
        startMonth.set(Calendar.SECOND, 0);
        startMonth.set(Calendar.MILLISECOND, 0);
        Calendar endMonth = Calendar.getInstance();
        endMonth.setTimeInMillis(startMonth.getTimeInMillis());
        // roll changes only the month field, so December rolls to January of the same year; the
        // year is rolled separately when the month wraps to 0. For example, a December start gives
        // January of the same year, which is then moved to the following year.
        endMonth.roll(Calendar.MONTH, 1);
        if (endMonth.get(Calendar.MONTH) == 0)
            endMonth.roll(Calendar.YEAR, 1);
        
        Calendar now = Calendar.getInstance();
        
        while(startMonth.getTimeInMillis() < now.getTimeInMillis()){
      
           // hasPeriodMeasures is inclusive, so a row stamped exactly at the next month's first
           // instant also marks the current month.
           if(hasPeriodMeasures(startMonth.getTimeInMillis(), endMonth.getTimeInMillis())){
               months.add(startMonth);
           }
           
           // The window end becomes the next start, and a clone is rolled for the new end, so
           // Calendar objects already in the list are never modified.
           startMonth = endMonth;
           endMonth = (Calendar) startMonth.clone();
           endMonth.roll(Calendar.MONTH, 1);
           
           if (endMonth.get(Calendar.MONTH) == 0)
               endMonth.roll(Calendar.YEAR, 1);
        }

        return months;
    }
    
    public List<Calendar> getDaysWithMeasures(){
        List<Calendar> days = new ArrayList<Calendar>();
        // Runs one count query per day, from the local midnight of the oldest row up to now, and
        // adds a Calendar for each day with data. An oldest row ten days back means about eleven
        // queries.
        long minDayTime = getOldestMeasureTime();
        
        if(minDayTime == 0){
            return days;
        }
        
        Calendar startDay = Calendar.getInstance();
        startDay.setTimeInMillis(minDayTime);
        startDay.set(Calendar.HOUR_OF_DAY, 0);
        startDay.set(Calendar.MINUTE, 0);
        startDay.set(Calendar.SECOND, 0);
        startDay.set(Calendar.MILLISECOND, 0);
        
        long startDayTime = startDay.getTimeInMillis();
        
        Calendar nowDay = Calendar.getInstance();
        
        while(startDayTime < nowDay.getTimeInMillis()){
      
           // Days advance by a fixed 24 hours from that first midnight.
           if(hasPeriodMeasures(startDayTime, startDayTime + DateUtils.DAY_IN_MILLIS)){
               Calendar addDay = Calendar.getInstance();
               addDay.setTimeInMillis(startDayTime);
               days.add(addDay);
           }
           
           startDayTime = startDayTime + DateUtils.DAY_IN_MILLIS;
        }

        return days;       
    }

    public static boolean dataIsEmpty() {
        // Creates, opens and closes its own adapter through DBManager, so it needs no caller-held
        // instance. It is true only when getDaysWithMeasures finds no day, which includes an empty
        // table, and it costs one query per day since the oldest row.
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        int measures = dba.getDaysWithMeasures().size();
        dba.close();

        return (measures == 0);
    }
}
