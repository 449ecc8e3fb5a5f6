/*
 * Receives the broadcasts from the PendingIntent that CalverexLocationManager registers and
 * forwards the delivered Location to the application bus as a DeviceLocationChangedEvent.
 */
package com.calverex.app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.events.DeviceLocationChangedEvent;

import javax.inject.Inject;

/**
 * Broadcast receiver that posts location changed events to the application bus to communicate
 * location info to the application.
 */
public class CalverexLocationReceiver extends WakefulBroadcastReceiver {

    @Inject
    BusProvider bus;

    public CalverexLocationReceiver() {
    }

    /**
     * The bus is injected through the application's component on every receive, because the system
     * creates the receiver with the empty constructor and nothing else fills the field.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((CalverexApplication) context.getApplicationContext()).getAppMainComponent().inject(this);
        // The key is the extra under which the fused provider places the Location; broadcasts
        // without it post nothing but still get RESULT_OK.
        if (intent.hasExtra("com.google.android.location.LOCATION")) {
            Location fused = (Location) intent.getExtras().get("com.google.android.location.LOCATION");
            post(fused);
        }
        setResultCode(Activity.RESULT_OK);
    }

    private void post(Location location) {
        bus.post(new DeviceLocationChangedEvent(location));
    }
}
