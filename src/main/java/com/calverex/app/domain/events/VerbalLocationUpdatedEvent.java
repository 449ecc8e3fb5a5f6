/*
 * Event carrying one UserVerbalLocation in a package-private final field, set by the constructor
 * and returned by getLocation.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.UserVerbalLocation;

public class VerbalLocationUpdatedEvent {

    final UserVerbalLocation location;

    public VerbalLocationUpdatedEvent(UserVerbalLocation location) {

        this.location = location;
    }

    public UserVerbalLocation getLocation() {
        return location;
    }
}
