/*
 * Looks up cities in itc_tab_madina by id, by name or all at once, mapping each row's _id and
 * MADINA_NAME into a Madina. It also reads the user's selected city from shared preferences. Each
 * database method opens and closes the database around one query and logs failures; the preference
 * reader is static and touches no database.
 */
package com.oblarix.marw.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.oblarix.marw.Constants;
import com.oblarix.marw.model.Madina;

import java.util.ArrayList;
import java.util.List;

public class MadinaDAO extends MarwDao implements Constants {

	public MadinaDAO(Context mContext) {
		super(mContext);
	}

	/**
	 * Returns null, not an empty list, when the table has no rows or the query fails.
	 */
	public List<Madina> GetAllMadina() {
		List<Madina> madinaList = null;
		try {
			openDataBase();
			Cursor cursor = database.query("itc_tab_madina",
					new String[] { "_id", "MADINA_NAME" },
					null, null, null, null, null, null);

			if (cursor.moveToFirst()) {
				madinaList = new ArrayList<Madina>();
				do {
					Madina madina = getMadinaFromCursor(cursor);
					madinaList.add(madina);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "GetAllMadina =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return madinaList;
	}

	/**
	 * Package-private; MawakitSalatDAO uses it to attach the city to a prayer-time record. Returns
	 * null when no row has that id.
	 */
	Madina getMadinaById(int id) {
		Madina madina = null;
		try {
			openDataBase();
			String[] selectionArgs = { String.valueOf(id), };
			Cursor cursor = database.query("itc_tab_madina",
					new String[] { "_id", "MADINA_NAME" },
					"_id = ? ", selectionArgs, null, null, null,
					null);

			if (cursor.moveToFirst()) {
				madina = getMadinaFromCursor(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getMadinaById =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return madina;
	}

	public Madina getMadinaByName(String name) {
		Madina madina = null;
		try {
			openDataBase();
			String[] selectionArgs = { String.valueOf(name), };
			// Names match by exact text equality, and the first matching row wins.
			Cursor cursor = database.query("itc_tab_madina",
					new String[] { "_id", "MADINA_NAME" },
					"MADINA_NAME = ? ", selectionArgs, null,
					null, null, null);

			if (cursor.moveToFirst()) {
				madina = getMadinaFromCursor(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getMadinaByName =>" + e.getMessage());
		} finally {
			closeDataBase();
		}
		return madina;
	}

	public Madina getMadinaFromCursor(Cursor cursor) {
		Madina madina = new Madina();
		madina.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		madina.setMadinaName(cursor.getString(cursor
				.getColumnIndex("MADINA_NAME")));
		return madina;
	}

	/**
	 * Reads the preferences file "p"; with nothing stored it returns id 27 and the fixed default
	 * name, and it always returns a new Madina rather than null.
	 */
	public static Madina getMadinaFromShardPref(Context context) {
		Madina madina = new Madina();
		SharedPreferences sharedPreferences = context.getApplicationContext()
				.getSharedPreferences("p", Context.MODE_PRIVATE);
		madina.setId(sharedPreferences.getInt("MADINA_ID_SELECTED", 27));
		madina.setMadinaName(sharedPreferences.getString("MADINA_NAME_SELECTED",
				"الجزائر"));
		return madina;
	}

}
