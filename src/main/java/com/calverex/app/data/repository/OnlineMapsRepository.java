/*
 * Turns coordinates, place searches and place picks into a single current geocoded location,
 * saving it to task storage and announcing it on the event bus. Every network call is asynchronous
 * through a Retrofit callback. Successful geocode and place-detail replies replace the shared
 * lastGeocode field, persist it and post a TaskLocationChangedEvent; failures are only logged. The
 * constructor seeds lastGeocode from storage, so the producer method can give the latest location
 * to subscribers as they register. Autocomplete predictions take a separate path and go out as a
 * PlacesReadyEvent.
 */
package com.calverex.app.data.repository;

import android.util.Log;

import com.calverex.app.data.network.MapsApi;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.GooglePlacesResponse;
import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.entities.ResponseGeocode;
import com.calverex.app.domain.events.PlacesReadyEvent;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.squareup.otto.Produce;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlineMapsRepository implements MapsRepository {
    private final String mapKey;
    private final MapsApi service;
    private final TaskStorage storage;
    private final BusProvider bus;
    private GoogleGeocode.Result lastGeocode;

    public OnlineMapsRepository(MapsApi service, TaskStorage taskStorage, BusProvider bus, String mapKey) {
        this.service = service;
        this.storage = taskStorage;
        this.bus = bus;
        this.mapKey = mapKey;

        // restore the previous geocoded address
        lastGeocode = storage.getLastGeocode();
    }


    @Override
    public void geoCode(LocationData locationData, boolean sensor) {
        geoCode(locationData.getLatitude(), locationData.getLongitude(), sensor);
    }

    @Override
    public void geoCode(double latitude, double longitude, boolean sensor) {
        // Locale.ENGLISH forces a dot as the decimal separator, and %f prints six decimals: 51.5
        // and -0.12 become "51.500000,-0.120000". A comma-decimal default locale would give
        // "51,500000,-0,120000", which cannot be split back into a latitude and a longitude.
        String latlong = String.format(Locale.ENGLISH, "%f,%f", latitude, longitude);
        // Results are requested in the device's language, while the coordinates stay
        // locale-neutral.
        service.geoCode(latlong, sensor, Locale.getDefault().getLanguage(), mapKey, new Callback<ResponseGeocode>() {
            @Override
            public void success(ResponseGeocode responseGeocode, Response response) {
                if (response != null) {
                    // A status other than "OK", or an empty result array, leaves lastGeocode
                    // unchanged and posts nothing.
                    if ("OK".equalsIgnoreCase(responseGeocode.getStatus())) {
                        GoogleGeocode.Result[] results = responseGeocode.getResults();
                        if (results != null && results.length > 0) {
                            // The stored value is saved before the event is posted, so a
                            // subscriber that reads storage on the event already sees the new
                            // location.
                            lastGeocode = results[0]; // take the first result
                            storage.saveLastGeocode(lastGeocode);
                            bus.post(new TaskLocationChangedEvent(lastGeocode));
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // No event is posted on failure, so subscribers keep the last location they
                // received.
                Log.e("OnlineMapsRepository", "Error getting geocode", error.getCause());
            }
        });
    }


    @Override
    public void places(String query, String country, LocationData location) {
        // The sensor flag is true only when a location is given.
        boolean sensor = (location != null);
        String deviceLanguage = Locale.getDefault().getLanguage();
        String locationStr = null;
        String radius = null;
        if (location != null) {
            // String.valueOf(double) always uses a dot, so this gives the same "lat,lng" form as
            // geoCode, though without fixed decimals.
            locationStr = String.valueOf(location.getLatitude())+","+String.valueOf(location.getLongitude());
            // The fix's accuracy becomes the search radius: an accuracy of 25.0f is sent as
            // "25.0". Without a location, both locationStr and radius stay null.
            radius = Float.toString(location.getAccuracy());
        }

        service.places(query, sensor, mapKey, country, deviceLanguage, locationStr, radius, new Callback<GooglePlacesResponse>() {
            @Override
            public void success(GooglePlacesResponse placesResponse, Response response) {
                // A reply without predictions posts no event, so the caller never hears back.
                if(placesResponse.getPredictions() != null) {
                    bus.post(new PlacesReadyEvent(placesResponse.getPredictions()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("OnlineMapsRepository", "Error getting places", error.getCause());
            }
        });
    }

    @Override
    public void placeDetails(String reference) {
        // Place-detail lookups always send sensor as false.
        final boolean sensor = false;
        service.placeDetails(reference, sensor, mapKey, new Callback<GoogleGeocode>() {
            @Override
            public void success(GoogleGeocode placeDetailsResponse, Response response) {
                // A reply without a result (a status other than "OK") keeps the previous value and
                // posts nothing.
                if (placeDetailsResponse.getResult() != null) {
                    lastGeocode = placeDetailsResponse.getResult();
                    storage.saveLastGeocode(lastGeocode);
                    bus.post(new TaskLocationChangedEvent(lastGeocode));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("OnlineMapsRepository", "Error getting place details", error.getCause());
            }
        });
    }

    /**
     * The caller already holds a resolved result, so no network call is made. The same
     * save-then-post order as the network path is kept.
     */
    @Override public void placeDetails(GoogleGeocode.Result selectedResult) {
        lastGeocode = selectedResult;
        storage.saveLastGeocode(lastGeocode);
        bus.post(new TaskLocationChangedEvent(lastGeocode));
    }


    /**
     * Otto calls this producer when a subscriber registers, so that subscriber gets the current
     * lastGeocode at once. This may be the value restored from storage, or null if nothing was
     * ever saved.
     */
    @Produce public TaskLocationChangedEvent produceGeocode() {
        return new TaskLocationChangedEvent(lastGeocode);
    }
}
