/*
 * Event carrying a User, fixed at construction in a private final field.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.User;

public class CardAddedEvent {
    private final User user;

    public CardAddedEvent(User user) {
        this.user = user;
    }
}
