/*
 * A stand-in for the maps library's OnMapReadyCallback (com.google.android.gms.maps, play-services-maps). The
 * served library hands all map work to Play services' renderer, which this phone lacks; see MapView.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
