/*
 * Location setup screen offering two ways to choose a place: the device position through
 * GPSTracker, or a city picked in a places autocomplete fragment. Both paths write the same keys
 * of the "UserInfo" preferences, "tip" ("1" for GPS, "2" for a picked place), "latitude",
 * "longitude" and "numeloc", then commit and replace this screen with MainActivity. The saved
 * place name is fed back into the autocomplete field on the next visit. Drawer, menu and back-key
 * handling follow the same pattern as the icon settings screen, with the drawer positions for the
 * two screens swapped.
 */
package com.fenrivel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;

@SuppressWarnings("unused")
public class Seteaza extends AppCompatActivity implements
NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Replaced by a new tracker on each button press and only read within that click handler.
	 */
	GPSTracker gps; 
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	/**
	 * Spinner for the GPS request; it starts hidden in onCreate and is made visible when the GPS
	 * button is pressed.
	 */
	private ProgressBar pb = null;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seteaza);
		getWindow().getAttributes().windowAnimations = R.style.Fade; //fade
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.INVISIBLE);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        
		mTitle = getTitle();
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		// As on the icon settings screen, the analytics screen view is only sent when a connection
		// is detected.
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnectingToInternet()) {
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
	      
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Pagina~ Setari locatie");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());}
		setTitle("Configurare locatie");
		ActionBar actionBar = getSupportActionBar(); //change color in appliation
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#553a3c")));
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);

        Button btnShowLocation = (Button) findViewById(R.id.getgps);
        // show location button click event
        btnShowLocation.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {              
            		// The spinner is shown before the tracker is created so the user sees feedback
            		// while the position is being requested.
            		pb.setVisibility(View.VISIBLE);
                // create class object
                gps = new GPSTracker(Seteaza.this);
                // check if GPS enabled          
                if(gps.canGetLocation()){              
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    // a latitude of 0 means no location was obtained yet
                    if (latitude != 0.0) {
                    
                    SharedPreferences pref = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                	SharedPreferences.Editor edit = pref.edit();
                	edit.putString("tip", "1");
                	// Coordinates are stored as strings built by concatenation, e.g. the double
                	// 44.43 becomes "44.43", the same string form the place picker path writes.
                	edit.putString("longitude", ""+longitude);
                	edit.putString("latitude", ""+latitude);
                	// The place name is cleared so the autocomplete field is not prefilled with an
                	// older city after a GPS choice.
                	edit.putString("numeloc", "");
                	// commit is synchronous, so all four values are written before MainActivity is
                	// started.
                	edit.commit();
                 	Intent i = new Intent(Seteaza.this, MainActivity.class);
    	       	    startActivity(i);
    	       	 finish();
                	
                    }
                }else{
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }               
            }
        });
        
        
        //place picker
		PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
	               getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

	        // Suggestions are restricted to cities, so the stored name and coordinates always come
	        // from a city result.
	        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
	        .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build();
	        autocompleteFragment.setFilter(typeFilter);
	        //get saved place name
            String numeloc = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("numeloc", "").toString();
            // Only a non-empty saved name is shown; after a GPS choice the name is empty and the
            // field stays blank.
            if (!numeloc.equals("")) {
            autocompleteFragment.setText(numeloc);}
      
	       autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
	            @Override
	            public void onPlaceSelected(Place place) {
	            	//get place 
	            	SharedPreferences pref = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                	SharedPreferences.Editor edit = pref.edit();
                	edit.putString("tip", "2");
                	// LatLng's text form is "lat/lng: (lat,lng)"; stripping the prefix and
                	// parentheses and splitting on the comma gives latitude first. For example
                	// "lat/lng: (44.43,26.1)" becomes "44.43,26.1", then ["44.43", "26.1"], so
                	// index 0 is stored as latitude and index 1 as longitude.
                	String latLng = ""+place.getLatLng();
                	latLng = latLng.replace("lat/lng: ", "");
                	latLng = latLng.replace("(", "");
                	latLng = latLng.replace(")", "");
                	String[] coordinates=latLng.split(",");
                	
                	edit.putString("longitude", ""+coordinates[1]);
                	edit.putString("latitude", ""+coordinates[0]);
                	// The place name is saved so it can be shown in the autocomplete field on the
                	// next visit.
                	edit.putString("numeloc", ""+place.getName());
                	edit.commit();
                	Intent i = new Intent(Seteaza.this, MainActivity.class);
    	       	    startActivity(i);
    	       	 finish();
	            }

	            @Override
	            public void onError(Status status) {
	            	
	                // Picker errors are logged and shown in a long toast with the status appended;
	                // the stored location is left unchanged and the screen stays open.
	                Log.i("eroare", "An error occurred: " + status);
	            	Toast.makeText(getApplicationContext(), "A aparut o problema la preluarea listei"+status, Toast.LENGTH_LONG).show();
	            }
	        });
    }
	
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Position 0 has no branch here, as it is the entry Setari uses to open this screen;
		// position 2 opens the icon settings instead. In-app targets finish this activity, while
		// external addresses leave it on the stack.
		if (position == 1) {
			Intent i = new Intent(Seteaza.this, MainActivity.class);
			startActivity(i);
			finish();
		}
		if (position == 2) {
			Intent i = new Intent(Seteaza.this, Setari.class);
			startActivity(i);
			finish();
		}
		if (position == 3) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.notificare");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if (position == 4) {
			Uri uri = Uri.parse("https://facebook.com/exampleweather");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if (position == 5) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fenrivel");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if (position == 6) {
			Uri uri = Uri.parse("http://www.weather.example/webcam/?utm_source=v-app");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
		if (position == 7) {
			Intent i = new Intent(Seteaza.this, Intrebari.class);
			startActivity(i);
			finish();
		}
		if (position == 8) {
			Intent i = new Intent(Seteaza.this, Contact.class);
			startActivity(i);
			finish();
		}
		if (position == 9) {
			Uri uri = Uri.parse("http://app.weather.example/privacy.php?utm_source=v-app#terms");
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(intent);
		}
		
		if (position == 10) {
			
		    Uri uri = Uri.parse("http://app.weather.example/privacy.php?utm_source=v-app#privacy");
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        startActivity(intent);
		    
		}
		if (position == 11) {
			Uri uri = Uri.parse("http://app.weather.example/credits.php");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent); }
		
	}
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
	public void onBackPressed() {
		// Back always returns to a fresh MainActivity rather than the previous screen, discarding
		// any location choice not yet made.
		Intent i = new Intent(Seteaza.this, MainActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * A placeholder fragment.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

	}

}
