/*
 * Runs ListTabTest's tests on the remedy tab: "nica" keeps only Arnica montana, and row 1's page
 * shows Arnica montana. It adds checks of the row layout and of a splash view laid over the list,
 * then closed.
 */
package com.renrabex.guidehomeo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrabex.IsaMobileAds.IsaMobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remedy tab; its filter, detail, favourite, mail and Back tests are in ListTabTest. */
@RunWith(RobolectricTestRunner.class)
public class Tab1ActivityTest extends ListTabTest {

	/**
	 * Row 1 in name order is Arnica montana, whose page the detail and mail tests expect.
	 */
	public Tab1ActivityTest() {
		super(0, R.id.profileSwitcher1, R.id.webViewDetailsTab1, R.id.star1, "nom", "nica", 1, "Arnica montana",
				"<p id=\"titre\">Arnica montana</p><p id=\"paragraph\">Bruises, knocks and falls, muscle soreness after effort.</p>");
	}

	@After
	public void noSplash() {
		// The splash field is static, so it is put back to null after each test to keep a splash
		// set here out of the other tests.
		IsaMobileAds.isaSplashBtn = null;
	}

	@Test
	public void rowsShowNamePelletsAndTheTubeOfTheirId() {
		View apis = list.getAdapter().getView(0, null, list);
		assertEquals("Apis mellifica", ((TextView) apis.findViewById(R.id.title1)).getText().toString());
		assertEquals(tab.getString(R.string.homeoPellet), ((TextView) apis.findViewById(R.id.subtitle1)).getText().toString());
		assertEquals(View.INVISIBLE, apis.findViewById(R.id.star1).getVisibility());
		// Row 0, Apis mellifica, gets tube3, while row 3, Chamomilla, gets tube1.
		assertEquals(R.drawable.tube3, tube(apis));
		assertEquals(R.drawable.tube1, tube(list.getAdapter().getView(3, null, list)));
	}

	private static int tube(View row) {
		// getCreatedFromResId gives the resource id the row's drawable was loaded from.
		return shadowOf(((ImageView) row.findViewById(R.id.picto1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void houseAdSplashShowsOverTheRemediesAndCloseRemovesIt() {
		// The @Before start ran while the field was null, so the tab is started again after
		// setting it.
		IsaMobileAds.isaSplashBtn = new View(RuntimeEnvironment.getApplication());
		startOnTheTab();
		ViewGroup layout = tab.findViewById(R.id.tab1list);
		ViewGroup content = tab.findViewById(R.id.content);
		View splash = (View) content.getParent();
		// The splash is the last child of tab1list, so it is drawn above the list.
		assertEquals(layout.getChildCount() - 1, layout.indexOfChild(splash));
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
		// -1 shows that the close listener removed the splash from the layout.
		assertEquals(-1, layout.indexOfChild(splash));
	}
}
