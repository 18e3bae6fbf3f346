/*
 * Checks that choosing another city in SelectedMadinaActivity updates everything that depends on
 * the city: the stored preferences, both prayer-time panels of MainActivity, the scheduled alarm
 * and the home-screen widget. A widget is created and its city image captured before MainActivity
 * starts. MainActivity is paused and stopped while the picker runs, then restarted after the
 * result is delivered, the same lifecycle as leaving a screen and coming back. The expected times
 * come from MawakitSalatDAO for the new city, on the day that Utils.getNextSalat points to.
 */
package com.oblarix.marw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Madina;
import com.oblarix.marw.model.MawakitSalat;
import com.oblarix.marw.widgets.SalatAppWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts each test from reset static state and with exact alarms allowed, as
        // assertNextAlarm needs.
        TestSupport.resetStatics();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    private static void assertShown(Activity activity, MawakitSalat day, int... ids) {
        // Fixed order: fajr, shurooq, dhuhr, asr, maghrib, isha. ids must follow it, and passing
        // fewer ids checks only that many leading times.
        Date[] times = {day.getFajr(), day.getShurooq(), day.getDuhr(), day.getAsr(), day.getMaghrib(), day.getIsha()};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(Utils.formatDateSalat(times[i]), ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void chosenCityDrivesScreensAlarmAndWidgets() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created before MainActivity, so the captured bitmap shows the city in
        // effect at first launch.
        int widget = widgets.createWidget(SalatAppWidget.class, R.layout.salat_app_widget);
        Bitmap cityBefore = WidgetTest.shown(widgets.getViewFor(widget), R.id.iv_mad);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        main.findViewById(R.id.rl_madina).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectedMadinaActivity.class.getName(), request.intent.getComponent().getClassName());
        // MainActivity is paused and stopped before the picker is shown, so the result and the
        // restart go through the same lifecycle as a real switch between screens.
        controller.pause().stop();
        SelectedMadinaActivity select = Robolectric.buildActivity(SelectedMadinaActivity.class, request.intent)
                .setup().get();
        ListView list = select.findViewById(R.id.lv_madina);
        // The picker lists every city the DAO returns.
        assertEquals(new MadinaDAO(app).GetAllMadina().size(), list.getAdapter().getCount());
        Madina city = (Madina) list.getItemAtPosition(1);
        // The city at position 1 must differ from 27, the city the first launch ends with;
        // otherwise the assertions below would pass without any change.
        assertNotEquals(27, city.getId());
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // The picker returns the city through the extras "id" and "name".
        assertEquals(city.getId(), result.getIntExtra("id", 0));
        assertEquals(city.getMadinaName(), result.getStringExtra("name"));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.restart().resume();
        // Runs the refresh work posted on resume before anything is read.
        ShadowLooper.idleMainLooper();

        // The selected city is stored in the "p" preferences file, not in the default preferences.
        SharedPreferences p = app.getSharedPreferences("p", 0);
        assertEquals(city.getId(), p.getInt("MADINA_ID_SELECTED", 0));
        assertEquals(city.getMadinaName(), p.getString("MADINA_NAME_SELECTED", null));
        Calendar day = Calendar.getInstance();
        // When the next prayer falls tomorrow, the screens show tomorrow's timetable, so the
        // expected day moves forward to match.
        if (Utils.getNextSalat(app).isTomorrow()) {
            day.add(Calendar.DATE, 1);
        }
        MawakitSalat times = new MawakitSalatDAO(app).getMawakitSalat(city.getId(), day, app);
        assertEquals(city.getMadinaName(), ((TextView) main.findViewById(R.id.tv_madina_selected)).getText().toString());
        assertShown(main, times, R.id.tv_time_fajr, R.id.tv_time_chrk, R.id.tv_time_dhr, R.id.tv_time_asr,
                R.id.tv_time_mgrb, R.id.tv_time_isha);
        assertEquals(city.getMadinaName(), ((TextView) main.findViewById(R.id.tv_madina_salat)).getText().toString());
        assertShown(main, times, R.id.tv_fajr_time, R.id.tv_shurooq_time, R.id.tv_dhuhr_time, R.id.tv_asr_time,
                R.id.tv_maghrib_time, R.id.tv_isha_time);
        // The single receiver alarm must now follow the new city's prayer times.
        AlarmTest.assertNextAlarm(app, city.getId(), -1);
        // Compared by identity: any redraw that replaces the image object passes.
        assertNotSame(cityBefore, WidgetTest.shown(widgets.getViewFor(widget), R.id.iv_mad));
    }
}
