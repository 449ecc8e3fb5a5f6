/*
 * A stand-in for AppsFlyer's install-referrer receiver (com.appsflyer, not served by any registry),
 * declared in the app's manifest as AppsFlyer asks: the store's INSTALL_REFERRER broadcast goes to
 * AppsFlyerLib, which turns its referrer into the install's conversion data.
 */
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SingleInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppsFlyerLib.installReferrer(context, intent.getStringExtra("referrer"));
    }
}
