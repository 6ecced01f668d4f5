/*
 * Shows the contact screen: a text whose email addresses become links, a button back to
 * MainActivity, and the shared navigation drawer. When a connection exists, a screen view is sent
 * to Google Analytics through the tracker held by AnalyticsApplication. A drawer item either
 * switches to another screen of the app, finishing this one, or opens a web page while this screen
 * stays underneath. The back key always leads to MainActivity, not to whatever screen came before.
 */
package com.fenrivel;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Contact extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // and use a fading effect
        wlp.windowAnimations = R.style.Fade;

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            // The cast works only if the app's application class is AnalyticsApplication; it runs
            // only when online, so opening the screen offline sends no hit.
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Pagina~ Contact");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        }

        // Fades a tapped button from full to 40% opacity; the activity finishes right after the
        // animation starts.
        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.4F);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));
        setTitle("Contact");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#553a3c")));

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Home-as-up is turned on, with the drawer icon shown in place of the usual up arrow.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        final TextView contactText = (TextView) findViewById(R.id.editText2);
        // Only email addresses in the contact text become tappable.
        Linkify.addLinks(contactText, Linkify.EMAIL_ADDRESSES);

        final ImageButton imgbut1 = (ImageButton) findViewById(R.id.declick1);
        imgbut1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                Intent openMainActivity = new Intent(Contact.this, MainActivity.class);
                startActivity(openMainActivity);
                Contact.this.finish();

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

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions 0, 1, 2 and 7 start screens of this app and finish this one. Positions 3 to 6
        // and 9 to 11 open a link in another app and leave this screen open. Position 8 and any
        // other value do nothing.
        if (position == 0) {
            startActivity(new Intent(Contact.this, Seteaza.class));
            finish();
        }
        if (position == 1) {
            startActivity(new Intent(Contact.this, MainActivity.class));
            finish();
        }
        if (position == 2) {
            startActivity(new Intent(Contact.this, Setari.class));
            finish();
        }
        if (position == 3) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.notificare");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        if (position == 4) {
            Uri uri = Uri.parse("https://facebook.com/example.weather");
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
            startActivity(new Intent(Contact.this, Intrebari.class));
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
            startActivity(intent);
        }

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
        int id = item.getItemId();


        // The settings item is reported as handled without any other action, so it never reaches
        // the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Handle the back button
        startActivity(new Intent(this, MainActivity.class));
        // Finishing after starting MainActivity keeps this screen off the back stack, so going
        // back from MainActivity does not return here.
        finish();

    }

    /**
     * A placeholder fragment containing a simple view.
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
            // The section number is stored in the arguments bundle, which Android keeps when it
            // recreates the fragment.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

    }

}
