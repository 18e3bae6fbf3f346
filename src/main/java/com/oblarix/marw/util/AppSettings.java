package com.oblarix.marw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * App settings kept in the default shared preferences. One instance per application: it is made
 * again when getInstance(Context) sees another application context.
 */
public class AppSettings {

    private static AppSettings sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private AppSettings(Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized AppSettings getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new AppSettings(appContext);
        }
        return sInstance;
    }

    /**
     * Returns the instance last made by getInstance(Context), which must have been called first.
     */
    public static synchronized AppSettings getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * Latin digits whatever the device locale, so "is_fajr_alarm_set_for_%d" with 0 always gives
     * "is_fajr_alarm_set_for_0".
     */
    public String getKeyFor(String format, int which) {
        return String.format(Locale.US, format, which);
    }

    public void setAlarmFor(int which, boolean on) {
        set(getKeyFor("is_alarm_set_for_%d", which), on);
    }

    public boolean isAlarmSetFor(int which) {
        return getBoolean(getKeyFor("is_alarm_set_for_%d", which));
    }

    public boolean isDefaultSet() {
        return getBoolean("has_default_set");
    }

    /**
     * 0 is the 24-hour clock, any other value the 12-hour one.
     */
    public int getTimeFormatFor(int which) {
        return mPreferences.getInt(getKeyFor("time_format_for_%d", which), 0);
    }
}
