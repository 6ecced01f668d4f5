// Stand-in for Google Play services analytics, which is not served: keeps the screen views it was
// sent, by screen name, and sends them nowhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String screenName;
    public final List<String> screenViews = new ArrayList<String>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        if ("screenview".equals(params.get("&t"))) {
            screenViews.add(screenName);
        }
    }
}
