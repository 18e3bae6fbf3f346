/*
 * Base for the DAO classes: it holds the context and a database helper, and gives subclasses an
 * open/close pair that each query wraps around itself.
 */
package com.oblarix.marw.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblarix.marw.database.DataBaseHelper;

class MarwDao {

	private Context mContext;
	private DataBaseHelper dbHelper;
	protected SQLiteDatabase database;
	
	MarwDao(Context mContext) {
		this.mContext = mContext;
		dbHelper = DataBaseHelper.getHelper(mContext);
	}

	Context getmContext() {
		return mContext;
	}

	void closeDataBase() {
		dbHelper.close();
	}

	void openDataBase() {
		database = dbHelper.openDataBase();
	}
}
