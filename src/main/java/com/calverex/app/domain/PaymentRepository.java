/*
 * Declares token and card operations; every method returns void, so none hands a result back to
 * its caller.
 */
package com.calverex.app.domain;

import com.calverex.app.domain.entities.PaymentCard;
import com.calverex.app.domain.entities.PaymentMethod;

public interface PaymentRepository {

    void getToken();
    void addCard(PaymentMethod paymentMethod);
    void deleteCard(PaymentCard paymentCard);
    void makeDefaultCard(PaymentCard paymentCard);
}
