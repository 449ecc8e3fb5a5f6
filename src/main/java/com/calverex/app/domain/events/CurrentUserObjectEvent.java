/*
 * Event exposing a User directly through a public final field, with no getter.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.User;

public final class CurrentUserObjectEvent {

    public final User user;

    public CurrentUserObjectEvent(User user) {
        this.user = user;
    }
}
