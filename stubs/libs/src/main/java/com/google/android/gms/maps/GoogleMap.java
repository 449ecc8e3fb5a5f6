/*
 * A stand-in for the maps library's GoogleMap (com.google.android.gms.maps, play-services-maps): the camera (centre
 * and zoom), the markers and one info window, and the listeners the app sets. The served library hands all this to
 * Play services' renderer, which this phone lacks, so MapView (which draws) and this class take its place.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMarkerClickListener markerClick;
    private OnCameraIdleListener cameraIdle;
    private OnMapLoadedCallback mapLoaded;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClick = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdle = listener;
    }

    /** Called once the map's view has a size (at once, on the main looper, if it has one already). */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoaded = callback;
        main.post(this::loadedIfSized);
    }

    void loadedIfSized() {
        OnMapLoadedCallback c = mapLoaded;
        if (c != null && view.getWidth() > 0 && view.getHeight() > 0) {
            mapLoaded = null;
            c.onMapLoaded();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Throws IllegalStateException for a bounds update while the view has no size. */
    public void moveCamera(CameraUpdate update) {
        camera = update.position(view.getWidth(), view.getHeight());
        view.requestLayout();
        main.post(this::idle);
    }

    /** As moveCamera: the stand-in draws no frames in between. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** A finger moved the map by (dx, dy) px: the centre moves the other way by as much, at the current zoom. */
    void pan(float dx, float dy) {
        double[] c = MapView.world(camera.target, camera.zoom);
        camera = new CameraPosition(MapView.latLng(c[0] - dx, c[1] - dy, camera.zoom), camera.zoom);
        view.requestLayout();
    }

    void idle() {
        if (cameraIdle != null) cameraIdle.onCameraIdle();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        view.addMarker(m, this::click);
        return m;
    }

    /** A tap on a marker: the listener's, or (when it does not consume it) the marker's info window. */
    private void click(Marker m) {
        if (markerClick == null || !markerClick.onMarkerClick(m)) m.showInfoWindow();
    }

    /** Called by Marker: its info window replaces the one shown. */
    public void showInfoWindow(Marker m) {
        view.showInfoWindow(m);
    }

    /** Called by Marker. */
    public void remove(Marker m) {
        view.removeMarker(m);
    }

    public void clear() {
        view.removeMarker(null);
    }
}
