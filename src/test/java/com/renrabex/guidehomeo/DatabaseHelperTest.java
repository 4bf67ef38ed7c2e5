package com.renrabex.guidehomeo;

import static com.renrabex.guidehomeo.GuideHomeoActivityTest.column;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.start;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.tabList;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;
import com.renrabex.guidehomeo.model.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void doQueryRunsOnTheCopiedDatabase() {
		start();
		Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication())
				.doQuery("SELECT count(*) FROM symptomes");
		cursor.moveToFirst();
		assertEquals(6, cursor.getInt(0));
	}

	@Test
	public void anExistingDatabaseIsKeptSoFavouritesLastAcrossStarts() {
		GuideHomeoActivity main = start();
		tabList(main, 0).performItemClick(null, 2, 0);
		main.getCurrentActivity().findViewById(R.id.buttonFavorite).performClick();
		assertEquals("1", column(tabList(start(), 0), 2, "fav"));
	}
}
