package com.calverex.app.domain;

import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.LocationData;

/**
 * Every method returns void, so results reach callers some other way than a return value.
 */
public interface MapsRepository {
    void geoCode(double lat, double lng, boolean sensor);

    void geoCode(final LocationData userLocation, boolean sensor);

    void placeDetails(String reference);

    void placeDetails(GoogleGeocode.Result result);

    /**
     * @param text     The searched text
     * @param country  The components filter, e.g. "country:gb"
     * @param location The applied location
     */
    void places(String text, String country, LocationData location);

}
