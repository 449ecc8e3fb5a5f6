/*
 * A stand-in for the maps library's CameraUpdate (com.google.android.gms.maps, play-services-maps): where
 * CameraUpdateFactory says the camera goes, worked out against the map's view when GoogleMap applies it. See MapView.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MAX_ZOOM = 21;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera for a view of that size: the given one, or the bounds' centre at the zoom that fits them inside the padding. */
    CameraPosition position(int width, int height) {
        if (bounds == null) return new CameraPosition(target, zoom);
        if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
            throw new IllegalStateException("the map's view has no size yet, or the padding leaves no room: "
                    + width + "x" + height + " px, padding " + padding);
        }
        double[] sw = MapView.world(bounds.southwest, 0), ne = MapView.world(bounds.northeast, 0);
        double fitX = Math.log((width - 2 * padding) / (ne[0] - sw[0])) / Math.log(2);
        double fitY = Math.log((height - 2 * padding) / (sw[1] - ne[1])) / Math.log(2);
        float fit = (float) Math.max(0, Math.min(MAX_ZOOM, Math.min(fitX, fitY)));
        return new CameraPosition(MapView.latLng((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0), fit);
    }
}
