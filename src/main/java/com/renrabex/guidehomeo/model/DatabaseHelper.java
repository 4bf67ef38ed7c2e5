package com.renrabex.guidehomeo.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;
import com.renrabex.lib.DGUtil;

import java.io.IOException;

/**
 * Opens a database file that is copied in by createDataBase, so onCreate and onUpgrade are left
 * empty and version 1 never triggers a schema change.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static String LOG_TAG = "DatabaseHelper";

	// Full path of the database file
	String DBFullPath;

	/**
	 * Static so the other helpers can pass the same file name to their own constructors; it stays
	 * null until a DatabaseHelper has been built.
	 */
	static String DB_NAME;

	private final Context mCtx;

	private SQLiteDatabase mDb;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public DatabaseHelper(Context context) {
		super(context, GuideHomeoActivity.getSQLfile(), null, 1);
		DB_NAME = GuideHomeoActivity.getSQLfile();
		this.mCtx = context;
		this.DBFullPath = this.mCtx.getDatabasePath(DB_NAME).getPath();

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Runs on every open, so the file is always used with a rollback journal rather than a
		// write-ahead log.
		db.disableWriteAheadLogging();
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {
		boolean dbExist = DGUtil.checkDataBaseExist(DBFullPath);
		if (dbExist) {
			// do nothing - database already exist
			Log.i(LOG_TAG, "do nothing - database is already existing");
		} else {
			// copy since it's not existing
            Log.i(LOG_TAG, "copy database since it's not existing");
			// Opening and closing once makes the system create the databases folder and an empty
			// file before the copy writes over it.
			this.getReadableDatabase().close();
			try {
                DB_NAME = GuideHomeoActivity.getSQLfile();
				DGUtil.copyDatabase(this.mCtx, DBFullPath, DB_NAME);
                Log.i(LOG_TAG, "Copy database done " + DB_NAME);

			} catch (IOException e) {
                // The file that the copy left is deleted, so the next start copies again, and
                // callers see this IOException.
                Log.i(LOG_TAG, "Exception copy databse "+e.getLocalizedMessage());
                this.mCtx.deleteDatabase(DB_NAME);
                throw e;
			}
		}
	}

	/**
	 * Allow an access to the database.
	 *
	 * @return query object
	 */
	public Cursor doQuery(String query) {
		this.mDb = this.getReadableDatabase();
		return this.mDb.rawQuery(query, null);
	}

    @Override
    public synchronized void close() {
        if (this.mDb != null)
            this.mDb.close();
        super.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
