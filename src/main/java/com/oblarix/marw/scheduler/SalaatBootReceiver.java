package com.oblarix.marw.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms set with AlarmManager do not survive a reboot, so the next one is set again here.
 * AlarmManagerScheduler.enableBootReceiver and disableBootReceiver switch this receiver.
 */
public class SalaatBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmManagerScheduler.updateAlarmStatus(context);
        }
    }
}
