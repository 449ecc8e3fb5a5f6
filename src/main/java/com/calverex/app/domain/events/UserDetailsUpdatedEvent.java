/*
 * Event carrying one User in a final field, read through getBody, not getUser.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.User;

public class UserDetailsUpdatedEvent {
    private final User body;

    public User getBody() {
        return body;
    }

    public UserDetailsUpdatedEvent(User body) {
        this.body = body;
    }
}
