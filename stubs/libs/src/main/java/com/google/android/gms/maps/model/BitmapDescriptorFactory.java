/*
 * A stand-in for the maps library's BitmapDescriptorFactory (com.google.android.gms.maps.model,
 * play-services-maps), with the one icon source the app uses. See com.google.android.gms.maps.MapView for why the
 * maps classes are stand-ins.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
