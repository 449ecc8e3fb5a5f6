/*
 * Event carrying one User in a package-private field, returned unchanged by getUser.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.User;

public class UserDetailsReadyEvent {

    User user;

    public User getUser() {
        return user;
    }

    public UserDetailsReadyEvent(User user) {
        this.user = user;
    }
}
