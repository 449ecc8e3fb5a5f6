/*
 * Event carrying a client token string in a public mutable field.
 */
package com.calverex.app.domain.events;

public class BTClientTokenReadyEvent {
    public String clientToken;

    public BTClientTokenReadyEvent(String clientToken) {
        this.clientToken = clientToken;
    }
}
