package com.renrabex.guidehomeo.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Column indexes below match the order of symptomeFields, and ROW_ID and COL_SYMPTOMESID name the
 * same _id column.
 */
public class SymptomesDBHelper extends SQLiteOpenHelper {

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public static final String DATABASE_TABLE = "symptomes";

	public static final String ROW_ID = "_id";
	public static final String COL_SYMPTOMESID = "_id";
	public static final int COL_SYMPTOMESID_ID = 0;

	public static final String COL_SYMPTOME = "symptome";
	public static final int COL_SYMPTOME_ID = 1;

	public static final String COL_REMEDE = "remede";
	public static final int COL_REMEDE_ID = 2;

	public static final String COL_FAV = "fav";
	public static final int COL_FAV_ID = 3;

	public static String[] symptomeFields = { ROW_ID, COL_SYMPTOME, COL_REMEDE, COL_FAV };

	/**
	 * Constructor
	 */
	public SymptomesDBHelper(Context context) {
		// Depends on DatabaseHelper.DB_NAME already being set by an earlier DatabaseHelper
		// constructor; otherwise the name passed here is null.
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
	public SymptomesDBHelper open() throws SQLException {
		// Each call builds a new DatabaseHelper, so calling open twice leaves the first connection
		// unclosed.
		this.mDbHelper = new DatabaseHelper(this.mCtx);
		this.mDb = this.mDbHelper.getWritableDatabase();
		return this;
	}

	@Override
	public void close() {
		// Needs open to have run first; otherwise mDbHelper is null and this throws.
		this.mDbHelper.close();
	}

	/**
	 * Return the cursor pointing to all the symptomes records matching the
	 * given LIKE pattern
	 *
	 * @param line
	 * @return
	 */
	public Cursor getAllSymptomesThatContains(String line) {
		String[] texts = { line };
		// Matching follows SQLite LIKE, which ignores case only for ASCII letters, so accented
		// symptom names must match case exactly.
		return this.mDb.query(DATABASE_TABLE, symptomeFields, COL_SYMPTOME
				+ " LIKE ?", texts, null, null, COL_SYMPTOME);
	}

	/**
	 * Return the cursor pointing to all the favorite symptomes records
	 *
	 * @return
	 */
	public Cursor getFavSymptomes() {
		return this.mDb.query(DATABASE_TABLE, symptomeFields, "fav=1", null,
				null, null, COL_SYMPTOME);
	}

	/**
	 * Return the cursor pointing to all the symptomes records
	 *
	 * @return
	 */
	public Cursor getAllSymptomes() {
		return this.mDb.query(DATABASE_TABLE, symptomeFields, null, null, null,
				null, COL_SYMPTOME);
	}

	/**
	 * Return a Cursor positioned at the symptome that maches the given
	 * rowId
	 *
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public Cursor getSymptome(long rowId) throws SQLException {
		// The id is a long concatenated into the clause, so it can only form a numeric comparison.
		Cursor mCursor = this.mDb.query(true, DATABASE_TABLE, symptomeFields,
				COL_SYMPTOMESID + "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Set the favorite flag of the symptome that maches the given
	 * rowId
	 *
	 * @param rowId
	 * @return true if a row was updated
	 */
	public boolean setFavorite(long rowId, int value) {
		ContentValues args = new ContentValues();
		args.put(COL_FAV, value);
		// Returns false when no row has that id; value is stored as given, but only 1 is listed by
		// getFavSymptomes.
		return this.mDb.update(DATABASE_TABLE, args, ROW_ID + " = " + rowId,
				null) > 0;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
