/*
 * Event carrying a list of place Prediction objects; the final field keeps the constructor's list,
 * which the getter returns as is.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.places.Prediction;

import java.util.List;

public class PlacesReadyEvent {
    private final List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public PlacesReadyEvent(List<Prediction> predictions) {
        this.predictions = predictions;
    }
}
