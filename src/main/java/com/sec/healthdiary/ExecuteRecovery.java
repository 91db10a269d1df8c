/*
 * Confirms and then runs a restore from a backup zip on external storage into the app's private
 * data directory. Pressing OK starts RecoveryThread. Its onPreExecute shows a spinner dialog. Its
 * doInBackground lists the .zip files in backupFolder and unzips one only when it is the sole zip
 * and every entry resolves inside the data directory; it then reapplies default info if init_check
 * is set and refreshes the main screen. onPostExecute dismisses the spinner, then shows an error
 * toast if an IOException occurred, or opens ExecuteRecovery1 and finishes. backupFolder is set by
 * getFileList in onCreate, and the thread depends on it.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.utils.ZipUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExecuteRecovery extends Activity {
    /** The backup folder on the external storage, where BackupSetup saves its zip files. */
    private final String PATH=Environment.getExternalStorageDirectory() + "/SHealth/";
    public final String BACKUP="BackupSetup";
    private File backupFolder;
    private File[] fileList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Removing the title has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes this activity look like a popup by dimming whatever is behind it to half
        // brightness.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);
        
        setContentView(R.layout.popup_small_backup_recovery);
        
        ((TextView)findViewById(R.id.popup_small_delete_body)).setText(R.string.recoveryPopupMsg);
        
        Button buttonOk= (Button) findViewById(R.id.Btn_ok_small); 
        buttonOk.setOnClickListener(new OnClickListener() 
        {
         
            public void onClick(View v)
            {
                RecoveryThread recoveryThread = new RecoveryThread();
                recoveryThread.execute();
            }
        });
        
        Button buttonCancel= (Button) findViewById(R.id.Btn_cencel_small_delete); 
        buttonCancel.setOnClickListener(new OnClickListener() 
        {
         
            public void onClick(View v)
            {
                finish();
            }
        });
        
        Utils.makeViewsBlockSingleTouchable(buttonOk, buttonCancel);
        
        // Sets backupFolder, which doInBackground dereferences. This runs in onCreate, before OK
        // can be pressed, so the field is set by the time the task starts.
        getFileList();
    }

    void getFileList() {
        backupFolder = new File(PATH);
        
        fileList = backupFolder.listFiles(new FileFilter() {
            
            public boolean accept(File pathname) {
                // Keeps only names ending in ".zip". The match is case-sensitive, so a name ending
                // in ".ZIP" is skipped.
                return (pathname.getName().endsWith(".zip"));
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Checks every entry before anything is written. Each name is joined to dir and canonicalised,
     * which resolves ".." segments and existing symbolic links. The result must equal dir or start
     * with dir plus a separator. For example, with dir "/data/data/app", entry "../other/x"
     * becomes "/data/data/other/x" and fails. The trailing separator also rejects a sibling such
     * as "/data/data/app2/x". Returns false at the first entry that falls outside, and the zip is
     * closed in finally either way.
     */
    private boolean entriesStayInside(File archive, File dir) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        ZipFile zip = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String path = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(prefix)) {
                    return false;
                }
            }
        } finally {
            zip.close();
        }
        return true;
    }
    
    /**
     * Full-screen translucent dialog with a spinning loading image, shown while the restore runs.
     */
    private class RecieveDialog extends Dialog
    {
        public RecieveDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
        } 

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
            lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lpWindow.dimAmount = 0.75f;
            getWindow().setAttributes(lpWindow);
            // The framework requires this request to come before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.bt_receiving_popup);
            ImageView image = (ImageView)findViewById(R.id.loading_Img);
            image.setBackgroundResource(R.drawable.spin_animation);
            // The background set from spin_animation is cast to AnimationDrawable, so that
            // resource must be an animation-list drawable or the cast fails.
            AnimationDrawable spinAnimation = (AnimationDrawable)image.getBackground();
            spinAnimation.start();
        }
    }
    
    public class RecoveryThread extends AsyncTask<Void, Void, Void> 
    {
         Dialog progress = null;
         /**
          * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
          * doInBackground returns.
          */
         boolean failed = false;
        
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            progress = new RecieveDialog(ExecuteRecovery.this);
            progress.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (failed) {
                Toast.makeText(ExecuteRecovery.this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent1 = new Intent(ExecuteRecovery.this, ExecuteRecovery1.class);
            startActivity(intent1);
            ExecuteRecovery.this.finish();
        }

        @Override
        protected Void doInBackground(Void... params) 
        {
            try 
            {
                File[] list;
                list = backupFolder.listFiles(new FileFilter() {
                    
                    public boolean accept(File pathName) {
                        return (pathName.getName().endsWith(".zip"));
                    }
                });
                // listFiles returns null when the backup folder is missing
                if(list != null && list.length == 1)
                {
                    File dataDir = new File(getApplicationInfo().dataDir);
                    if(entriesStayInside(list[0], dataDir)) {
                        // Unpacking is handed to ZipUtil, with the app's data directory as the
                        // target.
                        ZipUtil.unZip(new FileInputStream(list[0]), dataDir, getApplicationContext());
                    }
                }
                SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean initCheck = mSharedPrefs.getBoolean("init_check", false);
                // Reapplies default info after the restore when init_check is true. A missing key
                // counts as false.
                if(initCheck) {
                    Utils.InitDefaultInfo(getApplicationContext());
                }
                // Recomputes the diary days. If the main activity exists, it then reloads that
                // activity's adapter and moves to the last day, index totalDays-1.
                MainActivity.initDaysForDiaryMain();
                if(MainActivity.getInstance() != null) {
                    MainActivity.getInstance().setRefreshAdapter();
                    MainActivity.getInstance().setCurrentFragment(MainActivity.getInstance().getTotalDays()-1);
                }
            } 
            catch (FileNotFoundException e) 
            {
                // Any IOException, including a failure to open the zip in entriesStayInside, marks
                // the task failed so onPostExecute shows the retry toast.
                failed = true;
                e.printStackTrace();
            } 
            catch (IOException e) 
            {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }       
    }

}
