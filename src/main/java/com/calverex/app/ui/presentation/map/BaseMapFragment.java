package com.calverex.app.ui.presentation.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.domain.BusProvider;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import javax.inject.Inject;

/**
 * Base of the map screens. Its view is a MapView that gets the fragment's lifecycle, and the
 * GoogleMap arrives asynchronously in mMap. The fragment is on the bus while started, so
 * subclasses can subscribe. Subclasses inject themselves.
 */
public abstract class BaseMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {

    /**
     * The map keeps its state in its own bundle, apart from the fragment's.
     */
    private static final String MAP_STATE = "map_state";

    @Inject
    BusProvider bus;

    protected GoogleMap mMap;
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle(MAP_STATE) : null);
        mapView.getMapAsync(this);
        return mapView;
    }

    /**
     * The map usually arrives after onViewCreated and onResume have run with mMap still null, so
     * those hooks run again once it exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(this);
        if (getView() != null) {
            onViewCreated(getView(), null);
        }
        if (isResumed()) {
            onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        bus.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        bus.unregister(this);
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        mapView = null;
        mMap = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            Bundle mapState = new Bundle();
            mapView.onSaveInstanceState(mapState);
            outState.putBundle(MAP_STATE, mapState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * Leaves the click to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    protected void clearMap() {
        if (mMap != null) {
            mMap.clear();
        }
    }

    protected void setTitle(String title) {
        getActivity().setTitle(title);
    }
}
