/*
 * Analytics back end that forwards events to the AppsFlyer SDK and gathers install conversion
 * data. init must run first: it stores the context that every track call uses, registers on the
 * bus and installs a conversion listener that fills a map. Otto later asks
 * produceConversionProperties for that map. identify can turn this off once the user already has a
 * conversion.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.ConversionPropertiesReadyEvent;
import com.calverex.app.utils.QLog;
import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Produce;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppsflyerAnalyzer implements Analyzer {

    private final BusProvider bus;
    private Context context;
    private Map<String, String> conversionProperties;
    /**
     * False until identify sees a user with conversion data.
     */
    private boolean alreadySentConversion;

    public AppsflyerAnalyzer(BusProvider bus) {
        this.bus = bus;
    }

    @Override
    public void init(Context ctx) {
        this.context = ctx;
        conversionProperties = new HashMap();
        // Registering makes Otto call the @Produce method for subscribers to
        // ConversionPropertiesReadyEvent.
        this.bus.register(this);
        AppsFlyerLib.setAppsFlyerKey(ctx.getString(R.string.appsflyer_key));
        AppsFlyerLib.setCurrencyCode(ctx.getString(R.string.currency));
        AppsFlyerLib.sendTracking(ctx.getApplicationContext());
        AppsFlyerLib.registerConversionListener(ctx,new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                QLog.d("onInstallConversionDataLoaded");
                for (String attrName : conversionData.keySet()) {
                    String attrValue = conversionData.get(attrName);
                    QLog.d("Conversion data: " + attrName + "=" + attrValue);
                    // Values in this pattern are stored as epoch milliseconds, read in the
                    // device's default time zone; other values, such as a plain word, fail to
                    // parse and are stored unchanged.
                    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SS", Locale.ENGLISH);
                    // The broad catch also covers a null value, which is then stored as null.
                    try {
                        Date date = dateFormat.parse(attrValue);
                        attrValue = String.valueOf(date.getTime());
                    } catch (Exception e) {
                        // do nothing, default to attr value as passed by AF
                    } finally {
                        conversionProperties.put(attrName, attrValue);
                    }

                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Crashlytics.log(Log.ERROR,AppsflyerAnalyzer.class.getSimpleName(),errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                QLog.d("onAppOpenAttribution");
                for (String attrName : conversionData.keySet()) {
                    QLog.d("attribute: " + attrName + " = " + conversionData.get(attrName));
                }

            }
        });
    }

    @Override
    public void track(int eventId) {
        this.track(context.getString(eventId));
    }

    @Override
    public void track(String event) {
       // Without properties, an empty string is sent as the event value.
       AppsFlyerLib.sendTrackingWithEvent(context, event, "");
    }

    @Override
    public void track(int eventId, EventProperties properties) {
        this.track(context.getString(eventId),properties);
    }

    @Override
    public void track(String event, EventProperties properties) {
        // properties must be non-null; its toString text is sent as the event value.
        AppsFlyerLib.sendTrackingWithEvent(context, event, properties.toString());
    }

    @Override
    public void identify(User user) {
        AppsFlyerLib.setAppUserId(user.getIdString());
        // A non-null conversion on the user means the data was already recorded, which turns the
        // producer off.
        alreadySentConversion = user.getConversion()!= null;
    }

    private boolean shouldSendConversionProperties() {
        return !alreadySentConversion;
    }

    @Produce
    public ConversionPropertiesReadyEvent produceConversionProperties() {
        ConversionPropertiesReadyEvent evt = null;
        // When off, null is returned and Otto dispatches nothing; otherwise the map may still be
        // empty if the conversion data has not yet arrived.
        if (shouldSendConversionProperties()) {
            QLog.d("Post conversion dataAp");
            evt = new ConversionPropertiesReadyEvent(conversionProperties);
        }
        return evt;
    }

    @Override
    public void dispose() {
        //no op
    }

    @Override
    public void appOpen(Uri data) {
        // The Uri is ignored; only the app-open event name is sent.
        this.track(context.getString(R.string.event_app_open));
    }

    @Override
    public void logout() {
    }

    @Override
    public void login() {
        //no op
    }
}
