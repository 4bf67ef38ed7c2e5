package com.renrabex.guidehomeo;

import static com.renrabex.guidehomeo.GuideHomeoActivityTest.column;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.start;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.renrabex.IsaMobileAds.IsaMobileAds;
import com.renrabex.guidehomeo.act.GuideHomeoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Tab1ActivityTest {

	@After
	public void noSplash() {
		IsaMobileAds.isaSplashBtn = null;
	}

	@Test
	public void fabShowsTheFilterBoxThatNarrowsTheRemediesAndBackHidesIt() {
		GuideHomeoActivity main = start();
		ListView remedies = tabList(main, 0);
		Activity tab = main.getCurrentActivity();
		EditText filter = tab.findViewById(R.id.search_box);
		tab.findViewById(R.id.fab).performClick();
		assertEquals(View.VISIBLE, filter.getVisibility());
		filter.setText("arn");
		assertEquals(1, remedies.getCount());
		assertEquals("Arnica montana", column(remedies, 0, "nom"));
		tab.onBackPressed();
		assertEquals(View.GONE, filter.getVisibility());
	}

	@Test
	public void rowOpensItsDetailWhoseFavouriteIsStoredStarredAndRemovedAgain() {
		GuideHomeoActivity main = start();
		ListView remedies = tabList(main, 0);
		Activity tab = main.getCurrentActivity();
		remedies.performItemClick(null, 1, 0);
		assertEquals(1, ((ViewSwitcher) tab.findViewById(R.id.profileSwitcher1)).getDisplayedChild());
		String page = shadowOf((android.webkit.WebView) tab.findViewById(R.id.webViewDetailsTab1))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<style type=\"text/css\">" + Constants.CSS + "</style>"));
		assertTrue(page.contains("<p id=\"titre\">Arnica montana</p><p id=\"paragraph\">Bruises"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.imageViewFloatingMenu).getVisibility());

		tab.findViewById(R.id.buttonFavorite).performClick();
		assertEquals(tab.getString(R.string.favAdd), ShadowToast.getTextOfLatestToast());
		tab.onBackPressed();
		assertEquals(0, ((ViewSwitcher) tab.findViewById(R.id.profileSwitcher1)).getDisplayedChild());
		assertEquals("1", column(remedies, 1, "fav"));
		View row = remedies.getAdapter().getView(1, null, remedies);
		assertEquals(View.VISIBLE, row.findViewById(R.id.star1).getVisibility());
		assertEquals(View.INVISIBLE, remedies.getAdapter().getView(0, null, remedies).findViewById(R.id.star1).getVisibility());

		remedies.performItemClick(null, 1, 0);
		tab.findViewById(R.id.buttonFavorite).performClick();
		assertEquals(tab.getString(R.string.favRemove), ShadowToast.getTextOfLatestToast());
		tab.onBackPressed();
		assertEquals("0", column(remedies, 1, "fav"));
	}

	@Test
	public void mailSendsTheDetailOnlineAndToastsOffline() {
		GuideHomeoActivity main = start();
		tabList(main, 0).performItemClick(null, 0, 0);
		Activity tab = main.getCurrentActivity();
		tab.findViewById(R.id.buttonMail).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Health file: Guide Homeo 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Apis mellifica"));

		ConnectivityManager cm = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tab.findViewById(R.id.buttonMail).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(tab.getString(R.string.offline_Message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void houseAdSplashShowsOverTheRemediesAndCloseRemovesIt() {
		IsaMobileAds.isaSplashBtn = new View(RuntimeEnvironment.getApplication());
		GuideHomeoActivity main = start();
		ViewGroup layout = main.getCurrentActivity().findViewById(R.id.tab1list);
		View splash = layout.getChildAt(layout.getChildCount() - 1);
		ViewGroup content = splash.findViewById(R.id.content);
		ViewGroup splashView = (ViewGroup) content.getChildAt(0);
		splashView.getChildAt(0).performClick();
		assertEquals(-1, layout.indexOfChild(splash));
	}
}
