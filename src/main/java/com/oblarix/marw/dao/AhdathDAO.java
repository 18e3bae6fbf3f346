/*
 * Loads the events of one type from itc_tab_ahdath and returns them sorted by Gregorian date. Each
 * event gets a readable Hijri date, a formatted Gregorian date and an Arabic weekday name. Type 1
 * rows carry a Hijri date, which is turned into a Gregorian one through the lookup table that
 * HijriGeoDAO reads. Rows of any other type carry a Gregorian date, which Utils converts to Hijri.
 * Failures are logged, and whatever was collected before the failure is returned.
 */
package com.oblarix.marw.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.oblarix.marw.helper.DateHijriFormated;
import com.oblarix.marw.helper.Utils;
import com.oblarix.marw.model.Ahdath;
import com.oblarix.marw.model.HijriGeoDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AhdathDAO extends MarwDao {

	public AhdathDAO(Context mContext) {
		super(mContext);
	}

	public List<Ahdath> getHadathByType(final int type) {
		// One Calendar serves the whole loop: each branch points it at the current row's Gregorian
		// date before the weekday is read from it.
		Calendar cal = Calendar.getInstance();
		final List<Ahdath> ahdathList = new ArrayList<Ahdath>();
		try {
			openDataBase();

			final String[] projection = new String[] { "HijriDate",
					"Hadath", "GeoDate" };
			final String selection = "Type = ? ";
			final String[] selectionArgs = { String.valueOf(type) };

			final Cursor cursor = database.query("itc_tab_ahdath",
					projection, selection, selectionArgs, null, null, null,
					null);

			if (cursor.moveToFirst()) {
				do {
					final Ahdath hadath = new Ahdath();
					hadath.setType(type);
					hadath.setHadath(cursor.getString(cursor
							.getColumnIndex("Hadath")));

					if (type == 1) {
						final String hijriDate = cursor.getString(cursor
								.getColumnIndex("HijriDate"));
						
						final DateHijriFormated dateHijri = Utils
								.formatHijriDate(hijriDate);
						
						hadath.setHijriDate(dateHijri.getHijriDayAr() + " "
								+ dateHijri.getHijriMonthAr() + " "
								+ dateHijri.getHijriYearAr());

						// An event whose Hijri date has no stored row cannot be placed, and is
						// left out.
						final HijriGeoDate hijriGeoDate = new HijriGeoDAO(getmContext())
								.getGeoHijriDate(hijriDate);
						// Inside a do-while, continue jumps to the loop condition, so moveToNext
						// still runs and the next row is read.
						if (hijriGeoDate == null)
							continue;
						final Date geoDate = hijriGeoDate.getGeoDate();
						hadath.setGeorgianDate(geoDate);
						
					
						cal.setTime(geoDate);
						hadath.setGeoDate(Utils
								.FormatedGeorgianDate(cal));
		
					} else {
						cal = Calendar.getInstance();
						final String d = cursor.getString(cursor
								.getColumnIndex("GeoDate"));
						final Date date = Utils.parseDateSimple(d);
						hadath.setGeorgianDate(date);
						
					
						cal.setTime(date);
						hadath.setGeoDate(Utils
								.FormatedGeorgianDate(cal));

						DateHijriFormated hijriDate = Utils.georgianToHijri(
								getmContext(), cal);
						// When the conversion yields nothing, the Hijri text is set to an empty
						// string rather than left unset.
						if (hijriDate == null) {
							hadath.setHijriDate("");
						} else {
							hadath.setHijriDate(hijriDate.getHijriDayAr() + " "
									+ hijriDate.getHijriMonthAr() + " "
									+ hijriDate.getHijriYearAr());
						}
					}
					hadath.setDay(Utils.getDayGeorgianArabe(cal));
					ahdathList.add(hadath);
				} while (cursor.moveToNext());

				// Sorting happens only when at least one row was read; ties keep query order
				// because Collections.sort is stable.
				Collections.sort(ahdathList, new Comparator<Ahdath>() {
					@Override
					public int compare(Ahdath ad1, Ahdath ad2) {
						return ad1.getGeorgianDate().compareTo(
								ad2.getGeorgianDate());
					}
				});
			}
			cursor.close();
		} catch (Exception e) {
			Log.d("MARW", "getHadathByType =>" + e.getMessage());
		} finally {
			closeDataBase();
		}		
		return ahdathList;
	}
}
