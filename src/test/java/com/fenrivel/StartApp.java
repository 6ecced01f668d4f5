/*
 * Launches the app as the launcher would, with the GPS fix taken from the gps system property, and
 * prints what the main screen shows. The splash is built from the package's launch intent and
 * given a second of looper time. MainActivity is then built from the intent the splash started.
 */
package com.fenrivel;

import static com.fenrivel.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the app started from the launcher in Robolectric against the server
 * replacement, with the GPS fix of the setting gps ("latitude,longitude"); prints what the main
 * screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        startServer();
        online(true);
        // The property reads "latitude,longitude" and defaults to Timisoara; a value without a
        // comma fails at gps[1].
        String[] gps = System.getProperty("gps", TIMISOARA_LAT + "," + TIMISOARA_LON).split(",");
        gpsFix(Double.parseDouble(gps[0]), Double.parseDouble(gps[1]));
        Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.fenrivel");
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        print(main.findViewById(R.id.bgdo));
        System.out.println("Day rows: " + ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
        // The hourly view holds one container, whose children are the cells.
        System.out.println("Hourly cells: " + ((ViewGroup) ((ViewGroup) main.findViewById(R.id.listview)).getChildAt(0)).getChildCount());
    }

    private static void print(View view) {
        // Walks the views depth-first and prints every shown, non-empty TextView, buttons and edit
        // fields included, in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
