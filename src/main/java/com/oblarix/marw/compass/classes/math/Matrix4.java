package com.oblarix.marw.compass.classes.math;

/**
 * A 4x4 matrix stored row by row, the layout SensorManager uses for 16-value rotation matrices.
 */
public class Matrix4 {
    public final float[] mValues = new float[16];

    public void set(float[] values) {
        System.arraycopy(values, 0, mValues, 0, 16);
    }
}
