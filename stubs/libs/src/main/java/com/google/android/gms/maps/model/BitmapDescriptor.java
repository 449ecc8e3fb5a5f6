/*
 * A stand-in for the maps library's BitmapDescriptor (com.google.android.gms.maps.model, play-services-maps): a
 * marker's icon. See com.google.android.gms.maps.MapView for why the maps classes are stand-ins.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
