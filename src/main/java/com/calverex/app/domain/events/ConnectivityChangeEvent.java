package com.calverex.app.domain.events;

/**
 * Holds whether the device has a connected (or connecting) network, in a final field.
 */
public class ConnectivityChangeEvent {
    private final boolean isConnected;

    public boolean isConnected() {
        return isConnected;
    }

    public ConnectivityChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
