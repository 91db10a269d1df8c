package com.sec.healthdiary.database;

import com.sec.healthdiary.HealthDiaryApplication;

/**
 * Hands out DBAdapters on the application context, from any thread. Each adapter is new; the
 * caller opens and closes it.
 */
public class DBManager {
    private static DBManager instance;

    private DBManager() {
    }

    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    public DBAdapter createAdapter() {
        return new DBAdapter(HealthDiaryApplication.getAppContext());
    }
}
