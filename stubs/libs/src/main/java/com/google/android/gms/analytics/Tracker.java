/*
 * A stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which is not served
 * by any registry. Analytics servers are outside this project: send() only logs the hit, with the
 * fields set on the tracker, to android.util.Log. No call throws.
 * Only the members the app calls are here.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        final Map<String, String> hit = new HashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        Log.d(TAG, "hit " + hit);
    }
}
