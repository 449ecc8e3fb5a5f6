/*
 * Copies accuracy, latitude and longitude from an Android Location into a new LocationData,
 * narrowing the double coordinates to float. A null location yields an unfilled LocationData
 * instead of null.
 */
package com.calverex.app.viewmodel.mapper;

import android.location.Location;

import com.calverex.app.domain.entities.LocationData;

public class LocationDataMapper {

	public static LocationData map(Location location) {
		LocationData locationData = new LocationData();
		if (location != null) {
			locationData.setAccuracy(location.getAccuracy());
			locationData.setLatitude((float) location.getLatitude());
			locationData.setLongitude((float) location.getLongitude());
		}
		return locationData;
	}
}
