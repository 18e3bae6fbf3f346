/*
 * Reads imsak and iftar time strings from itc_tab_imsakia, either for one city on one date or for
 * every stored date of a city. Both methods open the database, map matching rows into Imsakia
 * objects, log any error and close the database in finally.
 */
package com.oblarix.marw.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Imsakia;

import java.util.ArrayList;
import java.util.List;

public class ImsakiDAO extends MarwDao {

	public ImsakiDAO(Context mContext) {
		super(mContext);

	}

	/**
	 * Always returns a new Imsakia; when no row matches or the query fails, its fields stay unset,
	 * so callers cannot use null to detect a missing day.
	 */
	public Imsakia getImsakiaByCityAndDate(final String geoDate, final int cityId) {
		final Imsakia imsakia = new Imsakia();

		try {
			openDataBase();

			final String[] projection = { "_id", "GeoDate",
					"Imsak", "Iftar",
					"CityId" };
			final String selection = "GeoDate = Date(?) AND CityId = ?";
			final String[] selectionArgs = { geoDate, String.valueOf(cityId) };

			final Cursor cursor = database.query("itc_tab_imsakia",
					projection, selection, selectionArgs, null, null, null,
					null);

			if (cursor.moveToFirst()) {
				imsakia.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				// The date is parsed from the argument rather than from the stored column, and
				// only the first matching row is used.
				imsakia.setGeoDate(Utils.parseDateSimple(geoDate));
				imsakia.setIftar(cursor.getString(cursor
						.getColumnIndex("Iftar")));
				imsakia.setImsak(cursor.getString(cursor
						.getColumnIndex("Imsak")));
				// The city is set from the argument, which equals the CityId the query filtered
				// on.
				imsakia.setCity(cityId);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getImsakiaByCityAndDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return imsakia;
	}

	public List<Imsakia> getImsakiaByCity(final int cityId) {
		final List<Imsakia> imsakiaList = new ArrayList<Imsakia>();
		try {
			openDataBase();

			final String[] projection = { "_id", "GeoDate",
					"Imsak", "Iftar",
					"CityId" };
			final String selection = "CityId = ? ";
			final String[] selectionArgs = { String.valueOf(cityId) };

			final Cursor cursor = database.query("itc_tab_imsakia",
					projection, selection, selectionArgs, null, null, null,
					null);

			// No ORDER BY is given, so the list follows the order SQLite returns; a city with no
			// rows yields an empty list.
			if (cursor.moveToFirst()) {
				do {
					final Imsakia imsakia = new Imsakia();
					imsakia.setId(cursor.getInt(cursor
							.getColumnIndex("_id")));

					final String geoDate = cursor.getString(cursor
							.getColumnIndex("GeoDate"));
					imsakia.setGeoDate(Utils.parseDateSimple(geoDate));
					imsakia.setIftar(cursor.getString(cursor
							.getColumnIndex("Iftar")));
					imsakia.setImsak(cursor.getString(cursor
							.getColumnIndex("Imsak")));
					imsakia.setCity(cityId);

					imsakiaList.add(imsakia);
				} while (cursor.moveToNext());
			}

			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getImsakiaByCity =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return imsakiaList;
	}
}
