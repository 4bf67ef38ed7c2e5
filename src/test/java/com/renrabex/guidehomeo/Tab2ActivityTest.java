package com.renrabex.guidehomeo;

import static com.renrabex.guidehomeo.GuideHomeoActivityTest.column;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.start;
import static com.renrabex.guidehomeo.GuideHomeoActivityTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Tab2ActivityTest {

	@Test
	public void filterNarrowsTheSymptomsAndBackHidesTheBox() {
		GuideHomeoActivity main = start();
		ListView symptoms = tabList(main, 1);
		assertEquals(6, symptoms.getCount());
		Activity tab = main.getCurrentActivity();
		EditText filter = tab.findViewById(R.id.search_box);
		tab.findViewById(R.id.fab).performClick();
		assertEquals(View.VISIBLE, filter.getVisibility());
		filter.setText("ST");
		assertEquals(2, symptoms.getCount());
		assertEquals("Insect sting", column(symptoms, 0, "symptome"));
		tab.onBackPressed();
		assertEquals(View.GONE, filter.getVisibility());
	}

	@Test
	public void rowOpensItsRemedyWhoseFavouriteIsStoredAndMailed() {
		GuideHomeoActivity main = start();
		ListView symptoms = tabList(main, 1);
		Activity tab = main.getCurrentActivity();
		symptoms.performItemClick(null, 0, 0);
		ViewSwitcher switcher = tab.findViewById(R.id.profileSwitcher2);
		assertEquals(1, switcher.getDisplayedChild());
		String page = shadowOf((WebView) tab.findViewById(R.id.webViewDetailsTab2)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("<p id=\"titre\">Bruise</p><p id=\"paragraph\">Arnica montana 9CH"));

		tab.findViewById(R.id.buttonMail).performClick();
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Bruise"));

		tab.findViewById(R.id.buttonFavorite).performClick();
		tab.onBackPressed();
		assertEquals(0, switcher.getDisplayedChild());
		View row = symptoms.getAdapter().getView(0, null, symptoms);
		assertEquals(View.VISIBLE, row.findViewById(R.id.star2).getVisibility());
	}
}
