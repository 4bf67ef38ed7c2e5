/*
 * Shows a searchable list of granule records from a local database and, when a row is tapped,
 * slides a ViewSwitcher over to a WebView that renders that row's name and effect as styled HTML.
 * onCreate wires the views, prepares and opens the database, loads the full list through
 * GranuleCursorAdapter, starts the ad banner and posts a splash overlay. onListItemClick stores
 * rowid, fav and body, which the favorite and mail buttons later act on. flipView (1 list, 2
 * details) steers the back key and the options menu, and returning from details reloads the list
 * with the current filter text and restores the saved scroll position.
 */
package com.renrabex.guidehomeo.act;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.renrabex.IsaMobileAds.IsaMobileAds;
import com.renrabex.guidehomeo.Constants;
import com.renrabex.guidehomeo.PermanentStorageService;
import com.renrabex.guidehomeo.R;
import com.renrabex.guidehomeo.model.DatabaseHelper;
import com.renrabex.guidehomeo.model.Granule;
import com.renrabex.guidehomeo.model.GranulesDBHelper;
import com.renrabex.lib.DGUtil;
import com.melnykov.fab.FloatingActionButton;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnTouchListener so that taps on the details WebView can show or hide the floating
 * menu.
 */
public class Tab1Activity extends ListActivity // ListActivityWithWebview
implements
		View.OnTouchListener {
	/**
	 * Opened in initDB and closed in onDestroy; every list query goes through this helper.
	 */
	GranulesDBHelper granulesDbHelper;

	IsaMobileAds ima;
	private AdView mAdView;

	private final String LOG_TAG = this.getClass().getSimpleName();
	/**
	 * Favorite flag (0 or 1) of the row shown in details, read from the cursor on click and
	 * flipped by the favorite button.
	 */
	private int fav;
	private ViewSwitcher switcher;
	private int flipView;// 1=List, 2=Details
	private EditText filterText;
	private Button favBtn;
	private Button mailBtn;
	private WebView myWebview;
	private ImageView myFloatingMenu;
	private int menuVisible;// 0=hide, 1=visible
	Context mCtx;
	/**
	 * _id of the last tapped row; setFavorite writes to this row.
	 */
	private int rowid;
	/**
	 * HTML fragment of title and effect built in switchToWebView and reused as the mail text.
	 */
	private String body;
	/**
	 * Holds the last touch action so that onTouch can treat an UP that directly follows a DOWN as
	 * a tap.
	 */
	private int previousEvent; // MotionEvent != PreviousMotionEvent = Click
	/**
	 * Saved on item click and passed to setSelection after each reload, so the list reopens at the
	 * same place.
	 */
	private int firstVisiblePosition;
	/**
	 * Created on the main thread; used to queue the splash so it runs after onCreate has returned.
	 */
	private final Handler myHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1switchable);
		mCtx = getApplicationContext();
		PermanentStorageService pss = new PermanentStorageService();
		String lang = pss.GetStringValue("_LangSelection").toString();
		// first use (no language selected) >>>> launch choice
		if (lang.equals(""))
			GuideHomeoActivity.chooseLangDialog(this);

		// mainLayout must be set before updateRunnableSplash runs, because the splash is added to
		// it.
		mainLayout = (RelativeLayout) findViewById(R.id.tab1list);
		switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher1);
		flipView = 1;
		myWebview = (WebView) findViewById(R.id.webViewDetailsTab1);
		myWebview.setBackgroundColor(Color.TRANSPARENT);
		// onTouch returns false, so the WebView still scrolls and handles its own touches.
		myWebview.setOnTouchListener(this); // view switchable
		myWebview.getSettings().setDefaultTextEncodingName("utf-8");
		myWebview.setWebViewClient(new WebViewClient());
		myWebview.setWebChromeClient(new WebChromeClient());

		filterText = (EditText) findViewById(R.id.search_box);
		filterText.addTextChangedListener(filterTextWatcher);

		myFloatingMenu = (ImageView) findViewById(R.id.imageViewFloatingMenu);
		favBtn = (Button) findViewById(R.id.buttonFavorite);
		favBtn.setOnClickListener(onClickListener);
		mailBtn = (Button) findViewById(R.id.buttonMail);
		mailBtn.setOnClickListener(onClickListener);
		// -1 matches no MotionEvent action, so the very first UP cannot be taken for a tap.
		previousEvent = -1;// MotionEvent != PreviousMotionEvent = Click
		menuVisible = 0; // 0=hide, 1=visible
		firstVisiblePosition = 0;

		// initDB binds the list adapter before the ads and the splash are set up; the splash
		// runnable is only queued here and runs after this method finishes.
		initDB();
		initAdMob();
		myHandler.post(updateRunnableSplash);
		setupFloatingButton();
	}

	/**
	 * Registers test devices with the Mobile Ads SDK, starts initialization with an empty
	 * completion callback, then requests a banner for adView right away without waiting for that
	 * callback.
	 */
	private void initAdMob() {

		// AdMob
		List<String> testDeviceIds = Arrays.asList(
				"5119077BF2E802C007CE037B2E2A2459", "D777905AE1AEDD1179D68751ABF692E6",
				"A9DE929ED7162835FC6D84D79954C7FF", "7212806EBA3798C707435BE1E8D2B3C9",
				"4E19158CA7012BF2FEB10B3C53AE2713", "84F77834E9ECE087A469543665614E6F",
				"C96348004E71C15807549286D97D2621");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		MobileAds.initialize(mCtx, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// AdMob -- End

	}

	/**
	 * Ties the floating button to the list's scrolling; a click toggles the filter box through
	 * onSearchRequested.
	 */
	private void setupFloatingButton() {
		final ListView listView = getListView();
		final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.attachToListView(listView);
		// attach Search when clicking FAB button
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchRequested();
			}
		});
	}

	/**
	 * Adds the splash only when both mainLayout and IsaMobileAds.isaSplashBtn are non-null; the
	 * view is inflated without a parent, and clicking the close view removes it again.
	 */
	final Runnable updateRunnableSplash = new Runnable() {

		@Override
		public void run() {
			if (mainLayout != null && IsaMobileAds.isaSplashBtn != null) {
				final View splashRel = LayoutInflater.from(mCtx).inflate(R.layout.splash, null);
				// Added last among mainLayout's children, so it draws over the list.
				mainLayout.addView(splashRel);

				final RelativeLayout layout = (RelativeLayout) splashRel.findViewById(R.id.content);
				View.OnClickListener listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mainLayout.removeView(splashRel);
					}
				};
				if (layout != null) {
					layout.addView(IsaMobileAds.createSplashView(mCtx, R.drawable.btn_close, listener, 0));
				}
			}

		}
	};
	RelativeLayout mainLayout;


	/**
	 * Prepares the database file, then opens the DAO; an IOException is rethrown as an Error that
	 * is not caught here, so the activity cannot start without the database.
	 */
	private void initDB() {
		// load local db
		DatabaseHelper myDbHelper;
		myDbHelper = new DatabaseHelper(this.getApplicationContext());
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		// dao
		granulesDbHelper = new GranulesDBHelper(this.getApplicationContext());
		granulesDbHelper.open();

		// load/show default list
		loadGranulesDataUsingCursorAdapter(null);
	}

	// display query
	private void loadGranulesDataUsingCursorAdapter(String filter) {
		// Callers wrap the text in "%" on both sides, so typing "arn" passes "%arn%" and an empty
		// box passes "%%"; both take the filtered query, and only null (from initDB) takes
		// getAllGranules.
		GranuleCursorAdapter adapter;
		Cursor cursor;
		// A null filter, as passed from initDB, loads the full list.
		if (filter != null && filter != "")
			cursor = granulesDbHelper.getAllGranulesThatContains(filter);
		else
			cursor = granulesDbHelper.getAllGranules();

		// The activity manages the new cursor, and the one it replaces is released.
		Cursor old = getListAdapter() != null ? ((CursorAdapter) getListAdapter()).getCursor() : null;
		// The new cursor is managed and bound before the old one is closed, so the list is never
		// left on a closed cursor.
		startManagingCursor(cursor);
		adapter = new GranuleCursorAdapter(this, cursor);
		setListAdapter(adapter);
		if (old != null) {
			stopManagingCursor(old);
			old.close();
		}
		setSelection(firstVisiblePosition);
	}

	/**
	 * Custom adapter, binding custom viewer to standard adapter caching the
	 * views of a row...
	 */
	public class GranuleCursorAdapter extends CursorAdapter {
		/**
		 * Passed to each ViewHolder so it can read string resources.
		 */
		private Context mContext;

		private final LayoutInflater mInflater;

		public GranuleCursorAdapter(Context context, Cursor cursor) {
			super(context, cursor);
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public void bindView(View row, Context context, Cursor cursor) {
			// Every row comes from newView, which stores a ViewHolder as its tag, so the cast
			// holds for recycled rows.
			ViewHolder holder = (ViewHolder) row.getTag();
			holder.loadFromModel(cursor);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Inflated against parent but not attached (false); the ListView attaches the row
			// itself.
			View row = getLayoutInflater().inflate(R.layout.cell_mixed, parent,
					false);
			ViewHolder holder = new ViewHolder(mContext, row);
			row.setTag(holder);
			return (row);
		}
	}

	/**
	 * BaseAdapter over a List<Granule>: item id equals position, and each row shows nom and effet
	 * with an icon picked by position.
	 */
	private class myListAdapter extends BaseAdapter {
		private List<Granule> listeGranules;
		private LayoutInflater mInflater;

		public myListAdapter(List<Granule> granuleList, Context cont) {
			listeGranules = granuleList;
			mInflater = LayoutInflater.from(cont);
		}

		public int getCount() {
			return listeGranules.size();
		}

		public Object getItem(int position) {
			return listeGranules.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cell_mixed, null);

				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title1);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.subtitle1);
				holder.picto = (ImageView) convertView
						.findViewById(R.id.picto1);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(listeGranules.get(position).getNom());
			holder.subtitle.setText(listeGranules.get(position).getEffet());

			holder.picto.setImageResource(R.drawable.tube2);
			// Cycles six tube icons by position, e.g. position 7 gives 1 and tube2; since tmp is
			// always 0..5 here, the default set just above is always overwritten.
			int tmp = position % 6;
			if (tmp == 0)
				holder.picto.setImageResource(R.drawable.tube1);
			if (tmp == 1)
				holder.picto.setImageResource(R.drawable.tube2);
			if (tmp == 2)
				holder.picto.setImageResource(R.drawable.tube3);
			if (tmp == 3)
				holder.picto.setImageResource(R.drawable.tube4);
			if (tmp == 4)
				holder.picto.setImageResource(R.drawable.tube5);
			if (tmp == 5)
				holder.picto.setImageResource(R.drawable.tube6);
			return convertView;
		}

		/**
		 * Shadows the outer ViewHolder inside this adapter and holds only the three views it
		 * fills.
		 */
		class ViewHolder {
			TextView title;
			TextView subtitle;
			ImageView picto;
		}
	}

	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonFavorite: // add/remove from favorite
				// XOR flips the flag, 0 to 1 or 1 to 0; the toast reflects the new value before it
				// is written.
				fav ^= 1;
				// activated fav?
				if (fav == 1) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.favAdd),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.favRemove),
							Toast.LENGTH_SHORT).show();
				}
				// Only the database changes here; the star in the list updates when the list is
				// reloaded on back.
				granulesDbHelper.setFavorite(rowid, fav);
				break;
			case R.id.buttonMail:
				// Sends only when online; otherwise shows a toast at the bottom.
				if (DGUtil.isInternetAvailable(Tab1Activity.this)) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/html");
					intent.putExtra(
							Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.healthFile)
									+ " "
									+ DGUtil.getAppFullName(Tab1Activity.this,
											R.string.app_name));
					// Html.fromHtml turns body into styled text for EXTRA_TEXT.
					intent.putExtra(Intent.EXTRA_TEXT,
							Html.fromHtml(body));
					startActivity(Intent.createChooser(intent,
							getResources().getString(R.string.sendEmailWith)));
				} else
					DGUtil.toastBottom(Tab1Activity.this,
							getString(R.string.offline_Message));
				break;
			}
		}
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position maps straight to a cursor row, so the fields are read by column name from
		// the adapter's own cursor.
		CursorAdapter ad = (CursorAdapter) l.getAdapter();
		Cursor cur = ad.getCursor();
		cur.moveToPosition(position);
		rowid = cur.getInt(cur.getColumnIndex("_id"));
		String titre = cur.getString(cur.getColumnIndex("nom"));
		String mesures = cur.getString(cur.getColumnIndex("effet"));
		fav = cur.getInt(cur.getColumnIndex("fav"));
		// Kept so that the reload in onBackPressed returns to the same scroll position.
		firstVisiblePosition = l.getFirstVisiblePosition();

		switchToWebView(titre, mesures);
	}

	// displayed in webview (animation)
	private void switchToWebView(String titre, String mesures) {
		// Left animations go forward to details; onBackPressed uses the right ones to return.
		switcher.setInAnimation(this, R.anim.view_transition_in_left);
		switcher.setOutAnimation(this, R.anim.view_transition_out_left);
		switcher.showNext();
		flipView = 2;
		// For example "<p id="titre">X</p><p id="paragraph">Y</p>"; the CSS wrapper is added next,
		// and the base URL makes relative references resolve under the app's files directory.
		body = "<p id=\"titre\">" + titre + "</p>" + "<p id=\"paragraph\">"
				+ mesures + "</p>";
		String messageHTML = DGUtil.loadHTMLwithCSS(body, Constants.CSS);

		myWebview
				.loadDataWithBaseURL(
						"file:///data/data/com.renrabex.guidehomeo/files/",
						messageHTML, "text/html", "utf-8", null);
		// Setting 0 and then toggling leaves 1, so each opening of details shows the floating menu
		// with the moveup animation.
		menuVisible = 0;
		toggleDisplayFloatingMenu();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the DAO opened in initDB.
		granulesDbHelper.close();
	}

	/* Menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			onSearchRequested();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// Search query: toggles the filter box
	@Override
	public boolean onSearchRequested() {
		// Only toggles the filter box; super is not called, so no system search UI starts.
		if (filterText.getVisibility() == View.GONE)
			filterText.setVisibility(View.VISIBLE);
		else
			filterText.setVisibility(View.GONE);
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// In details (flipView 2) returning false keeps the menu from showing.
		switch (flipView) {
		case 1:// list
			menu.setGroupVisible(R.id.grouplist, true);
			break;
		default:// webview
			return false;// no menu
		}
		return super.onPrepareOptionsMenu(menu);
	};

	@Override
	public void onBackPressed() {
		if (flipView == 2) { // webview switchable?
			switcher.setInAnimation(this, R.anim.view_transition_in_right);
			switcher.setOutAnimation(this, R.anim.view_transition_out_right);
			switcher.showPrevious();
			flipView = 1; // if remove, statement of
			// onPrepareOptionMenu are
			// ignored.
			loadGranulesDataUsingCursorAdapter("%" + filterText.getText() + "%"); // List of A-Z
			// granules that the filter box keeps, refreshed
		} else if (flipView == 1) {
			// In the list, a visible filter box is hidden first and a second back leaves; hiding
			// keeps its text, so the filter stays in effect.
			if (filterText.getVisibility() == View.VISIBLE) {
				filterText.setVisibility(View.GONE);
			} else
				super.onBackPressed();
		}
	}

	private void toggleDisplayFloatingMenu() {
		// 0 .. hidden, 1 .. displayed
		menuVisible ^= 1;
		if (menuVisible == 0) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.movedown);
			myFloatingMenu.startAnimation(animation);
			myFloatingMenu.setVisibility(View.INVISIBLE);
		} else {
			myFloatingMenu.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.moveup);
			myFloatingMenu.startAnimation(animation);
		}
	}

	/*
	 * WebView content click to show/hide floating menu bar
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN then UP is a tap; DOWN, MOVE, UP is not, because the previous action is MOVE.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (previousEvent == MotionEvent.ACTION_DOWN) { // click!
				toggleDisplayFloatingMenu();
			}
		}
		previousEvent = event.getAction();
		return false;
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each keystroke requeries, e.g. "ab" becomes "%ab%" and an emptied box becomes "%%".
			String query = "%" + s + "%";
			loadGranulesDataUsingCursorAdapter(query);
		}
	};

	/** View holder matching the row view of the cursor colomn / list **/
	static class ViewHolder {
		TextView title = null;
		TextView subtitle = null;
		ImageView picto = null;
		ImageView star = null;
		TextView separator = null;
		LinearLayout cell1 = null;
		LinearLayout cell2 = null;
		private Context mContext;

		public ViewHolder() {
		}

		/**
		 * Looks up all child views once per inflated row so that binding avoids findViewById.
		 */
		public ViewHolder(Context context, View row) {
			mContext = context;
			separator = (TextView) row.findViewById(R.id.separator);
			cell1 = (LinearLayout) row.findViewById(R.id.cell1);
			cell2 = (LinearLayout) row.findViewById(R.id.cell2);
			title = (TextView) row.findViewById(R.id.title1);
			subtitle = (TextView) row.findViewById(R.id.subtitle1);
			picto = (ImageView) row.findViewById(R.id.picto1);
			star = (ImageView) row.findViewById(R.id.star1);
		}

		void loadFromModel(Cursor cur) {
			// Visibility is reset on every bind because rows are recycled: separator and cell2 are
			// hidden, and cell1 is shown.
			separator.setVisibility(View.GONE);
			cell1.setVisibility(View.VISIBLE);
			cell2.setVisibility(View.GONE);
			title.setText(cur.getString(cur.getColumnIndex("nom")));
			// The subtitle is always the same string resource, not the effet column.
			subtitle.setText(mContext.getResources().getString(
					R.string.homeoPellet));
			picto.setImageResource(R.drawable.tube2);
			int id = cur.getInt(cur.getColumnIndex("_id"));
			int fav = cur.getInt(cur.getColumnIndex("fav"));
			// The star shows only for fav == 1; INVISIBLE keeps its space in the layout.
			if (fav == 1)
				star.setVisibility(View.VISIBLE);
			else
				star.setVisibility(View.INVISIBLE);
			// Icon chosen by _id rather than by position, so a row keeps its icon under any
			// filter; e.g. _id 14 gives 2 and tube3.
			int tmp = id % 6;
			if (tmp == 0)
				picto.setImageResource(R.drawable.tube1);
			if (tmp == 1)
				picto.setImageResource(R.drawable.tube2);
			if (tmp == 2)
				picto.setImageResource(R.drawable.tube3);
			if (tmp == 3)
				picto.setImageResource(R.drawable.tube4);
			if (tmp == 4)
				picto.setImageResource(R.drawable.tube5);
			if (tmp == 5)
				picto.setImageResource(R.drawable.tube6);
		}
	}
}
