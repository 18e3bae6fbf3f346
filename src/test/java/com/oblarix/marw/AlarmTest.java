/*
 * Exercises the prayer alarm flow under Robolectric: first launch writing default alarm
 * preferences, the settings screen turning one prayer off and picking an adhan, the alarm receiver
 * starting the foreground service and ring screen, and the boot receiver scheduling again.
 * nextPrayer works out from the database which prayer should ring next, and assertNextAlarm checks
 * that the alarm manager holds exactly one matching receiver alarm. Every test reaches
 * assertNextAlarm, either directly or through fire. Before each test, setUp calls
 * TestSupport.resetStatics and lets exact alarms be scheduled.
 */
package com.oblarix.marw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TextView;

import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.scheduler.SalaatAlarmReceiver;
import com.oblarix.marw.scheduler.SalaatBootReceiver;
import com.oblarix.marw.service.MyForegroundService;
import com.oblarix.marw.util.AlarmUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * KEYS and NAMES are parallel arrays, and their index is also the position read from the DAO's
     * prayer-time list, so index 0 is fajr and index 4 is isha in all three.
     */
    static final String[] KEYS = {"fajr", "dhuhr", "asr", "maghrib", "isha"};
    static final int[] NAMES = {R.string.fajr, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha};
    /**
     * Ringtone preferences and the sound URIs given to fire take the form of this prefix followed
     * by a raw resource id.
     */
    static final String RES = "android.resource://com.oblarix.marw/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the default preferences that enableAlarms writes and the tests read; each key ends in
     * "_for_0".
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** {time, prayer index} of the first enabled prayer after now, from the database rows. */
    static long[] nextPrayer(Context c, int city, int off) {
        // Tries today and then tomorrow. On each day it takes the first prayer strictly after now
        // whose index is not off; off -1 skips nothing. For example, when called after today's
        // isha with off 0, tomorrow's fajr is skipped and the result is {tomorrow's dhuhr, 1}.
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 2; d++, day.add(Calendar.DATE, 1)) {
            // The map values are copied into a list so they can be indexed. Positions 0 to 4 must
            // come out in KEYS order, or the name check in assertNextAlarm fails.
            List<String> times = new ArrayList<>(new MawakitSalatDAO(c).getPrayerTimes(city, c, day).values());
            for (int i = 0; i < 5; i++) {
                // day is cloned because the loop keeps advancing it, and the helper is handed its
                // own Calendar whatever it does with it.
                Calendar t = AlarmUtils.getCalendarFromPrayerTime((Calendar) day.clone(), times.get(i));
                // The comparison is strict, so a prayer at exactly the current millisecond counts
                // as already passed.
                if (i != off && t.getTimeInMillis() > System.currentTimeMillis()) {
                    return new long[]{t.getTimeInMillis(), i};
                }
            }
        }
        // Reached only when no eligible prayer is left today or tomorrow, which fails the calling
        // test.
        throw new AssertionError();
    }

    static void assertNextAlarm(Context c, int city, int off) {
        long[] next = nextPrayer(c, city, off);
        // Only alarms whose PendingIntent targets SalaatAlarmReceiver are counted, so other alarms
        // the app may schedule do not affect the count.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(c.getSystemService(AlarmManager.class))
                .getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(SalaatAlarmReceiver.class.getName()))
                .collect(Collectors.toList());
        // Exactly one: leaving a stale receiver alarm behind, or scheduling none, fails here.
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        // A non-null AlarmClockInfo shows the alarm went through setAlarmClock rather than a plain
        // set call.
        assertNotNull(alarm.getAlarmClockInfo());
        assertEquals(next[0], alarm.getTriggerAtMs());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The extras must name the same prayer, as a localized string, and carry the same time as
        // the trigger.
        assertEquals(c.getString(NAMES[(int) next[1]]), intent.getStringExtra("prayer_name"));
        assertEquals(next[0], intent.getLongExtra("prayer_time", 0));
    }

    private void enableAlarms(String ringtone) {
        // Turns on the master flag and all five prayers and stores the ringtone. It schedules
        // nothing itself, which bootReschedulesAlarm relies on when it checks for an empty alarm
        // list.
        SharedPreferences.Editor e = prefs.edit().putBoolean("is_alarm_set_for_0", true)
                .putString("ringtone_selected", ringtone);
        for (String key : KEYS) {
            e.putBoolean("is_" + key + "_alarm_set_for_0", true);
        }
        // apply updates the in-memory preferences at once, so the receiver and activities read
        // these values straight away.
        e.apply();
    }

    @Test
    public void firstRunWritesDefaultsAndSchedulesNextPrayer() {
        // No preferences are written before this, so setup runs the first-launch path that the
        // assertions below check.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.getBoolean("is_alarm_set_for_0", false));
        for (String key : KEYS) {
            assertTrue(key, prefs.getBoolean("is_" + key + "_alarm_set_for_0", false));
        }
        assertEquals(RES + "2131820545", prefs.getString("ringtone_selected", null));
        assertEquals("آذان جزائري", prefs.getString("ringtone_selected_name", null));
        assertTrue(prefs.getBoolean("app_init", false));
        // -1: no prayer is skipped on a fresh install.
        assertNextAlarm(app, 27, -1);
    }

    @Test
    public void alarmSettingsSkipPrayerAndStoreAdhan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The next prayer is read before it is turned off, so after saving, the alarm is expected
        // to move to the prayer after it.
        int next = (int) nextPrayer(app, 27, -1)[1];
        shadowOf(main).clickMenuItem(R.id.salat_alarm);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(105, request.requestCode);
        SetAlarmActivity settings = Robolectric.buildActivity(SetAlarmActivity.class, request.intent).setup().get();
        int[] switches = {R.id.sw_fajr, R.id.sw_dhuhr, R.id.sw_asr, R.id.sw_maghrib, R.id.sw_isha};
        Switch prayer = settings.findViewById(switches[next]);
        // enableAlarms is not called here, so the switch is on only because the first launch
        // enabled every prayer.
        assertTrue(prayer.isChecked());
        prayer.performClick();

        settings.findViewById(R.id.ll_adhan).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("الشيخ البليدي", dialog.getListView().getItemAtPosition(4));
        shadowOf(dialog).clickOnItem(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog before saving, so the chosen adhan is in place when
        // the save button is pressed.
        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Robolectric does not pass a result between separately built activities, so the result is
        // handed to MainActivity by hand before the alarm is checked.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        assertNextAlarm(app, 27, next);
        assertEquals(RES + "2131820548", prefs.getString("ringtone_selected", null));
        assertEquals("الشيخ البليدي", prefs.getString("ringtone_selected_name", null));
        // A second launch must keep the skipped prayer and the chosen adhan rather than writing
        // first-run defaults again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNextAlarm(app, 27, next);
        assertEquals(RES + "2131820548", prefs.getString("ringtone_selected", null));
    }

    private MyForegroundService fire(int prayer, long prayerTime, String sound) {
        // ShadowMediaPlayer can only prepare a source that has MediaInfo registered for it. The
        // 60000 ms length gives the late-alarm test a clip end to wait past, and 0 is the
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The receiver is called directly with the same extras the scheduled PendingIntent
        // carries.
        new SalaatAlarmReceiver().onReceive(app, new Intent(app, SalaatAlarmReceiver.class)
                .putExtra("prayer_name", app.getString(NAMES[prayer])).putExtra("prayer_time", prayerTime));
        // Firing must already have scheduled the following prayer, with nothing skipped.
        assertNextAlarm(app, 27, -1);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyForegroundService.class.getName(), start.getComponent().getClassName());
        MyForegroundService service = Robolectric.buildService(MyForegroundService.class, start)
                .create().startCommand(0, 1).get();
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        // The first action on the foreground notification, id 2, must broadcast CLOSE_ALARM.
        PendingIntent close = shadowOf(service).getLastForegroundNotification().actions[0].actionIntent;
        assertTrue(shadowOf(close).isBroadcast());
        assertEquals("CLOSE_ALARM", shadowOf(close).getSavedIntent().getAction());
        // sound is what the service is expected to play, and it may differ from the stored
        // ringtone.
        assertEquals(Uri.parse(sound), shadowOf(AlarmUtils.mMediaPlayer).getSourceUri());
        assertTrue(AlarmUtils.mMediaPlayer.isPlaying());
        return service;
    }

    private void assertClosed(MyForegroundService service, MediaPlayer player) {
        // The caller captures the player before closing, because AlarmUtils.mMediaPlayer is
        // expected to be null by now.
        assertNull(AlarmUtils.mMediaPlayer);
        assertFalse(shadowOf(player).isReallyPlaying());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Once foreground notification 2 is removed, the only notification left is id 1, whose
        // title starts with the city label followed by " | ".
        assertEquals(1, shadowOf(nm).size());
        String title = shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE);
        assertTrue(title.startsWith("الجزائر | "));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void fajrAlarmRingsFajrAdhanUntilStopped() {
        // The stored ringtone differs from the resource fire expects, so a fajr alarm is expected
        // to play its own adhan rather than the user's choice.
        enableAlarms(RES + "2131820546");
        MyForegroundService service = fire(0, System.currentTimeMillis(), RES + "2131820544");
        MediaPlayer player = AlarmUtils.mMediaPlayer;
        // A prayer time of now counts as on time, so the ring screen is opened.
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(RingAlarmActivity.class.getName(), ring.getComponent().getClassName());
        RingAlarmActivity screen = Robolectric.buildActivity(RingAlarmActivity.class, ring).setup().get();
        assertEquals(app.getString(R.string.fajr), ((TextView) screen.findViewById(R.id.tv_prayer_name)).getText().toString());

        screen.findViewById(R.id.btn_stop_alarm).performClick();
        // Runs the close work posted by the stop button before checking that everything shut down.
        ShadowLooper.idleMainLooper();
        assertClosed(service, player);
    }

    @Test
    public void lateAlarmPlaysChosenAdhanAndClosesWhenItEnds() {
        enableAlarms(RES + "2131820547");
        // A prayer time 600000 ms in the past is late: the stored adhan still plays, but no ring
        // screen is started.
        MyForegroundService service = fire(2, System.currentTimeMillis() - 600000, RES + "2131820547");
        MediaPlayer player = AlarmUtils.mMediaPlayer;
        assertNull(shadowOf(app).getNextStartedActivity());

        // Moving the clock 61 s passes the 60 s clip so playback completes, and the second idle
        // runs whatever the completion handler posted.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertClosed(service, player);
    }

    @Test
    public void bootReschedulesAlarm() {
        enableAlarms(RES + "2131820545");
        // Empty before the boot broadcast, so any alarm found afterwards was scheduled by
        // SalaatBootReceiver.
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The manifest must declare exactly one receiver in this package for BOOT_COMPLETED.
        List<ResolveInfo> receivers = app.getPackageManager()
                .queryBroadcastReceivers(new Intent(boot).setPackage(app.getPackageName()), 0);
        assertEquals(1, receivers.size());
        assertEquals(SalaatBootReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // The receiver is called directly with the boot intent, once the manifest check has shown
        // it is the one registered.
        new SalaatBootReceiver().onReceive(app, boot);
        assertNextAlarm(app, 27, -1);
    }
}
