/*
 * Shows the splash image, fading it in on newer Android versions. After a fixed delay, when no
 * location type is saved yet, it tries to read the GPS position, saves it as location type "1" and
 * opens MainActivity. In every other case it still opens MainActivity and finishes itself.
 */
package com.fenrivel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Splash extends AppCompatActivity  {

    /**
     * Delay in milliseconds before the location check and navigation run. The fade lasts 1200 ms,
     * so the splash closes before the fade ends.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        ImageView splashImage = (ImageView) findViewById(R.id.splashscreen);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ObjectAnimator.ofFloat(splashImage, View.ALPHA, 0f, 1f).setDuration(1200).start();
        }
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {

                /****  READ VAR ***/
                SharedPreferences settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                String TIP = settings.getString("tip", "").toString();

                // My location
                if (!TIP.equals("1") && !TIP.equals("2")) {
                    gps = new GPSTracker(Splash.this);
                    if(gps.canGetLocation() ){
                        double latitude  = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        // A latitude of exactly 0.0 is treated as no fix, and falls through to
                        // opening MainActivity without saving anything.
                        if (latitude != 0.0) {
                            //write to shared var
                            settings = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("tip", "1");
                            editor.putString("longitude", ""+longitude);
                            editor.putString("latitude", ""+latitude);
                            // Clears numeloc, so the saved place name no longer applies to the new
                            // GPS location.
                            editor.putString("numeloc", "");
                            editor.commit();
                            startActivity(new Intent(Splash.this,MainActivity.class));
                            finish();
                            return;
                        }
                    } else {
                        gps.showSettingsAlert();
                    }
                }

                // Reached when GPS is skipped, unavailable or has no fix.
                startActivity(new Intent(Splash.this,MainActivity.class));
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    GPSTracker gps;

}
