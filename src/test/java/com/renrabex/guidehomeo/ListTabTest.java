/*
 * Shared tests that Tab1ActivityTest and Tab2ActivityTest run on their own tab; the constructor
 * takes the tab index, view ids, name column and expected rows. Before each test, startOnTheTab
 * starts the app and switches to that tab. The tests cover the filter box opened by the floating
 * button or the search item, the detail page with its CSS and menu bar, and the favourite toggle.
 * They also cover mail sent online and offline, and the order in which Back undoes each layer.
 * Helpers build the options menu, send touch events and read which child the switcher shows.
 */
package com.renrabex.guidehomeo;

import static com.renrabex.guidehomeo.GuideHomeoActivityTest.column;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.start;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.Html;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs both list tabs share: filter, detail page, favourite, mail and Back, run on the tab,
 * views and rows that each subclass names.
 */
public abstract class ListTabTest {

	/**
	 * Ids of the subclass's views: the switcher between list and page, the page's web view, and
	 * the star in each row.
	 */
	private final int tabIndex, switcherId, webViewId, starId;
	private final String nameColumn, typed, firstMatch, page;
	private final int matches;

	/**
	 * Set again by startOnTheTab before every test, so no test sees another's activity.
	 */
	GuideHomeoActivity main;
	ListView list;
	Activity tab;

	/** page is the body of row 1's detail; typed keeps matches rows, firstMatch first. */
	ListTabTest(int tabIndex, int switcherId, int webViewId, int starId, String nameColumn,
			String typed, int matches, String firstMatch, String page) {
		this.tabIndex = tabIndex;
		this.switcherId = switcherId;
		this.webViewId = webViewId;
		this.starId = starId;
		this.nameColumn = nameColumn;
		this.typed = typed;
		this.matches = matches;
		this.firstMatch = firstMatch;
		this.page = page;
	}

	@Before
	public void startOnTheTab() {
		main = start();
		list = tabList(main, tabIndex);
		tab = main.getCurrentActivity();
	}

	/** The options menu as the tab prepares it, or null when none shows. */
	static Menu options(Activity tab) {
		// Fills a menu through the same panel callbacks the framework calls. onPreparePanel
		// returning false means no menu would show, hence null.
		Menu menu = new RoboMenu(tab);
		tab.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return tab.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu) ? menu : null;
	}

	static void touch(View view, int... actions) {
		for (int action : actions)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	int shown() {
		// Child 0 is the list and child 1 is the detail page.
		return ((ViewSwitcher) tab.findViewById(switcherId)).getDisplayedChild();
	}

	@Test
	public void fabAndSearchItemToggleTheFilterBoxThatKeepsTheMatchingRows() {
		EditText box = tab.findViewById(R.id.search_box);
		tab.findViewById(R.id.fab).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		// The cursor is kept before typing so the test can check that the filter swaps in a new
		// cursor and closes the old one.
		Cursor replaced = ((CursorAdapter) list.getAdapter()).getCursor();
		box.setText(typed);
		assertTrue(replaced.isClosed());
		assertEquals(matches, list.getCount());
		// For the symptom tab, "ST" keeps Insect sting, which contains only a lowercase "st", so
		// the filter ignores case.
		assertEquals(firstMatch, column(list, 0, nameColumn));
		tab.findViewById(R.id.fab).performClick();
		assertEquals(View.GONE, box.getVisibility());

		// The search item opens the box just as the floating button does.
		tab.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, options(tab).findItem(R.id.search));
		assertEquals(View.VISIBLE, box.getVisibility());
	}

	@Test
	public void rowShowsItsPageWithAMenuBarThatATapTogglesAndASwipeLeaves() {
		// Clicking position 1 switches to the page. The loaded HTML holds Constants.CSS inside a
		// style element, as loadHTMLwithCSS builds it, plus the row's body.
		list.performItemClick(null, 1, 0);
		assertEquals(1, shown());
		WebView web = tab.findViewById(webViewId);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<style type=\"text/css\">" + Constants.CSS + "</style>"));
		assertTrue(html.contains(page));
		View bar = tab.findViewById(R.id.imageViewFloatingMenu);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// While the page shows, the tab offers no options menu.
		assertNull(options(tab));

		// A tap hides the bar, a swipe leaves it as it is, and the next tap shows it again.
		touch(web, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		touch(web, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		touch(web, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void favouriteIsStoredWithItsToastAndTheStarFollowsOnTheList() {
		list.performItemClick(null, 1, 0);
		// The first click adds the favourite with the favAdd toast. After Back, the list's cursor
		// reads fav "1", and only row 1 shows its star.
		tab.findViewById(R.id.buttonFavorite).performClick();
		assertEquals(tab.getString(R.string.favAdd), ShadowToast.getTextOfLatestToast());
		tab.onBackPressed();
		assertEquals("1", column(list, 1, "fav"));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(starId).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(starId).getVisibility());

		list.performItemClick(null, 1, 0);
		// The same button on a favourite removes it, with the favRemove toast.
		tab.findViewById(R.id.buttonFavorite).performClick();
		assertEquals(tab.getString(R.string.favRemove), ShadowToast.getTextOfLatestToast());
		tab.onBackPressed();
		assertEquals("0", column(list, 1, "fav"));
	}

	@Test
	public void mailSendsThePageOnlineAndOnlyToastsOffline() {
		list.performItemClick(null, 1, 0);
		// With Robolectric's default connected network, the button starts a chooser wrapping an
		// HTML send intent. Its subject is the app name and version from getAppFullName, and its
		// text is the page rendered to plain text.
		tab.findViewById(R.id.buttonMail).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("Health file: Guide Homeo 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Html.fromHtml(page).toString(), mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		ConnectivityManager cm = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isInternetAvailable returns false, so nothing is started and
		// only the offline toast shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		tab.findViewById(R.id.buttonMail).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(tab.getString(R.string.offline_Message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backLeavesThePageThenHidesTheFilterBoxThenTheTab() {
		// Each Back undoes one layer: the first leaves the page, the second hides the filter box,
		// and only the third finishes the tab.
		tab.findViewById(R.id.fab).performClick();
		list.performItemClick(null, 1, 0);
		tab.onBackPressed();
		assertEquals(0, shown());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.search_box).getVisibility());
		tab.onBackPressed();
		assertEquals(View.GONE, tab.findViewById(R.id.search_box).getVisibility());
		assertFalse(tab.isFinishing());
		tab.onBackPressed();
		assertTrue(tab.isFinishing());
	}
}
