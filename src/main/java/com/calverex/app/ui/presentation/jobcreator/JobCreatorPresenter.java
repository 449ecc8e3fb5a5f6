/*
 * Drives the job-creation screen: it answers view calls through UserActionsListener and Otto bus
 * events through its @Subscribe methods, and pushes results back to the Screen. Device location
 * changes are sent to mapsRepository.geoCode. A TaskLocationChangedEvent then stores the geocode
 * result, updates the screen and validates the job, and a TaskBuiltEvent leads to provider search.
 * The @Subscribe methods are called only while the presenter is registered on an Otto bus.
 */
package com.calverex.app.ui.presentation.jobcreator;

import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.events.TaskBuiltEvent;
import com.calverex.app.domain.events.TaskETAChanged;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.calverex.app.domain.interactor.BuildTaskInteractor;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;
import com.calverex.app.events.DeviceLocationChangedEvent;
import com.calverex.app.events.IncorrectLocationSettings;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.viewmodel.JobViewModel;
import com.calverex.app.viewmodel.UserPhoto;
import com.calverex.app.viewmodel.mapper.LocationDataMapper;
import com.google.android.gms.common.api.Status;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.joda.time.DateTime;

public class JobCreatorPresenter implements JobCreatorContract.UserActionsListener {

    private final JobCreatorContract.Screen screen;
    private final JobViewModel jobViewModel;
    private final MapsRepository mapsRepository;
    private final CalverexLocationManager locationManager;
    private final ValidateTaskInteractor validateTaskInteractor;
    private final BuildTaskInteractor buildTaskInteractor;
    /**
     * Last geocode result taken from a TaskLocationChangedEvent; it is null until one arrives, and
     * onResume uses null to decide whether to ask for location permission.
     */
    private GoogleGeocode.Result geoCodeResult;

    public JobCreatorPresenter(JobCreatorContract.Screen screen,
                               JobViewModel jobViewModel, MapsRepository mapsRepository,
                               CalverexLocationManager locationManager,
                               ValidateTaskInteractor validateTaskInteractor, BuildTaskInteractor buildTaskInteractor) {
        this.screen = screen;
        this.jobViewModel = jobViewModel;
        this.mapsRepository = mapsRepository;
        this.locationManager = locationManager;
        this.validateTaskInteractor = validateTaskInteractor;
        this.buildTaskInteractor = buildTaskInteractor;
    }

    @Override
    public void onResume() {
        // Each resume without a known location asks the screen to request permission; once a
        // result is stored, this step is skipped.
        if (geoCodeResult == null) {
            screen.requestLocationPermissionIfNeverRequested();
        }
        screen.toggleCalverexItButton();
    }

    @Override
    public void onPause() {
        // Device location updates stop on every pause; onLocationPermissionAccepted or
        // locationSettingsFixed start them again.
        locationManager.stopLocationUpdates();
    }

    @Subscribe
    public void onTaskBuilt(TaskBuiltEvent event) {
        screen.navigateToProviderSearch(event.getTask());
    }

    @Subscribe
    public void onDeviceLocationUpdatedEvent(DeviceLocationChangedEvent event) {
        // Null device locations are ignored, so geoCode is only called with a real position.
        if (event.getLocation() != null) {
            mapsRepository.geoCode(LocationDataMapper.map(event.getLocation())
                    , false);
        }
    }

    @Subscribe
    public void onIncorrectLocationSettings(IncorrectLocationSettings event) {
        Status status = event.getStatus();
        screen.displayIncorrectLocationDialog(status);
    }

    @Subscribe
    public void onJobLocationChange(TaskLocationChangedEvent event) {
        // The field is overwritten even with null, so a null result clears the stored location and
        // the next onResume asks for permission again.
        this.geoCodeResult = event.getResult();
        if (geoCodeResult != null) {
            screen.updateLocation(geoCodeResult);
            // Each non-null location change validates a freshly built task; the outcome is not
            // read here.
            validateTaskInteractor.execute(jobViewModel.buildTask());
        }
    }

    @Subscribe
    public void onJobETAChange(TaskETAChanged event) {
        screen.updateETA(event.getEta());
    }

    @Override
    public void onJobDateChange(DateTime jobDate) {
        screen.updateDate(jobDate);
    }

    @Override
    public void onJobPhotosChange(List<UserPhoto> photos) {
        screen.updatePhotos(photos);
    }

    @Override
    public void onCalverexIt() {
        // Only a valid view model is built into a task; navigation happens later, when the built
        // task arrives as a TaskBuiltEvent in onTaskBuilt.
        if (jobViewModel.isValid()) {
            buildTaskInteractor.execute(jobViewModel.buildTask());
        } else {
            screen.displayJobNotValidDialog();
        }
    }

    @Override
    public void locationSettingsFixed() {
        // Runs after the user fixes the settings reported through onIncorrectLocationSettings.
        locationManager.restart();
    }

    @Override
    public void onLocationPermissionAccepted() {
        locationManager.startLocationUpdates();
    }

    @Override
    public void onCameraPermissionAccepted() {
        screen.navigateToGrantedPhotoTakeScreen();
    }
}
