package com.oblarix.marw.compass.classes;

import android.hardware.SensorManager;
import android.view.Surface;

import com.oblarix.marw.compass.classes.math.Matrix4;

public class OrientationCalculatorImpl implements OrientationCalculator {
    private final float[] mScreen = new float[16];
    private final float[] mCamera = new float[16];
    private final float[] mAngles = new float[3];

    @Override
    public void getOrientation(Matrix4 rotationMatrix, int displayRotation, float[] out) {
        // CompassActivity has already remapped the matrix to the screen's axes for 90° and 270°;
        // only the upside-down portrait is left to do here.
        if (displayRotation == Surface.ROTATION_180)
            SensorManager.remapCoordinateSystem(rotationMatrix.mValues, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, mScreen);
        else
            System.arraycopy(rotationMatrix.mValues, 0, mScreen, 0, 16);

        // With the y axis moved onto the camera's line of sight (out of the back of the phone),
        // getOrientation's pitch is minus the camera's elevation: +90 lying flat face up, 0
        // upright.
        SensorManager.remapCoordinateSystem(mScreen, SensorManager.AXIS_X, SensorManager.AXIS_Z, mCamera);
        SensorManager.getOrientation(mCamera, mAngles);
        float pitch = (float) -Math.toDegrees(mAngles[1]);
        float roll = (float) Math.toDegrees(mAngles[2]);

        // The camera's heading is undefined when it looks straight down or up, so beyond 45° the
        // heading of the screen's top edge is used instead. Without roll both are the same.
        if (Math.abs(pitch) > 45)
            SensorManager.getOrientation(mScreen, mAngles);
        float azimuth = (float) Math.toDegrees(mAngles[0]);

        out[0] = (azimuth + 360) % 360;
        out[1] = pitch;
        out[2] = roll;
    }
}
