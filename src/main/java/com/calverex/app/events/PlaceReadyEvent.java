/*
 * Immutable holder for a Google Places Place, exposed through getPlace.
 */
package com.calverex.app.events;

import com.google.android.gms.location.places.Place;

public class PlaceReadyEvent {

    private final Place place;

    public PlaceReadyEvent(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
