/*
 * A stand-in for AppsFlyer (com.appsflyer.AppsFlyerLib, the old static API), which is not served
 * by any registry. Attribution and analytics servers are outside this project: tracking calls
 * only log to android.util.Log. The install's conversion data is what the store's install
 * referrer carries (SingleInstallBroadcastReceiver): its URL-encoded key=value pairs, kept for the
 * install and handed to the conversion listener; with no referrer, the listener is not called.
 * Only the members the app calls are here.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer-install", REFERRER = "referrer";

    private static AppsFlyerConversionListener conversionListener;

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
        conversionListener = listener;
        String referrer = prefs(context).getString(REFERRER, null);
        if (referrer != null) listener.onInstallConversionDataLoaded(conversionData(referrer));
    }

    static void installReferrer(Context context, String referrer) {
        Log.d(TAG, "install referrer " + referrer);
        prefs(context).edit().putString(REFERRER, referrer).apply();
        if (conversionListener != null) conversionListener.onInstallConversionDataLoaded(conversionData(referrer));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Map<String, String> conversionData(String referrer) {
        Map<String, String> data = new LinkedHashMap<>();
        try {
            for (String pair : referrer.split("&")) {
                String[] keyValue = pair.split("=", 2);
                data.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }
}
