/*
 * Event carrying one User, fixed by the constructor in a private final field.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.User;

public class UserMobileVerifiedEvent {
    private final User user;

    public User getUser() {
        return user;
    }

    public UserMobileVerifiedEvent(User user) {
        this.user = user;
    }
}
