/*
 * Plays, ramps and stops the adhan alarm, and maps prayers to indexes, settings keys, names and
 * times. playAlarm keeps the player, AudioManager and volume-step handler in static fields, so
 * stopAlarm can tear down whatever the latest playAlarm started. When playback completes, the
 * player releases itself and broadcasts ALARM_FINISHED and CLOSE_ALARM; on permanent audio-focus
 * loss it releases itself and broadcasts only ALARM_FINISHED. getAdhans and getRingtonesDialog
 * supply the ringtone picker. The index helpers turn a prayer name into 0 to 4 and then into an
 * alarm settings key.
 */
package com.oblarix.marw.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblarix.marw.Constants;
import com.oblarix.marw.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlarmUtils implements Constants {

    /**
     * Fetched on the first playAlarm and reused afterwards.
     */
    public static AudioManager mAudioManager;
    /**
     * Holds the latest player from playAlarm. It is set to null after release, so other paths
     * check it before touching it.
     */
    public static  MediaPlayer mMediaPlayer;
    /**
     * Created lazily for ascending alarms. stopAlarm clears its queued steps and drops it, so the
     * next ascending alarm builds a new one.
     */
    public static AscendingAlarmHandler mAscHandler;
    int millSecondAlarmDuration;
    /**
     * All playback and volume changes use the alarm stream, so the alarm follows the alarm volume
     * rather than the media volume.
     */
    static int mAudioStream = AudioManager.STREAM_ALARM;

    /**
     * Falls back from the default alarm sound to the notification sound, then to the ringtone. It
     * can still return null if none of them is set.
     */
    public static Uri getAlarmRingtoneUri() {
        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alertSound == null) {
            alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alertSound == null) {
                alertSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        return alertSound;
    }

    /**
     * Scales the stream's maximum volume and rounds up, so any percentage above 0 gives at least
     * 1. With a maximum of 7, 50 gives ceil(3.5) = 4 and 20 gives ceil(1.4) = 2.
     */
    public static int getAlarmVolumeFromPercentage(AudioManager audioManager, int audioStream, float percentage) {
        return (int) Math.ceil(audioManager.getStreamMaxVolume(audioStream) * (percentage / 100.0));
    }
    /**
     * Raises the alarm volume in steps driven by delayed messages; msg.what times 20 is the target
     * percentage. It holds the AudioManager weakly and skips a step if the manager is gone. Built
     * without a Looper argument, it runs on the looper of the thread that creates it.
     */
    private static class AscendingAlarmHandler extends Handler {
        WeakReference<AudioManager> mAudioManagerRef = null;

        AscendingAlarmHandler(AudioManager audioManager) {
            this.mAudioManagerRef = new WeakReference<>(audioManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioManager audioManager = mAudioManagerRef.get();
            if (audioManager != null) {
                float percentage = msg.what * 20.0f;
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                        AlarmUtils.getAlarmVolumeFromPercentage(audioManager, mAudioStream, percentage),
                        0);
            }
        }

    }

    /**
     * Returns the built-in adhan choices as a map from display title to android.resource URI,
     * built from this package and fixed resource ids. LinkedHashMap keeps insertion order, so a
     * list built from the keys shows the six entries in this order, and a list position maps back
     * to the same entry.
     */
    public static Map<String, Uri> getAdhans(Activity activity) {
        Map<String, Uri> entries = new LinkedHashMap<>();
        String adhanTitle = "آذان جزائري";
        Uri adhanPath =  Uri.parse("android.resource://" + activity.getPackageName()  + "/2131820545");
        entries.put(adhanTitle, adhanPath);
        adhanTitle = "آذان جزائري 2";
        adhanPath =  Uri.parse("android.resource://" + activity.getPackageName()  + "/2131820546");
        entries.put(adhanTitle, adhanPath);
        adhanTitle = "آذان جزائري 3";
        adhanPath =  Uri.parse("android.resource://" + activity.getPackageName()  + "/2131820547");
        entries.put(adhanTitle, adhanPath);
        adhanTitle = "رياض الجزائري";
        adhanPath =  Uri.parse("android.resource://" + activity.getPackageName()  + "/2131820550");
        entries.put(adhanTitle, adhanPath);
        adhanTitle = "الشيخ البليدي";
        adhanPath =  Uri.parse("android.resource://" + activity.getPackageName()  + "/2131820548");
        entries.put(adhanTitle, adhanPath);
        adhanTitle = "سيد احمد النقيب";
        adhanPath =  Uri.parse("android.resource://" + activity.getPackageName()  + "/2131820549");
        entries.put(adhanTitle, adhanPath);
        return entries;
    }



    // Shows a single choice dialog to pick the adhan ringtone
    public static void getRingtonesDialog(Activity activity, Collection<String> keys, int checked_item, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener positiveButton, DialogInterface.OnClickListener negativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);


        TextView title = new TextView(activity);
        title.setText("\u0627\u062e\u0640\u062a\u0631 \u062a\u0646\u0628\u064a\u0640\u0647 \u0627\u0644\u0623\u0630\u0627\u0646");
        title.setBackgroundColor(activity.getResources().getColor(R.color.teal_primary));
        title.setPadding(0, 30, 0, 30);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        builder.setCustomTitle(title);

        // Build the alert dialog

        ArrayAdapter arrayAdapter = new ArrayAdapter(activity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(keys);
        builder.setNegativeButton(R.string.annule, negativeButton);

        builder.setPositiveButton(R.string.accord, positiveButton);

        builder.setSingleChoiceItems(arrayAdapter, checked_item, onClickListener);
        builder.setCancelable(false);



        builder.show();
    }
    /**
     * Fajr always uses a fixed bundled resource; other prayers use the URI saved under
     * ringtone_selected. Setup is synchronous, so failures from setDataSource or prepare are
     * thrown to the caller. Playback starts only if audio focus is granted.
     */
    public static void playAlarm(final Context context, String prayerName) throws Exception {
        AppSettings appSettings = AppSettings.getInstance(context);
        String uriString = appSettings.getString("ringtone_selected");

        Uri alert = null;
        if (prayerName.equalsIgnoreCase(context.getString(R.string.fajr))) {
            alert = Uri.parse("android.resource://" + context.getPackageName() + "/2131820544");
        } else {
            alert = Uri.parse(uriString);
        }



        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDataSource(context, alert);

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE );
        }



        // Raise the volume to half when the stream is muted
        if (mAudioManager.getStreamVolume(mAudioStream) == 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                    getAlarmVolumeFromPercentage(mAudioManager, mAudioStream, 50),
                    0);
        }
        // Ascending mode starts at 20 percent, which overrides the half volume set above. It
        // queues messages 2 to 5 at 10, 20, 30 and 40 seconds, which step the volume to 40, 60, 80
        // and 100 percent.
        if (appSettings.getBoolean("is_ascending_alarm")){
           int  percentage = 20;
            int audioVolume = AlarmUtils.getAlarmVolumeFromPercentage(mAudioManager, mAudioStream, percentage);
            mAudioManager.setStreamVolume(mAudioStream, audioVolume, 0);
            if (mAscHandler == null) {
                mAscHandler = new AscendingAlarmHandler(mAudioManager);
            }

            // increase the alarm volume of the mediaplayer
            mAscHandler.sendEmptyMessageDelayed(2, 10000);
            mAscHandler.sendEmptyMessageDelayed(3, 20000);
            mAscHandler.sendEmptyMessageDelayed(4, 30000);
            mAscHandler.sendEmptyMessageDelayed(5, 40000);
        }
        // The stream type is set before prepare, which MediaPlayer requires for it to take effect.
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setAudioStreamType(mAudioStream);
        mMediaPlayer.prepare();

        // When playback ends naturally, it sends ALARM_FINISHED and then CLOSE_ALARM, both limited
        // to this package, and releases the player. CLOSE_ALARM makes the service's close receiver
        // run as if the close button had been pressed.
        mMediaPlayer.setOnCompletionListener(mp -> {
            Intent intent = new Intent("com.oblarix.marw.ALARM_FINISHED");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            Intent closeIntent = new Intent("CLOSE_ALARM");
            closeIntent.setPackage(context.getPackageName());
            context.sendBroadcast(closeIntent);

            mp.release();
            mMediaPlayer = null;
        });
        // Request audio focus and stop when another app requires focus
        int result = mAudioManager.requestAudioFocus(focusChange -> {
            try {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS && mMediaPlayer != null) {
                    // Stop playback and release media player if focus is lost
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    Intent intent = new Intent("com.oblarix.marw.ALARM_FINISHED");
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);

                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    // Resume playback when focus is regained
                    mMediaPlayer.start();

                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    // Pause playback when focus is lost temporarily (e.g., phone call)
                    mMediaPlayer.pause();

                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK  && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    // Duck playback (lower volume) when other apps request focus temporarily (e.g., navigation)
                    mMediaPlayer.setVolume(0.1f, 0.1f);
                }
            } catch (Exception e) {
                Log.e("AlarmUtils", e.getMessage() != null ? e.getMessage() : "");
            }

        }, mAudioStream, AudioManager.AUDIOFOCUS_GAIN);

        // If focus is not granted, the player stays prepared but is never started here.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mMediaPlayer.start();
        }
    }

    /**
     * Clears pending volume steps first so none fires after the stop, then stops and releases the
     * player, then calls WakeLocker.release. Both checks are null guards, so calling this with
     * nothing playing leaves the player fields untouched.
     */
    public static void stopAlarm() {
        if (mAscHandler != null) {
            mAscHandler.removeCallbacksAndMessages(null);
            mAscHandler = null;
        }

        if (mMediaPlayer != null) {
               try {
                   if (mMediaPlayer.isPlaying()) {
                       mMediaPlayer.stop();
            }
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (IllegalStateException ex) {
                Log.e("AlarmUtils", ex.getMessage() != null ? ex.getMessage() : "");
            }
        }
        WakeLocker.release();
    }

    /**
     * Maps by first letter only: "Fajr" or "fajr" gives 0, "Dhuhr" 1, "Asr" 2, "Maghrib" 3 and
     * "Isha" 4. Any other first letter gives -1, and an empty name throws from charAt.
     */
    public static int getPrayerIndexFromName(String name) {
        char firstLetter = name.toLowerCase().charAt(0);

        switch (firstLetter) {
            case 'f':
                return 0;
            case 'd':
                return 1;
            case 'a':
                return 2;
            case 'm':
                return 3;
            case 'i':
                return 4;
            default:
                return -1;
        }
    }

    /**
     * Index 0 to 4 picks the alarm-set key template for that prayer, which is passed to getKeyFor
     * together with which. Any other index, including -1, returns null.
     */
    public static String getPrayerKeyFromIndex(AppSettings appSettings, int prayerIndex, int which) {
        switch (prayerIndex) {
            case 0:
                return appSettings.getKeyFor("is_fajr_alarm_set_for_%d", which);
            case 1:
                return appSettings.getKeyFor("is_dhuhr_alarm_set_for_%d", which);
            case 2:
                return appSettings.getKeyFor("is_asr_alarm_set_for_%d", which);
            case 3:
                return appSettings.getKeyFor("is_maghrib_alarm_set_for_%d", which);
            case 4:
                return appSettings.getKeyFor("is_isha_alarm_set_for_%d", which);
            default:
                return null;
        }
    }

    /**
     * Returns the localized prayer name for index 0 to 4, and null for any other index.
     */
    public static String getPrayerNameFromIndex(Context context, int prayerIndex) {
        switch (prayerIndex) {
            case 0:
                return context.getString(R.string.fajr);
            case 1:
                return context.getString(R.string.dhuhr);
            case 2:
                return context.getString(R.string.asr);
            case 3:
                return context.getString(R.string.maghrib);
            case 4:
                return context.getString(R.string.isha);
            default:
                return null;
        }
    }

    /**
     * Sunrise and sunset have no alarm setting, so they return false before the first-letter
     * lookup. Any other name is mapped to an index, then to a key, and the boolean stored under
     * that key is returned.
     */
    public static boolean isAlarmEnabledForPrayer(AppSettings appSettings, String prayerName, int which) {
        if (prayerName.equalsIgnoreCase("sunrise") || prayerName.equalsIgnoreCase("sunset")) {
            return false;
        }

        int prayerIndex = getPrayerIndexFromName(prayerName);
        String key = getPrayerKeyFromIndex(appSettings, prayerIndex, which);
        return appSettings.getBoolean(key);
    }

    /**
     * Sets the hour and minute on the given calendar from an "HH:mm" string and zeroes seconds and
     * milliseconds, keeping its date; "05:30" yields 05:30:00.000. The same object is changed and
     * returned. A string without ":" throws ArrayIndexOutOfBoundsException, and non-numeric parts
     * throw NumberFormatException.
     */
    public static Calendar getCalendarFromPrayerTime(Calendar cal, String prayerTime) {
        String[] prayerTimeStr = prayerTime.split(":");
        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayerTimeStr[0]));
        cal.set(Calendar.MINUTE, Integer.valueOf(prayerTimeStr[1]));
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
