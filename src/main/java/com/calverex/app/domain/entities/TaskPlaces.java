/*
 * Holds up to three locations for a task: a single address and a from/to pair. Any of them may be
 * null. The empty constructor leaves all three null, and TaskItem.getPlaces uses it as its
 * default.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public class TaskPlaces implements Serializable {
    private LocationData address;

    private LocationData from;
    private LocationData to;

    public TaskPlaces(){
    }

    public TaskPlaces(LocationData address, LocationData from, LocationData to) {
        this.address = address;
        this.from = from;
        this.to = to;
    }

    public LocationData getAddress() {
        return address;
    }

    public LocationData getFrom() {
        return from;
    }

    public LocationData getTo() {
        return to;
    }
}
