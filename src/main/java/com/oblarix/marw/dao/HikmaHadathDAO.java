/*
 * Reads the saying (hikma) and the event (hadath) stored for a given Gregorian date in
 * itc_tab_hikma_hadatha, each with its own query. Either method falls back to a fixed Arabic text
 * when no row matches, the column is NULL or the query fails, so callers never get null.
 */
package com.oblarix.marw.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class HikmaHadathDAO extends MarwDao {

	public HikmaHadathDAO(Context mContext) {
		super(mContext);
	}

	public String getHikmaByDate(final String geoDate) {
		String hikma = null;
		try {
			openDataBase();

			final String[] projection = new String[] { "hikma" };

			// Date(?) normalises the argument; a null date becomes the text "null" through
			// String.valueOf, which Date() cannot read, so the fallback text is returned.
			final String selection = "GeoDate= Date(?)";

			final String[] selectionArgs = { String.valueOf(geoDate) };

			final Cursor cursor = database
					.query("itc_tab_hikma_hadatha", projection,
							selection, selectionArgs, null, null, null, null);

			if (cursor.moveToFirst()) {
				hikma = cursor.getString(cursor
						.getColumnIndex("hikma"));

			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getHikmaByDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		// A NULL hikma column also falls back to the default text.
		return hikma == null ? "رأس الحكمة مخافة الله" : hikma;
	}

	public String getHadathByDate(final String geoDate) {
		String hadath = null;
		try {
			openDataBase();

			final String[] projection = new String[] { "hadath" };

			final String selection = "GeoDate = Date(?) ";

			final String[] selectionArgs = { String.valueOf(geoDate) };

			final Cursor cursor = database
					.query("itc_tab_hikma_hadatha", projection,
							selection, selectionArgs, null, null, null, null);

			if (cursor.moveToFirst()) {
				hadath = cursor.getString(cursor
						.getColumnIndex("hadath"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getHadathByDate =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return hadath == null ? "فيفري 1961: أنهت اللجنة الدولية للتضامن مع الشبيبة الجزائرية أشغالها في ستوكهولم (السويد) مؤكدة دعمها المطلق للقضية الجزائرية."
				: hadath;
	}
}
