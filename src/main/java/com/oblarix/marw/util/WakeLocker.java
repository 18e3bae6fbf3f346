package com.oblarix.marw.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * The one wake lock an alarm holds from SalaatAlarmReceiver until AlarmUtils.stopAlarm.
 */
public class WakeLocker {

    /**
     * Let go on its own after ten minutes, in case the alarm is never closed.
     */
    private static final long TIMEOUT = 10 * 60 * 1000L;

    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void acquire(Context context) {
        release();
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        sWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "marw:alarm");
        sWakeLock.acquire(TIMEOUT);
    }

    public static synchronized void release() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        sWakeLock = null;
    }
}
