/*
 * Event pairing a User with a loginOK flag; the user field is final, while the flag is
 * package-private and not final.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.User;

public class LoginDidEndEvent {

    private final User user;
    boolean loginOK;

    public LoginDidEndEvent(User user, boolean loginOK) {
        this.user = user;
        this.loginOK = loginOK;
    }

    public boolean isLoginOK() {
        return loginOK;
    }

    public User getUser() {
        return user;
    }
}
