/*
 * Analytics back end for Google Analytics: init creates a tracker from the tracking id resource,
 * and each track sends an app view hit and an event hit under the event name. Calls made before
 * init fail on the null tracker.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;

import com.calverex.app.R;
import com.calverex.app.domain.entities.User;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAAnalyzer implements Analyzer {

    private final GoogleAnalytics googleAnalytics;
    private Tracker tracker;
    private Context context;

    public GAAnalyzer(GoogleAnalytics googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
    }

    @Override
    public void init(Context ctx) {
        this.context = ctx.getApplicationContext();
        tracker = googleAnalytics.newTracker(ctx.getString(R.string.ga_trackingId));
    }

    @Override
    public void track(int eventId) {
        // The screen name is set only for these two hits and cleared afterwards, so later hits
        // don't carry it.
        tracker.setScreenName(context.getString(eventId));
        send();
        // Category and action both carry the event name.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getString(eventId))
                .setAction(context.getString(eventId))
                .build());

        tracker.setScreenName(null);
    }

    @Override
    public void track(String event) {
        tracker.setScreenName(event);
        send();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(event)
                .setAction(event)
                .build());

        tracker.setScreenName(null);

    }

    @Override
    public void track(int eventId, EventProperties properties) {
        // Properties are dropped; only the event name is sent.
        track(eventId);
    }

    @Override
    public void track(String event, EventProperties properties) {
        track(event);
    }

    @Override
    public void identify(User user) {
        // &uid is the Measurement Protocol user ID field, set on the tracker for all later hits.
        tracker.set("&uid",user.getIdString());
    }

    @Override
    public void dispose() {

    }

    @Override
    public void appOpen(Uri data) {
        // Only sets the screen name: no hit is sent here and the name is not cleared.
        tracker.setScreenName(context.getString(R.string.event_app_open));
    }

    @Override
    public void logout() {

    }

    @Override
    public void login() {
        //no op;
    }

    private void send() {
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

}
