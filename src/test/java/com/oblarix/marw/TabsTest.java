/*
 * Drives MainActivity under Robolectric to each tab of its bottom bar and checks the text,
 * highlights and lists it shows against values read straight from the app's mindb.db database.
 * Each test resets the app's static state, opens the activity on one tab through start, and builds
 * its expectation from the SQL tables and from the Utils formatters and next-prayer logic. Tests
 * that change data write to the database before the activity is built or resumed, so the screens
 * read the altered rows. Helpers return shown and expected values as ordered string lists, so one
 * assertEquals compares a whole screen.
 */
package com.oblarix.marw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.database.DataBaseHelper;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Salat;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The city name that both tabs are expected to show first.
     */
    private static final String CITY = "الجزائر";
    /**
     * Home tab views in display order; expectHome builds its 12 entries in the same order.
     */
    private static final int[] HOME = {R.id.tv_madina_selected, R.id.tv_salat_name, R.id.tv_salat_time,
            R.id.tv_hijri_date, R.id.tv_date_geo_home, R.id.tv_hikma_txt, R.id.tv_time_fajr, R.id.tv_time_chrk,
            R.id.tv_time_dhr, R.id.tv_time_asr, R.id.tv_time_mgrb, R.id.tv_time_isha};
    /**
     * Prayer-times tab views: the city, two dates, then the six times at indices 3 to 8, which
     * salatShown and expectSalat rely on.
     */
    private static final int[] SALAT = {R.id.tv_madina_salat, R.id.tv_date, R.id.tv_date_geo, R.id.tv_fajr_time,
            R.id.tv_shurooq_time, R.id.tv_dhuhr_time, R.id.tv_asr_time, R.id.tv_maghrib_time, R.id.tv_isha_time};

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears static fields left by an earlier test (database helper, alarm, caches), so each
        // test starts with a new database instance.
        TestSupport.resetStatics();
    }

    @Test
    public void homeShowsCityNextPrayerDatesWisdomAndTimes() {
        // The expectation is taken before and after start, so the test passes if the screen
        // matches either one; this covers the next prayer changing while the activity starts.
        List<String> before = expectHome();
        MainActivity a = start(0);
        List<String> shown = texts(a, HOME);
        if (!shown.equals(expectHome())) assertEquals(before, shown);
    }

    @Test
    public void salatShowsDayHighlightsNextAndBrowses() {
        List<String> before = expectSalat();
        MainActivity a = start(1);
        List<String> shown = salatShown(a);
        if (!shown.equals(expectSalat())) assertEquals(before, shown);

        // The left arrow moves one day forward and the right arrow one day back, so left then
        // right twice goes through offsets 0, 1, 0, -1 and ends on yesterday.
        click(a, R.id.ib_left);
        assertEquals(day(1), salatShown(a));
        click(a, R.id.ib_right);
        click(a, R.id.ib_right);
        assertEquals(day(-1), salatShown(a));

        // The picker's bounds must equal the first and last GeoDate stored, the same range the
        // arrows are held to.
        String[] range = query("SELECT min(GeoDate), max(GeoDate) FROM itc_tab_hijri_geo_date").get(0);
        click(a, R.id.ll_salat_date);
        // The date dialog is looked up under the empty tag it was shown with.
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(range[0], Utils.formatDateSimple(picker.getMinDate().getTime()));
        assertEquals(range[1], Utils.formatDateSimple(picker.getMaxDate().getTime()));
        LocalDate max = LocalDate.parse(range[1]);
        // Picker months are zero-based like Calendar, hence getMonthValue() - 1; picking the last
        // stored day and pressing OK shows that day, at its offset in days from today.
        picker.onDayOfMonthSelected(max.getYear(), max.getMonthValue() - 1, max.getDayOfMonth());
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(day((int) ChronoUnit.DAYS.between(LocalDate.now(), max)), salatShown(a));
    }

    @Test
    public void salatArrowsStopAtTheStoredRange() throws Exception {
        MainActivity a = start(1);
        String[] range = query("SELECT min(GeoDate), max(GeoDate) FROM itc_tab_hijri_geo_date").get(0);
        // nbreOfLeft is static (it is set with a null target), and the test treats it as the shown
        // day's offset from today, so setting it one step short of an end lets a single arrow
        // click reach that end.
        Field left = FragmentSalat.class.getDeclaredField("nbreOfLeft");
        left.setAccessible(true);
        int toMax = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(range[1]));
        int toMin = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(range[0]));
        // One left click goes from toMax - 1 to toMax, and a second click must leave the screen on
        // toMax.
        left.set(null, toMax - 1);
        click(a, R.id.ib_left);
        assertEquals(day(toMax), salatShown(a));
        click(a, R.id.ib_left);
        assertEquals(day(toMax), salatShown(a));
        // The same check at the lower end: toMin + 1 goes to toMin, then no further.
        left.set(null, toMin + 1);
        click(a, R.id.ib_right);
        assertEquals(day(toMin), salatShown(a));
        click(a, R.id.ib_right);
        assertEquals(day(toMin), salatShown(a));
    }

    @Test
    public void salatResumedAfterTheNextPrayerChangedHighlightsOneRow() {
        String today = Utils.formatDateSimple(new Date());
        // Every time for today is set to 23:59 before the activity exists, so Fajr (row 0) is next
        // at every minute except the day's last.
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE itc_tab_mawakit_salat SET Fajr = '23:59', Shurooq = '23:59', Dhuhr = '23:59', "
                    + "Asr = '23:59', Maghrib = '23:59', Isha = '23:59' WHERE GeoDate = ?", new Object[]{today});
        }
        // The controller is kept so the activity can be paused and resumed after the data changes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        ((ViewGroup) a.findViewById(R.id.spaceTabLayout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(salatShown(a).contains("highlight 0"));

        // Fajr and Shurooq have passed, so Dhuhr is next (still Fajr during the day's last minute).
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE itc_tab_mawakit_salat SET Fajr = '00:00', Shurooq = '00:00' WHERE GeoDate = ?",
                    new Object[]{today});
        }
        // Resuming reloads the changed times, and exactly one highlighted row shows that the
        // earlier highlight was cleared when the new one was set.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, salatShown(a).stream().filter(row -> row.startsWith("highlight")).count());
    }

    @Test
    public void hadathSplitsDateFromEvent() {
        MainActivity a = start(2);
        // The stored text is split at its first colon: the part before it goes to the date view
        // and the rest to the event view, so "a:b:c" shows "a" and "b:c".
        String hadath = query("SELECT hadath FROM itc_tab_hikma_hadatha WHERE GeoDate = ?", hikmaKey()).get(0)[0];
        int colon = hadath.indexOf(':');
        assertEquals(Arrays.asList(hadath.substring(0, colon), hadath.substring(colon + 1)),
                texts(a, new int[]{R.id.tv_date_hdath, R.id.tv_hadath_txt}));
    }

    @Test
    public void monasabatListsSortedOccasionsWithZoomOutPages() {
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READWRITE)) {
            // The cross join with (SELECT 1 UNION SELECT 2) inserts two rows named first on the
            // earliest stored GeoDate, one for each type, so the first row of each list sorted by
            // date is known.
            db.execSQL("INSERT INTO itc_tab_ahdath (Hadath, GeoDate, HijriDate, Type) SELECT 'first', GeoDate, "
                    + "HijriDate, Type FROM itc_tab_hijri_geo_date, (SELECT 1 Type UNION SELECT 2) "
                    + "WHERE GeoDate = (SELECT min(GeoDate) FROM itc_tab_hijri_geo_date)");
        }
        MainActivity a = start(3);
        RecyclerView dinya = a.findViewById(R.id.rv_monasabat);
        RecyclerView watanya = a.findViewById(R.id.rv_monasabat_watanya);
        assertRows(dinya, 1);
        assertRows(watanya, 2);

        // The selected page is drawn at full size, while the other page is drawn at 85 percent
        // scale and half alpha.
        assertEquals(1f, dinya.getScaleX(), 0.001f);
        assertEquals(0.85f, watanya.getScaleX(), 0.001f);
        assertEquals(0.5f, watanya.getAlpha(), 0.001f);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Selecting the second tab of the inner TabLayout must move the pager to page 1.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Checks that the list holds every row of the given type, ordered by GeoDate, with the
     * inserted row first.
     */
    private void assertRows(RecyclerView rv, int type) {
        List<String[]> rows = query("SELECT Hadath, GeoDate, HijriDate FROM itc_tab_ahdath WHERE Type = ? "
                + "ORDER BY GeoDate", String.valueOf(type));
        assertEquals("first", rows.get(0)[0]);
        assertEquals(rows.size(), rv.getAdapter().getItemCount());
        // With end 0 the list scrolls to position 0, and with end 1 to the last position, size -
        // 1, so the rows at both ends are bound and compared.
        for (int end = 0; end < 2; end++) {
            rv.scrollToPosition(end * (rows.size() - 1));
            ShadowLooper.idleMainLooper();
            assertNotEquals(0, rv.getChildCount());
            for (int i = 0; i < rv.getChildCount(); i++) {
                View item = rv.getChildAt(i);
                // Each bound child is matched to its row by adapter position, not by child index,
                // because after scrolling child 0 need not be row 0.
                String[] row = rows.get(rv.getChildAdapterPosition(item));
                Calendar c = Utils.toCalendar(Utils.parseDateSimple(row[1]));
                assertEquals(Arrays.asList(row[0], Utils.getDayGeorgianArabe(c), greg(c), hijri(row[2])),
                        texts(item, new int[]{R.id.tv_monasaba, R.id.tv_day_monasaba, R.id.tv_geo_monasaba,
                                R.id.tv_hijri_monasaba}));
            }
        }
    }

    /**
     * Each child of the tab bar is a tab whose click sets the pager's page, and idling two seconds
     * of simulated time runs posted and delayed work before the views are read.
     */
    private MainActivity start(int tab) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) a.findViewById(R.id.spaceTabLayout)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Computes the next prayer for now from the stored times for 27, the same MADINA_ID the times
     * query filters on.
     */
    private Salat next() {
        Calendar now = Calendar.getInstance();
        return Utils.getNextSalat(app, 27, new MawakitSalatDAO(app).getMawakitSalat(27, now, app), now);
    }

    private List<String> expectHome() {
        Salat next = next();
        Calendar today = Calendar.getInstance();
        List<String> l = new ArrayList<>(Arrays.asList(CITY, next.getTypeSalat(), next.getTime()));
        l.addAll(dates(today));
        l.add(query("SELECT hikma FROM itc_tab_hikma_hadatha WHERE GeoDate = ?", hikmaKey()).get(0)[0]);
        // The home list shows tomorrow's times once the next prayer falls on the next day.
        l.addAll(times(offset(next.isTomorrow() ? 1 : 0)));
        return l;
    }

    private List<String> expectSalat() {
        Salat next = next();
        List<String> l = day(next.isTomorrow() ? 1 : 0);
        // Times sit at indices 3 to 8 of the day list, so the index minus 3 is the row: a next
        // time equal to Dhuhr at index 5 gives highlight 2. If two times are equal, indexOf picks
        // the earlier row.
        l.add("highlight " + (l.indexOf(next.getTime()) - 3));
        return l;
    }

    /** What the prayer-times tab shows for today + days, with no row highlighted. */
    private List<String> day(int days) {
        Calendar c = offset(days);
        List<String> l = new ArrayList<>();
        l.add(CITY);
        l.addAll(dates(c));
        l.addAll(times(c));
        return l;
    }

    /**
     * Adds one "highlight i" entry for each time row whose background is the primary color; a row
     * is the parent of its time view, and its background must be a ColorDrawable.
     */
    private List<String> salatShown(Activity a) {
        List<String> l = texts(a, SALAT);
        int primary = a.getResources().getColor(R.color.colorPrimary);
        for (int i = 3; i < SALAT.length; i++) {
            View row = (View) a.findViewById(SALAT[i]).getParent();
            if (((ColorDrawable) row.getBackground()).getColor() == primary) l.add("highlight " + (i - 3));
        }
        return l;
    }

    private List<String> dates(Calendar c) {
        // get(0) throws when the day is not stored, so expectations only hold for dates inside the
        // table's range.
        String raw = query("SELECT HijriDate FROM itc_tab_hijri_geo_date WHERE GeoDate = ?",
                Utils.formatDateSimple(c.getTime())).get(0)[0];
        // The Hijri date comes first, then the weekday name and Gregorian date joined by spaces.
        return Arrays.asList(hijri(raw), Utils.getDayGeorgianArabe(c) + " " + greg(c));
    }

    private List<String> times(Calendar c) {
        return Arrays.asList(query("SELECT Fajr, Shurooq, Dhuhr, Asr, Maghrib, Isha FROM itc_tab_mawakit_salat "
                + "WHERE MADINA_ID = 27 AND GeoDate = ?", Utils.formatDateSimple(c.getTime())).get(0));
    }

    private static Calendar offset(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries across the ends of months and years, so offset(1) on the last day
        // of a month gives the first day of the next.
        c.add(Calendar.DATE, days);
        return c;
    }

    private static String greg(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + " " + Utils.getMonthGeorgianAr(c) + " " + c.get(Calendar.YEAR);
    }

    private static String hijri(String raw) {
        // Keeps the first two characters and everything from index 6, with the Hijri month name
        // from Utils between them.
        return raw.substring(0, 2) + " " + Utils.getMonthHijriArabe(raw) + " " + raw.substring(6);
    }

    /**
     * The wisdom table is keyed by today's month and day, each zero-padded to two digits, with the
     * year always 2019.
     */
    private static String hikmaKey() {
        Calendar c = Calendar.getInstance();
        return String.format("2019-%tm-%td", c, c);
    }

    private static List<String> texts(Activity a, int[] ids) {
        // Searches from the window's decor view, so views inside the tab fragments are found.
        return texts(a.getWindow().getDecorView(), ids);
    }

    private static List<String> texts(View root, int[] ids) {
        List<String> l = new ArrayList<>();
        for (int id : ids) l.add(((TextView) root.findViewById(id)).getText().toString());
        return l;
    }

    /**
     * Opens the database read-only on each call, copies every column of every row as a string, and
     * closes the cursor and database before returning; no match gives an empty list.
     */
    private List<String[]> query(String sql, String... args) {
        List<String[]> rows = new ArrayList<>();
        try (SQLiteDatabase db = db(SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }

    private SQLiteDatabase db(int flags) {
        // The helper is obtained before the file is opened directly, so mindb.db is opened only
        // after the app's helper exists for this application.
        DataBaseHelper.getHelper(app);
        return SQLiteDatabase.openDatabase(app.getDatabasePath("mindb.db").getPath(), null, flags);
    }
}
