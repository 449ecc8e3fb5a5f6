/*
 * Reports user identity, registration and app launches to the Nanigans event manager singleton.
 * The generic track methods, logout and dispose do nothing. init stores the context that appOpen
 * needs, so it has to be called first. login and appOpen read the signed-in user from the
 * repository and skip user-specific calls when there is none.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.calverex.app.R;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.User;
import com.nanigans.android.sdk.NanigansEventManager;

public class NanigansAnalyzer implements Analyzer {
    private static final String TAG = NanigansAnalyzer.class.getSimpleName();

    final UserRepository userRepository;
    private Context context;

    public NanigansAnalyzer(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void track(int stringEvent) {
        // not used
    }

    @Override
    public void track(String event) {
        // not used
    }

    @Override
    public void track(int stringEvent, EventProperties properties) {
        // not used
    }

    @Override
    public void track(String event, EventProperties properties) {
        // not used
    }

    @Override
    public void identify(User user) {
        NanigansEventManager.getInstance().setUserId(user.getIdString());
    }

    @Override
    public void login() {
        User currentUser = userRepository.getCurrentUser();
        // With no signed-in user, no registration is reported and the SDK is not touched.
        if (currentUser == null) return;

        // Debug mode is switched off before each registration report.
        NanigansEventManager.getInstance().setDebug(false);
        NanigansEventManager.getInstance().setUserId(currentUser.getIdString());
        NanigansEventManager.getInstance().trackUserRegistration(currentUser.getIdString());
    }

    @Override
    public void appOpen(Uri url) {
        Log.d(TAG, "App open");
        NanigansEventManager.getInstance().setDebug(false);

        // Stays null when no url is given, so the app launch is tracked without a deep link.
        String deepLink = null;
        if (url != null)
            deepLink = url.toString();

        final User currentUser = userRepository.getCurrentUser();
        // The user id is set only when someone is signed in, and always before the launch is
        // recorded.
        if (currentUser != null)
            NanigansEventManager.getInstance().setUserId(currentUser.getIdString());
        // Passes the Facebook app id string and the integer key from resources, which is why the
        // context from init is needed.
        NanigansEventManager.getInstance().onActivityCreate(context, context.getString(R.string.facebook_api), context.getResources().getInteger(R.integer.nanigans_key));
        NanigansEventManager.getInstance().trackAppLaunch(deepLink);
    }

    @Override
    public void logout() {

    }

    @Override
    public void dispose() {

    }
}
