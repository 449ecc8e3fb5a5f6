/*
 * Lombok-accessed holder for three geocoding results: a single address and a from/to pair.
 */
package com.calverex.app.domain.entities;

import lombok.Data;

@Data
public class Places {
    private GoogleGeocode.Result address;
    private GoogleGeocode.Result from;
    private GoogleGeocode.Result to;
}
