/*
 * Handles incoming broadcast actions and, for two of them, copies the healthdiary.db database file
 * between the app's private database path and a folder on external storage. When one of these
 * copies finishes, it announces this with its own broadcast. onReceive stores the context in a
 * field and starts an AsyncTask. The task copies the file on a background thread with
 * FileChannel.transferTo, and its onPostExecute, on the main thread, sends the reply broadcast
 * only if no exception was caught during the copy. The backup task copies from the database path
 * to the folder, and the restore task copies the other way, over the live database file. The
 * report-started action is only logged.
 */
package com.sec.healthdiary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.sec.healthdiary.service.ServiceManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ServiceReceiver extends BroadcastReceiver{

	
	private static final String TAG = ServiceManager.class.getSimpleName();
	/**
	 * Kept in a field because both tasks read it later, in doInBackground and onPostExecute; every
	 * onReceive call overwrites it.
	 */
	Context context;
	/**
	 * Ends with a slash so file names can be appended directly; restore uses the same folder, so
	 * it reads the healthdiary.db that backup wrote there.
	 */
	private final String BACKUP_PATH 	= Environment.getExternalStorageDirectory() + "/SHealth/";
	private final String RESTORE_PATH 	= BACKUP_PATH;
	private final String PACKAGE_NAME = "com.sec.healthdiary";
	private File backupFolder;
	private File[] backupFileList;
	private File restoreFolder;
	private File[] restoreFileList;
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		this.context = context;
		
		if(action.equals("com.samsung.health.action.event.report.started")){
			
			Log.i(TAG, "ServiceReceiver com.samsung.health.action.event.report.started");
		}
		else if(action.equals("com.samsung.health.action.event.ribon.dbcopytosdcard")){
			
			Log.i(TAG, "ServiceReceiver com.samsung.health.action.event.ribon.dbcopytosdcard");
			// The zip list is rebuilt before the copy starts; File.listFiles gives null rather
			// than an empty array when the folder does not exist.
			getBackupFileList();

			R_BackupThread backupThread = new R_BackupThread();
			backupThread.execute();

			
		}
		else if(action.equals("com.samsung.health.action.event.ribon.dbready")){
			
			Log.i(TAG, "ServiceReceiver com.samsung.health.action.event.ribon.dbready");
			
			getRestoreFileList();

			R_RecoveryThread recoveryThread = new R_RecoveryThread();
			recoveryThread.execute();
		}
		
	}
	
	/**
	 * Keeps only entries whose names end in ".zip", so "a.zip" is listed and the copied
	 * "healthdiary.db" is not.
	 */
	void getBackupFileList(){
		backupFolder = new File(BACKUP_PATH);
		backupFileList = backupFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(".zip");
			}
		});
	}
	
	void getRestoreFileList(){
		restoreFolder = new File(RESTORE_PATH);
		restoreFileList = restoreFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(".zip");
			}
		});
	}

	public class R_BackupThread extends AsyncTask<Void, Void, Void> {
		/**
		 * Set by doInBackground when opening or copying throws; onPostExecute reads it to skip the
		 * reply broadcast.
		 */
		boolean failed = false;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (failed) return;
			// Listed again after the copy so the field reflects the folder as the backup left it.
			getBackupFileList();
			Log.i("R_BackupThread", "onPostExecute com.uracle.health.action.event.ribon.dbcopytosdcard");
			//완료 Broadcast Send ...
			Intent outIntnet = new Intent("com.uracle.health.action.event.ribon.dbcopytosdcard");
			outIntnet.addFlags(0x20);
			context.sendBroadcast(outIntnet);
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			String sourcePath = context.getDatabasePath("healthdiary.db").getPath();
			String targetPath = BACKUP_PATH + "healthdiary.db";
			File sourceFile = new File(sourcePath);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			FileChannel fcin =  null;
			FileChannel fcout = null;

			File file = new File(BACKUP_PATH);
			// mkdir creates only the last folder level and its result is ignored; if the folder
			// cannot be made, opening the output stream throws and failed is set.
			file.mkdir();

			try {
				fis = new FileInputStream(sourceFile);
				fos = new FileOutputStream(targetPath);
				fcin = fis.getChannel();
				fcout = fos.getChannel();
				long size = fcin.size();
				// Copies from position 0 for the length read just before; FileOutputStream opened
				// by path truncates an existing target, so an older, longer backup leaves no
				// trailing bytes.
				fcin.transferTo(0, size, fcout);
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
			} finally {
				// Each close sits in its own try so one failing close does not skip the others;
				// channels close before their streams.
				try {
					if (fcout != null) fcout.close();
				} catch (IOException ioe) {
				}
				try {
					if (fcin != null) fcin.close();
				} catch (IOException ioe) {
				}
				try {
					if (fos != null) fos.close();
				} catch (IOException ioe) {
				}
				try {
					if (fis != null) fis.close();
				} catch (IOException ioe) {
				}
			}
			return null;
		}
	}
	
	public class R_RecoveryThread extends AsyncTask<Void, Void, Void> {
		boolean failed = false;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (failed) return;
			Log.i("R_RecoveryThread", "onPostExecute com.uracle.health.action.event.ribon.dbready");
			Intent outIntnet = new Intent("com.uracle.health.action.event.ribon.dbready");
			outIntnet.addFlags(0x20);
			context.sendBroadcast(outIntnet);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reverse direction: the external copy overwrites the file at the database path.
			String sourcePath = BACKUP_PATH + "healthdiary.db";
			String targetPath = context.getDatabasePath("healthdiary.db").getPath();
			File sourceFile = new File(sourcePath);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			FileChannel fcin =  null;
			FileChannel fcout = null;

			try {
				fis = new FileInputStream(sourceFile);
				fos = new FileOutputStream(targetPath);
				fcin = fis.getChannel();
				fcout = fos.getChannel();
				long size = fcin.size();
				fcin.transferTo(0, size, fcout);
			} catch (Exception e) {
				failed = true;
				e.printStackTrace();
				// Returning here still runs the finally block, so whatever was opened gets closed.
				return null;
			} finally {	
				try {
					if (fcout != null) fcout.close();
				} catch (IOException ioe) {}
				try {
					if (fcin != null) fcin.close();
				} catch (IOException ioe) {}
				try {
					if (fos != null) fos.close();
				} catch (IOException ioe) {}
				try {
					if (fis != null) fis.close();
				} catch (IOException ioe){}
			}
			return null;
		}
	}
}
