/*
 * A stand-in for AppsFlyer's conversion listener (com.appsflyer, old static-API SDK), which is not
 * served by any registry. Attribution servers are outside this project, so the stand-in
 * AppsFlyerLib never calls it.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);
}
