/*
 * Shows the main weather screen: current conditions, an hourly strip and a day list. The data
 * comes from a POST to the weather endpoint or, when offline, from the last reply cached in the
 * "JSONUL" preferences. onCreate wires the drawer, pull-to-refresh, banner ads and three on-demand
 * panels (precipitation map, warning maps, news). onStart does the data load each time the
 * activity becomes visible, and pull-to-refresh calls it again. Both load paths fill
 * dataObjectsList with 24 hourly strings before attaching mAdapter, which splits each string on
 * "|" to build one hourly cell, while the "UserInfo" preferences carry location mode, coordinates,
 * icon style, place name and warning region.
 */
package com.fenrivel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
	 * Shared by the news panel and onStart; its reply may be null, and every call in this class
	 * treats a null reply as success 0.
	 */
	public JSONParser jsonParser = new JSONParser();
	/**
	 * News endpoint, posted with an empty parameter list.
	 */
	private static final String url_news = "http://forecast.example/weatherA/app/getstiri.php";
	/**
	 * Forecast endpoint, posted with tip, longitudine, latitudine and tipiconita taken from
	 * "UserInfo".
	 */
	private static final String url_weather = "http://forecast.example/weatherA/app/getvremea.php";
	//variabila orar
	private static String[] dataObjects = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	/**
	 * Looked up in onCreate and again in the online branch of onStart, where setUp is repeated;
	 * onCreateOptionsMenu asks it whether the drawer is open.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Replaced in onStart on every start; the click handlers read this field, so they use
	 * whichever instance onStart set last.
	 */
	ConnectionDetector cd;
	private Tracker mTracker;
	private CharSequence mTitle;
	/**
	 * Parallel news arrays: the title, image and link of product i sit at index i in mStrings,
	 * iStrings and lStrings.
	 */
	private String[] mStrings;
	private String[] iStrings;
	private String[] lStrings;
	/**
	 * Each interstitial shows itself as soon as its listener reports a load.
	 */
	private InterstitialAd mInterstitialAd;
	private InterstitialAd mInterstitialAd1;
	/**
	 * Shows the "not connected" message used by all three panel buttons.
	 */
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The Fade style is applied to the window animations after the content view is set.
		getWindow().getAttributes().windowAnimations = R.style.Fade;
		//Conexiunea la internet
		cd = new ConnectionDetector(getApplicationContext());
		//Apasare
		final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.4F);

			// Google Analytics
			if (cd.isConnectingToInternet()) {
				// The cast requires the application object to be an AnalyticsApplication; the
				// screen hit is sent only when a connection is present at creation.
				AnalyticsApplication application = (AnalyticsApplication)getApplication();
				 mTracker = application.getDefaultTracker();
				mTracker.setScreenName("Pagina~ Prima pagina");
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			}
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));


		mTitle = getTitle();
		SwipeRefreshLayout pullToRefresh;
		pullToRefresh = ((SwipeRefreshLayout)findViewById(R.id.pullToRefresh));
		// Refresh reruns the whole onStart load synchronously, so by the time setRefreshing(false)
		// runs, the views already hold the new data or are unchanged after a failure.
		pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onStart();
            pullToRefresh.setRefreshing(false);
			}
		});
		// Action Bar
		setTitle("Internet indisponibil");
		// The placeholder title set just above stays only if onStart never reaches a successful
		// render; a render replaces it with the place name or the country.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#553a3c")));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);

		// Verifica locatia
		SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// "tip" holds the location mode; only "1" and "2" count as configured, here and in
		// onStart.
		String TIP = settings.getString("tip", "").toString();
		// Verificare daca utilizatorul este la prima conectare din aplicatie.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// On versions above Gingerbread, permitAll lifts the main-thread network check, which
			// the synchronous HTTP requests and image downloads in this class rely on.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Unconfigured users are sent to Seteaza; finish() only schedules the close, so the rest
		// of onCreate still runs and the listeners below are installed anyway.
		if(TIP.equals("1") ||TIP.equals("2")) {

		} else {
			Intent intent = new Intent(this, Seteaza.class);
			startActivity(intent);
			finish();
		}
		// First panel button: reveals the precipitation map row and fills it with a freshly
		// downloaded image on every tap.
		ImageButton imgbut = (ImageButton) findViewById(R.id.declick);
		imgbut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Start animation
				v.startAnimation(buttonClick);
				try {
					TableRow tb = (TableRow) findViewById(R.id.artharta);
					// Offline taps show the alert and leave the row hidden.
					if(!cd.isConnectingToInternet()) {
						alert.showAlertDialog(MainActivity.this, "Nu sunteti conectat la internet",
								"Va rugam sa va conectati la internet" , false);
					} else {
						// The row is made visible before the download, so a failed fetch leaves it
						// shown with no image; the IOException is only logged.
						tb.setVisibility(View.VISIBLE);
						ImageView precipitationMap = (ImageView) findViewById(R.id.depus);
						URL newurl = new URL("http://www.portal.example/i/imgcache/precipitatii.jpg?v=1");
						// The stream is read and decoded on the UI thread; decodeStream returns
						// null for data it cannot decode, which leaves the image view empty.
						InputStream in = newurl.openConnection().getInputStream();
						Bitmap precipitationBitmap = BitmapFactory.decodeStream(in);
						in.close();
						precipitationMap.setImageBitmap(precipitationBitmap);
						// Tapping the map opens a satellite page in an external browser.
						precipitationMap.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Uri uri = Uri.parse("http://forecast.example/satelit.php?utm_source=v-app");
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// Second panel button: reveals five rows and loads today's and tomorrow's warning maps one
		// after the other; if the first download throws, the second is skipped and the link text
		// is not linkified.
		ImageButton imgbut1 = (ImageButton) findViewById(R.id.declick1);
		imgbut1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Start animation
				v.startAnimation(buttonClick);
				try {
					TableRow tb = (TableRow) findViewById(R.id.artharta1);
					TableRow tb1 = (TableRow) findViewById(R.id.artharta2);
				TableRow tb11 = (TableRow) findViewById(R.id.artharta21);
				TableRow tb12 = (TableRow) findViewById(R.id.artharta22);
					TableRow tb2 = (TableRow) findViewById(R.id.artharta3);
					if(!cd.isConnectingToInternet()) {
						alert.showAlertDialog(MainActivity.this, "Nu sunteti conectat la internet",
								"Va rugam sa va conectati la internet" , false);
					} else {
						tb.setVisibility(View.VISIBLE);
						tb1.setVisibility(View.VISIBLE);
					tb11.setVisibility(View.VISIBLE);
					tb12.setVisibility(View.VISIBLE);
						tb2.setVisibility(View.VISIBLE);
						ImageView todayMap = (ImageView) findViewById(R.id.depus1);
						ImageView tomorrowMap = (ImageView) findViewById(R.id.depus2);
						URL newurl1 = new URL("http://www.portal.example/i/imgcache/avertizari-Romania-azi-300.gif?v=1");
						URL newurl2 = new URL("http://www.portal.example/i/imgcache/avertizari-Romania-maine-300.gif?v=1");
						InputStream in1 = newurl1.openConnection().getInputStream();
						Bitmap todayBitmap = BitmapFactory.decodeStream(in1);
						in1.close();
						InputStream in2 = newurl2.openConnection().getInputStream();
						Bitmap tomorrowBitmap = BitmapFactory.decodeStream(in2);
						in2.close();
						todayMap.setImageBitmap(todayBitmap);
						tomorrowMap.setImageBitmap(tomorrowBitmap);
						TextView textview = (TextView) findViewById(R.id.copyy);
						// Linkify turns web addresses in the credit text into tappable links.
						Linkify.addLinks(textview, Linkify.WEB_URLS);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// News panel: each tap posts the request again and rebuilds the list from scratch.
		ImageView laclick = (ImageView) findViewById(R.id.duclick);
		laclick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.startAnimation(buttonClick);
				RelativeLayout tr = (RelativeLayout) findViewById(R.id.stirile);
				if(!cd.isConnectingToInternet()) {
					alert.showAlertDialog(MainActivity.this, "Nu sunteti conectat la internet",
							"Va rugam sa va conectati la internet" , false);
				} else {
					tr.setVisibility(View.VISIBLE);
					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					// getting JSON Object
					JSONObject json = jsonParser.makeHttpRequest(url_news,
							"POST", params);

					// check json success tag
					try {
						// A null reply counts as failure, so nothing below runs and the panel
						// stays shown but empty.
						int success = (json != null) ? json.getInt("success") : 0;
						if (success == 1) {
							// resett values allready here
							mStrings = null;
							iStrings = null;
							lStrings = null;
							// get all the products
							JSONArray products = json.getJSONArray("product");
							// One entry per product in each array, whatever its text holds.
							mStrings = new String[products.length()];
							iStrings = new String[products.length()];
							lStrings = new String[products.length()];
							// looping through all products
							for (int i = 0; i < products.length(); i++) {
								// Each field may arrive wrapped as {"0":"..."}; the two replace
								// calls strip that wrapper, so {"0":"abc"} becomes abc, while an
								// unwrapped value passes through unchanged.
								JSONObject c = products.getJSONObject(i);

								// Storing each json item in variable
								mStrings[i] = c.getString("title").replace("{\"0\":\"", "").replace("\"}", "");
								iStrings[i] = c.getString("imagine").replace("{\"0\":\"", "").replace("\"}", "");
								lStrings[i] = c.getString("link").replace("{\"0\":\"", "").replace("\"}", "");
							}
							// CustomListAdaptero receives the three arrays, but the click handler
							// below reads the link from each row's R.id.link text rather than from
							// lStrings, so the row view must show the link there.
							CustomListAdaptero adapter = new CustomListAdaptero(MainActivity.this, mStrings, iStrings, lStrings);
							ListView list = (ListView) findViewById(R.id.stiri);
							list.setAdapter(adapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									String pid = ((TextView) view.findViewById(R.id.link)).getText().toString();
									// The row text is parsed as a URI and handed to whatever app
									// handles ACTION_VIEW.
									Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pid));
									startActivity(viewIntent);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Each interstitial gets an ad unit and a listener that shows it once loaded; each banner
		// view loads one request and is set non-focusable.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.setFocusable(false);
		mAdView.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				mInterstitialAd.show();
			}});

		mInterstitialAd1 = new InterstitialAd(this);
		mInterstitialAd1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		AdView mAdView1 = (AdView) findViewById(R.id.adView1);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView1.setFocusable(false);
		mAdView1.loadAd(adRequest1);
		mInterstitialAd1.setAdListener(new AdListener() {
			public void onAdLoaded() {
				mInterstitialAd1.show();
			}});
	}
	/**
	 * Loads the forecast on every start and on pull-to-refresh. Offline, it renders the cached
	 * reply under a last-update notice. Online with a configured mode, it posts to the weather
	 * endpoint, caches the reply, stores the region and renders, and then queries warnings for
	 * that region.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		cd = new ConnectionDetector(getApplicationContext());
		TextView tt1 = (TextView) findViewById(R.id.grade);
		TextView tt2 = (TextView) findViewById(R.id.sesimte);
		TextView tt3 = (TextView) findViewById(R.id.opt1);
		TextView tt4 = (TextView) findViewById(R.id.opt2);
		ImageView iconView = (ImageView) findViewById(R.id.imageView);
		ScrollView bgscroll = (ScrollView) findViewById(R.id.bgdo);
		if(!cd.isConnectingToInternet()) {
			// Cache written by the online branch below: JSO holds the whole reply as text, and
			// DATA and ORA hold when it was saved.
			SharedPreferences settings = getSharedPreferences("JSONUL", Context.MODE_PRIVATE);
			String JJSON = settings.getString("JSO", "").toString();
			String Data = settings.getString("DATA", "").toString();
			String Ora = settings.getString("ORA", "").toString();
			TextView nudate = (TextView) findViewById(R.id.nusuntdate);
			TableRow faradate = (TableRow) findViewById(R.id.faradate);
			faradate.setVisibility(View.VISIBLE);
			// The notice is shown before parsing, so it appears even when nothing can be rendered;
			// before any successful online load, ORA and DATA are empty.
			nudate.setText("Nu sunteti conectat la internet \n Ultima actualizare la: " + Ora + " ("+Data+")");
			try {
				// A missing or malformed cache throws here and is only logged, leaving the notice
				// as the only new content.
				JSONObject obj = new JSONObject(JJSON);
				int success = obj.getInt("success");
				if (success == 1) {
					String grade = obj.getString("grade");
					String sesimte = obj.getString("sesimte");
					String icon = obj.getString("icon");
					SharedPreferences userInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
					String tipiconita = userInfo.getString("tipiconita", "").toString();
					if(tipiconita.equals("1")) {
						// A tipiconita of "1" or "2" is appended to the icon name, so icon "abc"
						// with "2" becomes "abc2"; any other value keeps the base name.
						icon += "" + tipiconita;
					}
					if(tipiconita.equals("2")) {
						icon += "" + tipiconita;
					}
					String bgicon = obj.getString("bgicon");
					String tara = obj.getString("country");
					// The value is discarded, but a missing key still throws JSONException and
					// stops the cached render at this point.
					obj.getString("judetul");
					String opt1 = obj.getString("opt1");
					String vant = obj.getString("vant");
					String presiune = obj.getString("presiune");
					String umiditate = obj.getString("umiditate");
					String indice = obj.getString("indice");
					String pescurt = obj.getString("pescurt");
					String ora1 = obj.getString("ora1");
					String ora2 = obj.getString("ora2");
					String ora3 = obj.getString("ora3");
					String ora4 = obj.getString("ora4");
					String ora5 = obj.getString("ora5");
					String ora6 = obj.getString("ora6");
					String ora7 = obj.getString("ora7");
					String ora8 = obj.getString("ora8");
					String ora9 = obj.getString("ora9");
					String ora10 = obj.getString("ora10");
					String ora11 = obj.getString("ora11");
					String ora12 = obj.getString("ora12");
					String ora13 = obj.getString("ora13");
					String ora14 = obj.getString("ora14");
					String ora15 = obj.getString("ora15");
					String ora16 = obj.getString("ora16");
					String ora17 = obj.getString("ora17");
					String ora18 = obj.getString("ora18");
					String ora19 = obj.getString("ora19");
					String ora20 = obj.getString("ora20");
					String ora21 = obj.getString("ora21");
					String ora22 = obj.getString("ora22");
					String ora23 = obj.getString("ora23");
					String ora24 = obj.getString("ora24");
					String ziua1 = obj.getString("ziua1");
					String ziua2 = obj.getString("ziua2");
					String ziua3 = obj.getString("ziua3");
					String ziua4 = obj.getString("ziua4");
					String ziua5 = obj.getString("ziua5");
					String ziua6 = obj.getString("ziua6");
					String ziua7 = obj.getString("ziua7");
					String ziua8 = obj.getString("ziua8");
					String ziua9 = obj.getString("ziua9");
					String ziua10 = obj.getString("ziua10");
					String ziua11 = obj.getString("ziua11");
					String ziua12 = obj.getString("ziua12");
					String ziua13 = obj.getString("ziua13");
					String ziua14 = obj.getString("ziua14");
					String ziua15 = obj.getString("ziua15");
					String ziua16 = obj.getString("ziua16");
					String ziua17 = obj.getString("ziua17");
					String ziua18 = obj.getString("ziua18");
					String ziua19 = obj.getString("ziua19");
					String ziua20 = obj.getString("ziua20");
					//verificare indice daca exista
					if(indice.equals("nu")) {
						indice = "";
					}
					String opp = "";
					if(!presiune.equals("nu")) {
						opp = "\n"+Html.fromHtml(presiune);
					}
					// Setting all values
					tt1.setText(Html.fromHtml(grade));
					tt2.setText(Html.fromHtml("se simte ca " + sesimte));
					// tt3 stacks opt1, wind, optional pressure, humidity and index, one per line;
					// concatenating the Spanned results turns them into plain strings, so any
					// styling from the HTML is lost.
					tt3.setText(Html.fromHtml(opt1)+"\n"+Html.fromHtml(vant)+ opp +"\n" + Html.fromHtml(umiditate) +"\n" + Html.fromHtml(indice));
					// Only the offline path rewrites "sanse" as "șanse" in the summary; the online
					// path shows it as received.
					tt4.setText(Html.fromHtml(pescurt.replace("sanse","șanse")));
					// drop the hours of a previous load so a refresh shows the new ones
					dataObjectsList.clear();
					// Exactly 24 entries go in, matching the 24 cells mAdapter reports; with
					// fewer, getView would index past the end of the list.
					dataObjectsList.add(ora1);
					dataObjectsList.add(ora2);
					dataObjectsList.add(ora3);
					dataObjectsList.add(ora4);
					dataObjectsList.add(ora5);
					dataObjectsList.add(ora6);
					dataObjectsList.add(ora7);
					dataObjectsList.add(ora8);
					dataObjectsList.add(ora9);
					dataObjectsList.add(ora10);
					dataObjectsList.add(ora11);
					dataObjectsList.add(ora12);
					dataObjectsList.add(ora13);
					dataObjectsList.add(ora14);
					dataObjectsList.add(ora15);
					dataObjectsList.add(ora16);
					dataObjectsList.add(ora17);
					dataObjectsList.add(ora18);
					dataObjectsList.add(ora19);
					dataObjectsList.add(ora20);
					dataObjectsList.add(ora21);
					dataObjectsList.add(ora22);
					dataObjectsList.add(ora23);
					dataObjectsList.add(ora24);
					String uri = "@drawable/" + icon;
					// getIdentifier resolves "@drawable/name" against this package at run time, so
					// each icon and background name sent in the reply needs a drawable of that
					// name.
					int imageResource = getResources().getIdentifier(uri, null, getPackageName());
					Drawable res = getResources().getDrawable(imageResource);
					iconView.setImageDrawable(res);
					String urib = "@drawable/" + bgicon;
					int imageResourceb = getResources().getIdentifier(urib, null, getPackageName());
					Drawable resb = getResources().getDrawable(imageResourceb);
					bgscroll.setBackgroundDrawable(resb);
					// Setare locatia in actionbar din sharedpreference
					SharedPreferences set = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
					String numeloc = set.getString("numeloc", "").toString();
					// A saved place name takes precedence over the reply's country for the title.
					if(!numeloc.equals("")) {
						setTitle(numeloc);
					} else {
						setTitle(tara);
					}
					//Zilele
					String itemname[] = new String[] { ziua1+"|"+ziua2, ziua3+"|"+ziua4, ziua5+"|"+ziua6, ziua7+"|"+ziua8, ziua9+"|"+ziua10, ziua11+"|"+ziua12, ziua13+"|"+ziua14, ziua15+"|"+ziua16, ziua17+"|"+ziua18, ziua19+"|"+ziua20 };
					// using custom list
					CustomListAdapter adapter = new CustomListAdapter(this, itemname);
					// The ten rows each join two consecutive day fields with "|", so ziua1 "a" and
					// ziua2 "b" give "a|b".
					ListView list = (ListView) findViewById(R.id.listView1);
					list.setAdapter(adapter);
					//orarul
					HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
					// The adapter is attached after the list is filled, so the strip builds its
					// cells from the fresh hours.
					listview.setAdapter(mAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
		// Online path: the drawer is looked up and set up again on each start.
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// Verifica locatia
		SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String TIP = settings.getString("tip", "").toString();
		String longitudine = settings.getString("longitude", "").toString();
		String latitudine = settings.getString("latitude", "").toString();
		String numeloc = settings.getString("numeloc", "").toString();
		String tipiconita = settings.getString("tipiconita", "").toString();
		// Without a configured mode nothing is fetched and the views keep their current content;
		// the warning query below still runs.
		if(TIP.equals("1") ||TIP.equals("2")) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// All four values come straight from preferences, so a missing key is sent as an empty
			// string.
			params.add(new BasicNameValuePair("tip", TIP));
			params.add(new BasicNameValuePair("longitudine", longitudine));
			params.add(new BasicNameValuePair("latitudine", latitudine));
			params.add(new BasicNameValuePair("tipiconita", tipiconita));

			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(url_weather,
					"POST", params);

			// check json success tag
			try {
				// Same null-as-failure rule as the news panel; on failure the cache and the
				// offline notice are left untouched.
				int success = (json != null) ? json.getInt("success") : 0;
				if (success == 1) {
					TableRow faradate = (TableRow) findViewById(R.id.faradate);
					// A successful load hides the offline notice that an earlier offline start may
					// have shown.
					faradate.setVisibility(View.GONE);
					//salveaza datele
					SharedPreferences settes = getSharedPreferences("JSONUL", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settes.edit();
					// String.valueOf gives the JSON text that the offline branch parses back with
					// new JSONObject.
					editor.putString("JSO", String.valueOf(json));
					// The date is formatted as day, month and four-digit year separated by spaces,
					// and the time as 24-hour hours and minutes, both in the device's default
					// zone.
					SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy");
					SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
					String currentDateandTime = sdf.format(new Date());
					String currentDateandTime1 = sdf1.format(new Date());
					editor.putString("DATA", currentDateandTime);
					editor.putString("ORA", currentDateandTime1);
					// commit writes synchronously, so the cache is saved before rendering
					// continues.
					editor.commit();
					String judetul = json.getString("judetul");
					SharedPreferences sett = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editorr = sett.edit();
					// Saved before the remaining fields are read, so the warning query below uses
					// this region even if a later getString throws.
					editorr.putString("judetul","" + judetul);
					editorr.commit();
					String grade = json.getString("grade");
					String sesimte = json.getString("sesimte");
					String icon = json.getString("icon");
					if(tipiconita.equals("1")) {
						icon += "" + tipiconita;
					}
					if(tipiconita.equals("2")) {
						icon += "" + tipiconita;
					}
					String bgicon = json.getString("bgicon");
					String tara = json.getString("country");
					String opt1 = json.getString("opt1");
					String vant = json.getString("vant");
					String presiune = json.getString("presiune");
					String umiditate = json.getString("umiditate");
					String indice = json.getString("indice");
					String pescurt = json.getString("pescurt");
					String ora1 = json.getString("ora1");
					String ora2 = json.getString("ora2");
					String ora3 = json.getString("ora3");
					String ora4 = json.getString("ora4");
					String ora5 = json.getString("ora5");
					String ora6 = json.getString("ora6");
					String ora7 = json.getString("ora7");
					String ora8 = json.getString("ora8");
					String ora9 = json.getString("ora9");
					String ora10 = json.getString("ora10");
					String ora11 = json.getString("ora11");
					String ora12 = json.getString("ora12");
					String ora13 = json.getString("ora13");
					String ora14 = json.getString("ora14");
					String ora15 = json.getString("ora15");
					String ora16 = json.getString("ora16");
					String ora17 = json.getString("ora17");
					String ora18 = json.getString("ora18");
					String ora19 = json.getString("ora19");
					String ora20 = json.getString("ora20");
					String ora21 = json.getString("ora21");
					String ora22 = json.getString("ora22");
					String ora23 = json.getString("ora23");
					String ora24 = json.getString("ora24");
					String ziua1 = json.getString("ziua1");
					String ziua2 = json.getString("ziua2");
					String ziua3 = json.getString("ziua3");
					String ziua4 = json.getString("ziua4");
					String ziua5 = json.getString("ziua5");
					String ziua6 = json.getString("ziua6");
					String ziua7 = json.getString("ziua7");
					String ziua8 = json.getString("ziua8");
					String ziua9 = json.getString("ziua9");
					String ziua10 = json.getString("ziua10");
					String ziua11 = json.getString("ziua11");
					String ziua12 = json.getString("ziua12");
					String ziua13 = json.getString("ziua13");
					String ziua14 = json.getString("ziua14");
					String ziua15 = json.getString("ziua15");
					String ziua16 = json.getString("ziua16");
					String ziua17 = json.getString("ziua17");
					String ziua18 = json.getString("ziua18");
					String ziua19 = json.getString("ziua19");
					String ziua20 = json.getString("ziua20");
					//verificare indice daca exista
					if(indice.equals("nu")) {
						indice = "";
					}
					String opp = "";
					if(!presiune.equals("nu")) {
						opp = "\n"+Html.fromHtml(presiune);
					}
					// Setting all values
					tt1.setText(Html.fromHtml(grade));
					tt2.setText(Html.fromHtml("se simte ca " + sesimte));
					tt3.setText(Html.fromHtml(opt1)+"\n"+Html.fromHtml(vant)+ opp +"\n" + Html.fromHtml(umiditate) +"\n" + Html.fromHtml(indice));
					tt4.setText(Html.fromHtml(pescurt));
					// drop the hours of a previous load so a refresh shows the new ones
					dataObjectsList.clear();
					// Exactly 24 entries again, as mAdapter requires.
					dataObjectsList.add(ora1);
					dataObjectsList.add(ora2);
					dataObjectsList.add(ora3);
					dataObjectsList.add(ora4);
					dataObjectsList.add(ora5);
					dataObjectsList.add(ora6);
					dataObjectsList.add(ora7);
					dataObjectsList.add(ora8);
					dataObjectsList.add(ora9);
					dataObjectsList.add(ora10);
					dataObjectsList.add(ora11);
					dataObjectsList.add(ora12);
					dataObjectsList.add(ora13);
					dataObjectsList.add(ora14);
					dataObjectsList.add(ora15);
					dataObjectsList.add(ora16);
					dataObjectsList.add(ora17);
					dataObjectsList.add(ora18);
					dataObjectsList.add(ora19);
					dataObjectsList.add(ora20);
					dataObjectsList.add(ora21);
					dataObjectsList.add(ora22);
					dataObjectsList.add(ora23);
					dataObjectsList.add(ora24);
					String uri = "@drawable/" + icon;
					int imageResource = getResources().getIdentifier(uri, null, getPackageName());
					Drawable res = getResources().getDrawable(imageResource);
					iconView.setImageDrawable(res);
					String urib = "@drawable/" + bgicon;
					int imageResourceb = getResources().getIdentifier(urib, null, getPackageName());
					Drawable resb = getResources().getDrawable(imageResourceb);
					bgscroll.setBackgroundDrawable(resb);
					// Setare locatia in actionbar din sharedpreference
					if(!numeloc.equals("")) {
						setTitle(numeloc);
					} else {
						setTitle(tara);
					}
					//Zilele
					String itemname[] = new String[] { ziua1+"|"+ziua2, ziua3+"|"+ziua4, ziua5+"|"+ziua6, ziua7+"|"+ziua8, ziua9+"|"+ziua10, ziua11+"|"+ziua12, ziua13+"|"+ziua14, ziua15+"|"+ziua16, ziua17+"|"+ziua18, ziua19+"|"+ziua20 };
					// using custom list
					CustomListAdapter adapter = new CustomListAdapter(this, itemname);
					ListView list = (ListView) findViewById(R.id.listView1);
					list.setAdapter(adapter);
					//orarul
					HorizontalListView listview = (HorizontalListView) findViewById(R.id.listview);
					listview.setAdapter(mAdapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//AVERTISMENTE
			String JUDETUL = "Bucuresti";
			// Warning region: the stored judetul when it is non-empty, otherwise "Bucuresti".
			SharedPreferences sett = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			String judetul = sett.getString("judetul", "").toString();
			if(!judetul.equals("")) {
				JUDETUL = ""+judetul;
			}
			// Connectivity is checked again before the warning request.
			if(cd.isConnectingToInternet()) {
				// Building Parameters
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("judet", JUDETUL));
				// getting JSON Object
				JSONObject json = jsonParser.makeHttpRequest("http://portal.example/alerte/aplicatie/getinfoapp2.php",
						"POST", params);

				// check json success tag
				try {
					// On a null reply or a failure code, the warning row keeps its current
					// visibility.
					int success = (json != null) ? json.getInt("success") : 0;
					if (success == 1) {
						String warningName = json.getString("name");
						TableRow warningRow = (TableRow) findViewById(R.id.avertizarebox);
						TextView warningText = (TextView) findViewById(R.id.blabla);
						// An empty name means there is no warning, so the row is hidden.
						if(TextUtils.isEmpty(warningName) || warningName.equals("")) {
							warningRow.setVisibility(View.GONE);
						} else {
							// The handler rereads judetul at tap time, so a region saved by a
							// later load is used; the region goes into the reg query parameter.
							warningText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String JUDETUL = "Bucuresti";
									SharedPreferences sett = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
									String judetul = sett.getString("judetul", "").toString();
									if(!judetul.equals("")) {
										JUDETUL = ""+judetul;
									}
									Uri uri = Uri.parse("http://www.portal.example/alerta/nowcasting.php?reg="+JUDETUL+"");
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(intent);

								}
							});
							// The row is shown only after its click handler is attached.
							warningRow.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Positions 0, 1, 2, 7 and 8 open an in-app screen and finish this one, with 1 restarting this
	 * activity and so reloading everything. Positions 3 to 6 and 9 to 11 open a fixed web address
	 * in a browser and keep this screen. Any other position does nothing.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		if(position==0) {
			Intent intent = new Intent(this, Seteaza.class);
			startActivity(intent);
			finish();
		}
		if(position==1) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		if(position==2) {
			Intent intent = new Intent(this, Setari.class);
			startActivity(intent);
			finish();
		}
		if(position==3) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.notificare");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(position==4) {
			Uri uri = Uri.parse("https://facebook.com/exampleweather");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(position==5) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fenrivel");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(position==6) {
			Uri uri = Uri.parse("http://www.portal.example/webcam/?utm_source=v-app");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(position==7) {
			Intent intent = new Intent(this, Intrebari.class);
			startActivity(intent);
			finish();
		}
		if(position==8) {
			Intent intent = new Intent(this, Contact.class);
			startActivity(intent);
			finish();
		}
		if(position==9) {
			Uri uri = Uri.parse("http://forecast.example/privacy.php?utm_source=v-app#terms");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(position==10) {
			Uri uri = Uri.parse("http://forecast.example/privacy.php?utm_source=v-app#privacy");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if(position==11) {
			Uri uri = Uri.parse("http://forecast.example/credits.php");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}


	/**
	 * The main menu is inflated only while the drawer is closed; while it is open, the base class
	 * handles the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sends the user to the launcher instead of finishing; super is not called, so back never
	 * closes this activity, which stays alive underneath.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	//Lista pentru orar
	ArrayList<String> dataObjectsList = new ArrayList<String>();
	/**
	 * Hourly strip adapter: the count comes from the static dataObjects array of 24 empty strings,
	 * which is read only for its length, while the content comes from dataObjectsList, so the list
	 * must hold at least 24 entries before the strip asks for views.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return (null != dataObjects ? dataObjects.length : 0);
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0 for every position; cells are built
			// from dataObjectsList by position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh view is inflated on every call, and convertView is never reused.
			View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list2, null);

			TextView title = (TextView) retval.findViewById(R.id.otext1);
			TextView title1 = (TextView) retval.findViewById(R.id.grade);
			TextView title2 = (TextView) retval.findViewById(R.id.sanse);
			TextView title3 = (TextView) retval.findViewById(R.id.vant);
			TextView title4 = (TextView) retval.findViewById(R.id.umiditate);
			ImageView img = (ImageView) retval.findViewById(R.id.oimageView1);

			String all = dataObjectsList.get(position).toString();
			// The limit of -1 keeps trailing empty fields. Field 0 is the hour, 1 the icon name, 2
			// goes to the grade view, 3 to sanse, 4 is the snow value, 5 goes to vant, 6 is the
			// wind direction code, 7 goes to umiditate and 8 is the precipitation category.
			String all1[] = all.split("\\|", -1);

			title.setText("ORA " + all1[0]);
			// An entry without "|" shows only its hour; an entry that has one must carry at least
			// nine fields, or the reads below go out of range.
			if(all1.length == 1) {
			} else {
				SharedPreferences userInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				String tipiconita = userInfo.getString("tipiconita", "").toString();
				if (tipiconita.equals("1")) {
					// Same icon-style suffix rule as the main icon, applied to field 1.
					all1[1] += "" + tipiconita;
				}
				if (tipiconita.equals("2")) {
					all1[1] += "" + tipiconita;
				}
				String uri = "@drawable/" + all1[1];
				title1.setText(all1[2]);
				title2.setText(all1[3].replace("sanse", "șanse"));
				title3.setText(all1[5]);
				title4.setText(all1[7]);
				// For example, field 8 "3% sanse" becomes "3" and picks umbrela3; only "0" to "5"
				// set an umbrella icon.
				String catpre = all1[8].replace("% sanse", "");
				String catsnow = all1[4];
				//umbrelee
				if (catpre.equals("0")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela0, 0, 0, 0);
				}
				if (catpre.equals("1")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela1, 0, 0, 0);
				}
				if (catpre.equals("2")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela2, 0, 0, 0);
				}
				if (catpre.equals("3")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela3, 0, 0, 0);
				}
				if (catpre.equals("4")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela4, 0, 0, 0);
				}
				if (catpre.equals("5")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela5, 0, 0, 0);
				}
				// Checked after the umbrella cases, so any snow value other than "0" or empty
				// replaces the umbrella with fumbrela.
				if (!catsnow.equals("0") && !catsnow.equals("")) {
					title2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fumbrela, 0, 0, 0);
				}
				//norduri
				if (all1[6].equals("N")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);
				}
				if (all1[6].equals("nord")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);
				}
				if (all1[6].equals("NNE")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);
				}
				//esturi
				if (all1[6].equals("E")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);
				}
				if (all1[6].equals("est")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);
				}
				if (all1[6].equals("ESE")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);
				}
				//norduri estic
				if (all1[6].equals("NE")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ne, 0, 0, 0);
				}
				if (all1[6].equals("ENE")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ne, 0, 0, 0);
				}
				//norduri vestici
				if (all1[6].equals("NV")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nv, 0, 0, 0);
				}
				if (all1[6].equals("NNV")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nv, 0, 0, 0);
				}
				//suduri
				if (all1[6].equals("S")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);
				}
				if (all1[6].equals("SSV")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);
				}
				if (all1[6].equals("sud")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);
				}
				//suduri estice
				if (all1[6].equals("SE")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_se, 0, 0, 0);
				}
				if (all1[6].equals("SSE")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_se, 0, 0, 0);
				}
				//suduri vestice
				if (all1[6].equals("SV")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sv, 0, 0, 0);
				}
				if (all1[6].equals("VSV")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sv, 0, 0, 0);
				}
				//vestic
				if (all1[6].equals("V")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);
				}
				if (all1[6].equals("vest")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);
				}
				if (all1[6].equals("VNV")) {
					title3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);
				}
				// Same run-time drawable lookup as the main icon, using the suffixed name from
				// field 1.
				int imageResource = getResources().getIdentifier(uri, null, getPackageName());
				Drawable res = getResources().getDrawable(imageResource);
				img.setImageDrawable(res);
			}

			return retval;
		}
	};
	/**
	 * Fragment whose section number travels in its arguments bundle, which the framework keeps
	 * when it recreates the fragment.
	 */
	public static class PlaceholderFragment extends Fragment {
		private static final String ARG_SECTION_NUMBER = "section_number";

		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
	}
}
