/*
 * Turns a Braintree nonce into a PaymentMethod and either saves it as a card or books it against a
 * task, depending on whether a task id was given. Device data is gathered through Braintree's
 * DataCollector, first in the constructor with the user's stored token and again on each client
 * token event. The result is kept in collectedData and copied into every PaymentMethod. While
 * resumed, the presenter listens on the bus for the token and for network errors and passes them
 * to the view.
 */
package com.calverex.app.ui.presentation.paymentCard;

import android.app.Activity;

import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.PaymentMethod;
import com.calverex.app.domain.events.BTClientTokenReadyEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.squareup.otto.Subscribe;

public class PaymentCardAddPresenter {

    PaymentRepository paymentRepository;
    TaskRepository taskRepository;

    private final PaymentAdder view;
    private final String taskId;

    private final BusProvider busProvider;

    /**
     * Null when no Braintree fragment could be made from the token; buildPaymentMethod then passes
     * the null on.
     */
    String collectedData;

    public PaymentCardAddPresenter(PaymentAdder view, PaymentRepository paymentRepository,
                                   TaskRepository taskRepository, UserRepository repository, String taskId, BusProvider busProvider) {
        this.view = view;
        this.taskId = taskId;
        this.paymentRepository = paymentRepository;
        this.taskRepository = taskRepository;
        this.busProvider = busProvider;
        // The view must be an Activity here, because collectData casts it to one.
        collectData(view, repository.getCurrentUser().getPaymentClientToken());
    }

    private void collectData(PaymentAdder view, String clientToken) {
        try {
            // A fragment separate from the one the view keeps; this one is used only to collect
            // device data.
            BraintreeFragment  braintreeFragment = BraintreeFragment.newInstance((Activity)view, clientToken);
            collectedData = DataCollector.collectDeviceData(braintreeFragment, view.getString(R.string.kount_merchant_id));
        } catch (InvalidArgumentException e) {
            collectedData =null;
        }
    }

    /**
     * @param nonce must not be null or empty
     * @return the payment method that was added or booked
     */
    public PaymentMethod onCardAdded(String nonce) {
        if (nonce == null || nonce.length() == 0) {
            throw new IllegalArgumentException("Payment Method Nonce should not be empty");
        }
        PaymentMethod paymentMethod = buildPaymentMethod(nonce);
        // A null task id means add-card mode, e.g. a screen opened without the extra; a set id
        // such as "42" is stamped on the method, which is then booked instead.
        if (taskId == null) {
            paymentRepository.addCard(paymentMethod);
        } else {
            paymentMethod.setTaskId(taskId);
            taskRepository.book(paymentMethod);
        }
        return paymentMethod;
    }

    public PaymentMethod buildPaymentMethod(String nonce) {
        String deviceId = view.getAndroidDeviceId();
        String cardType = view.getCardType();

        return new PaymentMethod(nonce,
                cardType,
                deviceId,
                collectedData);
    }

    @Subscribe
    public void onClientTokenReceived(BTClientTokenReadyEvent event) {
        // The view builds its tokenizing fragment first, then device data is collected again with
        // the new token.
        view.setupBraintree(event.clientToken);
        collectData(view, event.clientToken);
    }

    @Subscribe
    public void onAnyError(NetworkErrorEvent event) {
        // A null or empty message still reaches the view, which then shows the generic error
        // dialog.
        view.onError(event.getErrorMessage());
    }


    public void onResume() {
        busProvider.register(this);
        // Registration comes first so the token event this request leads to can reach
        // onClientTokenReceived.
        paymentRepository.getToken();
    }

    public void onPause() {
        busProvider.unregister(this);
    }

    public String getCollectedData() {
        return collectedData;
    }
}
