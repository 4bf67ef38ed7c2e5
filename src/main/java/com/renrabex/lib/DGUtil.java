package com.renrabex.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers shared by the activities: database file copy, HTML page, network state, app
 * name and toasts.
 */
public class DGUtil {

	public static boolean checkDataBaseExist(String path) {
		return new File(path).exists();
	}

	/** Copies the asset assetName over the file destPath. */
	public static void copyDatabase(Context context, String destPath, String assetName) throws IOException {
		InputStream in = context.getAssets().open(assetName);
		OutputStream out = new FileOutputStream(destPath);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
		} finally {
			out.close();
			in.close();
		}
	}

	/** The whole HTML page: css in a style element of the head, body in the body. */
	public static String loadHTMLwithCSS(String body, String css) {
		return "<html><head><meta charset=\"utf-8\"><style type=\"text/css\">" + css
				+ "</style></head><body>" + body + "</body></html>";
	}

	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The app's name followed by its versionName. */
	public static String getAppFullName(Context context, int appNameResId) {
		String name = context.getString(appNameResId);
		try {
			return name + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return name;
		}
	}

	public static void toastBottom(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
}
