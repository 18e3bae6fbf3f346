/*
 * Drives CompassActivity with simulated sensors and location under Robolectric. setUp registers an
 * accelerometer and a magnetometer and primes AlgiersGeocoder, a shadow that replaces
 * Geocoder.getFromLocation in tests that opt in through @Config. sense feeds paired readings and
 * runs the main looper, and locateInAlgiers pushes one GPS fix. The tests cover the dial heading,
 * the qibla angle, distance and place name from a fix, switching between the 2D and 3D fragments
 * as the phone is raised, and the dialog shown when location is off.
 */
package com.oblarix.marw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.oblarix.marw.compass._2D.CompassView;
import com.oblarix.marw.compass._3D.Frag3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    /**
     * Gravity along the device z axis is a phone lying face up; UPRIGHT puts gravity along y, a
     * phone held upright.
     */
    private static final float[] FLAT = {0, 0, 9.81f};
    private static final float[] UPRIGHT = {0, 9.81f, 0};

    private Application app;
    private SensorManager sensors;
    private LocationManager locations;

    @Implements(Geocoder.class)
    public static class AlgiersGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself; setUp gives it a value
         * before each test.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        sensors = app.getSystemService(SensorManager.class);
        locations = app.getSystemService(LocationManager.class);
        // send looks up default sensors by type, so both sensor types must be registered first.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        Address address = new Address(Locale.getDefault());
        // The single address carries only a locality, which the activity is expected to show and
        // store as the place name.
        address.setLocality("الجزائر");
        AlgiersGeocoder.answer = Collections.singletonList(address);
    }

    private void locateInAlgiers() {
        Location algiers = new Location(LocationManager.GPS_PROVIDER);
        algiers.setLatitude(36.7538);
        algiers.setLongitude(3.0588);
        algiers.setTime(System.currentTimeMillis());
        // Stamped with the current time and delivered as a GPS fix; the idle that follows runs the
        // callback and anything it posts.
        shadowOf(locations).simulateLocation(algiers);
        ShadowLooper.idleMainLooper();
    }

    private void sense(float[] accel, float[] mag) {
        // Each pair is sent 60 times before the dial is read; the tests expect the dial to be
        // within one degree of the final heading by then.
        for (int i = 0; i < 60; i++) {
            send(Sensor.TYPE_ACCELEROMETER, accel);
            send(Sensor.TYPE_MAGNETIC_FIELD, mag);
        }
        ShadowLooper.idleMainLooper();
    }

    private void send(int type, float[] values) {
        // A fresh copy of the values goes into each event, so nothing done to an event's array can
        // change FLAT or UPRIGHT.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values.clone())
                .setTimestamp(System.nanoTime()).build());
    }

    private static float dial(CompassActivity activity) {
        // The dial angle is private to the view, so it is read by reflection from its mAngle
        // field.
        return ReflectionHelpers.getField(activity.findViewById(R.id.compass_view), "mAngle");
    }

    @Test
    @Config(shadows = AlgiersGeocoder.class)
    public void qiblaFromAlgiersOnTheTurningDial() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Makes every AsyncTask run inline, so geocoding finishes inside locateInAlgiers before
        // the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        CompassActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // With the permission granted and the providers on, no dialog should appear at startup.
        assertNull(ShadowDialog.getLatestDialog());
        TextView distance = activity.findViewById(R.id.tv_distance);
        // The distance stays blank until the first fix arrives.
        assertEquals("", distance.getText().toString());

        // With the phone flat, a field along +y should read as heading 0 and a field along -x as
        // heading 90, each within one degree.
        sense(FLAT, new float[]{0, 22, -40});
        assertEquals(0, dial(activity), 1);
        sense(FLAT, new float[]{-22, 0, -40});
        assertEquals(90, dial(activity), 1);

        locateInAlgiers();

        CompassView compass = activity.findViewById(R.id.compass_view);
        // A delta of 0 means the qibla angle must be exactly 105, while the distance text is
        // parsed as an integer and allowed to be off by up to 15.
        assertEquals(105, compass.getQiblaAngle(), 0);
        assertEquals(3930, Integer.parseInt(distance.getText().toString()), 15);
        assertEquals("الجزائر", ((TextView) activity.findViewById(R.id.tv_mawki)).getText().toString());
        // The place name and coordinates from the fix are stored in the "salat" preferences file.
        SharedPreferences prefs = app.getSharedPreferences("salat", 0);
        assertEquals("الجزائر", prefs.getString("MadinaLocation", null));
        assertEquals(36.7538f, prefs.getFloat("Latitude", 0), 1e-4);

        // After the first fix the activity holds no location listener; the refresh button
        // registers it again.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        activity.findViewById(R.id.btn_refresh).performClick();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(activity));

        controller.pause();
        // The sensor listener mMagAccel is removed on pause and registered again on resume.
        assertFalse(shadowOf(sensors).hasListener(activity.mMagAccel));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(activity.mMagAccel));
    }

    @Test
    @Config(shadows = AlgiersGeocoder.class)
    public void noGeocoderBackendKeepsTheSavedPlaceName() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SharedPreferences prefs = app.getSharedPreferences("salat", 0);
        prefs.edit().putString("MadinaLocation", "وهران").apply();
        // The geocoder returns null: the qibla is still computed from the fix, but the place name
        // saved earlier must stay as it was.
        AlgiersGeocoder.answer = null;
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        locateInAlgiers();
        assertEquals(105, ((CompassView) activity.findViewById(R.id.compass_view)).getQiblaAngle(), 0);
        assertEquals("وهران", prefs.getString("MadinaLocation", null));
    }

    @Test
    public void raisingThePhoneShowsTheCameraUnlessPinnedTo2D() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The "2d" intent action pins this instance to the 2D view, while the second instance can
        // switch views; the camera permission is granted so the 3D view can be added.
        CompassActivity pinned = Robolectric.buildActivity(CompassActivity.class,
                new Intent("2d")).setup().get();
        CompassActivity free = Robolectric.buildActivity(CompassActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Raised upright, the free instance adds Frag3D and hides the 2D view, and the pinned
        // instance stays on 2D and adds no 3D fragment.
        sense(UPRIGHT, new float[]{-22, -40, 0});
        assertTrue(free.getSupportFragmentManager().findFragmentByTag("3d") instanceof Frag3D);
        assertEquals(View.GONE, free.getSupportFragmentManager().findFragmentByTag("2d").getView().getVisibility());
        assertNull(pinned.getSupportFragmentManager().findFragmentByTag("3d"));
        assertEquals(View.VISIBLE, pinned.getSupportFragmentManager().findFragmentByTag("2d").getView().getVisibility());

        // Laid flat again, the 3D fragment is removed and the 2D view is shown again.
        sense(FLAT, new float[]{0, 22, -40});
        assertNull(free.getSupportFragmentManager().findFragmentByTag("3d"));
        assertEquals(View.VISIBLE, free.getSupportFragmentManager().findFragmentByTag("2d").getView().getVisibility());
    }

    @Test
    public void locationOffShowsTheSettingsDialog() {
        // With both providers off, the activity opens its dialog during startup, and the positive
        // button leads to the location settings screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("يرجى تفعيل خدمات تحديد الموقع", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
