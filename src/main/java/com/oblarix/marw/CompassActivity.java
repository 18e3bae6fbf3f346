package com.oblarix.marw;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.oblarix.marw.compass.PermissionUtils;
import com.oblarix.marw.compass._2D.Frag2D;
import com.oblarix.marw.compass._3D.Frag3D;
import com.oblarix.marw.compass.classes.OrientationCalculator;
import com.oblarix.marw.compass.classes.OrientationCalculatorImpl;
import com.oblarix.marw.compass.classes.math.Matrix4;
import com.oblarix.marw.compass.classes.rotation.MagAccelListener;
import com.oblarix.marw.compass.classes.rotation.RotationUpdateDelegate;
import com.oblarix.marw.helper.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Drives a 2D and a 3D Qibla view from one sensor stream. mCompassListener always points at the
 * fragment being shown, so every sensor and direction update reaches only that one.
 */
public class CompassActivity extends AppCompatActivity implements LocationListener, RotationUpdateDelegate, View.OnClickListener {
    /// <summary>
    /// Layout handle for the compass view.
    /// </summary>
    private Frag2D mFrag2D;

    /// <summary>
    /// Layout handle for the compass view.
    /// </summary>
    private Frag3D mFrag3D;
    private TextView tv_mawki;
    Typeface typeface;
    SharedPreferences preferences;

    /// <summary>
    /// Represents the display modes.
    /// </summary>
    private enum Mode {
        /// <summary>
        /// A 2D compass.
        /// </summary>
        TwoDim,
        /// <summary>
        /// The full AR experience.
        /// </summary>
        ThreeDim
    }

    /// <summary>
    /// The <see cref="Matrix4"/> to store the orientation information
    /// returned by the <see cref="MagAccelListener"/> instance.
    /// </summary>
    private Matrix4 mRotationMatrix = new Matrix4();

    /// <summary>
    /// Calculates the orientation of the device.
    /// </summary>
    private OrientationCalculator mOrientationCalculator = new OrientationCalculatorImpl();

    /// <summary>
    /// Holds the derived orientation of the device. This array contains the
    /// values azimuth, pitch and roll.
    /// </summary>
    private float[] mDerivedDeviceOrientation = { 0f, 0f, 0f };

    /// <summary>
    /// Holds the distance from our current position to Mecca.
    /// </summary>
    private static float mDist = 0f;

    /// <summary>
    /// Holds the angle to Qibla.
    /// </summary>
    private static double mQAngle = 0.0;

    /// <summary>
    /// The callbacks of the currently shown compass view.
    /// </summary>
    private MyCompassListener mCompassListener;

    /// <summary>
    /// The current display mode.
    /// </summary>
    private Mode mMode;

    /**
     * When set from the intent action, this pins the mode: updateFrag ignores the pitch-derived
     * mode and uses this one instead.
     */
    private Mode mSingleMode;

    /// <summary>
    /// The current display rotation.
    /// </summary>
    private int mDisplayRotation;

    /// <summary>
    /// Listens to the accelerometer and the magnetic field sensor.
    /// </summary>
    public MagAccelListener mMagAccel;

    /// <summary>
    /// The sensor manager that is used to hook up the listeners for the sensors.
    /// </summary>
    private SensorManager mSensorManager;

    /// <summary>
    /// Returns the distance to Mecca in kilometres.
    /// </summary>
    public static float getDistance() {
        // Static, so the value outlives this activity and is shared by all instances. It stays 0
        // until the first location has been processed.
        return mDist;
    }

    /// <summary>
    /// Returns the angle to Qibla in degrees.
    /// </summary>
    public static double getQiblaAngle() {
        return mQAngle;
    }

    /// <summary>
    /// Is used to update the orientation callbacks.
    /// </summary>
    public interface MyCompassListener {
        /// <summary>
        /// Calls the update sensors callback.
        /// </summary>
        /// <param name="orientation">
        /// Will be used to pass the azimuth, pitch and roll.
        /// </param>
        void onUpdateSensors(float[] orientation);

        /// <summary>
        /// Calls the direction calculation callback.
        /// </summary>
        void onUpdateDirection();
    }

    @Override
    public void onClick(View view) {

        CheckGpsNetworkSetting();
        LocationManager mLocationManager = (LocationManager) getSystemService (LOCATION_SERVICE);
        // Dropping any earlier registration first keeps one listener per provider when the button
        // is pressed repeatedly.
        mLocationManager.removeUpdates(CompassActivity.this);
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            if (PermissionUtils.get(this).pLocation) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // updates are requested regardless of the result
                }
                // A minimum time and distance of zero asks for every fix. onLocationChanged
                // removes the listener again after the first recent one.
                mLocationManager.requestLocationUpdates(provider, 0, 0, this);
            } else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
        }
    }

    /// <summary>
    /// Called when the activity is first created.
    /// </summary>
    /// <param name="savedInstanceState">
    /// A <see cref="Bundle"/> containing the activity's previous
    /// state, if available; otherwise, null.
    /// </param>
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /// initialize state
        setContentView(R.layout.compass_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarTitleInCenter();
        ButterKnife.bind(this);
        if (!PermissionUtils.get(this).pLocation) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        typeface = Utils.getTypeFace(this);
        preferences = getSharedPreferences("salat", Context.MODE_PRIVATE);
        Button btn_refresh = findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(this);
        btn_refresh.setTypeface(typeface);
        tv_mawki = findViewById(R.id.tv_mawki);
        tv_mawki.setTypeface(Utils.getTypeFaceFr(this));
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        CheckGpsNetworkSetting();
        // get display rotation
        mDisplayRotation = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        /// initialize the listener for sensors and update functions
        mMagAccel = new MagAccelListener(this);
        /// adjust the main layout and show 2D
        FragmentTransaction FT = getSupportFragmentManager().beginTransaction();
        mFrag2D = new Frag2D();
        // mCompassListener must be set here: sensors are only registered in onResume, which runs after
        // onCreate, and every rotation or direction update dereferences it.
        mCompassListener = mFrag2D;
        FT.add(R.id.frag2D, mFrag2D,"2d");
        FT.commit();
        // The intent action "2d" or "3d" fixes the mode for this screen. Any other action, or
        // none, leaves switching to the device pitch.
        String extra = getIntent().getAction();
        if(extra!=null)
            switch (extra){
                case "2d":
                    mSingleMode = Mode.TwoDim;
                    break;
                case "3d":
                    mSingleMode = Mode.ThreeDim;
                    break;
            }
        if(mSingleMode!=null)
            updateFrag(mSingleMode);
    }

    private void CheckGpsNetworkSetting() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled  = false;
        boolean network_enabled  = false;

        // An exception from the provider query counts as disabled.
        try{
            gps_enabled  = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}
        try{
            network_enabled  = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        // The dialog appears only when both the GPS and the network provider are off; either one
        // being on is enough to proceed.
        if(!gps_enabled  && !network_enabled ) {
            // notify about no gps and network access
            new MaterialDialog.Builder(this)
                    .title("يرجى تفعيل خدمات تحديد الموقع")
                    .titleGravity(GravityEnum.END)
                    .typeface(Utils.getTypeFaceFr(this),Utils.getTypeFaceFr(this))
                    .content("كل خدمات تحديد الموقع الجغرافي لهذا الجهاز غير مفعّلة ,  يرجى تفعيلها في الإعدادات")
                    .contentGravity(GravityEnum.END)
                    .positiveText("إعدادات الإتّصال")
                    .negativeText("خـروج")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        // The negative button runs no action; the activity stays open without
                        // location.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .show();
        }

    }

    /// <summary>
    /// Updates the current user interface.
    /// </summary>
    /// <param name="mode">
    /// The <see cref="Mode"/> that should be shown
    /// </param>
    private void updateFrag(Mode mode) {
        // A pinned mode overrides whatever the pitch suggested.
        if(mSingleMode != null){
            mode = mSingleMode;
        }
        // This runs on every sensor event, so a transaction is built only when the mode actually
        // changes.
        if(mMode != mode) {
            /// handle operations on the FragmentManager and FragmentTransactions
            FragmentTransaction FT = getSupportFragmentManager().beginTransaction();
            /// set the mode
            if(mode == Mode.TwoDim && mFrag2D.mHidden) {
                /// remove 3D and show 2D
                FT.remove(mFrag3D);
                mCompassListener = mFrag2D;
                mFrag2D.show();
            } else if(mode == Mode.ThreeDim) {
                // Without camera permission nothing is replaced, yet mMode still becomes ThreeDim
                // below. The permission is therefore asked once per switch to 3D rather than on
                // every sensor event.
                if(PermissionUtils.get(this).pCamera){
                    if(mFrag3D==null)
                        mFrag3D = new Frag3D();
                    // Keeps the 3D fragment from replacing itself when mMode was reset but 3D is
                    // still shown.
                    if(mCompassListener != mFrag3D) {
                        /// create/get 3D view and add it
                        FT.replace(R.id.frag,mFrag3D,"3d");
                        mCompassListener = mFrag3D;
                        mFrag2D.hide();
                    }
                }else
                    if(!PermissionUtils.get(this).pCamera)
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},0);
            }
            // Sensor callbacks can arrive after state is saved, so the commit allows state loss. A
            // finishing activity gets no commit at all.
            if(!isFinishing())
                FT.commitAllowingStateLoss();
        }
        /// update local mode handle
        mMode = mode;
    }

    /// <summary>
    /// Called to retrieve per-instance state from an activity before being killed.
    /// </summary>
    /// <param name="outstate">
    /// Bundle in which to place your saved state.
    /// </param>
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
    }

    /// <summary>
    /// Called when the activity is about to start interacting with the user.
    /// </summary>
    @Override
    public void onResume() {
        /// execute base functionality
        super.onResume();

        /// register sensor listeners
        mSensorManager.unregisterListener(mMagAccel);
        // Unregistering first keeps a single registration per sensor when onResume runs again.
        // Both sensors feed the same listener.
        mSensorManager.registerListener(mMagAccel, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(mMagAccel, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);

        // Each enabled provider gets update requests, and its last known fix is applied at once,
        // so an angle appears before a new fix arrives.
        if (PermissionUtils.get(this).pLocation) {
            LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = null;
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                }
                mLocationManager.requestLocationUpdates(provider, 0, 0, this);
                location = mLocationManager.getLastKnownLocation(provider);
                if (location != null) {
                    calcQiblaAngel(location);
                    // A latitude of exactly 0 is treated as no real fix and skips the place-name
                    // lookup.
                    if (location.getLatitude() != 0)
                        new AsyncTaskLocation().execute(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        } else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        // 0 is the default for a missing key, so a stored latitude of exactly 0 also counts as no
        // saved position. Because this runs after the provider loop, the saved position sets the
        // angle last.
        float lat = preferences.getFloat("Latitude",0);
        if(lat != 0){
            Location location = new Location("custom");
            location.setLatitude(lat);
            location.setLongitude(preferences.getFloat("Longitude",0));
            calcQiblaAngel(location);
            // The fallback text is shown only when coordinates were saved but no place name was.
            tv_mawki.setText(preferences.getString("MadinaLocation","لم يحدّد موقعك بعد !"));
        }
    }

    /// <summary>
    /// Called as part of the activity lifecycle when an activity is going
    /// into the background, but has not (yet) been killed.
    /// </summary>
    @Override
    public void onPause() {
        // Location updates and sensors stop while paused; onResume requests them again.
        LocationManager mLocationManager = (LocationManager) getSystemService (LOCATION_SERVICE);
        mLocationManager.removeUpdates(this);
        mSensorManager.unregisterListener(mMagAccel);
        /// execute base functionality
        super.onPause();
    }

    /// <summary>
    /// Called when the request for permission has been answered by the user
    /// </summary>
    /// <param name="requestCode">
    /// Code specified in the initial request
    /// </param>
    /// <param name="permissions">
    /// Permissions names
    /// </param>
    /// <param name="grantResults">
    /// Granted permissions
    /// </param>
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionUtils.get(this).onRequestPermissionResult(permissions,grantResults);
        // Resetting mMode makes the next rotation update differ from it, so updateFrag runs again
        // and can now add the 3D view.
        if(PermissionUtils.get(this).pCamera){
            mMode = Mode.TwoDim;
        }
    }

    /// <summary>
    /// Very important. This is the central piece of the data which gets passed here.
    /// </summary>
    /// <param name="rotation">
    /// RotationMatrix gives the phone the required data to effectively point on the right direction
    /// </param>
    @Override
    public void onRotationUpdate(float[] rotation) {
        /// remap the coordinate system according to the current rotation
        switch(mDisplayRotation) {
            // Remapping keeps azimuth relative to the screen's top edge in landscape. The 0° and
            // 180° rotations use the matrix unchanged.
            case Surface.ROTATION_90: {
                SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, rotation);
                break;
            }
            case Surface.ROTATION_270: {
                SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, rotation);
                break;
            }
            default: {
                break;
            }
        }

        /// convert to internal format and calculate orientation
        mRotationMatrix.set(rotation);
        // Index 1 of the result is the pitch. Above -55° the 3D view is chosen, at or below it the
        // 2D compass: -30 gives ThreeDim, -70 gives TwoDim.
        mOrientationCalculator.getOrientation(mRotationMatrix, mDisplayRotation, mDerivedDeviceOrientation);
        /// if the pitch exceeds -55°, the 3D mode will be enabled.
        updateFrag(mDerivedDeviceOrientation[1] > -55 ? Mode.ThreeDim: Mode.TwoDim);
        /// update the listeners
        mCompassListener.onUpdateSensors(mDerivedDeviceOrientation);
    }

    /// <summary>
    /// Raised when the location of the device updates.
    /// </summary>
    /// <param name="location">
    /// An object that holds the current location.
    /// </param>
    @Override
    public void onLocationChanged(Location location) {
        /// only use locations of the last minute
        if(System.currentTimeMillis() - location.getTime() < Constants.ONE_MINUTE) {
            // Fixes older than a minute are ignored, and updates keep running until a
            // recent one arrives.
            LocationManager mLocationManager = (LocationManager) getSystemService (LOCATION_SERVICE);
            /// calculate out the heading criteria in respect to the current position
            preferences.edit().putFloat("Latitude", (float) location.getLatitude()).apply();
            // Stored as float, so coordinates keep about seven significant digits. onResume reads
            // them back from the same keys.
            preferences.edit().putFloat("Longitude", (float) location.getLongitude()).apply();
            calcQiblaAngel(location);
            /// get text city from latlng
            new AsyncTaskLocation().execute(new LatLng(location.getLatitude(), location.getLongitude()));
            // One recent fix is enough; updates stop until onResume or the refresh button requests
            // them again.
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * Calculates angle of direction and distance to Mecca
     * @param location
     */
    private void calcQiblaAngel(Location location){
        /// calculate out heading criteria in respect to the current position
        double angle = -getDirection(location.getLatitude(), location.getLongitude(), 21.4227755, 39.8274221);
        // The angle is the negated result of getDirection, which gives the bearing clockwise from
        // north. The distance is distanceTo in metres divided by 1000: 1,500,000 m gives 1500 km.
        // mCompassListener must be non-null here.
        Location meccaLocation = new Location(location);
        meccaLocation.setLatitude(21.4227755);
        meccaLocation.setLongitude(39.8274221);
        /// save angle
        mQAngle = angle;
        /// save distance
        mDist = location.distanceTo(meccaLocation) / 1000;
        /// update the current view's direction
        mCompassListener.onUpdateDirection();
    }

    /**
     * Calculates the direction from current position to Mecca based on latitude and longitude
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    private double getDirection(double lat1, double lng1, double lat2, double lng2){
        // Only the latitudes are converted here. The longitudes are subtracted in degrees first
        // and the difference is converted, which gives the same radians.
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        double dirRad = getDirectionRad(lat1, lat2, Math.toRadians(lng1 - lng2));
        return Math.toDegrees(dirRad);
    }

    /**
     * Calculates the direction from current position to Mecca based on radians
     *
     * @param lat1
     * @param lat2
     * @param lng_d
     * @return
     */
    private double getDirectionRad(double lat1, double lat2, double lng_d) {
        // Initial great-circle bearing with both atan2 terms divided by cos(lat2). Because lng_d
        // is lng1 - lng2, the sign comes out reversed, and calcQiblaAngel undoes that. On the
        // target's meridian, lng_d = 0 gives y = 0 and x = sin(lat2 - lat1) / cos(lat2). That
        // yields 0 (north) when south of the target and π (south) when north of it.
        double y = Math.sin(lng_d);
        double x = Math.cos(lat1) * Math.tan(lat2) - Math.sin(lat1) * Math.cos(lng_d);
        return Math.atan2(y, x);
    }

    /**
     * <summary>
     * Raised when the provider is disabled.
     * </summary>
     *
     * @param provider <summary>
     *                      name of the provider
     *                 </summary>
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    /// <summary>
    /// Raised when a provider becomes available.
    /// </summary>
    /// <param name="provider">
    /// name of the provider
    /// </param>
    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * <summary>
     *     Raised when the provider status changed.
     * </summary>
     *
     * @param provider <summary>
     *                      the provider whose status was changed
     *                 </summary>
     * @param status   <summary>
     *                      provider status
     *                 </summary>
     * @param extras   <summary>
     *                      a list of additional options
     *                 </summary>
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /// sets up our custom action bar
    private void setActionBarTitleInCenter() {
        Typeface tf = Utils.getTypeFace(this);
        LayoutInflater inflater = getLayoutInflater();
        View actionBarLayout = inflater.inflate(R.layout.action_bar, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tv_title = actionBarLayout.findViewById(R.id.actionbar_title);
        tv_title.setText("\u0625\u062a\u0651\u0640\u062c\u0627\u0647 \u0627\u0644\u0642\u0628\u0640\u0644\u0629");
        tv_title.setTextSize(36.0f);
        tv_title.setTypeface(tf);

        getSupportActionBar().setCustomView(actionBarLayout, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Reverse geocoding runs off the main thread; the result is shown and saved in onPostExecute.
     */
    private class AsyncTaskLocation extends AsyncTask<LatLng, Void, String> {

        @Override
        protected String doInBackground(LatLng... params) {
            /// creates a geocoder for the default locale
            Geocoder mGeocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            String city = null;
            List<Address> mAddresses = null;
            try {
                // Asks for at most one address. An IOException, or no geocoding backend (a null
                // list), leaves the result null, so the stored name is kept.
                mAddresses = mGeocoder.getFromLocation(params[0].latitude, params[0].longitude, 1);
                if (mAddresses != null && mAddresses.size() > 0){
                    /// returns the name of the city
                    city = mAddresses.get(0).getLocality();
                    // Some addresses carry no locality, so the admin area is used instead, which
                    // may itself be null.
                    if(city == null)
                        city = mAddresses.get(0).getAdminArea();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return city;
        }

        /// called after the geocoding has been completed
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            /// show the place name and remember it
            tv_mawki.setText(result);
            // A null name is shown as empty but not saved, so an earlier stored name stays.
            if(result != null)
                preferences.edit().putString("MadinaLocation",result).apply();
        }
    }
}
