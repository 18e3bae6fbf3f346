package com.oblarix.marw.compass;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether location and camera access are granted, kept per activity: granted when
 * checkSelfPermission says so or when the last answer for that permission was a grant. Revoking a
 * permission restarts the process, so a grant never needs to be taken back here.
 */
public class PermissionUtils {
    private static final Map<Activity, PermissionUtils> sInstances = new WeakHashMap<>();

    public boolean pLocation;
    public boolean pCamera;

    public static PermissionUtils get(Activity activity) {
        PermissionUtils utils = sInstances.get(activity);
        if (utils == null) {
            utils = new PermissionUtils();
            sInstances.put(activity, utils);
        }
        utils.pLocation |= isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        utils.pCamera |= isGranted(activity, Manifest.permission.CAMERA);
        return utils;
    }

    public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]))
                pLocation = granted;
            else if (Manifest.permission.CAMERA.equals(permissions[i]))
                pCamera = granted;
        }
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
