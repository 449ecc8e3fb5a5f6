package com.calverex.app.domain.entities;

import com.calverex.app.domain.entities.places.Prediction;

import java.util.List;

import lombok.Data;

/**
 * Reply of the Places autocomplete web service; predictions stay null when the key is absent.
 */
@Data
public class GooglePlacesResponse {

    private List<Prediction> predictions;
}
