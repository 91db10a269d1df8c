/*
 * Lets the user write a zip backup of the app's data directory to an SHealth folder on external
 * storage, and opens the restore screen. onCreate binds the two buttons and calls getFileList,
 * which scans that folder for .zip files and shows or hides the last-backup panel. Pressing save
 * runs a new BackupThread: it shows a progress dialog, zips the data directory in the background
 * and deletes the files that were in the folder beforehand. Back on the UI thread it rescans with
 * getFileList and shows either an error toast or a confirmation dialog. backupFolder is assigned
 * by getFileList, so getFileList must run before any BackupThread.
 */
package com.sec.healthdiary.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.ExecuteRecovery;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.utils.ZipUtil;
import com.sec.healthdiary.widget.CustomAlertDialog;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.util.Calendar;

public class BackupSetup extends BaseActivity {
	private LinearLayout layout;
	/**
	 * The trailing slash lets a timestamp and ".zip" be appended directly to build a backup path.
	 */
	private final String PATH = Environment.getExternalStorageDirectory() + "/SHealth/";
	private File backupFolder;
	private File[] fileList;
	private TextView txtLatest, txtSaveLocation;
	private String mFileName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_backup);

		ActionBarHelper.createActionBar(this, getResources().getString(R.string.backup_data), 0);

		layout = (LinearLayout) findViewById(R.id.recovery);

		Button btnSave = (Button) findViewById(R.id.save);
		Button btnRestore = (Button) findViewById(R.id.restore);

		txtLatest = (TextView) findViewById(R.id.lastest);
		txtSaveLocation = (TextView) findViewById(R.id.saveLocation);

		btnSave.setOnClickListener(btnClickListener);
		btnRestore.setOnClickListener(btnClickListener);
		Utils.makeViewsBlockSingleTouchable(btnSave, btnRestore);
		getFileList();
	}

	/**
	 * Rebuilds the last-backup panel from whatever .zip files are in the folder; called at startup
	 * and again after every backup attempt.
	 */
	void getFileList() {
		backupFolder = new File(PATH);
		fileList = backupFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathName) {
				return pathName.getName().endsWith(".zip");
			}
		});
		// listFiles returns null when the folder does not exist yet, such as before the first
		// backup, so the panel is hidden in that case as well as for an empty folder.
		if (fileList == null || fileList.length == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
			// backup file names are the backup time in milliseconds plus ".zip"
			mFileName = fileList[0].getName().substring(0, fileList[0].getName().length() - 4);
			// For "1234567890123.zip" the four-character suffix is cut, leaving "1234567890123",
			// which is parsed as epoch milliseconds; a zip whose remaining name is not a number
			// makes parseLong throw.
			long lastBackupTime = Long.parseLong(mFileName);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(lastBackupTime);

			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
			// Date and time use the device's locale formats and are lowercased, so an AM/PM marker
			// shows as "am" or "pm".
			txtLatest.setText((dateFormat.format(lastBackupTime) + " " + timeFormat.format(lastBackupTime)).toLowerCase());
			txtSaveLocation.setText(PATH + String.valueOf(lastBackupTime) + ".zip");
		}
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save:
				// A fresh task is created on every click because an AsyncTask instance can be
				// executed only once.
				new BackupThread().execute();
				break;
			case R.id.restore:
				// go to restore menu
				Intent intent = new Intent(BackupSetup.this, ExecuteRecovery.class);
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * failed is written in doInBackground and read in onPostExecute, which the framework runs
	 * after the background work finishes.
	 */
	public class BackupThread extends AsyncTask<Void, Void, Void> {

		ProgressDialog progress = null;
		boolean failed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new Utils.ProgressDialogCustomTheme(BackupSetup.this);
			progress.setMessage(getString(R.string.wait));
			progress.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			// Rescans before reporting so the panel reflects the new backup, or whatever remains
			// after a failure.
			getFileList();
			if (failed) {
				Toast.makeText(BackupSetup.this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
			} else {
				createBackupFileSavedPopup();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			String destZipFile = "";
			try {
				// The snapshot is taken before the new zip exists, so the delete loop below
				// removes only older files and the new backup survives.
				File[] list = backupFolder.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return pathname.isFile();
					}
				});

				File file = new File(PATH);
				// Creates the folder on the first backup; the false return when it already exists
				// is ignored.
				file.mkdir();

				// The old backups are deleted only once the new one is written.
				destZipFile = PATH + System.currentTimeMillis() + ".zip";
				ZipUtil.zip(getApplicationInfo().dataDir, destZipFile);

				if (list != null) {

					for (File item : list) {

						item.delete();
					}
				}

			} catch (Exception error) {
				failed = true;
				// Removes a partly written zip so the next getFileList does not show it.
				new File(destZipFile).delete();
				error.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Confirmation dialog with only an OK button, which just closes it.
	 */
	private void createBackupFileSavedPopup() {
		String msgBody = getResources().getString(R.string.backupPopupMsg);
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setCancelButtonVisible(false);
		dialog.setBodyText(msgBody);
		dialog.setTitle(getResources().getString(R.string.backup_data));

		dialog.setOkOnClikListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
