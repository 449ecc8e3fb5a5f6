/*
 * Holds the parameters of a job being built: subcategory id, what/how/when choices, places, extra
 * info, messages, ETA seconds and timetable slot, with Gson field names set by SerializedName and
 * accessors generated by Lombok. Callers fill it by key through add and updatePlace and record ETA
 * through setETA. getValidationData then reads coordinates back out of places to build a
 * validation payload.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class Task {
    public static final String PLACE_FROM = "from";
    public static final String PLACE_TO = "to";

    public static final String WHAT = "what";
    public static final String HOW = "how";
    public static final String WHEN = "when";
    public static final String WHEN_NOW = "now";
    public static final String WHEN_PREBOOK = "pre-book";
    public static final String NOW = "now";
    // Params
    @SerializedName("subcategory_id") private String subcategoryId;
    private String what;
    private String when;
    private String how;
    private Places places;
    @SerializedName("additional_info") private String additionalInfo;
    private List<Message> messages;
    private int eta_in_seconds;
    private int eta_in_seconds_buffered;
    @SerializedName("timetabled_for") private String timetabledFor;
    /**
     * Marked transient, so Gson leaves the photos out when the task is serialized.
     */
    private transient List userPhotos;

    /**
     * Starts with an empty Places so updatePlace and getValidationData can use getPlaces() without
     * an earlier setter call.
     */
    public Task(String subcategoryId) {
        this.subcategoryId = subcategoryId;
        places = new Places();
    }

    public void setUserPhotos(List userPhotos) {
        this.userPhotos = userPhotos;
    }

    /**
     * Coordinates come from the address first, then from the pickup point; if both are null a
     * fresh Result is used, so its default lat/lng are sent.
     */
    public Task.TaskValidation getValidationData() {
        GoogleGeocode.Result result = new GoogleGeocode.Result();

        if (places.getAddress() != null) {
            result = places.getAddress();
        } else if (places.getFrom() != null) {
            result = places.getFrom();
        }

        return new Task.TaskValidation(subcategoryId, result.getLat(), result.getLng());
    }

    public void setETA(ETA eta) {
        // A null ETA stores -1 in both fields as a marker for no estimate.
        if (eta == null) {
            eta_in_seconds_buffered = -1;
            eta_in_seconds = -1;
        } else {
            eta_in_seconds = eta.getEtaInSeconds();
            eta_in_seconds_buffered = eta.getEtaInSecondsBuffered();
        }
    }

    /**
     * Any identifier other than "from" or "to", including null, sets the address; for example
     * "destination" goes to setAddress.
     */
    public void updatePlace(String placeIdentifier, GoogleGeocode.Result googleGeocodeResult) {
        if (PLACE_FROM.equals(placeIdentifier)) {
            getPlaces().setFrom(googleGeocodeResult);
        } else if (PLACE_TO.equals(placeIdentifier)) {
            getPlaces().setTo(googleGeocodeResult);
        } else {
            getPlaces().setAddress(googleGeocodeResult);
        }
    }

    /**
     * Keys other than what, how and when are ignored, and calling equals on the constant keeps a
     * null key from throwing.
     */
    public void add(String key, String val) {
        if (WHAT.equals(key)) {
            setWhat(val);
        } else if (HOW.equals(key)) {
            setHow(val);
        } else if (WHEN.equals(key)) {
            setWhen(val);
        }
    }

    /**
     * Inner non-static class, so each instance needs an enclosing Task, as in getValidationData;
     * platform and path are always the fixed constants.
     */
    @Data
    public class TaskValidation {
        public static final String VALIDATION_PLATFORM = "android";
        public static final String VALIDATION_PATH = "seeker/job-creation";

        @SerializedName("subcategory_id") private String subcategoryId;
        private float lat;
        private float lng;
        private String platform;
        private String path;

        public TaskValidation(String subcategoryId, float lat, float lng) {
            this.subcategoryId = subcategoryId;
            this.lat = lat;
            this.lng = lng;
            platform = VALIDATION_PLATFORM;
            path = VALIDATION_PATH;
        }
    }
}
