/*
 * Launch activity that connects to the health service and decides what the user sees first.
 * onCreate closes on non-Samsung devices, clears notifications, stops SHealthService and builds a
 * new ServiceManager with this activity as its listener. onResume checks the service version and a
 * stored reboot_necessary flag, then either shows the install or update guide or sends the
 * ServiceManager a delayed message. Through the ServiceStateListener callbacks, onInit routes to
 * LicenseActivity or MainActivity and onError closes the activity. Results come back through
 * onActivityResult, and onDestroy restarts SHealthService and stops the ServiceManager.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.samsung.health.ContinuaManager;
import com.samsung.health.IHealthService;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.service.SHealthService;
import com.sec.healthdiary.service.ServiceManager;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;

public class RootActivity extends Activity implements ServiceManager.ServiceStateListener{
    private String TAG = RootActivity.class.getSimpleName();
    /**
     * Request code for MainActivity; whatever result it returns, this activity then finishes.
     */
    private static final int ROOT_FINISH = 4096;
    /**
     * Request code for LicenseActivity; a canceled result ends the activity, any other result
     * opens MainActivity.
     */
    public static final int MAIN_START = 4097;
    /**
     * Static so refreshServiceManager can rebuild it around the stored instance; onCreate must run
     * first, or instance is still null.
     */
    private static ServiceManager serviceManager;
    private static RootActivity instance = null;
    /**
     * Counts onResume calls, only for the log.
     */
    private int cool = 0;
    /**
     * Makes onInit route to the license or main screen once per activity instance.
     */
    private boolean isLicenceStart = false;
    /**
     * Keeps startMainActivity from launching MainActivity twice, for example from both onInit and
     * the dialog dismissal.
     */
    private boolean isMainStarted = false;
    private Handler handForBluetooth;
    
    /**
     * Static, so it survives recreating the activity: once the installer has been launched, the
     * next onResume skips the guide, sends the ServiceManager message instead and clears the flag.
     */
    private static boolean bPopupCreated = false;
    /**
     * Lowest service version that needs no update; a lower getVersionName() result shows the
     * guide.
     */
    private static double SERVICE_VERSION = 1.6;
    
    /**
     * Set false at each onResume and true once MainActivity.initDaysForDiaryMain has finished on
     * its background thread.
     */
    public static boolean start;
    
    /**
     * Request code handled in onActivityResult by sending the same delayed ServiceManager message
     * as onResume.
     */
    public static final int INSTALL_SERVICE = 0x1100;
    public static IHealthService mIHealthService;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity);

        instance = this;
        //init listener
        HealthDiaryApplication.setListnerDisable();
        //get apk versionName
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
            if (pinfo != null){
                Log.i(TAG,"N7100 branch - SHealth apk versionName => "+pinfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CurrentSettings.getInstance().setDayLabels(null);

        String MANUFACTURER=Build.MANUFACTURER;
        // The check upper-cases the manufacturer name, so it ignores case; finish() does not
        // return early, and the rest of onCreate still runs.
        if (!MANUFACTURER.toUpperCase().contains("SAMSUNG")) {
            finish();
        }
        Log.d(TAG, "RootActivity  -- onCreate");
        //create database
        DBManager.getInstance();
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification of this app, including the ones posted by NotificationClass.
        nm.cancelAll();

        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        //default info
        boolean initCheck = mSharedPrefs.getBoolean("init_check", false);
        // init_check defaults to false, so default info is written only once the flag has been
        // stored as true.
        if(initCheck){
            Utils.InitDefaultInfo(this);
        }

        // The background service is stopped while this activity is alive and started again in
        // onDestroy.
        stopService(new Intent(this,SHealthService.class));
        refreshServiceManager();
    }

    /**
     * Replaces the shared manager and registers it with the application; it uses the static
     * instance, so it follows the most recently created RootActivity.
     */
    public static void refreshServiceManager(){
        Log.d("RootActivity", "RootActivity  -- refreshServiceManager");
        serviceManager = new ServiceManager(instance);
        serviceManager.setListener(instance);
        HealthDiaryApplication.setServiceStarter(serviceManager);
    }

    public static ServiceManager getServiceManager(){
        return serviceManager;
    }

    @Override
    public void onResume(){
        super.onResume();
        Log.d(TAG, "RootActivity  -- onResume " + cool++);
        start = false;
        // Day setup runs on its own thread, and start lets other code see when it has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.initDaysForDiaryMain();
                start = true;
            }
        }).start();
        try {
            // Blocks the UI thread for one second, giving that thread a head start before the
            // service check.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Utils.logThrowable(TAG, e);
        }
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean bRebootNecessary = mSharedPrefs.getBoolean("reboot_necessary", false);
        // An installed service overrides a stored reboot_necessary flag.
        if(HealthDiaryInit.isServiceInstalled()){
        	 bRebootNecessary = false;
        }
        
        Log.d(TAG, "RootActivity  -- onResume, bRebootNecessary=" + bRebootNecessary);
        // The guide shows when the service is older than SERVICE_VERSION (for example 1.5, or -1
        // when absent) or a reboot is pending, but not while bPopupCreated is still set.
        if((SERVICE_VERSION > serviceManager.getVersionName() && !bPopupCreated) ||
        		(bRebootNecessary && !bPopupCreated))
        	createUpdateGuidePopup();
        else{
            // Posts an empty message to the ServiceManager handler after 700 ms.
            Message msg = serviceManager.obtainMessage();
            serviceManager.sendMessageDelayed(msg, 700);
            bPopupCreated = false;
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "RootActivity  -- onPause");
        
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "RootActivity  -- onDestroy");
        super.onDestroy();
        // Starts the background service again once the activity is gone, undoing the stopService
        // in onCreate.
        Intent intent = new Intent(getApplicationContext(),SHealthService.class);
        startService(intent);
        serviceManager.stop();
    }

    public void setHand(Handler hand) {
        this.handForBluetooth = hand;
    }

    /** Called when close. */
    void close() {
        // setHand must be called first; the empty message only signals the Bluetooth handler.
        Message mes = new Message();
        handForBluetooth.sendMessage(mes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "RootActivity, onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        switch (requestCode){
            case  ROOT_FINISH:
                finish();
                break;
            case MAIN_START:
                // 0 is RESULT_CANCELED, so backing out of the license screen closes this activity.
                if(resultCode == 0) finish();
                else
                    startMainActivity();
                break;
            case INSTALL_SERVICE :
                Message msg = serviceManager.obtainMessage();
                serviceManager.sendMessageDelayed(msg, 700);
                break;
        }
    }

    private void startMainActivity(){
        if(!isMainStarted) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivityForResult(intent,ROOT_FINISH);
            isMainStarted = true;
        }
    }

    private void createUpdateGuidePopup(){
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean initCheck = mSharedPrefs.getBoolean("init_check", false);
        // Version -1 with init_check unset is a first install: the installer starts at once with
        // no dialog.
        if (serviceManager.getVersionName() == -1 && initCheck == false){ //install
            HealthDiaryInit.installService(this);
            bPopupCreated = true;
        }else{
        	CustomAlertDialog dialog = new CustomAlertDialog(this);
        	dialog.setCancelButtonVisible(false);
        	dialog.setBodyText(getResources().getString(R.string.service_body));
            dialog.setTitle(getResources().getString(R.string.service_title));
            
            // Stored before the user answers, so a later onResume shows the guide again until the
            // service is installed.
            SharedPreferences.Editor edit = mSharedPrefs.edit();
            edit.putBoolean("reboot_necessary", true);
            edit.commit();
            
            // OK launches the installer and marks the popup as handled for the next onResume.
            dialog.setOkOnClikListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 HealthDiaryInit.installService(RootActivity.this);
					 bPopupCreated = true;
				}
			});
        	dialog.show();
        	// Every dismissal, after OK or otherwise, goes on to MainActivity; the guard in
        	// startMainActivity prevents a second launch.
        	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
				@Override
				public void onDismiss(DialogInterface dialog) {
					 Log.d(TAG, "RootActivity, setOnDismissListener()");
					 dialog.dismiss();
					 startMainActivity();
				}
			});
        }
    }

    @Override
    public void onInit() {
        if(!isLicenceStart){
            isLicenceStart = true;
            Log.d(TAG, "RootActivity, onInit()");
            SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean mLicence = mSharedPrefs.getBoolean("license_check", false);
            // license_check true skips the license screen; otherwise LicenseActivity reports back
            // under MAIN_START.
            if(mLicence)
                startMainActivity();
            else{
                Intent intent = new Intent(this,LicenseActivity.class);
                startActivityForResult(intent, MAIN_START);
            }
        }
    }

    @Override
    public void onError(ContinuaManager.Status status) {
        Log.e(TAG, "Can't connect to Health Service. Service status: " + status.name());
        finish();
    }
}
