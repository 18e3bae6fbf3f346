package com.oblarix.marw.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper
{
    // static instance of this class to prevent reallocating the same database
    private static DataBaseHelper instance = null;

    private static final String SP_KEY_DB_VER = "db_ver";
    private static final int DATABASE_VERSION = 501;
    private static String DB_NAME_CATALOGUE = "mindb.db";
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * A single process-wide instance; the asset copy runs once, under the class lock. An
     * IOException becomes an Error, so callers cannot recover from a failed creation.
     */
    public static synchronized DataBaseHelper getHelper(Context context)
    {
        if (instance == null)
        {
            instance = new DataBaseHelper(context);
            try
            {
                instance.createDataBase();
            }
            catch (IOException ioe)
            {
                throw new Error("Unable to create database");
            }            
        }
        return instance;
    }

    public void createDataBase() throws IOException
    {
        boolean dbExist = checkDataBase();
        
        if(dbExist){
            // A missing preference reads as 1, so any install with no stored version is treated as
            // stale. Raising DATABASE_VERSION deletes the copy on every device and recopies the
            // bundled asset, discarding local changes.
            if (DATABASE_VERSION != PreferenceManager.getDefaultSharedPreferences(myContext).getInt(SP_KEY_DB_VER, 1))
            {
                String myPath = myContext.getDatabasePath(DB_NAME_CATALOGUE).getPath();
                File mPath = myContext.getDatabasePath(myPath);
                mPath.delete();            
            }
        }
        
        // Checked again because the file may have just been deleted above.
        dbExist = checkDataBase();
        if (!dbExist)
        {
            //By calling this method an empty database will be created into the default system path
            //of your application so we are able to overwrite that database with our database.
            getWritableDatabase().close();
            try
            {
                copyDataBase();
            }
            catch (IOException e)
            {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
        String myPath = myContext.getDatabasePath(DB_NAME_CATALOGUE).getPath();
        File mPath = myContext.getDatabasePath(myPath);
        return mPath.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException
    {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME_CATALOGUE);

        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(DB_NAME_CATALOGUE).getPath();

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; the > 0 test also stops the loop on a zero-byte read.
        while ((length = myInput.read(buffer)) > 0)
        {
            myOutput.write(buffer, 0, length);
        }

        // createDataBase compares against this stored value on later launches.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(myContext).edit();
        editor.putInt(SP_KEY_DB_VER, DATABASE_VERSION);
        editor.apply();
        
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        
    }

    public DataBaseHelper(Context context)
    {
        // onUpgrade is empty, so schema changes rely on the preference check in createDataBase,
        // not on this version number.
        super(context, DB_NAME_CATALOGUE, null, DATABASE_VERSION);
        // The application context is kept so the static instance never holds on to an Activity.
        myContext = context.getApplicationContext();
    }

    public SQLiteDatabase openDataBase() throws SQLException
    {
        String myPath = myContext.getDatabasePath(DB_NAME_CATALOGUE).getPath();
        // This connection is separate from the one SQLiteOpenHelper manages; close() releases
        // both.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDataBase;
    }

    @Override
    public synchronized void close()
    {
        if (myDataBase != null)
        {
            myDataBase.close();
        }            
        super.close();
    }

    @Override
	protected void finalize() throws Throwable
	{
		close();
		super.finalize();
	}
    
    /**
     * The schema and data come from the copied asset, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
