/*
 * Runs when the scheduled prayer alarm fires. It takes a wake lock through WakeLocker, forwards
 * the alarm's extras (prayer_name and prayer_time) to MyForegroundService, and then asks
 * AlarmManagerScheduler to schedule the following prayer.
 */
package com.oblarix.marw.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.oblarix.marw.Constants;
import com.oblarix.marw.service.MyForegroundService;
import com.oblarix.marw.util.WakeLocker;

public class SalaatAlarmReceiver extends BroadcastReceiver implements Constants {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Acquire the lock
        WakeLocker.acquire(context);

        // Salaat alarm actions
        Intent foregroundServiceIntent = new Intent(context, MyForegroundService.class);
        foregroundServiceIntent.putExtras(intent.getExtras());
        ContextCompat.startForegroundService(context, foregroundServiceIntent);

        // Runs after the service start, so the next alarm is chained from this one and replaces
        // the PendingIntent that just fired.
        AlarmManagerScheduler.updateAlarmStatus(context);
    }
}
