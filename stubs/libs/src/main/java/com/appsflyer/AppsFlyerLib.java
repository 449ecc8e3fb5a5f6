/*
 * A stand-in for AppsFlyer (com.appsflyer.AppsFlyerLib, the old static API), which is not served
 * by any registry. Attribution and analytics servers are outside this project: tracking calls
 * only log to android.util.Log, and no conversion data ever arrives. No call throws.
 * Only the members the app calls are here.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    public static void setAppsFlyerKey(String key) {
    }

    public static void setCurrencyCode(String currencyCode) {
    }

    public static void setAppUserId(String id) {
        Log.d(TAG, "user id " + id);
    }

    public static void sendTracking(Context context) {
        Log.d(TAG, "tracking");
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        Log.d(TAG, "event " + eventName + " " + eventValue);
    }

    public static void registerConversionListener(Context context,
            AppsFlyerConversionListener listener) {
    }
}
