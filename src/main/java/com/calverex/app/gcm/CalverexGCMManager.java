package com.calverex.app.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.app.R;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.utils.GooglePlaySupport;
import com.calverex.app.utils.QLog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.helpshift.Helpshift;

import java.io.IOException;

public class CalverexGCMManager {
    private final static String TAG = CalverexGCMManager.class.getSimpleName();
    private final Context ctx;
    private final TaskStorage prefs;

    public CalverexGCMManager(Context ctx, TaskStorage prefs) {
        this.ctx = ctx;
        this.prefs = prefs;
    }

    /**
     * Checks device for Google Play services APK. If check succeeds,
     * gets GCM registration ID.
     */
    public void initGCM() {
        // Check device for Play Services APK.
        if (checkPlayServices()) {
            // The advertising ID lookup runs on its own task, independent of registration, so its
            // failure does not block registration.
            new GetAdvertisingIdInBackground().execute();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);
            String regid = getRegistrationId();
            QLog.d("Registration ID: " + regid);
            // Empty means there is no stored ID or the stored one belongs to another app version,
            // so registration runs again.
            if (regid.isEmpty()) {
                new RegisterInBackground().execute(gcm);
            } else {
                sendRegistrationIdToBackend(regid);
            }
        } else {
            QLog.i("No valid Google Play Services APK found.");
        }
    }

    /**
     * Gets the current registration ID for application on GCM service.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId() {
        String registrationId = prefs.getGCMRegistrationId();

        if (registrationId.isEmpty()) {
            QLog.i("Registration not found.");
            return "";
        }

        int registeredVersion = prefs.getGCMRegisteredVersion();
        int currentVersion = getAppVersion();
        // A registration ID is bound to the version code it was saved with. After an upgrade the
        // stored ID is discarded and a new one is requested.
        if (registeredVersion != currentVersion) {
            QLog.i("App version changed.");
            return "";
        }
        return registrationId;
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion() {
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the app's own package, so a failure is treated as unrecoverable and
            // propagates to the caller.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     */
    private boolean checkPlayServices() {
        return GooglePlaySupport.isGooglePlayServicesAvailable(ctx);
    }

    /**
     * Registers the application with GCM servers.
     * <p>
     * Stores the registration ID and the app versionCode in prefs.
     */
    private String registerGCM(GoogleCloudMessaging gcm) {
        String regid = "";
        try {
            // Only null when the caller passes none; the shared instance is used instead.
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(ctx);
            }
            regid = gcm.register(ctx.getString(R.string.gcm_sender_id));

            // The version is saved with the ID so getRegistrationId can detect an upgrade.
            prefs.saveGCMRegistrationId(regid, getAppVersion());
        } catch (IOException ex) {
            Crashlytics.log(Log.ERROR, TAG, ex.getMessage());
        }
        return regid;
    }

    /**
     * Passes a non-empty registration ID on to Helpshift and Mixpanel.
     */
    private void sendRegistrationIdToBackend(String regid) {
        if (!TextUtils.isEmpty(regid)) {
            sendRegistrationIdToHelpshift(regid);
            sendRegistrationIdToMixpanel(regid);
        }
    }

    private void sendRegistrationIdToMixpanel(String regid) {
    }

    private void sendRegistrationIdToHelpshift(String regid) {
        Helpshift.registerDeviceToken(ctx, regid);
    }

    /**
     * Registers with GCM in the background and passes the resulting ID on.
     */
    private class RegisterInBackground extends AsyncTask<GoogleCloudMessaging, Void, String> {
        @Override
        protected String doInBackground(GoogleCloudMessaging... params) {
            // Runs on a background thread because register blocks on network I/O.
            return registerGCM(params[0]);
        }

        @Override
        protected void onPostExecute(String registrationId) {
            // Runs on the main thread and receives an empty string when registration failed.
            sendRegistrationIdToBackend(registrationId);
        }
    }


    /**
     * Fetches and saves the advertising ID off the main thread because the lookup blocks. Any
     * failure is only logged and leaves the saved value unchanged.
     */
    private class GetAdvertisingIdInBackground extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String advertId = null;
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                advertId = adInfo.getId();
                prefs.saveAdvertisingId(advertId);
            } catch (Exception e) {
                Log.e(TAG, "Error reading ad id");
            }
            return advertId;
        }
    }
}
