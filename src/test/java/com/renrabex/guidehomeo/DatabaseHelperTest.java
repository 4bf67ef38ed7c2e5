/*
 * Tests the database layer on the asset database that the app copies at start. It covers a raw
 * count query, a favourite that survives a second start, and the favourite and lookup helpers of
 * both tables. Each test first calls start(), which runs the main activity and its tabs. Only
 * after that do the helpers open the file named by getSQLfile.
 */
package com.renrabex.guidehomeo;

import static com.renrabex.guidehomeo.GuideHomeoActivityTest.column;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.start;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;
import com.renrabex.guidehomeo.model.DatabaseHelper;
import com.renrabex.guidehomeo.model.GranulesDBHelper;
import com.renrabex.guidehomeo.model.SymptomesDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void doQueryRunsOnTheCopiedDatabase() {
		// start() must come first: GuideHomeoActivity.onCreate calls PermanentStorageService.Init,
		// and getSQLfile reads the language through that static context.
		start();
		Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication())
				.doQuery("SELECT count(*) FROM symptomes");
		cursor.moveToFirst();
		// The symptom table holds six rows, the same count that Tab2ActivityTest sees in its list.
		assertEquals(6, cursor.getInt(0));
	}

	@Test
	public void anExistingDatabaseIsKeptSoFavouritesLastAcrossStarts() {
		GuideHomeoActivity main = start();
		// Position 2 of the remedy list in name order is Belladonna; clicking it opens its page,
		// where the favourite button acts on that row.
		tabList(main, 0).performItemClick(null, 2, 0);
		main.getCurrentActivity().findViewById(R.id.buttonFavorite).performClick();
		// The second start() builds a new main activity. Reading "1" in row 2's fav column shows
		// that the file written by the first run was kept, not replaced by a fresh copy of the
		// asset.
		assertEquals("1", column(tabList(start(), 0), 2, "fav"));
	}

	@Test
	public void helpersListOnlyFavouritesFindOneRowAndRefuseAnUnknownId() {
		start();
		GranulesDBHelper granules = new GranulesDBHelper(RuntimeEnvironment.getApplication()).open();
		// setFavorite returns true when a row with that id is updated, and false for id 99, which
		// matches no row.
		assertTrue(granules.setFavorite(3, 1));
		assertFalse(granules.setFavorite(99, 1));
		// setFavorite takes the row id, not the list position: id 3 is Belladonna, which sits at
		// position 2 in name order, and it is the only favourite here.
		assertEquals("Belladonna", only(granules.getFavGranules(), GranulesDBHelper.COL_NOM_ID));
		assertEquals("Nux vomica", only(granules.getGranule(4), GranulesDBHelper.COL_NOM_ID));

		SymptomesDBHelper symptoms = new SymptomesDBHelper(RuntimeEnvironment.getApplication()).open();
		assertTrue(symptoms.setFavorite(5, 1));
		assertFalse(symptoms.setFavorite(99, 1));
		// Symptom id 5 is Hangover, the only favourite set here, and id 4 is Teething, the last
		// symptom in name order.
		assertEquals("Hangover", only(symptoms.getFavSymptomes(), SymptomesDBHelper.COL_SYMPTOME_ID));
		assertEquals("Teething", only(symptoms.getSymptome(4), SymptomesDBHelper.COL_SYMPTOME_ID));
	}

	/**
	 * Asserts the cursor holds exactly one row and returns its given column. moveToFirst is needed
	 * because a new cursor sits before its first row.
	 */
	private static String only(Cursor cursor, int column) {
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		return cursor.getString(column);
	}
}
