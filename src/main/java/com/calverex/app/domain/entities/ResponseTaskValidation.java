/*
 * Carries an ETA body, set through the constructor or by deserialization.
 */
package com.calverex.app.domain.entities;

public class ResponseTaskValidation {
    private ETA body;

    public ETA getBody() {
        return body;
    }

    public ResponseTaskValidation(ETA eta) {
        body = eta;
    }
}
