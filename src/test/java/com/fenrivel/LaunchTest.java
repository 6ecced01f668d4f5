/*
 * Runs a cold start from the launcher intent with no network and a GPS fix at 45.75, 21.23. The
 * splash screen is built, the main looper is advanced so its delayed work runs, and the test then
 * follows the intent it started. It checks that the fix was saved as the latitude preference, that
 * MainActivity was started, and that MainActivity shows the offline box and notice.
 */
package com.fenrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartTakesTheFixAndShowsTheOfflineNotice() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what ConnectionDetector reports as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.75);
        fix.setLongitude(21.23);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.fenrivel");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Advances the paused main looper's clock by one second, so work the splash posted with a
        // delay of up to that runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("45.75", app.getSharedPreferences("UserInfo", 0).getString("latitude", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView notice = main.findViewById(R.id.nusuntdate);
        assertEquals(View.VISIBLE, main.findViewById(R.id.faradate).getVisibility());
        assertTrue(notice.getText().toString().startsWith("Nu sunteti conectat la internet"));
    }
}
