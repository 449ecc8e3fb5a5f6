/*
 * A stand-in for the maps library's CameraPosition (com.google.android.gms.maps.model, play-services-maps): the map
 * centre and zoom. See com.google.android.gms.maps.MapView for why the maps classes are stand-ins.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
