/*
 * Runs ListTabTest's tests on the symptom tab: "ST" keeps two rows, Insect sting first, and row
 * 1's page is Hangover's. It adds a check that the six symptoms come in name order, Bruise first
 * and Teething last. For Bruise, cell2 is shown, cell1 is hidden and the star is hidden.
 */
package com.renrabex.guidehomeo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The symptom tab; its filter, detail, favourite, mail and Back tests are in ListTabTest. */
@RunWith(RobolectricTestRunner.class)
public class Tab2ActivityTest extends ListTabTest {

	public Tab2ActivityTest() {
		super(1, R.id.profileSwitcher2, R.id.webViewDetailsTab2, R.id.star2, "symptome", "ST", 2, "Insect sting",
				"<p id=\"titre\">Hangover</p><p id=\"paragraph\">Nux vomica 9CH, 5 granules on waking.</p>");
	}

	@Test
	public void rowsShowTheSymptomsInNameOrderWithTheirStar() {
		assertEquals(6, list.getCount());
		View bruise = list.getAdapter().getView(0, null, list);
		assertEquals("Bruise", ((TextView) bruise.findViewById(R.id.title2)).getText().toString());
		// On this row the layout shows cell2 and removes cell1 entirely, rather than just hiding
		// it.
		assertEquals(View.VISIBLE, bruise.findViewById(R.id.cell2).getVisibility());
		assertEquals(View.GONE, bruise.findViewById(R.id.cell1).getVisibility());
		assertEquals(View.INVISIBLE, bruise.findViewById(R.id.star2).getVisibility());
		assertEquals("Teething", GuideHomeoActivityTest.column(list, 5, "symptome"));
	}
}
