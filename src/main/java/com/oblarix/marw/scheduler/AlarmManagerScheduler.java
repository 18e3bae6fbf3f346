/*
 * Schedules a single alarm for the next prayer that has its alarm enabled. updateAlarmStatus is
 * the public entry point: it cancels the stored PendingIntent and, when isAlarmSetFor(0) is true,
 * calls setAlarm. setAlarm reads the saved city id, loads today's times through MawakitSalatDAO
 * and picks the first enabled prayer, in map key order, whose time is after now. If none is left
 * today, it takes the first enabled prayer at tomorrow's time. The alarm fires
 * SalaatAlarmReceiver, which calls updateAlarmStatus again, so each firing schedules the next one.
 * The static alarmIntent is the state that setAlarm and cancelAlarm share.
 */
package com.oblarix.marw.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.oblarix.marw.Constants;
import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.util.AlarmUtils;
import com.oblarix.marw.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AlarmManagerScheduler implements Constants {
    /**
     * Holds the last PendingIntent built by setAlarm so that cancelAlarm can cancel it. Being
     * static, it is lost when the process dies, which is why cancelAlarm rebuilds a matching one
     * when it is null.
     */
    private static PendingIntent alarmIntent;

    private static void setAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // now and alarmTime start at the same instant; alarmTime is then replaced for each prayer
        // by getCalendarFromPrayerTime.
        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar alarmTime = Calendar.getInstance(TimeZone.getDefault());
        alarmTime.setTimeInMillis(System.currentTimeMillis());

        AppSettings appSettings = AppSettings.getInstance(context);
        SharedPreferences p = context.getApplicationContext().getSharedPreferences("p", Context.MODE_PRIVATE);
        // Falls back to city id 27 when no city has been saved under this key.
        int selectedMadinaID = p.getInt("MADINA_ID_SELECTED", 27);
        MawakitSalatDAO mawakitSalatDAO = new MawakitSalatDAO(context);
        Map<String , String> timesMap = mawakitSalatDAO.getPrayerTimes(selectedMadinaID , context);
        // Prayers are visited in the map's key iteration order, so the first prayer after now is
        // the next one only if that order is chronological.
        List<String> keysList = new ArrayList<>(timesMap.keySet());

        String salatName = null;
        boolean foundTodayTime = false;
        for (String prayerName : keysList) {
            // Uses the same 0 argument that updateAlarmStatus passes to isAlarmSetFor; prayers
            // disabled for it are skipped both here and in the tomorrow loop.
            if (!AlarmUtils.isAlarmEnabledForPrayer(appSettings, prayerName, 0))
                continue;

            // Example: at 14:00, with enabled prayers at 12:30 and 15:45, the 12:30 time is not
            // after now, so the loop goes on and stops at 15:45.
            alarmTime = AlarmUtils.getCalendarFromPrayerTime(alarmTime, timesMap.get(prayerName));
            if (alarmTime.after(now)) {
                foundTodayTime = true;
                salatName = prayerName;
                break;
            }
        }

        // No enabled prayer left today: take the first enabled one at tomorrow's time
        boolean enabledAlarm = true;
        if (!foundTodayTime) {
            // enabledAlarm turns true again only if some prayer is enabled, so when every prayer
            // is disabled the method returns without scheduling anything.
            enabledAlarm = false;
            Calendar tomorrow = Calendar.getInstance(TimeZone.getDefault());
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            Map<String, String> tomorrowTimes = mawakitSalatDAO.getPrayerTimes(selectedMadinaID, context, tomorrow);
            for (String key : keysList) {
                if (!AlarmUtils.isAlarmEnabledForPrayer(appSettings, key, 0))
                    continue;

                // The base is the tomorrow Calendar, one day after now, and the time comes from
                // tomorrowTimes rather than today's map.
                alarmTime = AlarmUtils.getCalendarFromPrayerTime(tomorrow, tomorrowTimes.get(key));
                enabledAlarm = true;
                salatName = key;
                break;
            }
        }


        if (!enabledAlarm)
            return;

        // The map key is turned into an index and then back into a display name; that name is what
        // the receiver forwards to the service as prayer_name.
        String displaySalatName = AlarmUtils.getPrayerNameFromIndex(context, AlarmUtils.getPrayerIndexFromName(salatName));
        Intent intent = new Intent(context, SalaatAlarmReceiver.class);
        intent.putExtra("prayer_name", displaySalatName);
        // The planned instant travels with prayer_name through the receiver to the foreground
        // service.
        intent.putExtra("prayer_time", alarmTime.getTimeInMillis());
        // Request code ALARM_ID must match cancelAlarm's, or the old alarm is never cancelled.
        // FLAG_CANCEL_CURRENT drops any earlier extras.
        alarmIntent = PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);

        // alarmIntent is already stored by this point, so a later cancelAlarm still has an intent
        // to cancel even when no AlarmManager was available.
        if (alarmMgr == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and up, nothing is scheduled when exact alarms are not permitted, and no
            // other kind of alarm is tried.
            if (alarmMgr.canScheduleExactAlarms()) {
                // alarmIntent serves as both the alarm clock's show intent and the operation that
                // is fired.
                alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmTime.getTimeInMillis(), alarmIntent), alarmIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 to 30, the allow-while-idle variant lets the alarm fire during Doze.
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), alarmIntent);
        } else {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), alarmIntent);
        }
        Log.d("AlarmManagerScheduler", "New Alarm set for : " + alarmTime.getTimeInMillis());
    }

    private static void cancelAlarm(Context context) {
        // If this process set the alarm, its stored PendingIntent is cancelled directly. Otherwise
        // a PendingIntent with the same request code and target is rebuilt, so that
        // AlarmManager.cancel can match the system's alarm; intent matching ignores extras.
        if (alarmIntent != null) {
            alarmIntent.cancel();
        } else {
            alarmIntent = PendingIntent.getBroadcast(context, ALARM_ID, new Intent(context, SalaatAlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }
        // Cleared so the next setAlarm or cancelAlarm starts with no stored intent.
        alarmIntent = null;
    }

    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, SalaatBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, SalaatBootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Neither toggle is called from updateAlarmStatus; callers decide separately whether the
        // boot receiver runs.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void updateAlarmStatus(Context context) {
        try {
            AppSettings appSettings = AppSettings.getInstance(context);
            // The setting is read first, so the old alarm is always cleared and a new one is
            // scheduled only when the setting is on.
            boolean enabledAlarm = appSettings.isAlarmSetFor(0);

            // Cancelling before setting means that turning the setting off removes any pending
            // alarm.
            cancelAlarm(context);
            if (enabledAlarm) {
                setAlarm(context);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the caller, including the receiver, keeps
            // running; an exception thrown before scheduling leaves no alarm set.
            Log.e("AlarmManagerScheduler", e.getMessage() != null ? e.getMessage() : "");
        }
    }
}
