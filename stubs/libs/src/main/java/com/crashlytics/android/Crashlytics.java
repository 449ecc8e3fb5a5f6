/*
 * A stand-in for Crashlytics (com.crashlytics.android, Fabric), which is not served by any
 * registry. Crash reporting servers are outside this project: nothing is uploaded; log lines go to
 * android.util.Log and exceptions are logged there too. No call throws.
 * Only the members the app calls are here.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Logged exception", throwable);
    }

    public static class Builder {
        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
