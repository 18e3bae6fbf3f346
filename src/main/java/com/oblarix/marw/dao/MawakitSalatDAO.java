/*
 * Reads one day's prayer times for a city from itc_tab_mawakit_salat and exposes them either as a
 * MawakitSalat or as an ordered map of formatted times. Both map builders go through
 * getMawakitSalat. It converts the Calendar to a Date, formats it as the query's date text and
 * looks up the matching row. The city record is fetched separately through MadinaDAO before the
 * query opens the database.
 */
package com.oblarix.marw.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.oblarix.marw.Constants;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Madina;
import com.oblarix.marw.model.MawakitSalat;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class MawakitSalatDAO extends MarwDao implements Constants {

	public MawakitSalatDAO(Context mContext) {
		super(mContext);
	}

	private MawakitSalat getMawakitSalatByMadinaIdAndDate(int madinaId,
			Date date, Context ctx) {
		MawakitSalat mawakitSalat = new MawakitSalat();

		// This lookup runs its own open/close cycle and completes before this method opens the
		// database.
		Madina madina = new MadinaDAO(ctx).getMadinaById(madinaId);
		String geoDate = Utils.formatDateSimple(date);
		try {
			openDataBase();

			String[] columns = new String[] { "_id",
					"MADINA_ID", "GeoDate",
					"Fajr", "Shurooq",
					"Kibla", "Dhuhr",
					"Asr", "Maghrib",
					"Isha" };

			String selection = "MADINA_ID = ? AND GeoDate = Date(?)";
			String[] selectionArgs = { String.valueOf(madinaId), geoDate };

			Cursor cursor = database.query("itc_tab_mawakit_salat",
					columns, selection, selectionArgs, null, null, null, null);

			// With no row for that city and date, the thrown exception is caught below, so the
			// caller receives a MawakitSalat with no fields set.
			if (!cursor.moveToFirst()) {
				cursor.close();
				throw new NullPointerException("cursor is null");
			}

			final int idColumnIndex = cursor
					.getColumnIndexOrThrow("_id");
			if (idColumnIndex != -1) {
				mawakitSalat.setId(cursor.getInt(idColumnIndex));
				mawakitSalat.setMadina(madina);
				mawakitSalat.setGeoDate(Utils.parseDateSimple(geoDate));
				// Each time is read by Utils.parseDateSalat from the named column of the current
				// row.
				mawakitSalat.setFajr(Utils.parseDateSalat(cursor,
						"Fajr"));
				mawakitSalat.setShurooq(Utils.parseDateSalat(cursor,
						"Shurooq"));
				mawakitSalat.setKibla(Utils.parseDateSalat(cursor,
						"Kibla"));
				mawakitSalat.setDuhr(Utils.parseDateSalat(cursor,
						"Dhuhr"));
				mawakitSalat.setAsr(Utils.parseDateSalat(cursor,
						"Asr"));
				mawakitSalat.setMaghrib(Utils.parseDateSalat(cursor,
						"Maghrib"));
				mawakitSalat.setIsha(Utils.parseDateSalat(cursor,
						"Isha"));

				cursor.close();
			}
		} catch (Exception e) {
			Log.d("MARW", "getMawakitSalatByMadinaIdAndDate =>"
					+ e.getMessage());
		} finally {
			closeDataBase();
		}
		return mawakitSalat;
	}

	public MawakitSalat getMawakitSalat(int madinaId, Calendar calendar,
			Context ctx) {
		return getMawakitSalatByMadinaIdAndDate(madinaId, calendar.getTime(),
				ctx);
	}

	public LinkedHashMap<String, String> getPrayerTimes(int madinaId,
			Context ctx) {
		MawakitSalat ms = getMawakitSalat(madinaId, Calendar.getInstance(), ctx);
		// LinkedHashMap keeps insertion order, so callers iterate Fajr, Dhuhr, Asr, Maghrib, Isha;
		// Shurooq and Kibla are read but left out of the map.
		LinkedHashMap<String, String> prayerTimes = new LinkedHashMap<String, String>();
		prayerTimes.put("Fajr", Utils.formatDateSalat(ms.getFajr()));
		prayerTimes.put("Dhuhr", Utils.formatDateSalat(ms.getDuhr()));
		prayerTimes.put("Asr", Utils.formatDateSalat(ms.getAsr()));
		prayerTimes.put("Maghrib", Utils.formatDateSalat(ms.getMaghrib()));
		prayerTimes.put("Isha", Utils.formatDateSalat(ms.getIsha()));
		return prayerTimes;
	}

	/**
	 * Same as the overload above, but for the given day instead of today.
	 */
	public LinkedHashMap<String, String> getPrayerTimes(int madinaId,
			Context ctx, Calendar calendar) {
		MawakitSalat ms = getMawakitSalat(madinaId, calendar, ctx);
		LinkedHashMap<String, String> prayerTimes = new LinkedHashMap<String, String>();
		prayerTimes.put("Fajr", Utils.formatDateSalat(ms.getFajr()));
		prayerTimes.put("Dhuhr", Utils.formatDateSalat(ms.getDuhr()));
		prayerTimes.put("Asr", Utils.formatDateSalat(ms.getAsr()));
		prayerTimes.put("Maghrib", Utils.formatDateSalat(ms.getMaghrib()));
		prayerTimes.put("Isha", Utils.formatDateSalat(ms.getIsha()));
		return prayerTimes;
	}
}
