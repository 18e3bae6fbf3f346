package com.oblarix.marw;

import com.oblarix.marw.database.DataBaseHelper;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.scheduler.AlarmManagerScheduler;
import com.oblarix.marw.util.AlarmUtils;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a fresh application but keeps the app's static fields: this clears
 * those that hold the last test's database, alarm or caches, so each test starts as on a new install.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetStatics() {
        set(DataBaseHelper.class, "instance", null);
        set(AlarmManagerScheduler.class, "alarmIntent", null);
        set(Utils.class, "hdate", null);
        set(FragmentHome.class, "sIsAlarmInit", false);
        set(CompassActivity.class, "mQAngle", 0.0);
        set(CompassActivity.class, "mDist", 0f);
        AlarmUtils.mAudioManager = null;
        AlarmUtils.mMediaPlayer = null;
        AlarmUtils.mAscHandler = null;
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
