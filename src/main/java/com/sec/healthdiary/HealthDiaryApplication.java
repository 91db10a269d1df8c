/*
 * Process-wide setup plus shared statics. On startup it stores the application context,
 * initialises the SQLite database and creates a ContinuaManager. That manager's init callback
 * attaches the shared agentListener once initialisation succeeds. Static methods let other code
 * toggle the listener and reach the stored context and the ServiceManager.
 */
package com.sec.healthdiary;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.samsung.health.ContinuaManager;
import com.sec.healthdiary.service.ServiceManager;

public class HealthDiaryApplication extends Application {
    private static final String SERVICE_NAME = "S HealthBootListener";
    private static Context context;
    private ContinuaManager healthManager;
    private static ServiceManager serviceStarter = null;
    /**
     * One listener instance is shared by all callers. The enable and disable methods change its
     * state rather than detaching it.
     */
    private static final ServiceEventListener agentListener = new ServiceEventListener();
    private final ContinuaManager.onInitListener initListener = new ContinuaManager.onInitListener() {
        @Override
        public void onInit(ContinuaManager.Status status)
        {
            Log.d(HealthDiaryApplication.TAG, "ContinuaManager init status: " + status.name());
            // Attaches the listener only on SUCCESS and only when the manager field is already
            // set.
            if (status != ContinuaManager.Status.SUCCESS || HealthDiaryApplication.this.healthManager == null)
                return;
            HealthDiaryApplication.this.healthManager.setAgentListener(HealthDiaryApplication.agentListener);
        }
    };
    /**
     * Log lines from this class are tagged with ServiceManager's simple name.
     */
    private static final String TAG = ServiceManager.class.getSimpleName();
    
    public static void setListnerDisable(){
    	agentListener.changeListenerState(false);
    }
    public static void setListnerEnable(){
    	agentListener.changeListenerState(true);
    }

    public void onCreate(){
    	super.onCreate();
    	Log.d("HealthDiaryApplication", "HealthDiaryApplication onCreate called");
    	  context = getApplicationContext();
		  HealthDiaryInit.initSQLiteDB(context);
		  this.healthManager = new ContinuaManager(context, initListener, SERVICE_NAME);
		  agentListener.changeListenerState(true);
    }
  
    public static Context getAppContext() {
       return context;
    }
    
    /**
     * Returns the cached manager. If none is cached, it asks RootActivity to refresh and returns
     * whatever setServiceStarter has stored by then, which may still be null.
     */
    public static ServiceManager getServiceStarter() {
		if (HealthDiaryApplication.serviceStarter != null) {
			return HealthDiaryApplication.serviceStarter;
		}
		RootActivity.refreshServiceManager();
		return HealthDiaryApplication.serviceStarter;
    }
    
    public static void setServiceStarter(ServiceManager serviceStarter) {
    	HealthDiaryApplication.serviceStarter = serviceStarter;
    }
}
