/*
 * Gives the tests one place to arrange the device under Robolectric. It starts the server
 * replacement or makes every request fail, switches the shadow connectivity between a connected
 * Wi-Fi network and none, places a GPS fix, writes the saved location, and feeds the place
 * search's geocoder a chosen answer. It also turns drawables and started intents into plain values
 * for assertions.
 */
package com.fenrivel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ServerReplacement;

/**
 * Test helpers: the server replacement, the device's network, GPS fix and geocoder, the saved
 * settings.
 */
final class AppTestSupport {

    static final String TIMISOARA_LAT = "45.75", TIMISOARA_LON = "21.23";
    static final String CLUJ_LAT = "46.77", CLUJ_LON = "23.62";

    private static boolean serverStarted;

    private AppTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the server replacement once per class loader and points the HTTP proxy at it. */
    static void startServer() {
        if (!serverStarted) {
            try {
                ServerReplacement.start();
            } catch (Exception e) {
                // A failed start is rethrown unchecked; serverStarted stays false, so the next
                // call tries again.
                throw new IllegalStateException(e);
            }
            serverStarted = true;
        }
    }

    /** Runs the action with every request failing: the HTTP proxy points at a closed port. */
    static void withServerDown(Runnable action) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing assertion inside the action does not leave later
            // tests with the dead port.
            System.setProperty("http.proxyPort", port);
        }
    }

    static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means no active network at all, which ConnectionDetector reports as offline;
        // online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void gpsFix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Enables only the GPS provider, which GPSTracker reads before the network provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, 0);
    }

    /** Saves a location as the app does: tip, coordinates, place name. */
    static void savedLocation(String tip, String latitude, String longitude, String numeloc) {
        // commit writes synchronously, so an activity built right after this reads these values.
        prefs("UserInfo").edit().putString("tip", tip).putString("latitude", latitude)
                .putString("longitude", longitude).putString("numeloc", numeloc).commit();
    }

    static int resId(Drawable drawable) {
        // Gives 0 for a missing drawable, so assertions can expect 0 where a view has no icon.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    static String nextStarted(Activity activity) {
        // Takes the next started intent off the queue, so a second call sees the one after it, or
        // null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // An explicit intent gives its class name; an implicit VIEW intent gives its action
        // string, a space and its URL.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    /** Types a name in the place search of the screen and searches it, with the geocoder's answer. */
    static void search(Activity screen, String name, Address... found) throws Exception {
        PlaceAutocompleteFragment fragment = (PlaceAutocompleteFragment) screen.getFragmentManager()
                .findFragmentById(R.id.place_autocomplete_fragment);
        // The fragment's geocoder field is reached by reflection so its shadow can be told which
        // addresses the search returns.
        Field geocoder = PlaceAutocompleteFragment.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(fragment)).setFromLocation(Arrays.asList(found));
        ViewGroup field = (ViewGroup) fragment.getView();
        ((EditText) field.getChildAt(0)).setText(name);
        // Assumes the fragment's view holds the text field first and the search button second.
        field.getChildAt(1).performClick();
    }

    static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
