/*
 * One analytics back end: initialized once with a context, then receives tracking, user identity,
 * app-open, login, logout and dispose calls from Analyst.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;

import com.calverex.app.domain.entities.User;

public interface Analyzer {

    void init(Context ctx);

    void track(int eventId);

    void track(String event);

    void track(int eventId, EventProperties properties);

    void track(String event, EventProperties properties);

    void identify(User user);

    void dispose();

    void appOpen(Uri data);

    void logout();

    void login();
}
