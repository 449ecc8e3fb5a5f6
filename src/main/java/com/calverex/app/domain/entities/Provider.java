/*
 * A User extended with a current location, read from and written to JSON under the
 * current_location key.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class Provider extends User {
    @SerializedName("current_location")
    private LocationData currentLocation;

    public LocationData getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LocationData currentLocation) {
        this.currentLocation = currentLocation;
    }

}
