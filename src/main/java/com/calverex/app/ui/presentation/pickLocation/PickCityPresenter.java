/*
 * Presenter for the pick-city screen. enableLocation starts device location updates and shows
 * loading. While resumed, the presenter is registered on the Otto bus. A device location event is
 * sent to mapsRepository for geocoding, and the geocode result event hides the loading and, when a
 * result is present, navigates home. skipLocation goes straight to the map. setView must come
 * before enableLocation, skipLocation or any bus event, because each of these uses screen.
 */
package com.calverex.app.ui.presentation.pickLocation;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.calverex.app.domain.interactor.CheckUserCityInteractor;
import com.calverex.app.events.DeviceLocationChangedEvent;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.viewmodel.mapper.LocationDataMapper;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class PickCityPresenter implements PickCityContract.Presenter {

    private final CheckUserCityInteractor checkUserCity;
    final MapsRepository mapsRepository;

    final BusProvider busProvider;
    final CalverexLocationManager calverexLocationManager;
    private PickCityContract.Screen screen;

    @Inject
    public PickCityPresenter(CheckUserCityInteractor checkUserCity, MapsRepository mapsRepository,
            BusProvider busProvider, CalverexLocationManager calverexLocationManager) {
        this.checkUserCity = checkUserCity;
        this.mapsRepository = mapsRepository;
        this.busProvider = busProvider;
        this.calverexLocationManager = calverexLocationManager;
    }

    @Override
    public void setView(PickCityContract.Screen view) {
        screen = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void enableLocation() {
        // Updates reach this presenter only as bus events, so they are handled only between
        // onResume and onPause.
        calverexLocationManager.startLocationUpdates();
        screen.showLoading();
    }

    @Override
    public void onResume() {
        busProvider.register(this);
    }

    @Override
    public void onPause() {
        busProvider.unregister(this);
    }

    @Override
    public void skipLocation() {
        screen.showMap();
    }

    @Subscribe
    public void onDeviceLocationUpdatedEvent(DeviceLocationChangedEvent event) {
        // A null location is ignored, and the loading dialog then stays until a later event.
        if (event.getLocation() != null) {
            // The location is converted with LocationDataMapper into the form
            // mapsRepository.geoCode takes.
            mapsRepository.geoCode(LocationDataMapper.map(event.getLocation()), false);
        }
    }

    @Subscribe
    public void onGeocodeForLocationUpdatedEvent(TaskLocationChangedEvent event) {
        // Loading is hidden on every geocode event. With a null result the user stays on this
        // screen with the dialog gone.
        screen.hideLoading();
        GoogleGeocode.Result geoCodeResult = event.getResult();
        if (geoCodeResult != null) {
            screen.navigateHome();
        }
    }
}
