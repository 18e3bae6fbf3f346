/*
 * Creates each home-screen widget through Robolectric's widget manager shadow and checks the
 * bitmaps in its image views against bitmaps that Utils.buildUpdate draws for the expected text,
 * in white at a given size. The next-prayer widget is checked for its time, its prayer name and a
 * city line carrying the Hijri date. The six-prayer widget is checked for every name and time plus
 * the city. Each test then runs the widget's update service and checks that a view received a new
 * bitmap object. setUp resets static state first, so no cached value from another test reaches the
 * widgets.
 */
package com.oblarix.marw;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.helper.DateHijriFormated;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.MawakitSalat;
import com.oblarix.marw.model.Salat;
import com.oblarix.marw.service.ServiceWidget;
import com.oblarix.marw.service.ServiceWidgetMulti;
import com.oblarix.marw.widgets.MultiSalatAppWidget;
import com.oblarix.marw.widgets.SalatAppWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        // The shadow creates widgets by layout and returns the inflated view for a widget id.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Widget text is drawn into bitmaps, so the ImageView's drawable must be a BitmapDrawable.
     */
    static Bitmap shown(View widget, int id) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * The expected text serves as the failure message.
     */
    private void assertShows(View widget, int id, String text, int size) {
        // Pixel-exact under native graphics; under legacy graphics only the sizes are compared.
        assertTrue(text, shown(widget, id).sameAs(Utils.buildUpdate(app, text, Color.WHITE, size)));
    }

    @Test
    public void nextPrayerWidget() {
        int id = widgets.createWidget(SalatAppWidget.class, R.layout.salat_app_widget);
        Salat next = Utils.getNextSalat(app);
        assertShows(widgets.getViewFor(id), R.id.tv_salat_time_widget, next.getTime(), 50);
        assertShows(widgets.getViewFor(id), R.id.iv_text, next.getTypeSalat(), 50);
        // The city bitmap is kept so a later check can confirm, by object identity rather than
        // content, that the service drew a new one.
        Bitmap city = shown(widgets.getViewFor(id), R.id.iv_mad);
        // A Hijri date cached on an earlier day while the process stayed alive.
        ReflectionHelpers.setStaticField(Utils.class, "hdate", "01 محرم 1400");
        ReflectionHelpers.setStaticField(Utils.class, "hdateDay",
                Utils.formatDateSimple(Utils.addDaysToDate(new Date(), -1)));
        // Runs with flags 0 and start id 1; the redraw must compute the Hijri date for today
        // instead of reusing the cached one.
        Robolectric.buildService(ServiceWidget.class).create().startCommand(0, 1);
        assertNotSame(city, shown(widgets.getViewFor(id), R.id.iv_mad));
        DateHijriFormated hijri = Utils.georgianToHijri(app, Calendar.getInstance());
        // The city line is the city, six spaces, then the day, month and year in parentheses with
        // a trailing space, drawn at size 20.
        assertShows(widgets.getViewFor(id), R.id.iv_mad, "الجزائر      ( " + hijri.getHijriDayAr() + " "
                + hijri.getHijriMonthAr() + " " + hijri.getHijriYearAr() + " ) ", 20);
    }

    @Test
    public void sixPrayerWidget() {
        int id = widgets.createWidget(MultiSalatAppWidget.class, R.layout.multi_salat_app_widget);
        View view = widgets.getViewFor(id);
        // Today's stored times for MADINA_ID 27, listed in the order of the six rows.
        MawakitSalat day = new MawakitSalatDAO(app).getMawakitSalat(27, Calendar.getInstance(), app);
        Date[] times = {day.getFajr(), day.getShurooq(), day.getDuhr(), day.getAsr(), day.getMaghrib(), day.getIsha()};
        int[] names = {R.string.fajr, R.string.chourouk, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha};
        int[] nameViews = {R.id.iv_fajr_name, R.id.iv_chourouk_name, R.id.iv_dhuhr_name, R.id.iv_asr_name,
                R.id.iv_maghrib_name, R.id.iv_isha_name};
        int[] timeViews = {R.id.iv_fajr_time, R.id.iv_chourouk_time, R.id.iv_dhuhr_time, R.id.iv_asr_time,
                R.id.iv_maghrib_time, R.id.iv_isha_time};
        // Names are drawn at size 22, and times, formatted by formatDateSalat, at size 20.
        for (int i = 0; i < 6; i++) {
            assertShows(view, nameViews[i], app.getString(names[i]), 22);
            assertShows(view, timeViews[i], Utils.formatDateSalat(times[i]), 20);
        }
        assertShows(view, R.id.madina_multi, "الجزائر", 20);
        Bitmap fajr = shown(view, R.id.iv_fajr_time);
        // Running the service must replace the Fajr time bitmap with a new object.
        Robolectric.buildService(ServiceWidgetMulti.class).create().startCommand(0, 1);
        assertNotSame(fajr, shown(widgets.getViewFor(id), R.id.iv_fajr_time));
    }
}
