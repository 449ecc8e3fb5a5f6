/*
 * Event carrying a single GoogleGeocode.Result; the field is package-private and mutable, and the
 * getter returns it unchanged.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.GoogleGeocode;

public class TaskLocationChangedEvent {

    GoogleGeocode.Result result;

    public TaskLocationChangedEvent(GoogleGeocode.Result result) {
        this.result = result;
    }

    public GoogleGeocode.Result getResult() {
        return result;
    }
}
