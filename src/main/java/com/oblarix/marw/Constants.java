/*
 * Shared bundle keys, request and notification codes, type values and durations. Classes that
 * implement this interface, such as the Ahdath fragments, can use them unqualified.
 */
package com.oblarix.marw;

/**
 * Interface Constants to manage the bundle variables
 */

public interface Constants {
    String SHARED_PREF_NAME = "p";
    String MADINA_BUNDLE_KEY = "name";
    String ID_MADINA_BUNDLE_KEY = "id";
    String IS_FAJR = "isfajr";
    String EXTRA_PRE_ALARM_FLAG = "pre_alarm_flag";
    String EXTRA_PRAYER_NAME = "prayer_name";
    String EXTRA_PRAYER_TIME = "prayer_time";
    String EXTRA_ALARM_INDEX = "alarm_index";

    String MADINA_ID_SELECTED = "MADINA_ID_SELECTED";
    String MADINA_NAME_SELECTED = "MADINA_NAME_SELECTED";

    int REQUEST_SET_MADINA = 101;
    int REQUEST_SET_ALARM = 105;
    /**
     * The values passed to AhdathDAO.getHadathByType: 1 fills the Dinya list and 2 fills the
     * Watanya list.
     */
    int AHDATH_DINYA_TYPE = 1;
    int AHDATH_WATANYA_TYPE = 2;
    int ALARM_ID = 1010;
    int NOTIFICATION_ID = 2010;
    int PRE_SUHOOR_ALARM_ID = 1012;
    int PRE_IFTAR_ALARM_ID = 1013;
    String CHANNEL_ID = "My_CHANNEL";
    String DEFAULT_ADHANE_NAME = "آذان جزائري";

    /**
     * Durations in milliseconds: 1000*60 is 60,000 and 1000*60*5 is 300,000. Both are computed in
     * int and widened to long, well within range.
     */
    long ONE_MINUTE = 1000 * 60;
    long FIVE_MINUTES = 1000 * 60 * 5;
}
