package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

/**
 * A point with its accuracy in metres and an optional address text. A new instance is 0/0.
 */
@Data
public class LocationData implements Serializable {

    private float latitude;

    private float longitude;

    private float accuracy;

    private String address;

    public LocationData() {
    }

    /**
     * A separate copy, so editing it leaves this one unchanged.
     */
    @Override
    public LocationData clone() {
        LocationData clone = new LocationData();
        clone.latitude = latitude;
        clone.longitude = longitude;
        clone.accuracy = accuracy;
        clone.address = address;
        return clone;
    }
}
