package com.oblarix.marw.compass.classes.rotation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.oblarix.marw.compass.LowPassFilter;

import java.util.Arrays;

/**
 * Turns accelerometer and magnetic field readings into a rotation matrix for the delegate. Nothing
 * is passed on until both sensors have reported.
 */
public class MagAccelListener implements SensorEventListener {
    private final RotationUpdateDelegate mDelegate;
    private final float[] mRotationMatrix = new float[16];
    private float[] mGravity;
    private float[] mGeomagnetic;

    public MagAccelListener(RotationUpdateDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                mGravity = smooth(event.values, mGravity);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mGeomagnetic = smooth(event.values, mGeomagnetic);
                break;
            default:
                return;
        }
        // getRotationMatrix fails in free fall or when the field is parallel to gravity.
        if (mGravity != null && mGeomagnetic != null
                && SensorManager.getRotationMatrix(mRotationMatrix, null, mGravity, mGeomagnetic))
            mDelegate.onRotationUpdate(mRotationMatrix);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * The first reading is taken as it is, so the filter does not start from zero; later readings
     * are smoothed into it.
     */
    private static float[] smooth(float[] values, float[] prev) {
        float[] input = Arrays.copyOf(values, 3);
        return prev == null ? input : LowPassFilter.filter(input, prev);
    }
}
