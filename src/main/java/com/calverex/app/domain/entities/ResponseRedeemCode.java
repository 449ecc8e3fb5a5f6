/*
 * Exposes a redeem result's referrer user and message directly. Both getters dereference body, so
 * they throw NullPointerException when it is absent.
 */
package com.calverex.app.domain.entities;

public class ResponseRedeemCode {
    private RedeemData body;

    public User getReferrer() {
        return body.referrer;
    }

    public String getMessage() {
        return body.message;
    }

    class RedeemData {
        private User referrer;
        private String message;

        public RedeemData(User user, String message) {
            this.referrer = user;
            this.message = message;
        }
    }
}
