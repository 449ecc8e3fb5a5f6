package com.calverex.app.domain;

import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.LocationData;

/**
 * Every method returns void, so results reach callers some other way than a return value.
 */
public interface MapsRepository {
    void geoCode(double lat, double lng, boolean byLatLng);

    void geoCode(final LocationData userLocation, boolean byLatLng);

    void placeDetails(String placeId);

    void placeDetails(GoogleGeocode.Result result);

    /**
     * @param text         The searched text
     * @param locationBias The location bias
     * @param location     The applied location
     */
    void places(String text, String locationBias, LocationData location);

}
