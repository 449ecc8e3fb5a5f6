/*
 * A stand-in for the maps library's CameraUpdateFactory (com.google.android.gms.maps, play-services-maps), with the
 * two updates the app asks for. See MapView for why the maps classes are stand-ins.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /** Centres on the bounds at the zoom that fits them in the map's view less {@code padding} px on each edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, 0, bounds, padding);
    }
}
