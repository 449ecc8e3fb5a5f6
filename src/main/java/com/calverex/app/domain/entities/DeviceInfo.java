/*
 * Serializable holder of an optional Android section whose registration id array is returned as
 * stored, possibly null.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public final class DeviceInfo implements Serializable {

    private Android android;

    public Android getAndroid() {
        return android;
    }

    public static final class Android implements Serializable {

        private String[] registrationIds;

        public String[] getRegistrationIds() {
            return registrationIds;
        }
    }
}
