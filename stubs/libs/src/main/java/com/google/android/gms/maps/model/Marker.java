/*
 * A stand-in for the maps library's Marker (com.google.android.gms.maps.model, play-services-maps): a marker that
 * GoogleMap added, drawn by MapView. See com.google.android.gms.maps.MapView for why the maps classes are stand-ins.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    /** Shows this marker's title and snippet beside it, in place of any other marker's. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}
