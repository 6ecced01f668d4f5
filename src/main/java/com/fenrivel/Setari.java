/*
 * Settings screen where the user picks one of three icon styles, stored as "tipiconita" in the
 * "UserInfo" preferences. onCreate wires the navigation drawer, sends an analytics screen view
 * only when a connection is present, styles the action bar, preselects the radio button matching
 * the saved value and then listens for changes. A change writes the new value and restarts
 * MainActivity, as does the back key, so leaving this screen that way replaces it. Drawer
 * selections route to the other screens or open web addresses in an external viewer.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Hosts the drawer fragment and receives its item selections through NavigationDrawerCallbacks.
 */
public class Setari extends AppCompatActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {
private NavigationDrawerFragment mNavigationDrawerFragment;
    private CharSequence mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setari);

        getWindow().getAttributes().windowAnimations = R.style.Fade; //fade
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
        // The screen view is only reported when a connection is detected, so offline visits send
        // no analytics hit.
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		if (cd.isConnectingToInternet()) {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
	      
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Pagina~ Setari iconita");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());}
        setTitle("Setari");
        ActionBar actionBar = getSupportActionBar(); //change color in appliation
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#553a3c")));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true); 
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        final SharedPreferences pref = getSharedPreferences("UserInfo", Context.MODE_PRIVATE); 
        //get icon type
	    String tipiconita = pref.getString("tipiconita", "").toString();
		// An empty saved value, the default when nothing was stored, matches none of the cases
		// below, so no button starts checked.
		RadioGroup group = (RadioGroup) findViewById(R.id.radiobut);
		if (tipiconita != null) {
			// The saved strings "0", "1" and "2" map to the three buttons, matching the listener's
			// child index only while the buttons sit in this order in the group; for example,
			// choosing radio_pirates1 stores "1" only if it is the group's second child.
			if (tipiconita.equals("0"))
				group.check(R.id.radio_pirates);
			if (tipiconita.equals("1"))
				group.check(R.id.radio_pirates1);
			if (tipiconita.equals("2"))
				group.check(R.id.radio_pirates2);
		}
        // The listener is attached after the preselection so that restoring the saved choice does
        // not itself save and restart MainActivity on every visit.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				View radioButton = rg.findViewById(checkedId);
				// The stored value is the button's position among the group's children, not its
				// view id, so reordering or adding children in the layout changes what is saved.
				int index = rg.indexOfChild(radioButton);
				SharedPreferences pref = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("tipiconita", "" + index);
				// commit writes synchronously, so the new value is stored before MainActivity is
				// started.
				edit.commit();
				Intent i = new Intent(Setari.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
    }

    
    public void onRadioButtonClicked(View view) {
		((RadioButton) view).isChecked();

		switch (view.getId()) {
		default:
			break;
		}
	}
    /**
     * Each branch handles one drawer position; in-app screens are started with finish() so this
     * screen leaves the back stack, while web addresses open in another app and leave it in place.
     * Position 2 has no branch, matching the entry Seteaza uses to open this screen.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
    	if (position == 0) {
			Intent i = new Intent(Setari.this, Seteaza.class);
			startActivity(i);
			finish();
		}
		if (position == 1) {
			Intent i = new Intent(Setari.this, MainActivity.class);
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
			Intent i = new Intent(Setari.this, Intrebari.class);
			startActivity(i);
			finish();
		}
		if (position == 8) {
			Intent i = new Intent(Setari.this, Contact.class);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
        	
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
    	// Back always leads to a fresh MainActivity and closes this screen, instead of returning
    	// to whatever screen was beneath it.
    	Intent i = new Intent(Setari.this, MainActivity.class);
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
