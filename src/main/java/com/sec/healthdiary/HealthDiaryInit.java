/*
 * Prepares the app on first start: copies the bundled SQLite database out of the assets when none
 * exists yet, checks through the package manager whether the health service package is installed,
 * and opens its store page otherwise. The store page is started for a result under RootActivity's
 * INSTALL_SERVICE request code, so the activity can tell that return apart from its other results.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.sec.healthdiary.constants.DBConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First-run setup: the bundled database, and the health service app the meters talk through.
 */
public class HealthDiaryInit {
    private static final String TAG = HealthDiaryInit.class.getSimpleName();
    private static final String SERVICE_PACKAGE = "com.samsung.health";

    /**
     * Copies assets/healthdiary.db to the app's database path unless a database is already there.
     */
    public static void initSQLiteDB(Context context) {
        // An existing file is kept as it is, so later calls return at once and never overwrite
        // data the app has written.
        File dbFile = context.getDatabasePath(DBConstants.DATABASE_NAME);
        if (dbFile.exists()) {
            return;
        }
        // On a fresh install the databases directory may not exist yet, and FileOutputStream would
        // fail without it.
        dbFile.getParentFile().mkdirs();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(DBConstants.DATABASE_NAME);
            os = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't copy the database.", e);
            // A half-written file would pass the exists check on the next start, so it is removed
            // and the copy is tried again then.
            dbFile.delete();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Can't close the database copy.", e);
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * the only way this returns false.
     */
    public static boolean isServiceInstalled() {
        try {
            HealthDiaryApplication.getAppContext().getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of the health service app; RootActivity retries the connection when it
     * returns.
     */
    public static void installService(Activity activity) {
        // The market: scheme is handled by the device's app store, which opens the details page of
        // SERVICE_PACKAGE.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SERVICE_PACKAGE));
        activity.startActivityForResult(intent, RootActivity.INSTALL_SERVICE);
    }
}
