package com.oblarix.marw.compass.classes;

import com.oblarix.marw.compass.classes.math.Matrix4;

public interface OrientationCalculator {
    /**
     * Writes the azimuth (0 to 360, clockwise from north), the pitch and the roll, in degrees, to
     * out. The pitch is the elevation of the camera's line of sight: -90 lying flat, 0 upright.
     */
    void getOrientation(Matrix4 rotationMatrix, int displayRotation, float[] out);
}
