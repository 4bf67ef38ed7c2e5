package com.renrabex.guidehomeo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept across launches in the shared preferences.
 */
public class PermanentStorageService {

	private static final String PREFS_NAME = "PermanentStorage";

	private static Context context;

	/** Gives the service the application context; the main activity calls it first. */
	public static void Init(Context applicationContext) {
		context = applicationContext;
	}

	/** @return the stored value, or "" for a key never set */
	public String GetStringValue(String key) {
		return prefs().getString(key, "");
	}

	public void SetStringValue(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
