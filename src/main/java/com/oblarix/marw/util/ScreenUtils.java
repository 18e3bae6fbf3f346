package com.oblarix.marw.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ScreenUtils {

    /**
     * Keeps the screen in the orientation it has now.
     */
    public static void lockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
