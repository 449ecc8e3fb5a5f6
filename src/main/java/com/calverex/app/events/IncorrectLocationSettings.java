/*
 * Wraps a Google Play services Status and returns it unchanged from getStatus.
 */
package com.calverex.app.events;

import com.google.android.gms.common.api.Status;

public class IncorrectLocationSettings {
    private final Status status;

    public IncorrectLocationSettings(Status status) {
        this.status = status;
    }

    public Status getStatus(){
        return status;
    }
}
