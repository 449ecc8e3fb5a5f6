/*
 * Event wrapping one ResponseRedeemCode; the field is package-private and not final, and the
 * getter returns it unchanged.
 */
package com.calverex.app.domain.events;

import com.calverex.app.domain.entities.ResponseRedeemCode;

public class RefCodeRedeemedEvent {

    ResponseRedeemCode responseRedeemCode;

    public RefCodeRedeemedEvent(ResponseRedeemCode responseRedeemCode) {
        this.responseRedeemCode = responseRedeemCode;
    }

    public ResponseRedeemCode getResponseRedeemCode() {
        return responseRedeemCode;
    }
}
