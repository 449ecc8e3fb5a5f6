/*
 * Gson-mapped ETA response with Lombok @Data accessors. errorCode is an Integer, so it stays null
 * when absent, while the int fields default to 0.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ETA {

    private double eta;

    @SerializedName("eta_in_minutes")
    private int etaInMinutes;

    @SerializedName("eta_in_minutes_buffered")
    private int etaInMinutesBuffered;

    @SerializedName("eta_in_seconds")
    private int etaInSeconds;

    @SerializedName("eta_in_seconds_buffered")
    private int etaInSecondsBuffered;

    private boolean success;

    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("eta_label")
    private String etaLabel;

    private String message;

    @SerializedName("verbal_eta")
    private String verbalEta;
}
