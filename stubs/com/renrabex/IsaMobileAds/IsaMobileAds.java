// Stand-in for the maker's house-ad library IsaMobileAds (an ad service, not served): it loads no splash ad.
package com.renrabex.IsaMobileAds;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class IsaMobileAds {

	/** The splash ad's button; null, as no splash ad is loaded. */
	public static View isaSplashBtn;

	/** A plain splash view whose close control shows closeDrawableId and calls listener. */
	public static View createSplashView(Context context, int closeDrawableId, View.OnClickListener listener, int style) {
		Button close = new Button(context);
		close.setText("Close");
		close.setCompoundDrawablesWithIntrinsicBounds(closeDrawableId, 0, 0, 0);
		close.setOnClickListener(listener);
		FrameLayout view = new FrameLayout(context);
		view.addView(close);
		return view;
	}
}
