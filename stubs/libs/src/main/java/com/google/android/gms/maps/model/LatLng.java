/*
 * A stand-in for the maps library's LatLng (com.google.android.gms.maps.model, play-services-maps): a point in
 * degrees. See com.google.android.gms.maps.MapView for why the maps classes are stand-ins.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
