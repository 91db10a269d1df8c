/*
 * Owns the app's connection to the health service. Any message handled by this Handler waits until
 * RootActivity.start is set and then, if not connected, replaces the ContinuaManager. The
 * manager's init callback attaches the shared ReceiveAgentListener and reports success or failure
 * to the ServiceStateListener. stop releases the manager so that a later message can reconnect.
 */
package com.sec.healthdiary.service;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.health.ContinuaManager;
import com.samsung.health.ContinuaManager.Status;
import com.samsung.health.ContinuaManager.onInitListener;
import com.sec.healthdiary.RootActivity;

public class ServiceManager extends Handler {
    private static final String TAG = ServiceManager.class.getSimpleName();
    private static final String PACKAGE_NAME = "com.samsung.health";
    private static final String SERVICE_NAME = "S Health";

    /**
     * Created with this manager and given parent in the constructor, so it is ready before any
     * ContinuaManager delivers callbacks to it.
     */
    private final ReceiveAgentListener agentListener = new ReceiveAgentListener();
    private Activity parent;
    private ContinuaManager healthManager;
    private ServiceStateListener listener;

    private boolean isConnected = false;

    public interface ServiceStateListener {
        public void onInit();

        public void onError(Status status);
    }

    public ServiceManager(Activity parent) {
        this.parent = parent;
        this.healthManager = null;
        this.agentListener.setParent(parent);
        this.listener = null;
    }

    public ReceiveAgentListener getAgentListener() {
        return this.agentListener;
    }

    public ServiceStateListener getListener() {
        return listener;
    }

    public void setListener(ServiceStateListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (healthManager == null) {
            Log.w(TAG, "eventhough healthmanager == null, stop is called");
        } else {
            healthManager.stop();
            healthManager = null;
            isConnected = false;

        }
    }

    /**
     * Overriding dispatchMessage means the message's what value and handleMessage are ignored; the
     * loop polls every 100 ms on this handler's thread until RootActivity.start is true.
     */
    @Override
    public void dispatchMessage(Message msg) {
        // waiting for starting of rootactivity
        while (!RootActivity.start) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A manager that has not yet reached SUCCESS is stopped and replaced; once isConnected is
        // true, further messages do nothing until stop is called.
        if (this.parent != null && !isConnected) {
            if (this.healthManager != null) {
                this.healthManager.stop();
            }
            this.healthManager = new ContinuaManager(this.parent, this.initListener, SERVICE_NAME);
        }
    }

    private final onInitListener initListener = new onInitListener() {

        @Override
        public void onInit(Status status) {
            Log.d(TAG, "ContinuaManager init status: " + status.name());
            // If stop has cleared healthManager before init finishes, even a SUCCESS status is
            // reported through onError.
            if (status == Status.SUCCESS && healthManager != null) {
                healthManager.setAgentListener(agentListener);
                isConnected = true;

                if (listener != null) {
                    listener.onInit();
                }
            } else {
                if (listener != null) {
                    listener.onError(status);
                }
            }
        }

    };

    // Get version of the health service application
    public double getVersionName() {
        double version = -1.0;

        try {
            PackageInfo info = parent.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            // versionName is parsed as a double, so "2.5" gives 2.5; a name that does not parse,
            // such as one with two dots, falls into the generic catch and returns -1.0, the same
            // value as when the package is not installed.
            version = Double.valueOf(info.versionName);
            Log.d(TAG, "Version name: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Should install Health Service.");
        } catch (Exception e) {
            Log.i(TAG, "Exception occurede" + " e=" +  e );
        }

        return version;
    }
}
