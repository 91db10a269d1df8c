package com.sec.healthdiary.utils;

import android.os.PowerManager;

/**
 * The one partial wake lock an alarm holds while it fires with the screen off.
 */
public class WakeLock {
    private static PowerManager.WakeLock cpuWakeLock;

    public static void acquireCpuWakelock(PowerManager pm) {
        if (cpuWakeLock != null) {
            return;
        }
        cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "healthdiary:alarm");
        cpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (cpuWakeLock != null) {
            cpuWakeLock.release();
            cpuWakeLock = null;
        }
    }
}
