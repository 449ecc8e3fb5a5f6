/*
 * Carries a Location; Lombok's @Getter on the field generates getLocation().
 */
package com.calverex.app.events;

import android.location.Location;

import lombok.Getter;

public class DeviceLocationChangedEvent {
    @Getter
    Location location;

    public DeviceLocationChangedEvent(Location location) {
        this.location = location;
    }
}
