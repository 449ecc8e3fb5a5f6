/*
 * A stand-in for the maps library's MarkerOptions (com.google.android.gms.maps.model, play-services-maps): what
 * GoogleMap.addMarker draws. See com.google.android.gms.maps.MapView for why the maps classes are stand-ins.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    /** Markers of this stand-in never drag. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    LatLng getPosition() {
        return position;
    }

    String getTitle() {
        return title;
    }

    String getSnippet() {
        return snippet;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }
}
