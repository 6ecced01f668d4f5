package com.fenrivel;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * This is a subclass of {@link Application} used to provide shared objects
 * for this app, such as the {@link Tracker}.
 */
public class AnalyticsApplication extends Application {

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-00000000-0";

    private Tracker mTracker;


    /**
     * Created lazily on first call and reused afterwards. The method is synchronized so two
     * threads calling it at the same time cannot each create a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        }
        return mTracker;

    }

}
