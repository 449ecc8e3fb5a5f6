/*
 * A stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics-impl),
 * which is not served by any registry. Analytics servers are outside this project: trackers only
 * log their hits to android.util.Log.
 * Only the members the app calls are here.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
