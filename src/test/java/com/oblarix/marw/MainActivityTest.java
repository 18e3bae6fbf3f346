/*
 * Covers MainActivity's startup and menu: the centred action bar title and four-tab pager, the
 * permission and privacy chain on first launch, the menu links and PowredByActivity, the Ramadan
 * timetable for a chosen city, and the Hijri day-offset option that rewrites the Hijri and
 * Gregorian date table in the app's database. launch builds an activity and idles it, select
 * triggers a menu item without a real menu, and clickNext presses the neutral button of the latest
 * dialog. The Hijri tests build the expected table from a copy of the database rows using last and
 * shift, then compare it with the rows read back after the change.
 */
package com.oblarix.marw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.oblarix.marw.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private static MainActivity launch(Intent intent) {
        // A null intent gives the default launch. The idle afterwards runs dialogs and other work
        // posted during startup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void select(Activity activity, int id) {
        // A MenuBuilder lets the activity inflate its menu without a toolbar; a true return means
        // the activity handled the item.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
        ShadowLooper.idleMainLooper();
    }

    private static void clickNext() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchShowsCentredTitleAndFourTabs() {
        MainActivity activity = launch(null);

        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        assertEquals(R.id.actionbar_title, title.getId());
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertTrue(title.isShown());
        assertEquals(Gravity.CENTER, ((ActionBar.LayoutParams) title.getLayoutParams()).gravity);
        // Only DISPLAY_SHOW_CUSTOM of the two flags may be set, so the custom centred view
        // replaces the default title.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, activity.getSupportActionBar().getDisplayOptions()
                & (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.spaceTabLayout)).getChildCount());
        Class<?>[] tabs = {FragmentHome.class, FragmentSalat.class, FragmentHadath.class, FragmentMonasabat.class};
        for (int i = 0; i < 4; i++) {
            // assertSame compares exact classes, so a subclass in any tab position fails.
            assertSame(tabs[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void permissionChainShowsPrivacyPopupUntilAcceptedThenBatteryRequest() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = launch(null);
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The first thing the chain asks for is notification permission; granting it and reporting
        // the result moves the chain on.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        clickNext();
        // The next dialogs open the exact-alarm settings and then the overlay settings for this
        // package.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadow.getNextStartedActivity().getAction());
        clickNext();
        Intent overlay = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        // The overlay dialog has no checkbox, so the privacy popup has not been shown yet.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.cbCheck));
        // Returning from the overlay screen is what brings up the privacy popup.
        shadow.receiveResult(overlay, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        Dialog popup = ShadowDialog.getLatestDialog();
        TextView accept = popup.findViewById(R.id.tvValid);
        CheckBox check = popup.findViewById(R.id.cbCheck);
        assertTrue(popup.isShowing());
        // The accept button is enabled only while the box is ticked; ticking it twice checks both
        // directions before the final tick and accept.
        assertFalse(accept.isEnabled());
        check.performClick();
        assertTrue(accept.isEnabled());
        check.performClick();
        assertFalse(accept.isEnabled());
        check.performClick();
        accept.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        // Acceptance is stored through AppSettings under IS_POLICY_INIT; after that comes the
        // battery-optimization request for this package.
        assertTrue(AppSettings.getInstance(app).getBoolean("IS_POLICY_INIT"));
        Intent battery = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());

        // Every permission is now reported as granted, so a second launch must open no dialog and
        // start no activity.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Clears the activities already started by the first launch, so that anything found
        // afterwards comes from the second one.
        shadow.clearNextStartedActivities();
        MainActivity second = launch(null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void menuOpensPrivacyWebsiteAndPoweredBy() {
        MainActivity activity = launch(null);

        select(activity, R.id.privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://publisher.example/polit_confid_app_adhan_aldjazaiar.html", privacy.getDataString());
        select(activity, R.id.mawki);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.publisher.example/", site.getDataString());

        select(activity, R.id.powred);
        Intent powred = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowredByActivity.class.getName(), powred.getComponent().getClassName());
        PowredByActivity by = Robolectric.buildActivity(PowredByActivity.class, powred).setup().get();
        // PowredByActivity shows the version text and opens a web page when its link view is
        // clicked.
        assertEquals("5.02", ((TextView) by.findViewById(R.id.version)).getText().toString());
        by.findViewById(R.id.tv_itcomp).performClick();
        Intent dev = shadowOf(by).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dev.getAction());
        assertEquals("http://www.developer.example/", dev.getDataString());
    }

    @Test
    public void menuImsakiaListsChosenCityRamadan() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the city is stored before the activity reads it.
        app.getSharedPreferences("p", Context.MODE_PRIVATE).edit()
                .putInt("MADINA_ID_SELECTED", 31).commit();
        MainActivity activity = launch(null);
        select(activity, R.id.imsakia);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImsakiaActivity.class.getName(), intent.getComponent().getClassName());
        ImsakiaActivity imsakia = Robolectric.buildActivity(ImsakiaActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> expected = query(app, "SELECT GeoDate, Imsak, Iftar FROM itc_tab_imsakia"
                + " WHERE CityId = 31 ORDER BY GeoDate");
        // The reference rows come straight from the database: 30 days for city 31, ordered by
        // date.
        assertEquals(30, expected.size());
        assertEquals("2027-02-08", expected.get(0).split(" ")[0]);
        RecyclerView list = imsakia.findViewById(R.id.rv_imsakia);
        // One more item than there are days, because position 0 is the header.
        assertEquals(31, list.getAdapter().getItemCount());
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_imsak_header));
        for (int i = 1; i <= 30; i++) {
            // Scrolling first makes the row at position i be laid out, so its view holder exists;
            // row i shows day i with that day's imsak and iftar times.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String[] day = expected.get(i - 1).split(" ");
            assertEquals(String.valueOf(i), text(row, R.id.tv_nbr));
            assertEquals(day[1], text(row, R.id.tv_imsak));
            assertEquals(day[2], text(row, R.id.tv_iftar));
        }
    }

    @Test
    public void hijriCalendarPlusOneRemovesThirtiethMinusOneInsertsIt() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity activity = launch(null);
        String today = hijriToday(hijriTable(app));
        if (today.compareTo("11") < 0) {
            // With no 30th earlier this Hijri year nor in last year's last month, "+1" has to step
            // back past the year's start and on through last year.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mindb.db").getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE)) {
                // In the table, AND binds tighter than OR, so the query removes 30th days in
                // earlier months of this year plus last year's 30-12 on its own. For example, with
                // today at "03-Y" it deletes 30-01-Y, 30-02-Y and 30-12 of year Y-1.
                db.execSQL("DELETE FROM itc_tab_hijri_geo_date WHERE HijriDate LIKE '30-%' AND "
                        + "substr(HijriDate, 4, 2) < ? AND substr(HijriDate, 7) = ? OR HijriDate = ?",
                        new Object[]{today.substring(0, 2), today.substring(3),
                                "30-12-" + (Integer.parseInt(today.substring(3)) - 1)});
            }
        }
        // Checks option 0 against the current table. Changing the option finishes MainActivity and
        // starts it again.
        plusOne(activity);

        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity again = launch(restart);
        List<String> before = hijriTable(app);
        // day29 is the last 29th before this month's first day, which is the end of the latest
        // month that finished with 29 days; day30 is the same Hijri month and year with day 30.
        String[] day29 = last(before, "29-", monthStart(before)).split(" ");
        String day30 = "30" + day29[1].substring(2);
        List<String> expected = new ArrayList<>(before);
        // Expected result of option 2: drop any row already carrying that 30th, move every row
        // after the 29th's date forward a day, and insert the 30th on the day after the 29th.
        expected.removeIf(row -> row.endsWith(day30));
        expected = shift(expected, day29[0], 1);
        expected.add(LocalDate.parse(day29[0]).plusDays(1) + " " + day30);
        Collections.sort(expected);
        // Index 2 is the "-1" option described below.
        chooseHijri(again, 2);
        assertRows(expected, hijriTable(app));
        assertTrue(again.isFinishing());

        // That month now has its 30th: "-1" again leaves every day where it is.
        MainActivity third = launch(shadowOf(again).getNextStartedActivity());
        expected = hijriTable(app);
        chooseHijri(third, 2);
        assertRows(expected, hijriTable(app));
    }

    @Test
    @Config(qualifiers = "ar")
    public void hijriCalendarKeysStayLatinUnderArabicDigits() {
        // Under Arabic qualifiers, plusOne still matches rows by Latin-digit dates, so the table
        // written after the change must keep Latin digits.
        plusOne(launch(null));
    }

    private static void plusOne(MainActivity activity) {
        // Expected result of option 0: remove the last 30th before this month's first day and move
        // every later row back one day.
        List<String> before = hijriTable(activity);
        String thirtieth = last(before, "30-", monthStart(before));
        List<String> expected = new ArrayList<>(before);
        expected.remove(thirtieth);
        chooseHijri(activity, 0);
        assertRows(shift(expected, thirtieth.substring(0, 10), -1), hijriTable(activity));
    }

    private static void chooseHijri(MainActivity activity, int index) {
        select(activity, R.id.salat_item);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog is expected to open with index 1 selected; the test then taps the wanted item
        // and confirms.
        assertEquals(1, dialog.getSelectedIndex());
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        assertEquals(index, dialog.getSelectedIndex());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void assertRows(List<String> expected, List<String> actual) {
        // Rows are compared one by one before the sizes, so a failure reports the first row that
        // differs rather than only a count.
        for (int i = 0; i < Math.min(expected.size(), actual.size()); i++) {
            assertEquals(expected.get(i), actual.get(i));
        }
        assertEquals(expected.size(), actual.size());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> query(Context context, String sql) {
        // Each row becomes its cells joined by single spaces, read with getString.
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("mindb.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> cells = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cells.add(cursor.getString(i));
                }
                rows.add(String.join(" ", cells));
            }
        }
        return rows;
    }

    private static List<String> hijriTable(Context context) {
        // Rows look like an ISO Gregorian date, a space, then the Hijri date as dd-MM-yyyy; the
        // helpers below slice them by those positions.
        return query(context, "SELECT GeoDate, HijriDate FROM itc_tab_hijri_geo_date ORDER BY GeoDate, HijriDate");
    }

    // Today's Hijri month and year, "MM-yyyy".
    private static String hijriToday(List<String> table) {
        String today = LocalDate.now().toString();
        // Drops the leading "dd-" of today's Hijri date; get throws if today's Gregorian date is
        // not in the table.
        return table.stream().filter(row -> row.startsWith(today)).findFirst().get().split(" ")[1].substring(3);
    }

    // The Gregorian date of the 1st of today's Hijri month.
    private static String monthStart(List<String> table) {
        String today = LocalDate.now().toString();
        String hijri = table.stream().filter(row -> row.startsWith(today)).findFirst().get().split(" ")[1];
        // Steps back by the Hijri day number minus one; for example, on Hijri day 12 it goes back
        // 11 days.
        return LocalDate.parse(today).minusDays(Integer.parseInt(hijri.substring(0, 2)) - 1).toString();
    }

    private static String last(List<String> table, String day, String before) {
        String found = null;
        for (String row : table) {
            // Rows start with their date, so a row compares below a bare date only when its date
            // is earlier. The list is sorted, so the last match kept is the latest one; the result
            // is null when nothing matches.
            if (row.split(" ")[1].startsWith(day) && row.compareTo(before) < 0) {
                found = row;
            }
        }
        return found;
    }

    private static List<String> shift(List<String> table, String after, int days) {
        List<String> shifted = new ArrayList<>();
        for (String row : table) {
            String geo = row.substring(0, 10);
            // Rows dated on or before after keep their date, later rows move by days, and the list
            // is sorted again because moved rows can change order.
            shifted.add(geo.compareTo(after) <= 0 ? row : LocalDate.parse(geo).plusDays(days) + row.substring(10));
        }
        Collections.sort(shifted);
        return shifted;
    }
}
