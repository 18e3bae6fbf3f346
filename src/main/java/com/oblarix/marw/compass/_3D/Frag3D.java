package com.oblarix.marw.compass._3D;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.oblarix.marw.CompassActivity;
import com.oblarix.marw.R;

import java.io.IOException;

/**
 * Shows the back camera's preview with the Kaaba marker moved sideways by how far the Qibla lies
 * from the direction the camera looks in.
 */
public class Frag3D extends Fragment implements CompassActivity.MyCompassListener, SurfaceHolder.Callback {
    // Field of view across the screen's width for a typical phone camera (26 mm equivalent, 4:3):
    // the short side of the picture in portrait, the long side in landscape.
    private static final float FOV_PORTRAIT = 53f;
    private static final float FOV_LANDSCAPE = 67f;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mSurfaceReady;
    private ImageView mKaabe;
    private float mAzimuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_3d, container, false);
        SurfaceView preview = view.findViewById(R.id.camera_preview);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        mKaabe = view.findViewById(R.id.iv_kaabe);
        placeKaabe();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        if (mSurfaceReady)
            startPreview();
    }

    @Override
    public void onPause() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mHolder.removeCallback(this);
        mSurfaceReady = false;
        mKaabe = null;
        super.onDestroyView();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null)
            mCamera.stopPreview();
    }

    @Override
    public void onUpdateSensors(float[] orientation) {
        mAzimuth = orientation[0];
        placeKaabe();
    }

    @Override
    public void onUpdateDirection() {
        placeKaabe();
    }

    private void openCamera() {
        try {
            // The first back-facing camera.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mCamera = null;
        }
        if (mCamera == null)
            return;
        // The rotation from Camera.setDisplayOrientation's documentation. Back cameras are almost
        // always mounted at 90°, which is assumed when no camera info is available.
        int orientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                orientation = info.orientation;
                break;
            }
        }
        mCamera.setDisplayOrientation((orientation - getDisplayDegrees() + 360) % 360);
    }

    private void startPreview() {
        if (mCamera == null)
            return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int getDisplayDegrees() {
        switch (requireActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Moves the marker from the centre by the Qibla's angle off the line of sight, scaled by the
     * field of view; an angle of 0 means no location yet and hides it.
     */
    private void placeKaabe() {
        if (mKaabe == null)
            return;
        double qibla = CompassActivity.getQiblaAngle();
        if (qibla == 0) {
            mKaabe.setVisibility(View.INVISIBLE);
            return;
        }
        mKaabe.setVisibility(View.VISIBLE);
        // The difference in -180..180: positive when the Qibla is to the right.
        double diff = ((qibla - mAzimuth) % 360 + 540) % 360 - 180;
        boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        float width = ((View) mKaabe.getParent()).getWidth();
        mKaabe.setTranslationX((float) (diff / (portrait ? FOV_PORTRAIT : FOV_LANDSCAPE) * width));
    }
}
