package com.calverex.app.domain.entities;

/**
 * Represents User logging response
 */
public class ResponseLogin {
    /**
     * The logged-in user sits under body; null if it is absent.
     */
    private User body;

    public User getBody() {
        return body;
    }

}
