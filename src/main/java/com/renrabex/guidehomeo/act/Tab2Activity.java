/*
 * Shows symptom rows from a local database in a list, filters them as the user types in a search
 * box, and flips a ViewSwitcher to a WebView that shows the chosen row's title and remedy.
 * onResume rebuilds the database helper and the cursor adapter. A row click copies that row's id,
 * favourite flag and HTML body into fields, and the favourite and mail buttons later read those
 * fields. The flipView field records which switcher child is on screen and drives back handling
 * and the options menu. Taps on the WebView show or hide a floating menu, and a banner ad is
 * requested in onCreate.
 */
package com.renrabex.guidehomeo.act;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.renrabex.guidehomeo.Constants;
import com.renrabex.guidehomeo.R;
import com.renrabex.guidehomeo.model.DatabaseHelper;
import com.renrabex.guidehomeo.model.SymptomesDBHelper;
import com.renrabex.lib.DGUtil;
import com.melnykov.fab.FloatingActionButton;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class Tab2Activity extends ListActivity implements View.OnTouchListener {
	private final String LOG_TAG = this.getClass().getSimpleName();
	

	private AdView mAdView;

	
	private EditText filterText;

	private ViewSwitcher switcher;

	/**
	 * Replaced by initDB on every resume and closed in onDestroy; all queries and setFavorite
	 * calls go through the current instance.
	 */
	SymptomesDBHelper symptomesDbHelper;

	WebView myWebview;

	private ImageView myFloatingMenu;

	// 1 = switcher on list items | 2 = switcher on WebView
	private int flipView;
	Context mCtx;
	// 0 = floating menu is hidden | 1 = floating menu is shown
	private int menuVisible;
	/**
	 * Last MotionEvent action seen by onTouch, or -1 before any touch; onTouch uses it to tell a
	 * tap (DOWN then UP) from a drag.
	 */
	private int previousEvent;

	/**
	 * Saved on each row click and restored by setSelection after every list reload, so the list
	 * comes back at the same scroll point.
	 */
	private int firstVisiblePosition;
	private Button favBtn;
	private Button mailBtn;
	/**
	 * fav and rowid hold the clicked row's values; the favourite button flips fav and writes it
	 * back under rowid.
	 */
	private int fav;
	private int rowid;

	/**
	 * HTML built by switchToWebView, reused by the mail button as the email text.
	 */
	private String body;

	/**
	 * Must run after setContentView, because it looks up the adView; the request configuration is
	 * set before MobileAds.initialize and before the ad is loaded.
	 */
	private void initAdMob() {
		// register the test devices
		List<String> testDeviceIds = Arrays.asList("51DF48312E4CD9ABA1241F323814AC03","D7E53D4DAFB7A726C231EFADAFC82B46","A9D21F775E8869996E5E1B27B2714386","7265E34B978CCFF62294CA356FEFE08C","4E3585C2B31BD5F88BB34290BD5AC4D6","849A0B9DA9F77CD0B3C8846AA313C274","C93B7BE87458B085BF232E379065FF14");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		MobileAds.initialize(mCtx, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		
		mAdView = (AdView) findViewById(R.id.adView);
		// Request an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.tab2switchable);

		// Now load the layouts:
		switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher2);
		// The switcher starts on its list child, so 1 matches what is shown.
		flipView = 1;
		myWebview = (WebView) findViewById(R.id.webViewDetailsTab2);
		myWebview.setBackgroundColor(Color.TRANSPARENT);
		// Routes the WebView's touches to onTouch, which toggles the floating menu.
		myWebview.setOnTouchListener(this);
		myWebview.getSettings().setDefaultTextEncodingName("utf-8");
		myWebview.setWebViewClient(new WebViewClient());
		myWebview.setWebChromeClient(new WebChromeClient());
		// Set before initAdMob, which passes mCtx to MobileAds.initialize.
		mCtx = getApplicationContext();
		
		filterText = (EditText) findViewById(R.id.search_box);
        filterText.addTextChangedListener(filterTextWatcher);
        
        myFloatingMenu = (ImageView)findViewById(R.id.imageViewFloatingMenu);
        favBtn = (Button)findViewById(R.id.buttonFavorite);
        favBtn.setOnClickListener(onClickListener);
        mailBtn = (Button)findViewById(R.id.buttonMail);
        mailBtn.setOnClickListener(onClickListener);
		// -1 matches no action, so an UP with no recorded DOWN cannot toggle the menu.
		previousEvent = -1;
		menuVisible = 0;
		firstVisiblePosition = 0;
		initAdMob();

        setupFloatingButton();		
	}
    /**
     * Binds the floating button to the list view; a click calls onSearchRequested, which shows or
     * hides the search box.
     */
    private void setupFloatingButton(){
   	    ListView lv = getListView();
   	 final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
   	 fab.attachToListView(lv);
   	 fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			            onSearchRequested();
			        }
			    });

	}
    
    
	/**
	 * Runs on every resume: the database is created if needed, an IOException is rethrown as an
	 * Error out of onResume, and the list is then reloaded unfiltered.
	 */
	private void initDB() {
		// create the database if needed
		DatabaseHelper myDbHelper = new DatabaseHelper(getApplicationContext());
		try {
			myDbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		// The helper of the previous resume is closed before a new one opens.
		if (symptomesDbHelper != null)
			symptomesDbHelper.close();
		symptomesDbHelper = new SymptomesDBHelper(getApplicationContext());
		symptomesDbHelper.open();
		loadSymptomesDataUsingCursorAdapter(null);
		
	}

	/** Now sync the DB with the ListView */
	private void loadSymptomesDataUsingCursorAdapter(String filter) {
		// A null or empty filter selects every row. Callers other than initDB pass a pattern
		// wrapped in "%", so only initDB's null reaches the plain query.
		Cursor cursor = null;
		if (filter!=null && !filter.equals("")) {
			cursor = symptomesDbHelper.getAllSymptomesThatContains(filter);
		} else {
			cursor = symptomesDbHelper.getAllSymptomes();
		}
		// The cursor it replaces is no longer managed and is closed.
		Cursor old = getListAdapter() != null ? ((CursorAdapter) getListAdapter()).getCursor() : null;
		startManagingCursor(cursor);

		SymptomeCursorAdapter adapter = new SymptomeCursorAdapter(this, cursor);
		setListAdapter(adapter);
		if (old != null) {
			stopManagingCursor(old);
			old.close();
		}
		setSelection(firstVisiblePosition);
	}

	/** cursor adapter that uses a text view **/
	public class SymptomeCursorAdapter extends CursorAdapter {
		private final LayoutInflater mInflater;
		private Context mContext;

		public SymptomeCursorAdapter(Context context, Cursor cursor) {
			super(context, cursor);
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		/**
		 * Relies on newView having stored a ViewHolder in the tag; recycled rows reuse it, so the
		 * child lookups happen once per row view.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			// Get the holder
			ViewHolder holder = (ViewHolder) view.getTag();

			// Set the current row into the holder
			holder.loadFromModel(cursor);

		}

		/**
		 * Inflates one row layout and attaches its holder; bindView then fills it for the cursor's
		 * current row.
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {

			// Get the layout
			View view = getLayoutInflater().inflate(R.layout.cell_mixed,
					parent, false);

			// Create a view holder
			ViewHolder holder = new ViewHolder(view);

			// Attach the view holder to the view
			view.setTag(holder);

			return view;
		}

	}

	static class ViewHolder {
		TextView separator,title;
		ImageView star;
		LinearLayout cell1,cell2;
		
		public ViewHolder(){
			title = null;
			star = null;
			separator = null;
			cell1 = null;
			cell2 = null;
		}
		public ViewHolder(View viewRow) {
			separator=(TextView) viewRow.findViewById(R.id.separator);
			cell1=(LinearLayout) viewRow.findViewById(R.id.cell1);
			cell2=(LinearLayout) viewRow.findViewById(R.id.cell2);
			title=(TextView) viewRow.findViewById(R.id.title2);
			star=(ImageView) viewRow.findViewById(R.id.star2);
			
		}
		
		/**
		 * Every row shows only cell2. The star is visible only when fav is exactly 1; any other
		 * value, such as 0, makes it INVISIBLE, which keeps its space so titles stay aligned.
		 */
		void loadFromModel(Cursor cursor) {
			
			separator.setVisibility(View.GONE);
			cell1.setVisibility(View.GONE);
			cell2.setVisibility(View.VISIBLE);
				
			title.setText(cursor.getString(cursor.getColumnIndex("symptome")));
			int fav=cursor.getInt(cursor.getColumnIndex("fav"));
			if (fav==1){
				star.setVisibility(View.VISIBLE);
			} else {
				star.setVisibility(View.INVISIBLE);					
			}
			
			
		}
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Typing "fie" gives "%fie%". An empty box gives "%%", which is not empty, so it takes
			// the contains query rather than the plain one.
			String filter="%"+s+"%";
			loadSymptomesDataUsingCursorAdapter(filter);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};


	@Override
	public void onDestroy() {
		// Detached first so no text change can trigger a query while the activity is torn down.
		filterText.removeTextChangedListener(filterTextWatcher);
		super.onDestroy();
		// Closes the helper opened by the latest initDB.
		symptomesDbHelper.close();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Moves the adapter's cursor to the clicked row and reads its id, title, remedy and
		// favourite flag into fields for the buttons.
		Cursor cursor=((SymptomeCursorAdapter)l.getAdapter()).getCursor();
		cursor.moveToPosition(position);
		rowid=cursor.getInt(cursor.getColumnIndex("_id"));
		String titre=cursor.getString(cursor.getColumnIndex("symptome"));
		String body=cursor.getString(cursor.getColumnIndex("remede"));
		fav=cursor.getInt(cursor.getColumnIndex("fav"));
		// Remembered so the reload done on back returns to this scroll point.
		firstVisiblePosition = l.getFirstVisiblePosition();
		switchToWebView(titre,body);
		
	}
	
	

	/**
	 * Slides the switcher left to the WebView, marks flipView as 2, renders the row as HTML and
	 * shows the floating menu.
	 */
	private void switchToWebView(String titre,String body) {
		switcher.setInAnimation(this, R.anim.view_transition_in_left);
		switcher.setOutAnimation(this, R.anim.view_transition_out_left);
		switcher.showNext();
		// update the flag
		flipView = 2;
		// display the details
		body="<p id=\"titre\">"+titre+"</p>"+"<p id=\"paragraph\">"+body+"</p>";
		// Stored in the field so the mail button sends the same title-plus-remedy HTML that is
		// displayed.
		this.body=body;
		String myHtmlBuffer = DGUtil.loadHTMLwithCSS(body,Constants.CSS);
		// The base URL is the app's files directory, so relative references in the HTML resolve
		// there.
		myWebview.loadDataWithBaseURL("file:///data/data/com.renrabex.guidehomeo/files/", myHtmlBuffer,
	                  "text/html", "utf-8", null);			
		// Forcing 0 before the toggle means the toggle always ends at 1, so the menu is shown with
		// the move-up animation each time a detail opens.
		menuVisible = 0;
		toggleDisplayFloatingMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDB();
	}
	

	@Override
	public void onBackPressed() {
		// From the detail view, back slides to the list and reloads it. From the list, the first
		// back only hides a visible search box, and the next back leaves the activity.
		if (flipView == 2) {
			// display in listview
			switcher.setInAnimation(this, R.anim.view_transition_in_right);
			switcher.setOutAnimation(this, R.anim.view_transition_out_right);
			switcher.showPrevious();
			flipView = 1;
			// Reloads with the text left in the search box, so the list stays filtered.
			loadSymptomesDataUsingCursorAdapter("%" + filterText.getText() + "%");

		} else if (flipView == 1) {
			if (filterText.getVisibility()==View.VISIBLE){
				filterText.setVisibility(View.GONE);
			}else{
				super.onBackPressed();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Search toggles the box, then falls through to the default handling.
		if (itemId == R.id.search) {
			onSearchRequested();

		} 
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSearchRequested() {
		// Toggles the inline search box; returning false tells Android that no system search UI
		// was started.
		if (filterText.getVisibility()==View.GONE){
			filterText.setVisibility(View.VISIBLE);
		}else{
			filterText.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false while the detail view is shown keeps the options menu from appearing.
		if(flipView!=1) return false;
	    menu.setGroupVisible(R.id.grouplist, true);
		return super.onPrepareOptionsMenu(menu);
	}
	
	private View.OnClickListener onClickListener =
			new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					switch(view.getId()){
					case(R.id.buttonFavorite):{
						// Set / Unset in Favorite
						fav =fav^1;
						// show Toast
						if (fav==1){
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.favAdd), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.favRemove), Toast.LENGTH_SHORT).show();
						}
						// save in db
						symptomesDbHelper.setFavorite(rowid,fav);
						break;
					}
					case(R.id.buttonMail):{
						// Sends only when DGUtil reports a connection; the subject is a string
						// resource plus the app name, and the text is the stored HTML converted by
						// Html.fromHtml.
						if (DGUtil.isInternetAvailable(Tab2Activity.this)) {
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("text/html");
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.healthFile)+" "+DGUtil.getAppFullName(Tab2Activity.this, R.string.app_name));
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(body));
							startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.sendEmailWith)));
						} else {
							DGUtil.toastBottom(Tab2Activity.this, getString(R.string.offline_Message));
						}

						break;
						
					}
					}
				}
				
	};

	private void toggleDisplayFloatingMenu() {
		// XOR flips menuVisible between 0 and 1. When hiding, the animation starts before the view
		// goes invisible; when showing, the view becomes visible first so its animation can be
		// seen.
		menuVisible^=1;
		if (menuVisible==0){
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.movedown);
			myFloatingMenu.startAnimation(animation);			
			myFloatingMenu.setVisibility(View.INVISIBLE);

		} else {
			myFloatingMenu.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.moveup);
			myFloatingMenu.startAnimation(animation);			
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// DOWN then UP toggles the menu, while DOWN, MOVE, UP does not, because previousEvent is
		// then MOVE. Returning false lets the WebView still handle scrolling and clicks.
		if (event.getAction()==MotionEvent.ACTION_UP) {
			if (previousEvent==MotionEvent.ACTION_DOWN) {
				toggleDisplayFloatingMenu();
			}
		} 
		previousEvent = event.getAction();
		return false;// tap = UP , swipe=MOVE
	}

}
