/*
 * Gathers the table and column names of six SQLite tables as string constants, one nested class
 * per table, so queries can refer to them through constants rather than retyped strings. Each
 * nested class implements BaseColumns and so also carries the inherited _ID and _COUNT column
 * names.
 */
package com.oblarix.marw.database;

import android.provider.BaseColumns;

public final class TrainigDBContract
{    
    /**
     * The private constructor keeps the outer class from being instantiated; only its nested
     * constants are meant to be used.
     */
    private TrainigDBContract(){}
    
    /* Inner class that defines the table contents */
    public static class TABLE_MawakitSalat implements BaseColumns
    {
        /**
         * Each TABLE_NAME must match a table in the SQLite file exactly; a mismatch only shows up
         * at query time as a missing-table error.
         */
        public static final String TABLE_NAME         = "itc_tab_mawakit_salat";
        public static final String C_Fajr             = "Fajr";
        public static final String C_Shurooq          = "Shurooq";
        public static final String C_Dhuhr            = "Dhuhr";
        public static final String C_Asr              = "Asr";
        public static final String C_Maghrib          = "Maghrib";
        public static final String C_Isha             = "Isha";
        public static final String C_MADINA_ID        = "MADINA_ID";
        /**
         * The same GeoDate string is the column name in five of the six tables, so a query joining
         * any two of them must qualify it with a table name or SQLite reports an ambiguous column.
         */
        public static final String C_GeoDate         = "GeoDate";
        public static final String C_Kibla            = "Kibla";
    }
    
    /* Inner class that defines the table contents */
    public static class TABLE_Madina implements BaseColumns
    {
        public static final String TABLE_NAME         = "itc_tab_madina";
        public static final String C_MADINA_NAME      = "MADINA_NAME";
        public static final String C_ParentId         = "ParentId";
    }

    /* Inner class that defines the table contents */
    public static class TABLE_Imsakia implements BaseColumns
    {
        public static final String TABLE_NAME         = "itc_tab_imsakia";
        public static final String C_Imsak            = "Imsak";
        public static final String C_Iftar            = "Iftar";
        public static final String C_CityId       = "CityId";
        public static final String C_GeoDate         = "GeoDate";
    }
    
    /* Inner class that defines the table contents */
    public static class TABLE_HijriGeoDate implements BaseColumns
    {
        public static final String TABLE_NAME         = "itc_tab_hijri_geo_date";
        public static final String C_HijriDate         = "HijriDate";
        public static final String C_GeoDate          = "GeoDate";
    }

    /* Inner class that defines the table contents */
    public static class TABLE_Ahdath implements BaseColumns
    {
        public static final String TABLE_NAME         = "itc_tab_ahdath";
        public static final String C_Hadath         = "Hadath";
        public static final String C_GeoDate         = "GeoDate";
        /**
         * HijriDate is shared with the hijri date table in the same way, so joins on it need
         * table-qualified names too.
         */
        public static final String C_HijriDate         = "HijriDate";
        public static final String C_Type            = "Type";
    }

    /* Inner class that defines the table contents */
    public static class TABLE_HikmaHadath implements BaseColumns
    {
        public static final String TABLE_NAME         = "itc_tab_hikma_hadatha";
        /**
         * SQLite compares column names without regard to case, so these lowercase names still
         * match columns spelled with capitals.
         */
        public static final String C_hikma         = "hikma";
        public static final String C_hadath         = "hadath";
        public static final String C_GeoDate         = "GeoDate";
    }
}
