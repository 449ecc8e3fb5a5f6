/*
 * Coordinate pair with Lombok accessors; the longitude field maps to the JSON key long.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserLocation {

    private double lat;
    @SerializedName("long")
    private double lng;

}
