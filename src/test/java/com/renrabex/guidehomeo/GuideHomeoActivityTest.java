/*
 * Drives the main activity under Robolectric and supplies the start, tabList and column helpers
 * that the other tests import. start builds the activity through its full setup. tabList switches
 * tabs and returns the embedded ListActivity's list. column reads one field from that list's
 * cursor. The tests check the two tab titles, the remedies' name order and the first-run language
 * dialog. Picking a language stores its code and restarts the app on that language's database, and
 * the app does not ask again.
 */
package com.renrabex.guidehomeo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideHomeoActivityTest {

	/** Starts the app as the launcher does. */
	static GuideHomeoActivity start() {
		GuideHomeoActivity main = Robolectric.buildActivity(GuideHomeoActivity.class).setup().get();
		// Runs the tasks posted to the main looper during setup, so the screen a test reads is
		// settled before any assertion.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The list of the tab shown, after switching to tab index. */
	static ListView tabList(GuideHomeoActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
		// getCurrentActivity is the activity embedded in the chosen tab; both tabs host a
		// ListActivity, so the cast holds for index 0 and 1.
		return ((ListActivity) main.getCurrentActivity()).getListView();
	}

	static String column(ListView list, int position, String name) {
		// Reads the adapter's own cursor and looks the column up by name. Since moveToPosition
		// sets the row on every call, calls can come in any order.
		Cursor cursor = ((CursorAdapter) list.getAdapter()).getCursor();
		cursor.moveToPosition(position);
		return cursor.getString(cursor.getColumnIndex(name));
	}

	@Test
	public void startShowsTwoTitledTabsAndTheRemediesInNameOrder() {
		GuideHomeoActivity main = start();
		TabWidget tabs = main.getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Remedies", title(tabs, 0));
		assertEquals("Symptoms", title(tabs, 1));
		ListView remedies = tabList(main, 0);
		String[] names = new String[remedies.getCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = column(remedies, i, "nom");
		// Alphabetical order, so the remedy list is sorted by name.
		assertArrayEquals(new String[] { "Apis mellifica", "Arnica montana", "Belladonna", "Chamomilla",
				"Gelsemium sempervirens", "Ignatia amara", "Nux vomica", "Rhus toxicodendron" }, names);
	}

	private static String title(TabWidget tabs, int index) {
		return ((TextView) tabs.getChildTabViewAt(index).findViewById(android.R.id.title)).getText().toString();
	}

	@Test
	public void languageIsAskedUntilChosenThenTheAppRestartsOnItsDatabase() {
		GuideHomeoActivity main = start();
		// On the first start no language is stored yet, so the language dialog is showing; its
		// item 1 is Français.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Français", shadowOf(dialog).getItems()[1]);
		shadowOf(dialog).clickOnItem(1);
		// Item 1 maps to code "fr" in languageCodes. It is stored under the same key that
		// getSQLfile reads, so the next database is guidehomeo_fr.db.
		assertEquals("fr", new PermanentStorageService().GetStringValue("_LangSelection"));
		// chooseLangDialog finishes its host, here the main activity itself, and starts a new
		// GuideHomeoActivity.
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GuideHomeoActivity.class.getName(), restart.getComponent().getClassName());

		GuideHomeoActivity again = start();
		// The latest dialog is still the first one: with a language stored, the second start shows
		// no new dialog.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// The restarted app reads the French database, as both tabs' first rows show.
		assertTrue(column(tabList(again, 0), 0, "effet").startsWith("Piqûres d'insectes"));
		assertEquals("Bleu", column(tabList(again, 1), 0, "symptome"));
	}
}
