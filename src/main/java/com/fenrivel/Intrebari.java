/*
 * Shows a help page whose HTML text comes from a server reply, alongside a navigation drawer and
 * an action bar styled here. When connected, onCreate posts tip=1 through JSONParser, stores any
 * reply with success 1 in the "JSONUL1" preferences under "JSO1", and renders its "continut"
 * field. When offline, it renders the same field from that stored reply, or shows an alert if none
 * is usable. Drawer items, the back key and the declick1 button either start another activity and
 * finish this one, or open a web page.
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Intrebari extends AppCompatActivity implements
NavigationDrawerFragment.NavigationDrawerCallbacks{
	   public JSONParser jsonParser = new JSONParser(); 
	   private static final String url_help = "http://weather.example/weatherA/app/help.php";
	    private NavigationDrawerFragment mNavigationDrawerFragment;
	    ConnectionDetector cd;
	    AlertDialogManager alert = new AlertDialogManager();
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.intrebari);
	        getWindow().getAttributes().windowAnimations = R.style.Fade;
	        // Tapped buttons play this fade from full to 40% opacity; it is final so the click
	        // listener below can capture it.
	        final AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.4F);
	        cd = new ConnectionDetector(getApplicationContext());
	        mNavigationDrawerFragment = (NavigationDrawerFragment)
	        getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
	        // The analytics screen hit is sent only when a connection is detected.
	        if (cd.isConnectingToInternet()) {
				AnalyticsApplication application = (AnalyticsApplication) getApplication();
				Tracker mTracker = application.getDefaultTracker();
				mTracker.setScreenName("Pagina~ Ajutor");
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	        }
	        // setUp binds the drawer fragment to drawer_layout; findFragmentById returns null if
	        // the intrebari layout lacks that fragment, and this call would then throw
	        // NullPointerException.
	        mNavigationDrawerFragment.setUp( R.id.navigation_drawer,
	        (DrawerLayout) findViewById(R.id.drawer_layout));
	        setTitle("Ajutor");
	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#553a3c")));
	        actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("tip", "1"));  
			
			if (!cd.isConnectingToInternet()) {
				
				// With nothing cached, the default "" makes new JSONObject throw JSONException, so
				// success stays 0 and the alert shows. If the cached reply has success 1 but no
				// "continut", success is already 1 when getString throws, so neither text nor
				// alert appears.
				SharedPreferences settings1 = getSharedPreferences("JSONUL1", Context.MODE_PRIVATE);         
				String JSONUT1 =settings1.getString("JSO1", "").toString();
				JSONObject json1;
				int success = 0;
				try {
					json1 = new JSONObject(JSONUT1);
					success = json1.getInt("success");
				
				if (success == 1) {
					String textul = json1.getString("continut"); 
					TextView tt1 = (TextView) findViewById(R.id.editText2); 
					tt1.setText(Html.fromHtml(textul));
				}}catch (JSONException e) {e.printStackTrace();}	
				if (success == 0) {alert.showAlertDialog(this,"Nu sunteti conectat la internet", "Va rugam sa va conectati la internet si sa reveniti.",false);}
			}
			else {
			// Only a successful reply is cached, so a failed fetch keeps the last good text for the
			// next offline open.
			JSONObject json = jsonParser.makeHttpRequest(url_help,"POST", params);       
			if (json != null && json.optInt("success") == 1) {
	        SharedPreferences settings = getSharedPreferences("JSONUL1", Context.MODE_PRIVATE);        
	        SharedPreferences.Editor editor = settings.edit();      
	        editor.putString("JSO1",String.valueOf(json));      
	        editor.commit();
			}
			try {
			// A null reply counts as failure, and then no text is set; unlike the offline path, no
			// alert is shown.
			int success = (json != null) ? json.getInt("success") : 0;
			if (success == 1) {
				String textul = json.getString("continut"); 
				TextView tt = (TextView) findViewById(R.id.editText2); 
				tt.setText(Html.fromHtml(textul));
			
			}} catch (JSONException e) {e.printStackTrace();}	
			}
			ImageButton imgbut1 = (ImageButton) findViewById(R.id.declick1);
    		// Tapping declick1 fades the button, starts MainActivity and finishes this activity.
    		imgbut1.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    		v.startAnimation(buttonClick);
     		Intent i = new Intent(Intrebari.this, MainActivity.class); 
     		startActivity(i);
     		finish();} 								
     		});
	    }
	    public void onRadioButtonClicked(View view) {
	        ((RadioButton) view).isChecked();
	    	switch(view.getId()) {	
		    	default:
		    		return;
	       	}
	    }
	    @Override
	    public void onNavigationDrawerItemSelected(int position) {
	        // Positions 0, 1, 2 and 8 start another screen and finish this one. Positions 3 to 6
	        // and 9 to 11 open a web page with ACTION_VIEW and keep this activity on the back
	        // stack, while 7 and any other position do nothing. The values are exclusive, so at
	        // most one branch runs.
	        if(position==0){  
	        	startActivity(new Intent(this, Seteaza.class));
	    	    finish();
	          }
	        if(position==1){  
	        	startActivity(new Intent(this, MainActivity.class));
	    	    finish();
	          }
	        if(position==2){  
	        	startActivity(new Intent(this, Setari.class));
	    	    finish();
	          }
	        if(position==3){  
	        	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.notificare"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	          }
	        if(position==4){  
	        	Uri uri = Uri.parse("https://social.example/weatherpage"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	          }
	        if(position==5){  
	        	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fenrivel"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	    	}
	        if(position==6){  
	        	
	        	Uri uri = Uri.parse("http://www.weather.example/webcam/?utm_source=v-app"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	        	}
	        
	        if(position==8){  
	        	startActivity(new Intent(this, Contact.class));
	    	    finish();
	                        }
	        if(position==9){  
	        	Uri uri = Uri.parse("http://weather.example/privacy.php?utm_source=v-app#terms"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	                            }
	        if(position==10){  
	        	Uri uri = Uri.parse("http://weather.example/privacy.php?utm_source=v-app#privacy"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	                            }
	        if(position==11){  
	        	Uri uri = Uri.parse("http://weather.example/credits.php"); 
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
	    		startActivity(intent);
	                         }
	    }
	 @Override
	 public void onBackPressed() {
	// Back starts MainActivity anew and finishes this activity instead of returning to whatever
	// screen lies beneath it.
	startActivity(new Intent(this, MainActivity.class));
	finish();
	 }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // The main menu is inflated only while the drawer is closed; while it is open, the
	    // superclass handles the menu.
	    if (!mNavigationDrawerFragment.isDrawerOpen()) {
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	    }
	    return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    // action_settings is consumed without any further action.
	    if (id == R.id.action_settings) {
	    return true;}
	    return super.onOptionsItemSelected(item);
	}
	public static class PlaceholderFragment extends Fragment {
	    private static final String ARG_SECTION_NUMBER = "section_number";
	    /**
	     * The section number travels in the arguments bundle, which the framework restores when it
	     * recreates the fragment.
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
