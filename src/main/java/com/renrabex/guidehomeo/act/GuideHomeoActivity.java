package com.renrabex.guidehomeo.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.renrabex.guidehomeo.PermanentStorageService;
import com.renrabex.guidehomeo.R;

/**
 * Main activity: hosts the remedy tab (Tab1Activity) and the symptom tab (Tab2Activity), and
 * chooses the database of the language the user picked.
 */
public class GuideHomeoActivity extends TabActivity {

	private static final String LANG_KEY = "_LangSelection";
	private static final String DEFAULT_LANG = "en";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PermanentStorageService.Init(getApplicationContext());

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("granules")
				.setIndicator(getString(R.string.tabGranules))
				.setContent(new Intent(this, Tab1Activity.class)));
		tabHost.addTab(tabHost.newTabSpec("symptomes")
				.setIndicator(getString(R.string.tabSymptoms))
				.setContent(new Intent(this, Tab2Activity.class)));
	}

	/**
	 * Name of the database file (and of its asset) for the stored language, or for the default
	 * language while none is stored.
	 */
	public static String getSQLfile() {
		String lang = new PermanentStorageService().GetStringValue(LANG_KEY);
		if (lang.equals(""))
			lang = DEFAULT_LANG;
		return "guidehomeo_" + lang + ".db";
	}

	/**
	 * Lets the user pick the language, stores it and restarts the main activity on its database.
	 */
	public static void chooseLangDialog(Activity activity) {
		final Activity host = activity.getParent() != null ? activity.getParent() : activity;
		new AlertDialog.Builder(host)
				.setTitle(R.string.chooseLanguage)
				.setItems(R.array.languageNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String[] codes = host.getResources().getStringArray(R.array.languageCodes);
						new PermanentStorageService().SetStringValue(LANG_KEY, codes[which]);
						host.startActivity(new Intent(host, GuideHomeoActivity.class));
						host.finish();
					}
				}).show();
	}
}
