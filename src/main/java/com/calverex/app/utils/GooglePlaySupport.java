/*
 * Thin checks over GooglePlayServicesUtil.isGooglePlayServicesAvailable, reporting whether Play
 * services are ready on this device.
 */
package com.calverex.app.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlaySupport {

    public static final boolean isGooglePlayServicesAvailable( Context context ) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable( context ) == ConnectionResult.SUCCESS;
    }

    public static final boolean isGooglePlayServicesNotAvailableAndUserRecoverable( Activity context ) {
        int error_code = GooglePlayServicesUtil.isGooglePlayServicesAvailable( context );
        // Any result other than SUCCESS returns true without consulting isUserRecoverableError.
        // Only the SUCCESS code reaches that call.
        return error_code != ConnectionResult.SUCCESS ? true : GooglePlayServicesUtil.isUserRecoverableError( error_code );
    }
}
