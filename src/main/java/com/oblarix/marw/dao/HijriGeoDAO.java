/*
 * Maintains itc_tab_hijri_geo_date, a table that pairs a Gregorian date string with a Hijri date
 * string. It answers lookups in both directions, plus range and min/max queries. Every public
 * method opens the database, runs one statement and closes it in finally. Errors are logged and
 * turned into a sentinel result (-1, null or an empty list) instead of being thrown. Rows become
 * HijriGeoDate objects through one shared cursor mapper, and inserts pick their own _id from the
 * largest id already stored.
 */
package com.oblarix.marw.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.HijriGeoDate;

import java.util.ArrayList;
import java.util.List;

public class HijriGeoDAO extends MarwDao {

	public HijriGeoDAO(Context mContext) {
		super(mContext);
	}

	public long inserDate(HijriGeoDate hijriGeoDate) {
		long id = -1;
		try {
			// All rows are read first, in their own open/close cycle, so the next id is the
			// largest stored _id plus one; with ids 3, 7 and 5 the new row gets 8, and an empty
			// table gives 1.
			List<HijriGeoDate> allDate = getAllGeoHijriDate();
			int lastId = getLastId(allDate) + 1;
			ContentValues cv = new ContentValues();
			cv.put("_id", lastId);
			cv.put("GeoDate",
					Utils.formatDateSimple(hijriGeoDate.getGeoDate()));
			cv.put("HijriDate",
					hijriGeoDate.getHijriDate());
			openDataBase();
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			id = database.insert("itc_tab_hijri_geo_date", null,
					cv);
		} catch (Exception e) {
			Log.d("MARW", "inserDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return id;
	}

	public int updateDate(HijriGeoDate hg) {
		int rows = -1;
		try {
			openDataBase();
			ContentValues cv = new ContentValues();
			// _id is written back with its own value, so only the date columns change; the result
			// is the number of rows matched by _id, 0 when none match.
			cv.put("_id", hg.getId());
			cv.put("GeoDate",
					Utils.formatDateSimple(hg.getGeoDate()));
			cv.put("HijriDate", hg.getHijriDate());
			String where = " _id = ? ";
			String[] whereArgs = new String[] { String.valueOf(hg.getId()) };
			rows = database.update("itc_tab_hijri_geo_date", cv,
					where, whereArgs);
		} catch (Exception e) {
			Log.d("MARW", "updateDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return rows;
	}

	public int deleteDate(HijriGeoDate hg) {
		int rows = -1;
		try {
			openDataBase();
			String where = " _id = ? ";
			String[] whereArgs = new String[] { String.valueOf(hg.getId()) };
			rows = database.delete("itc_tab_hijri_geo_date", where,
					whereArgs);
		} catch (Exception e) {
			Log.d("MARW", "deleteDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return rows;
	}

	public String getHijriDate(String geoDate) {
		String date = null;
		try {
			openDataBase();
			String[] selectionsArgs = { geoDate, };
			// Date(?) turns the argument into SQLite's YYYY-MM-DD form, so a row matches only if
			// its GeoDate text is stored in that same form; an argument SQLite cannot read as a
			// date yields NULL and matches nothing.
			Cursor cursor = database
					.query("itc_tab_hijri_geo_date",
							new String[] { "HijriDate" },
							"GeoDate = Date(?) ",
							selectionsArgs, null, null, null, null);
			if (cursor.moveToFirst()) {
				date = cursor.getString(cursor
						.getColumnIndex("HijriDate"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getHijriDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return date;
	}

	/**
	 * Returns null when no row matches.
	 */
	public HijriGeoDate getGeoHijriDate(String hijriDate) {
		HijriGeoDate geo = null;
		try {
			openDataBase();
			String[] selectionsArgs = { hijriDate, };
			// The Hijri date is compared as exact text, and when several rows match, only the
			// first is mapped.
			Cursor cursor = database
					.query("itc_tab_hijri_geo_date", new String[] {
							"_id", "GeoDate",
							"HijriDate" },
							"HijriDate = ? ",
							selectionsArgs, null, null, null, null);

			if (cursor.moveToFirst()) {
				geo = getHijriGeoDateFromCursor(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getGeoHijriDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return geo;
	}

	/**
	 * Expects the cursor to include _id, GeoDate and HijriDate; the GeoDate text is parsed back
	 * into a Date by Utils.parseDateSimple.
	 */
	private HijriGeoDate getHijriGeoDateFromCursor(Cursor cursor) {
		HijriGeoDate o = new HijriGeoDate();
		o.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		o.setGeoDate(Utils.parseDateSimple(cursor.getString(cursor
				.getColumnIndex("GeoDate"))));
		o.setHijriDate(cursor.getString(cursor
				.getColumnIndex("HijriDate")));
		return o;
	}

	private List<HijriGeoDate> getAllGeoHijriDate() {
		List<HijriGeoDate> hg = new ArrayList<HijriGeoDate>();
		try {
			openDataBase();
			Cursor cursor = database.query("itc_tab_hijri_geo_date",
					new String[] { "_id",
							"GeoDate",
							"HijriDate" }, null, null, null,
					null, null, null);
			if (cursor.moveToFirst()) {
				do {
					hg.add(getHijriGeoDateFromCursor(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getAllGeoHijriDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return hg;
	}

	public List<HijriGeoDate> getGeoHijriGreaterThanDate(String geoDate) {
		List<HijriGeoDate> hg = new ArrayList<HijriGeoDate>();
		try {
			openDataBase();
			String[] selectionsArgs = { geoDate, };
			// Only strictly later dates are returned, so the row for geoDate itself is excluded;
			// no ORDER BY is given, so the list follows the order SQLite returns.
			Cursor cursor = database
					.query("itc_tab_hijri_geo_date", new String[] {
							"_id", "GeoDate",
							"HijriDate" },
							"GeoDate > Date(?) ",
							selectionsArgs, null, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					hg.add(getHijriGeoDateFromCursor(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getGeoHijriGreaterThanDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return hg;
	}

	public String getMinGeoDate() {
		String geoDate = null;
		try {
			openDataBase();
			// MIN and MAX without GROUP BY give exactly one row, which holds NULL on an empty
			// table, so null is returned then; the values are compared as text.
			Cursor cursor = database
					.query("itc_tab_hijri_geo_date",
							new String[] { " Min ( GeoDate ) " },
							null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				geoDate = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getMinGeoDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return geoDate;
	}

	public String getMaxGeoDate() {
		String geoDate = null;
		try {
			openDataBase();
			Cursor cursor = database
					.query("itc_tab_hijri_geo_date",
							new String[] { " Max ( GeoDate ) " },
							null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				geoDate = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getMaxGeoDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return geoDate;
	}

	/**
	 * The result starts at 0, so ids that are zero or negative never raise it.
	 */
	private int getLastId(List<HijriGeoDate> hijrigeoDates) {
		int lastId = 0;
		for (HijriGeoDate hijriGeoDate : hijrigeoDates) {
			if (lastId < hijriGeoDate.getId()) {
				lastId = hijriGeoDate.getId();
			}
		}
		return lastId;
	}
}
