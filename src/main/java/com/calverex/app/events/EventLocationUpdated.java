/*
 * Immutable holder that exposes its Location through a public final field.
 */
package com.calverex.app.events;

import android.location.Location;

public final class EventLocationUpdated {
    public final Location location;

    public EventLocationUpdated(Location location) {
        this.location = location;
    }
}
