/*
 * A stand-in for the Nanigans SDK (com.nanigans.android.sdk), which is not served by any registry.
 * Ad-tracking servers are outside this project: calls only log to android.util.Log. No call
 * throws.
 * Only the members the app calls are here.
 */
package com.nanigans.android.sdk;

import android.content.Context;
import android.util.Log;

public class NanigansEventManager {

    private static final String TAG = "Nanigans";

    private static final NanigansEventManager INSTANCE = new NanigansEventManager();

    private String userId;

    public static NanigansEventManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void onActivityCreate(Context context, String fbAppId, int nanigansAppId) {
    }

    public void trackUserRegistration(String userId) {
        Log.d(TAG, "registration " + userId);
    }

    public void trackAppLaunch(String deepLink) {
        Log.d(TAG, "app launch " + deepLink + " user " + userId);
    }
}
