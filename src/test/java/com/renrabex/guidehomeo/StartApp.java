/*
 * Starts the app through GuideHomeoActivityTest.start. It prints the tab titles, each remedy row's
 * title and subtitle, and the language dialog when it is showing. It asserts nothing, so it fails
 * only when starting or a view lookup throws.
 */
package com.renrabex.guidehomeo;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renrabex.guidehomeo.act.GuideHomeoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The app's start under Robolectric, its host here: launches GuideHomeoActivity and prints what
 * its screen shows. Run by README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		GuideHomeoActivity main = GuideHomeoActivityTest.start();
		TabWidget tabs = main.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("Tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		// After start, the current activity is tab 0, the remedy tab added first. getChildCount
		// counts only rows laid out as views, which may be fewer than the cursor's rows.
		ViewGroup list = ((ListActivity) main.getCurrentActivity()).getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.title1)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.subtitle1)).getText());
		}
		// The dialog is printed only when one exists and is still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shown = org.robolectric.Shadows.shadowOf(dialog);
			System.out.println("Dialog: " + shown.getTitle() + " " + Arrays.toString(shown.getItems()));
		}
	}
}
