package com.calverex.app.domain.entities;

import com.google.gson.Gson;

/**
 * No accessors are declared, so the private fields are reachable only by reflection. Sent as a
 * form field, it is its JSON.
 */
public class DeviceData {
    private String correlation_id;
    private String fraud_merchant_id;
    private String device_session_id;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
