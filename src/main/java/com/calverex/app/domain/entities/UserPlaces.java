/*
 * Serializable wrapper around a single geocoding result that User keeps as its places.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public class UserPlaces implements Serializable, Cloneable {

    private GoogleGeocode.Result address;

    public UserPlaces() {
    }

    public UserPlaces(GoogleGeocode.Result address) {
        this.address = address;
    }

    @Override
    public UserPlaces clone() {
        UserPlaces clone = new UserPlaces();
        clone.address = address;

        return clone;
    }
}
