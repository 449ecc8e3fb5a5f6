package com.calverex.app.domain.entities;

/**
 * No accessors are declared, so the private fields are reachable only by reflection.
 */
public class DeviceData {
    private String correlation_id;
    private String fraud_merchant_id;
    private String device_session_id;
}
