package com.oblarix.marw;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not part of the default test run): creates MainActivity as Android
 * does and prints what its home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        int[] ids = {R.id.tv_madina_selected, R.id.tv_salat_name, R.id.tv_salat_time, R.id.tv_hijri_date,
                R.id.tv_date_geo_home, R.id.tv_hikma_txt, R.id.tv3, R.id.tv_time_fajr, R.id.tv4, R.id.tv_time_chrk,
                R.id.tv5, R.id.tv_time_dhr, R.id.tv6, R.id.tv_time_asr, R.id.tv7, R.id.tv_time_mgrb,
                R.id.tv8, R.id.tv_time_isha};
        System.out.println(activity.getString(R.string.app_name));
        for (int i = 0; i < ids.length; i++) {
            TextView view = activity.findViewById(ids[i]);
            System.out.println(view.getText());
        }
    }
}
