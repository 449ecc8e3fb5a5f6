/*
 * Broadcast receiver that turns each connectivity broadcast into a ConnectivityChangeEvent on the
 * app bus.
 */
package com.calverex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.events.ConnectivityChangeEvent;

import javax.inject.Inject;

public class ConnectivityReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectivityReceiver.class.getSimpleName();
    @Inject
    BusProvider busProvider;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((CalverexApplication) context.getApplicationContext()).getAppMainComponent().inject(this);
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;
        // No active network means disconnected; a network that is still connecting counts as
        // connected.
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
        }
        busProvider.post(new ConnectivityChangeEvent(isConnected));
    }
}
