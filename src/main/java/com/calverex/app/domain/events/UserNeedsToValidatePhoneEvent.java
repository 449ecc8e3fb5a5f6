/*
 * Event carrying one boolean that says whether phone validation is needed, fixed at construction.
 */
package com.calverex.app.domain.events;

public class UserNeedsToValidatePhoneEvent {
    private final boolean needsToValidate;

    public UserNeedsToValidatePhoneEvent(boolean needsToValidate) {
        this.needsToValidate = needsToValidate;
    }

    public boolean isNeedsToValidate() {
        return needsToValidate;
    }
}
