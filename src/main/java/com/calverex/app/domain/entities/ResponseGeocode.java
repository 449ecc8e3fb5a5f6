package com.calverex.app.domain.entities;

import lombok.Data;

/**
 * Reply of the Geocoding web service: a status ("OK" on success) and the results, best first.
 */
@Data
public class ResponseGeocode {

    private String status;

    private GoogleGeocode.Result[] results;
}
