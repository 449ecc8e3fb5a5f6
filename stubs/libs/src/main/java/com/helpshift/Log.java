/*
 * A stand-in for com.helpshift.Log, which Helpshift 4.9.1 (the only version served) no longer has.
 * It writes to android.util.Log; the Helpshift support servers are outside this project.
 * Only the members the app calls are here.
 */
package com.helpshift;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
