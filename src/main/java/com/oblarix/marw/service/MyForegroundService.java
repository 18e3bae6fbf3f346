/*
 * Runs the prayer alarm as a foreground service. Each start reads the prayer name and time from
 * the starting intent and posts a media-playback foreground notification with a close action. When
 * the alarm setting at index 0 is on, it also opens RingAlarmActivity and plays the adhan through
 * AlarmUtils. A CLOSE_ALARM broadcast comes from the notification's button or from AlarmUtils when
 * playback completes; it reaches the receiver built in stopAthanNotificationAction, which cancels
 * notifications, stops the sound, broadcasts ALARM_FINISHED, posts a summary notification and
 * stops the service. myIntent and mPrayerNameString are set in onStartCommand before either
 * notification builder reads them.
 */
package com.oblarix.marw.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.oblarix.marw.Constants;
import com.oblarix.marw.MainActivity;
import com.oblarix.marw.R;
import com.oblarix.marw.RingAlarmActivity;
import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.helper.DateHijriFormated;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Salat;
import com.oblarix.marw.util.AlarmUtils;
import com.oblarix.marw.util.AppSettings;

import java.util.Calendar;
import java.util.TimeZone;

public class MyForegroundService extends Service implements Constants {
    /**
     * Prayer name from the latest start intent. It is formatted into the foreground notification's
     * title and text and passed to AlarmUtils.playAlarm, which uses it to choose the sound.
     */
    private String mPrayerNameString;
    /**
     * Latest start intent. Both notification builders copy its extras into their activity intents,
     * so it must be assigned before either of them runs.
     */
    private Intent myIntent;
    /**
     * Listens for CLOSE_ALARM. A new one is built on each start and unregistered in onDestroy, so
     * it must be non-null by the time the service is destroyed.
     */
    private BroadcastReceiver closeBroadcastReceiver;

    private boolean isForeground;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported, so clients get null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Builds the receiver first so the field is set when it is registered below and
        // unregistered in onDestroy. Each start replaces it with a new instance, and the one it
        // replaces is unregistered.
        if (closeBroadcastReceiver != null)
            unregisterReceiver(closeBroadcastReceiver);
        stopAthanNotificationAction();
        // Read before the notification is built, because the notification's title and text format
        // this name.
        mPrayerNameString = intent.getStringExtra("prayer_name");
        myIntent = intent;
        // On Android O and above the channel must exist before startForeground posts on
        // My_CHANNEL. Creating an existing channel again only updates its name and description.
        createNotificationChannel();
        Notification notification = this.showForgroundServiceNotification();
        // From Android Q the foreground service type is passed as media playback. Id 2 keeps this
        // notification apart from the summary notification posted later with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        }else{
            startForeground(2, notification);
        }

        isForeground = true;
        // Registered as not exported, so only broadcasts from inside the app, such as the
        // package-scoped close intent, reach the receiver.
        ContextCompat.registerReceiver(
                this,
                closeBroadcastReceiver,
                new IntentFilter("CLOSE_ALARM"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        String typeSalat = intent.getStringExtra("prayer_name");
        // -1 marks a missing time. The window check is then skipped and the alarm counts as on
        // time.
        long prayerTime = intent.getLongExtra("prayer_time", -1);
        boolean isOutOfTime = false;

        // More than five minutes away from the prayer time
        if (prayerTime != -1) {
            long currentTime = System.currentTimeMillis();
            // The absolute difference counts early and late alike, so firing 6 minutes late is
            // out of time.
            long diffMillis = Math.abs(currentTime - prayerTime);
            isOutOfTime = diffMillis > FIVE_MINUTES;
        }

        // Play the alarm when required
        if (AppSettings.getInstance(getApplicationContext()).isAlarmSetFor(0)) {
            // Only the ringing screen depends on the time window. The sound below plays whenever
            // the setting is on, even when the alarm fired out of time.
            if (!isOutOfTime) {
                Intent alarmIntent = new Intent(this,  RingAlarmActivity.class);
                Log.d("SalaatAlarmReceiver", "Alarm Receiver Got " + typeSalat);
                alarmIntent.putExtra("prayer_name", typeSalat);
                alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context, which has no task of its own.
                startActivity(alarmIntent);
            }
            try {
                // playAlarm throws on setup errors such as a bad data source. They are logged
                // here, so the service stays in the foreground with its close action still
                // available.
                AlarmUtils.playAlarm(this, mPrayerNameString);

            } catch (Exception ex) {
                Log.e("MyForegroundService", ex.getMessage() != null ? ex.getMessage() : "");
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // a missed alarm is not replayed.
        return START_NOT_STICKY;
    }

    /**
     * Posts the notification that remains after the alarm is closed: the title is the city name
     * and Hijri date, and the body is the next prayer and its time. setContentIntent is called
     * twice on the builder, and the later call, which opens MainActivity with the original start
     * extras, is the one kept. Id 1 differs from the foreground id 2, so stopForeground(true)
     * leaves this notification in place.
     */
    private void showAthanNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtras(this.myIntent.getExtras());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity and
        // refreshes its extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(System.currentTimeMillis());
        AppSettings.getInstance(this).getTimeFormatFor(0);

        Intent intentCancel = new Intent();

        // Set the package of your app
        String packageName = getPackageName();
        intentCancel.setPackage(packageName);

        // Define your action
        String action = "CLOSE_ALARM";
        intentCancel.setAction(action);

        intentCancel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 10, with the same action and package as the foreground notification's close
        // intent, so both resolve to the same PendingIntent.
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 10, intentCancel, PendingIntent.FLAG_IMMUTABLE);
        DateHijriFormated date = Utils.georgianToHijri(this, Calendar.getInstance());
        String madinaName = MadinaDAO.getMadinaFromShardPref(this).getMadinaName();
        // Joins the Arabic day, month and year from today's Hijri conversion, separated by spaces.
        String hijriDate = date.getHijriDayAr() + " " + date.getHijriMonthAr() + " " + date.getHijriYearAr();

        String title = madinaName + " | " + hijriDate;
        Salat nextSalat = Utils.getNextSalat(this);
        String body = nextSalat.getTypeSalat() + " , " + nextSalat.getTime();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "My_CHANNEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title).setAutoCancel(true)
                .setContentText(body).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntentClose)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, builder.build());
    }



    /**
     * Builds the foreground notification. The title is the notification_body string formatted with
     * the prayer name, and the text is the current clock time plus the name. Tapping reopens
     * RingAlarmActivity with the start extras, and a close action sends CLOSE_ALARM. It reads
     * myIntent and mPrayerNameString, so it must run after onStartCommand sets them.
     */
    private Notification showForgroundServiceNotification() {

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(System.currentTimeMillis());
        int timeFormat = AppSettings.getInstance(this).getTimeFormatFor(0);

        // Argument 1 is the prayer name and argument 2 is the Calendar. With the 24-hour pattern,
        // a time of 14:05 for Asr gives "14:05 Asr".
        String contentText = "%2$tk:%2$tM %1$s";
        // Any value other than 0 selects the 12-hour pattern, which turns the same example into
        // "2:05 pm Asr".
        if (timeFormat != 0) {
            contentText = "%2$tl:%2$tM %2$tp %1$s";
        }


        Intent intent = new Intent(this, RingAlarmActivity.class);
        intent.putExtras(this.myIntent.getExtras());
        // CLEAR_TASK replaces any existing task of the ringing screen instead of stacking another
        // copy on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent pendingRingAlarmIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Intent intentCancel = new Intent();
        String packageName = getPackageName();
        intentCancel.setPackage(packageName);
        String action = "CLOSE_ALARM";
        intentCancel.setAction(action);
        intentCancel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 10, intentCancel, PendingIntent.FLAG_IMMUTABLE);
        DateHijriFormated date = Utils.georgianToHijri(this, Calendar.getInstance());
        String madinaName = MadinaDAO.getMadinaFromShardPref(this).getMadinaName();
        String hijriDate = date.getHijriDayAr() + " " + date.getHijriMonthAr() + " " + date.getHijriYearAr();

        String title = madinaName + " | " + hijriDate;
        Salat nextSalat = Utils.getNextSalat(this);
        String body = nextSalat.getTypeSalat() + " , " + nextSalat.getTime();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "My_CHANNEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle( String.format(this.getString(R.string.notification_body),  mPrayerNameString)).setAutoCancel(true)
                .setContentText(String.format(contentText, mPrayerNameString, cal)).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntentClose)
                .setContentIntent(pendingRingAlarmIntent);

        // The action button sends the same close broadcast as the close intent above. Its label is
        // a fixed string.
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "\u0625\u063a\u0640\u0640\u0644\u0627\u0642", pendingIntentClose);


        return builder.build();
    }
    private void stopAthanNotificationAction() {
       // Order matters here. Notifications are cancelled and the sound is stopped first. The
       // summary is posted after cancelAll so that it is not cleared, and the service stops last.
       this.closeBroadcastReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("CLOSE_ALARM")) {

                    NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancelAll clears this app's posted notifications, including an earlier
                    // summary with id 1, before the new summary is posted.
                    notificationManager.cancelAll();
                    AlarmUtils.stopAlarm();

                    // Tell the app that the alarm has finished
                    Intent finishedIntent = new Intent("com.oblarix.marw.ALARM_FINISHED");
                    // Package-scoped, so only this app receives the finished signal.
                    finishedIntent.setPackage(context.getPackageName());
                    context.sendBroadcast(finishedIntent);

                    // show notification and stop service
                    showAthanNotification();
                    stopForegroundService();
                }
            }
        };
    }

    /**
     * stopForeground(true) removes the foreground notification. stopSelf then ends the service,
     * and the resulting onDestroy unregisters the receiver.
     */
    private void stopForegroundService() {
        stopForeground(true);
        stopSelf();
    }
    // Method to create the notification channel (required for Android Oreo and above)
    private void createNotificationChannel() {
        // Below Android O notification channels do not exist, so nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name); // Define channel name in strings.xml
            String description = getString(R.string.channel_description); // Define channel description in strings.xml
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // Normal importance
            NotificationChannel channel = new NotificationChannel("My_CHANNEL", name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onStartCommand.
        unregisterReceiver(closeBroadcastReceiver);
    }
}
