/*
 * Screen side of the card-add presenter: card type, device id, strings, Braintree setup, errors.
 */
package com.calverex.app.ui.presentation.paymentCard;

public interface PaymentAdder {

    String getCardType();

    void setupBraintree(String paymentClientToken);

    String getString(int res);

    void onError(String errorMessage);

    String getAndroidDeviceId();
}
