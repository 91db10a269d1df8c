// Stand-in for the health service SDK's ContinuaManager (com.samsung.health), whose service app
// runs on the device. Only what the app calls, plus device(Context): the entry a meter uses to hand a
// connection, a reading or an error to the listeners that the app registered.
package com.samsung.health;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class ContinuaManager {

    public enum Status {
        SUCCESS, SERVICE_NOT_INSTALLED
    }

    public interface onInitListener {
        void onInit(Status status);
    }

    private static final String SERVICE_PACKAGE = "com.samsung.health";
    private static final List<ContinuaManager> managers = new CopyOnWriteArrayList<ContinuaManager>();

    private ContinuaAgentListener agentListener;
    private final Context application;

    public ContinuaManager(Context context, final onInitListener listener, String clientName) {
        application = context.getApplicationContext();
        // The service is looked for and answers after the constructor has returned, asynchronously.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Status status = Status.SUCCESS;
                try {
                    application.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    status = Status.SERVICE_NOT_INSTALLED;
                }
                listener.onInit(status);
            }
        });
    }

    public void setAgentListener(ContinuaAgentListener listener) {
        agentListener = listener;
        if (!managers.contains(this)) {
            managers.add(this);
        }
    }

    public void stop() {
        managers.remove(this);
    }

    /**
     * What a meter talks to on the device whose app runs in the given context: each call goes, on
     * the caller's thread, to the listener of every manager of that app that has one set and is not
     * stopped.
     */
    public static ContinuaAgentListener device(Context context) {
        final Context app = context.getApplicationContext();
        return new ContinuaAgentListener() {
            @Override
            public void onChannelStateChanged(String uid, int state, int connectionType) {
                each(l -> l.onChannelStateChanged(uid, state, connectionType));
            }

            @Override
            public void onMeasuredDataReceived(String uid, MeasurementData data, int connectionType) {
                each(l -> l.onMeasuredDataReceived(uid, data, connectionType));
            }

            @Override
            public void onAgentInfoReceived(String uid, AgentInfo agentInfo, int connectionType) {
                each(l -> l.onAgentInfoReceived(uid, agentInfo, connectionType));
            }

            @Override
            public void onHealthServiceError(String uid, int code, int connectionType) {
                each(l -> l.onHealthServiceError(uid, code, connectionType));
            }

            private void each(Consumer<ContinuaAgentListener> call) {
                for (ContinuaManager m : managers) {
                    if (m.application == app) call.accept(m.agentListener);
                }
            }
        };
    }
}
