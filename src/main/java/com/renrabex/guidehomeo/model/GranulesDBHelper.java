package com.renrabex.guidehomeo.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Column indexes below match the order of granuleFields, so cursor.getInt(COL_FAV_ID) reads fav
 * only while that array keeps its order.
 */
public class GranulesDBHelper extends SQLiteOpenHelper {

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public static final String DATABASE_TABLE = "granules";

	public static final String ROW_ID = "_id";
	public static final int COL_GRANULESID_ID = 0;

	public static final String COL_NOM = "nom";
	public static final int COL_NOM_ID = 1;
	
	public static final String COL_EFFET = "effet";
	public static final int COL_EFFET_ID = 2;

	public static final String COL_FAV = "fav";
	public static final int COL_FAV_ID = 3;

	public static String[] granuleFields = { ROW_ID, COL_NOM, COL_EFFET, COL_FAV };

	/**
	 * Constructor
	 */
	public GranulesDBHelper(Context context) {
		// Reads the static name set by DatabaseHelper, so one must be constructed first or this
		// helper gets a null name.
		super(context, DatabaseHelper.DB_NAME, null, 1);
		this.mCtx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// does nothing

	}

	/**
	 * Open connection to the Database
	 * 
	 * @return
	 * @throws SQLException
	 */
	public GranulesDBHelper open() throws SQLException {
		// A fresh DatabaseHelper on each call means each open holds its own connection, and close
		// releases only the latest one.
		this.mDbHelper = new DatabaseHelper(this.mCtx);
		this.mDb = this.mDbHelper.getWritableDatabase();
		return this;
	}

	@Override
	public void close() {
		// Throws if open was never called, since mDbHelper is still null.
		this.mDbHelper.close();
	}

	/**
	 * Return the cursor pointing to all the granules records
	 * 
	 * @return
	 */
	public Cursor getAllGranules() {
		return this.mDb.query(DATABASE_TABLE, granuleFields, null, null, null,
				null, COL_NOM);
	}

	/**
	 * Return the cursor pointing to all the favorite granules records
	 * 
	 * @return
	 */
	public Cursor getFavGranules() {
		// Only rows with fav stored as 1 match; any other non-zero value is left out.
		return this.mDb.query(DATABASE_TABLE, granuleFields, "fav=1",
				null, null, null, COL_NOM);
	}
	
	/**
	 * Return the cursor pointing to all the granules records whose name
	 * matches the given LIKE pattern
	 * 
	 * @param line
	 * @return
	 */
	public Cursor getAllGranulesThatContains(String line) {
		// The pattern is bound as given, so callers add their own wildcards, for example "%rhus%".
		String[] texts = { line };
		return this.mDb.query(DATABASE_TABLE, granuleFields, COL_NOM
				+ " LIKE ?", texts, null, null, COL_NOM);
	}

	/**
	 * Return a Cursor positioned at the granules that matches the given rowId
	 * 
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getGranule(long rowId) throws SQLException {
		// No row found leaves an empty cursor whose moveToFirst returns false, so callers must
		// check the count before reading.
		Cursor mCursor = this.mDb.query(true, DATABASE_TABLE, granuleFields,
				"_id=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Set the favorite flag of the granule that matches the given rowId
	 * 
	 * @param rowId
	 * @return true if a row was updated
	 */
	public boolean setFavorite(long rowId, int value) {
		ContentValues args = new ContentValues();
		args.put(COL_FAV, value);
		return this.mDb.update(DATABASE_TABLE, args, ROW_ID + " = " + rowId,
				null) > 0;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
