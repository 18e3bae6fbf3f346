package com.oblarix.marw.compass.classes.rotation;

public interface RotationUpdateDelegate {
    /**
     * Receives the 4x4 rotation matrix from SensorManager.getRotationMatrix. The array is reused
     * for the next update, so it may be changed in place but should not be kept.
     */
    void onRotationUpdate(float[] rotationMatrix);
}
