/*
 * Helper routines for a prayer-times app. They draw text into bitmaps with a bundled font so
 * home-screen widgets can show it, fill the two widget layouts, and convert dates between
 * Gregorian and Hijri forms and between strings and Date values. setAllSalatForWidget and
 * setNextSalatForWidget each read the chosen city id from the "p" preferences and load that day's
 * times through MawakitSalatDAO. They then store formatted strings back into the same preferences
 * and push a RemoteViews that opens MainActivity on tap. Prayer times are Date values that carry
 * only hours and minutes, so getNextSalat's comparisons depend on the formatting and parsing
 * helpers sharing the "HH:mm" pattern. Hijri dates come from HijriGeoDAO as fixed-position strings
 * that the substring helpers slice, and the only shared state is the static cached Hijri label.
 */
package com.oblarix.marw.helper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.oblarix.marw.Constants;
import com.oblarix.marw.MainActivity;
import com.oblarix.marw.R;
import com.oblarix.marw.dao.HijriGeoDAO;
import com.oblarix.marw.dao.MadinaDAO;
import com.oblarix.marw.dao.MawakitSalatDAO;
import com.oblarix.marw.model.MawakitSalat;
import com.oblarix.marw.model.Salat;
import com.oblarix.marw.model.TypeSalat;
import com.oblarix.marw.widgets.MultiSalatAppWidget;
import com.oblarix.marw.widgets.SalatAppWidget;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils implements Constants {
    /**
     * Arabic Hijri label for the day stored in hdateDay, kept in process memory by
     * setNextSalatForWidget so the Hijri table is queried once per day rather than on every widget
     * refresh; both fields are null until the first call.
     */
    private static String hdate;
    private static String hdateDay;

    /**
     * Draws one line of text onto a bitmap sized to fit it, with sizeText given in dp; the asset
     * font is loaded again on every call, and each widget refresh makes several calls.
     */
    public static Bitmap buildUpdate(Context context, String time,int color,float sizeText) {
        final int textSizePx = convertDiptoPix(context, sizeText);
        // Padding is one ninth of the pixel size on each side: 40 px text gives 4 px padding, so
        // text measuring 100 px yields a bitmap 108 px wide.
        final int padding = textSizePx / 9;
        Paint paintText = new Paint();
        Typeface typeface=Typeface.createFromAsset(context.getAssets(),"fonts/AraHamah1964B-Bold.ttf");
        paintText.setAntiAlias(true);
        paintText.setTypeface(typeface);
        paintText.setColor(color);
        paintText.setTextSize(textSizePx);

        int start = padding;
        int width = (int)paintText.measureText(time) + (padding * 2);

        // Height is the text size divided by 0.75, four thirds of it, so 40 px gives 53 px after
        // truncation; drawing the baseline at y = textSizePx leaves the extra third below it for
        // descenders, and ARGB_4444 keeps an alpha channel.
        Bitmap myBitmap = Bitmap.createBitmap(width, (int)(textSizePx / 0.75), Bitmap.Config.ARGB_4444);
        Canvas myCanvas = new Canvas(myBitmap);
        myCanvas.drawText(time, start, textSizePx, paintText);
        return myBitmap;
    }

    /**
     * Scales by the display density and truncates: 20 dp gives 40 px at density 2.0 and 30 px at
     * density 1.5.
     */
    private static int convertDiptoPix(Context context, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Loads from assets on each call the same bold font that buildUpdate draws with.
     */
    public static Typeface getTypeFace(Context ctx){
        return Typeface.createFromAsset(ctx.getAssets(),"fonts/AraHamah1964B-Bold.ttf");
    }
    /**
     * Same loading pattern for the second bundled font.
     */
    public static Typeface getTypeFaceFr(Context ctx){
        return Typeface.createFromAsset(ctx.getAssets(),"fonts/Ubuntu-Bold.ttf");
    }

    /**
     * Refreshes both widget kinds by creating a provider instance for each and calling its
     * onUpdate with all placed ids, skipping a kind that has none; no broadcast is sent, so the
     * work runs on the caller's thread.
     */
    public static  void updateAllWidgets(Context context){
        int[] appWidgetIds;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, SalatAppWidget.class);
        appWidgetIds=appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds.length > 0) {
            SalatAppWidget obj = new SalatAppWidget();
            obj.onUpdate(context, appWidgetManager, appWidgetIds);
        }
        thisWidget = new ComponentName(context, MultiSalatAppWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        if (appWidgetIds.length > 0) {
            MultiSalatAppWidget obj = new MultiSalatAppWidget();
            obj.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Fills the six-time layout with the current day's times only, so they change to the next
     * day's values only when this runs again after midnight.
     */
    public static  void setAllSalatForWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){

        SharedPreferences pref= context.getApplicationContext().getSharedPreferences("p",Context.MODE_PRIVATE);
        // Falls back to city id 27 when no city has been saved.
        int madinaId=pref.getInt("MADINA_ID_SELECTED", 27);
        Calendar now=Calendar.getInstance();
        MawakitSalat next=new MawakitSalatDAO(context).getMawakitSalat(madinaId,now,context);
        // Each time is written with its own edit().apply(); apply updates the in-memory
        // preferences at once, so the reads below already see these values, and the "00:00"
        // defaults show only when a key is absent.
        pref.edit().putString("fajr", Utils.formatDateSalat(next.getFajr())).apply();
        pref.edit().putString("shourouk",Utils.formatDateSalat(next.getShurooq())).apply();
        pref.edit().putString("duhr",Utils.formatDateSalat(next.getDuhr())).apply();
        pref.edit().putString("asr",Utils.formatDateSalat(next.getAsr())).apply();
        pref.edit().putString("maghrib",Utils.formatDateSalat(next.getMaghrib())).apply();
        pref.edit().putString("isha",Utils.formatDateSalat(next.getIsha())).apply();

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.multi_salat_app_widget);
        // When no city name is saved, a fixed Arabic default is drawn instead; every image here is
        // white at 20 dp.
        views.setImageViewBitmap(R.id.madina_multi, Utils.buildUpdate(context,pref.getString("MADINA_NAME_SELECTED", "الجزائر"),Color.WHITE,20));
        views.setImageViewBitmap(R.id.iv_fajr_time,Utils.buildUpdate(context,pref.getString("fajr", "00:00"),Color.WHITE,20));
        views.setImageViewBitmap(R.id.iv_chourouk_time,Utils.buildUpdate(context,pref.getString("shourouk", "00:00"),Color.WHITE,20));
        views.setImageViewBitmap(R.id.iv_dhuhr_time,Utils.buildUpdate(context,pref.getString("duhr", "00:00"),Color.WHITE,20));
        views.setImageViewBitmap(R.id.iv_asr_time,Utils.buildUpdate(context,pref.getString("asr", "00:00"),Color.WHITE,20));
        views.setImageViewBitmap(R.id.iv_maghrib_time,Utils.buildUpdate(context,pref.getString("maghrib", "00:00"),Color.WHITE,20));
        views.setImageViewBitmap(R.id.iv_isha_time,Utils.buildUpdate(context,pref.getString("isha", "00:00"),Color.WHITE,20));

        // Create an Intent to launch MainActivity
        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with no extras, so every widget instance gets an equal PendingIntent, and
        // FLAG_IMMUTABLE keeps the intent from being altered by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Attach an on-click listener to the widget layout
        views.setOnClickPendingIntent(R.id.ll_multi, pendingIntent);
        // One RemoteViews goes to all ids at once, so every instance shows the same content.
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Fills the single-prayer layout: the next prayer's name and time at 50 dp, and one line with
     * the city name and Hijri date at 20 dp.
     */
    public static  void setNextSalatForWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){

        SharedPreferences pref= context.getApplicationContext().getSharedPreferences("p",Context.MODE_PRIVATE);
        int madinaId=pref.getInt("MADINA_ID_SELECTED", 27);
        Calendar today=Calendar.getInstance();
        MawakitSalat currentDay=new MawakitSalatDAO(context).getMawakitSalat(madinaId,today,context);
        // The Hijri date string is cached in a static field and computed again on a new day.
        String day = formatDateSimple(today.getTime());
        // Compares yyyy-MM-dd strings, so the label is rebuilt on the first call of each new day:
        // at 00:01 hdateDay still holds the previous day's string and the Hijri table is queried
        // again.
        if(Utils.hdate==null || !day.equals(Utils.hdateDay)) {
            DateHijriFormated dateHijri = Utils.georgianToHijri(context, today);
            Utils.hdate =dateHijri.getHijriDayAr()+" "+dateHijri.getHijriMonthAr()+" "+dateHijri.getHijriYearAr();
            Utils.hdateDay = day;
        }
        // getNextSalat takes its own reading of the clock, so today only chooses which day's times
        // were loaded above.
        Salat next=Utils.getNextSalat(context,madinaId,currentDay,today);

        Log.i("SalatAppWidget",next.getTypeSalat()+"  ===>>  "+next.getTime()+"  ===>>  "+pref.getString("MADINA_NAME_SELECTED", "الجزائر"));

        // Written to preferences and read back for drawing; the "asr" and "00:00" defaults apply
        // only if these keys are missing.
        pref.edit().putString("TypeSalat", next.getTypeSalat()).apply();
        pref.edit().putString("Time", next.getTime()).apply();

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.salat_app_widget);
        views.setImageViewBitmap(R.id.tv_salat_time_widget,Utils.buildUpdate(context,pref.getString("Time", "00:00"),Color.WHITE,50));
        views.setImageViewBitmap(R.id.iv_text,Utils.buildUpdate(context,pref.getString("TypeSalat", "asr"),Color.WHITE,50));
        // The spaces and parentheses around hdate are part of the drawn text, so changing them
        // changes the bitmap width.
        views.setImageViewBitmap(R.id.iv_mad,Utils.buildUpdate(context,pref.getString("MADINA_NAME_SELECTED", "الجزائر")+"      ( "+hdate+" ) ",Color.WHITE,20));

        // Create an Intent to launch MainActivity
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Attach an on-click listener to the widget layout
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * Uses the default time zone and locale of Calendar.getInstance.
     */
    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
    /**
     * Looks up the Gregorian day as a yyyy-MM-dd string in the Hijri table; a null result from the
     * DAO makes this return null through formatHijriDate.
     */
    public static DateHijriFormated georgianToHijri(Context context, Calendar now){
        String date=formatDateSimple(now.getTime());
        return  formatHijriDate(new HijriGeoDAO(context).getHijriDate(date));
    }

    /**
     * Slices the DAO string by fixed positions: the month is characters 3 to 4 and the year
     * characters 6 to 9, the end indexes being exclusive.
     */
    public static  String getHijriMonth(Context context, Calendar today){
        String date=formatDateSimple(today.getTime());
        return  new HijriGeoDAO(context).getHijriDate(date).substring(3,5);
    }
    public static  String getHijriYear(Context context, Calendar today){
        String date=formatDateSimple(today.getTime());
        return  new HijriGeoDAO(context).getHijriDate(date).substring(6,10);
    }

    /**
     * Expects a two-digit day, a separator, a two-digit month, a separator and a four-digit year:
     * "14-09-1445" gives day "14", the Arabic name for month "09" and year "1445". A null input
     * returns null, and a string shorter than ten characters throws
     * StringIndexOutOfBoundsException.
     */
    public static DateHijriFormated formatHijriDate(String date){
        if(date!=null) {

            String year = date.substring(6, 10);
            String month = getMonthHijriArabe(date);
            String day=date.substring(0,2);
            return new DateHijriFormated(year, month,day);
        }
        return null;
    }
    /**
     * The day number is not zero-padded, so the fifth of a month gives "5", followed by the Arabic
     * month name and the year.
     */
    public static String FormatedGeorgianDate(Calendar now){
        int day=now.get(Calendar.DAY_OF_MONTH);
        String month=getMonthGeorgianAr(now);
        int year=now.get(Calendar.YEAR);
        return day +" "+month+" "+year;
    }

    /**
     * Day number and month come from now but the weekday name comes from date, so the parts agree
     * only when both refer to the same day; no year is included.
     */
    public static String FormatedGeorgianDate(Calendar now,Date date){
        int day=now.get(Calendar.DAY_OF_MONTH);
        String month=getMonthGeorgianAr(now);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String dayArabe=getDayGeorgianArabe(cal);
        return dayArabe+" "+day +" "+month;
    }


    /**
     * Integer.parseInt turns "09" into 9 and throws NumberFormatException if those two characters
     * are not digits.
     */
    public static  int getNumberMonthHijri(Context context, Calendar today){
        String date=formatDateSimple(today.getTime());
        HijriGeoDAO dao=new HijriGeoDAO(context);
        String dateHijri=dao.getHijriDate(date);
        String month=dateHijri.substring(3,5);
        return Integer.parseInt(month);
    }

    /**
     * Maps the two characters at positions 3 to 4 to an Arabic month name; they must be
     * zero-padded, and any code outside "01" to "12" leaves the result null.
     */
    public static String getMonthHijriArabe(String date){
        String monthHijriArabe=null;
        String monthHijri=date.substring(3,5);
        switch (monthHijri){
            case "01":
                monthHijriArabe="محرم";
                break;
            case "02":
                monthHijriArabe="صفر";
                break;
            case "03":
                monthHijriArabe="ربيع الأول";
                break;
            case "04":
                monthHijriArabe="ربيع الثاني";
                break;
            case "05":
                monthHijriArabe="جمادى الأولى";
                break;
            case "06":
                monthHijriArabe="جمادى الآخرة";
                break;
            case "07":
                monthHijriArabe="رجب";
                break;
            case "08":
                monthHijriArabe="شعبان";
                break;
            case "09":
                monthHijriArabe="رمضان";
                break;
            case "10":
                monthHijriArabe="شوال";
                break;
            case "11":
                monthHijriArabe="ذو القعدة";
                break;
            case "12":
                monthHijriArabe="ذو الحجة";
                break;
        }
        return monthHijriArabe;
    }
    /**
     * Same slicing and mapping as getMonthHijriArabe but with Latin spellings; unmatched codes
     * also give null.
     */
    public static String getMonthHijriFr(String date){
        String monthHijriArabe=null;
        String monthHijri=date.substring(3,5);
        switch (monthHijri){
            case "01":
                monthHijriArabe="Mouharram";
                break;
            case "02":
                monthHijriArabe="Safar";
                break;
            case "03":
                monthHijriArabe="Rabi' El Awwal";
                break;
            case "04":
                monthHijriArabe="Rabi' At-Thani";
                break;
            case "05":
                monthHijriArabe="Joumada el Awwal";
                break;
            case "06":
                monthHijriArabe="Joumada Al-Akhira";
                break;
            case "07":
                monthHijriArabe="Rajeb";
                break;
            case "08":
                monthHijriArabe="Sha'bane";
                break;
            case "09":
                monthHijriArabe="Ramadane";
                break;
            case "10":
                monthHijriArabe="Shawwal";
                break;
            case "11":
                monthHijriArabe="Dhoul Qa'da";
                break;
            case "12":
                monthHijriArabe="Dhoul Hijja";
                break;
        }
        return monthHijriArabe;
    }

    /**
     * Calendar.MONTH is zero-based (JANUARY is 0), and the null default is reached only for a
     * value outside the twelve cases.
     */
    public static String getMonthGeorgianAr(Calendar today)
    {
        switch (today.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                return "جانفي";
            case Calendar.FEBRUARY:
                return "فيفري";
            case Calendar.MARCH:
                return "مارس";
            case Calendar.APRIL:
                return "أفريل";
            case Calendar.MAY:
                return "ماي";
            case Calendar.JUNE:
                return "جوان";
            case Calendar.JULY:
                return "جويلية";
            case Calendar.AUGUST:
                return "أوت";
            case Calendar.SEPTEMBER:
                return "سبتمبر";
            case Calendar.OCTOBER:
                return "أكتوبر";
            case Calendar.NOVEMBER:
                return "نوفمبر";
            case Calendar.DECEMBER:
                return "ديسمبر";
            default:
                return null;
        }
    }
    /**
     * Unlike the month helper, an unmatched weekday returns the text "Not found" rather than null.
     */
    public static String getDayGeorgianArabe(Calendar today) {


        switch (today.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "الأحد";
            case Calendar.MONDAY:
                return "الاثنين";
            case Calendar.TUESDAY:
                return "الثلاثاء";
            case Calendar.WEDNESDAY:
                return "الاربعاء";
            case Calendar.THURSDAY:
                return "الخميس";
            case Calendar.FRIDAY:
                return "الجمعة";
            case Calendar.SATURDAY:
                return "السبت";
            default:
                return "Not found";
        }
    }
    /**
     * French weekday names with the same "Not found" fallback.
     */
    public static String getDayGeorgianFr(Calendar today) {


        switch (today.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return "Dimanche";
            case Calendar.MONDAY:
                return "Lundi";
            case Calendar.TUESDAY:
                return "Mardi";
            case Calendar.WEDNESDAY:
                return "Mercredi";
            case Calendar.THURSDAY:
                return "Jeudi";
            case Calendar.FRIDAY:
                return "Vendredi";
            case Calendar.SATURDAY:
                return "Samedi";
            default:
                return "Not found";
        }
    }
    /**
     * Any exception, such as a null date, returns null instead of propagating.
     */
    public static String formatDateSimple(Date date){
        try {
            // Latin digits whatever the device locale, as the stored dates are written.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return dateFormat.format(date);
        }catch (Exception e){
            return null;
        }
    }
    /**
     * Date.setYear takes years counted from 1900, so the year is overwritten before formatting
     * while month and day stay; the Date passed in is changed as well, so the caller sees the new
     * year afterwards.
     */
    public static String formatDateSimpleHikma(Date date){
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            date.setYear(119);
            return dateFormat.format(date);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Unlike formatDateSimple, this uses the device's default locale; when parsing fails it prints
     * the stack trace and returns null.
     */
    public  static Date parseDateSimple(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // parse string to date
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses "HH:mm" into a Date on the epoch day in the default time zone, since the pattern sets
     * no date fields. The "//://" value counts as no time and returns null, as does an unparsable
     * string.
     */
    public static Date parseDateSalat(String dateTimeAsString) {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        try {
            if (!dateTimeAsString.equals("//://"))
                // parse string to date
                return dateFormat.parse(dateTimeAsString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return  null;
    }

    /**
     * getColumnIndex gives -1 for an unknown column, which returns null here.
     */
    public static Date parseDateSalat(Cursor cursor, String column)
    {
        int colIndex = cursor.getColumnIndex(column);
        if (colIndex >= 0) {
            String result = cursor.getString(colIndex);
            return parseDateSalat(result);

        }
        return null;
    }

    /**
     * Drops the date and the seconds, so 13:05:42 becomes "13:05"; this is the pattern
     * parseDateSalat reads back.
     */
    public static String formatDateSalat(Date date){
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }

    /**
     * Keeps the seconds, so the same moment gives "13:05:42".
     */
    public static String formatDateSalat2(Date date){
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(date);
    }

/**
 * Picks the first of the day's six times that is strictly later than the current minute, falling
 * through to the next day's Fajr after Isha.
 */
public static Salat getNextSalat(Context context, int madinaId, MawakitSalat currentDay, Calendar today){
    try {
        Calendar now=Calendar.getInstance();
        // keep only hours and minutes so the comparison matches the stored prayer times
        Date currentTime = Utils.parseDateSalat(Utils.formatDateSalat(now.getTime()));
        Salat next=new Salat();
        // If the round trip gave null, the Salat is returned with no type or time set.
        if(currentTime != null) {
            // This relies on the stored times being time-of-day Dates on the epoch day, as
            // parseDateSalat produces. At 13:05, with Duhr at 12:50 and Asr at 16:20, the Fajr,
            // Shurooq and Duhr tests fail and Asr is chosen; before is strict, so at exactly 12:50
            // Duhr is also passed over.
            if (currentTime.before(currentDay.getFajr())) {
                next.setTypeSalat(TypeSalat.Fajr);
                next.setTime(Utils.formatDateSalat(currentDay.getFajr()));
            } else if (currentTime.before(currentDay.getShurooq())) {
                next.setTypeSalat(TypeSalat.Shurooq);
                next.setTime(Utils.formatDateSalat(currentDay.getShurooq()));
            } else if (currentTime.before(currentDay.getDuhr())) {
                next.setTypeSalat(TypeSalat.Dhuhr);
                next.setTime(Utils.formatDateSalat(currentDay.getDuhr()));
            } else if (currentTime.before(currentDay.getAsr())) {
                next.setTypeSalat(TypeSalat.Asr);
                next.setTime(Utils.formatDateSalat(currentDay.getAsr()));
            } else if (currentTime.before(currentDay.getMaghrib())) {
                next.setTypeSalat(TypeSalat.Maghrib);
                next.setTime(Utils.formatDateSalat(currentDay.getMaghrib()));

            } else if (currentTime.before(currentDay.getIsha())) {
                next.setTypeSalat(TypeSalat.Isha);
                next.setTime(Utils.formatDateSalat(currentDay.getIsha()));
            }
            else{
                // After Isha, tomorrow's table is loaded fresh for the same city, and setTomorrow
                // marks that the Fajr time belongs to the next day.
                now.setTime(addDaysToDate(now.getTime(),1));
                MawakitSalat tomorrow = new MawakitSalatDAO(context).getMawakitSalat(madinaId,now,context);
                next.setTypeSalat(TypeSalat.Fajr);
                next.setTime(Utils.formatDateSalat(tomorrow.getFajr()));
                next.setTomorrow(true);
            }
        }
        return next;
    } catch (Exception e) {
        return null;
    }
}
    /**
     * Calendar.DATE arithmetic rolls over month and year, so adding 1 to the last day of December
     * gives the first of January of the next year; negative days move back.
     */
    public static Date addDaysToDate(Date date,int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /**
     * Unlike the widget methods, this takes the city from MadinaDAO's saved selection rather than
     * reading "MADINA_ID_SELECTED" with a default; a second Calendar is created just for the today
     * argument.
     */
    public static Salat getNextSalat(Context context){
        MawakitSalatDAO mawakit=new MawakitSalatDAO(context);
        int selectedMadina= MadinaDAO.getMadinaFromShardPref(context).getId();
        Calendar today=Calendar.getInstance();
        MawakitSalat currentDay=mawakit.getMawakitSalat(selectedMadina,today,context);
        return getNextSalat(context,selectedMadina, currentDay,Calendar.getInstance());
    }

}
