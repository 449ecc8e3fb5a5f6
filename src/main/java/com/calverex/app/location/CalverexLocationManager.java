/*
 * Drives fused location updates through Google Play services. startLocationUpdates resets the
 * request parameters to their defaults, builds a LocationRequest and a matching
 * LocationSettingsRequest, and connects the GoogleApiClient. onConnected then checks the device
 * location settings, and the settings result triggers a request for updates; these arrive as
 * broadcasts at CalverexLocationReceiver through a PendingIntent kept in a field. When the
 * settings need resolving, an IncorrectLocationSettings event carrying the status is posted on the
 * bus. stopLocationUpdates removes the updates with that same PendingIntent and disconnects, and
 * restart runs stop and then start.
 */
package com.calverex.app.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.events.IncorrectLocationSettings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Manager of different device location functionalities
 */
public class CalverexLocationManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {

    /**
     * Default request parameters that setAccuracyDefault applies on every start; the priority
     * balances accuracy against power use.
     */
    public static final int DEFAULT_LOCATION_PRIORITY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    public static final float DEFAULT_LOCATION_DISPLACEMENT = 100;
    public static final int DEFAULT_LOCATION_UPDATE_MILLIS = 1000 * 60;
    private static final String TAG = CalverexLocationManager.class.getSimpleName();
    private final GoogleApiClient googleApiClient;
    private final Context context;
    private final BusProvider bus;
    private final LocationManager locationManager;
    /**
     * mLocationRequest and mLocationSettingsRequest stay null until startLocationUpdates builds
     * them, and checkLocationSettings and requestLocationUpdates use them as they are at that
     * moment.
     */
    private LocationRequest mLocationRequest;
    private int locationPriority;
    private float locationDisplacement;
    private int locationUpdateMillis;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Set in requestLocationUpdates and reused in stopLocationUpdates, because removing updates
     * needs the same PendingIntent that registered them.
     */
    private PendingIntent locationIntent;

    /**
     * @param context        Context
     * @param bus            Application event bus
     * @param googleApiClient Location listener GoogleApiClient
     * @param locationManager  {@link android.location.LocationManager}
     */
    public CalverexLocationManager(Context context, BusProvider bus, GoogleApiClient googleApiClient,
                                 LocationManager locationManager) {
        this.context = context;
        this.googleApiClient = googleApiClient;
        this.bus = bus;
        this.locationManager = locationManager;
        // Because this instance registers itself here, onConnected and onConnectionFailed reach it
        // once startLocationUpdates calls connect.
        this.googleApiClient.registerConnectionCallbacks(this);
        this.googleApiClient.registerConnectionFailedListener(this);
    }

    /**
     * Starts the Location manager
     */
    public void startLocationUpdates() {
        Log.w(TAG, "start location updates?");
        // The defaults must be applied and both requests built before connect, because onConnected
        // goes straight to the settings check, which uses the settings request.
        setAccuracyDefault();
        googleApiClient.connect();
    }

    private void setAccuracyDefault() {
        Log.d(TAG, "set Default accuracy");
        setLocationPriority(DEFAULT_LOCATION_PRIORITY);
        setLocationDisplacement(DEFAULT_LOCATION_DISPLACEMENT);
        setLocationUpdateMillis(DEFAULT_LOCATION_UPDATE_MILLIS);
        buildLocationRequest();
        buildSettingsRequest();
    }

    private void buildLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(locationUpdateMillis);
        // The fastest interval is half the regular one: with the default 1000 * 60 = 60000 ms
        // interval, updates may arrive as often as every 30000 ms.
        mLocationRequest.setFastestInterval(locationUpdateMillis / 2);
        mLocationRequest.setSmallestDisplacement(locationDisplacement);
        mLocationRequest.setPriority(locationPriority);
        Log.w(TAG, String.format("Location Request Built:\n Interval: %d\nDisplacement: %f\nPriority: %d",
                locationUpdateMillis, locationDisplacement, locationPriority));

    }


    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings request wraps the current location request, so buildLocationRequest must
        // run first for the check to cover the request that will actually be registered.
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Stops the Location manager
     */
    public void stopLocationUpdates() {
        Log.w(TAG, "stop location updates");

        // When the client is not connected, nothing is removed or disconnected; the inner check
        // skips removal when updates were never requested.
        if (googleApiClient.isConnected()) {
            if (mLocationRequest != null && locationIntent != null) {
                LocationServices.FusedLocationApi
                        .removeLocationUpdates(
                                googleApiClient, locationIntent);
            }
            googleApiClient.disconnect();
        }
    }

    /**
     * Method to verify the location settings.
     */
    public void checkLocationSettings() {
        Log.d(TAG, "Checking location settings");
        // The check is asynchronous: its outcome arrives later in onResult, because this instance
        // is passed as the ResultCallback.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                        mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "on connected");
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnecting leads back to onConnected, which checks the settings again and requests
        // updates again.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    private void requestLocationUpdates() {
        Log.d(TAG, "Request location updates");
        if (googleApiClient.isConnected()) {
            Log.d(TAG, "Google Api connected: Requesting");
            Intent intent = new Intent(context, CalverexLocationReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
            // so a repeated request, such as one after a reconnect, replaces the earlier fused
            // registration instead of adding a second one.
            locationIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                LocationServices.FusedLocationApi
                        .requestLocationUpdates(googleApiClient, mLocationRequest, locationIntent);
            } catch (Exception e) {
                // A failure is only logged, and locationIntent stays set, so a later stop still
                // attempts removal with it.
                Log.e(TAG, "Unable to request location updates", e);
            }
        }
    }


    /**
     * @return if needed location providers for the location manager are enabled
     */
    public boolean neededProvidersEnabled() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The single & evaluates both lookups and yields true only when both the GPS and the
        // network providers are enabled.
        return gpsEnabled & isNetworkEnabled;
    }

    /**
     * These three setters only store values, which take effect the next time buildLocationRequest
     * runs; startLocationUpdates overwrites them with the defaults before it builds.
     */
    public void setLocationPriority(int locationPriority) {
        this.locationPriority = locationPriority;
    }


    public void setLocationDisplacement(float locationDisplacement) {
        this.locationDisplacement = locationDisplacement;
    }


    public void setLocationUpdateMillis(int millis) {
        this.locationUpdateMillis = millis;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Updates are requested before the status is examined, so they are requested for every
        // status code, including the unsatisfied ones.
        requestLocationUpdates();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied. Nothing else to do");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to " +
                        "upgrade location settings ");
                // The Status is posted because it holds the resolution that a UI component needs
                // to show the settings dialog.
                bus.post(new IncorrectLocationSettings(status));
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created. Nothing else to do");

                break;
        }
    }

    /**
     * Stop must come first so that the old registration is removed and the client disconnected
     * before connect is called again.
     */
    public void restart() {
        Log.d(TAG, "Restarting location manager");
        stopLocationUpdates();
        startLocationUpdates();
    }
}
