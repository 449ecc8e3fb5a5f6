/*
 * Analyzer that writes each call to the debug log and sends nothing anywhere else.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.calverex.app.domain.entities.User;

public class DummyAnalyzer implements Analyzer {

    private static final String TAG = DummyAnalyzer.class.getSimpleName();

    @Override
    public void init(Context ctx) {
        Log.d(TAG, "init");
    }

    @Override
    public void track(int eventId) {
        // Integer ids are logged as raw numbers, not resolved to strings, since init keeps no
        // context.
        Log.d(TAG, "Tracked: " + eventId);
    }

    @Override
    public void track(String event) {
        Log.d(TAG, "Tracked: " + event);
    }

    @Override
    public void track(int eventId, EventProperties properties) {
        // properties.toString is called directly, so null properties throw here.
        Log.d(TAG, "Tracked: " + eventId + ", " + properties.toString());
    }

    @Override
    public void track(String event, EventProperties properties) {
        Log.d(TAG, "Tracked: " + event + ", " + properties.toString());
    }

    @Override
    public void identify(User user) {
        // user must be non-null.
        Log.d(TAG, "Identifying user as: " + user.getIdString());
    }

    @Override
    public void dispose() {
        Log.d(TAG, "dispose");
    }

    @Override
    public void appOpen(Uri data) {
        Log.d(TAG, "appOpen");
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout");
    }

    @Override
    public void login() {
        Log.d(TAG, "login");
    }
}
