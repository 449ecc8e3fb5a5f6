package com.calverex.app.ui.presentation.map;

import android.os.Bundle;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Map of JobMapActivity. It opens on the stored job location and posts each settled map centre
 * as JobMapActivity.OnMapCentreLocationChangedEvent, which the activity reverse-geocodes.
 */
public class PickMyLocationMapFragment extends BaseMapFragment implements GoogleMap.OnCameraIdleListener {

    private static final float ZOOM = 15f;

    public static PickMyLocationMapFragment newInstance() {
        return new PickMyLocationMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

    /**
     * The camera is moved before the idle listener is set; the idle that follows the move posts
     * the stored location as the first centre.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        GoogleGeocode.Result last = ((CalverexApplication) getActivity().getApplication())
                .getAppMainComponent().taskStorage().getLastGeocode();
        if (last != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(last.getLat(), last.getLng()), ZOOM));
        }
        mMap.setOnCameraIdleListener(this);
    }

    @Override
    public void onCameraIdle() {
        bus.post(new JobMapActivity.OnMapCentreLocationChangedEvent(mMap.getCameraPosition().target));
    }
}
