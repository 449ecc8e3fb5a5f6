/*
 * Runs payment operations against the backend through asynchronous Retrofit calls and reports each
 * outcome on the event bus. Adding a card, deleting one and making one the default each return the
 * updated user. That user is saved as the session user before the event is posted, so subscribers
 * that then read the user repository see the change. A token request writes the client token onto
 * the current user and then posts it. Card-operation failures are decoded into a ResponseWithError
 * and posted as a NetworkErrorEvent, while token failures only go to the Crashlytics log.
 */
package com.calverex.app.data.repository;

import android.util.Log;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.PaymentCard;
import com.calverex.app.domain.entities.PaymentMethod;
import com.calverex.app.domain.entities.ResponsePaymentToken;
import com.calverex.app.domain.entities.ResponseWithError;
import com.calverex.app.domain.entities.ResponseWithUser;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.BTClientTokenReadyEvent;
import com.calverex.app.domain.events.CardAddedEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.UserDetailsReadyEvent;
import com.crashlytics.android.Crashlytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnlinePaymentRepository implements PaymentRepository {
    private static final String TAG = "PaymentRepository";
    private final CalverexApi service;
    private final UserRepository userRepository;
    private final BusProvider bus;

    public OnlinePaymentRepository(CalverexApi service, UserRepository userRepository, BusProvider bus) {
        this.service = service;
        this.userRepository = userRepository;
        this.bus = bus;
    }

    @Override
    public void getToken() {
        service.paymentToken(new Callback<ResponsePaymentToken>() {
            @Override
            public void success(ResponsePaymentToken responsePaymentToken, Response response) {
                // This changes the current user object in place, so getCurrentUser must return a
                // user when the reply arrives. The same token body is then posted to listeners.
                userRepository.getCurrentUser().setPaymentClientToken(responsePaymentToken.getBody());
                bus.post(new BTClientTokenReadyEvent(responsePaymentToken.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                // A token failure posts no event, so any screen waiting for
                // BTClientTokenReadyEvent gets no answer.
                Crashlytics.log(Log.ERROR, TAG, error.getMessage());
            }
        });
    }

    @Override
    public void addCard(PaymentMethod paymentMethod) {
        service.paymentAddCard(paymentMethod, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                // Saving comes before posting, so subscribers that handle CardAddedEvent find the
                // updated user already in the session.
                updateSessionUser(responseWithUser.getBody());
                bus.post(new CardAddedEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Only addCard both posts the error and logs it; deleteCard and makeDefaultCard
                // only post it.
                postErrorOnBus(error);
                Crashlytics.log(Log.ERROR, TAG, error.getMessage());
            }
        });
    }

    @Override
    public void deleteCard(PaymentCard paymentCard) {
        // Deleting sends only the card's token, while making a card the default sends the whole
        // card object.
        service.paymentDeleteCard(paymentCard.getToken(), new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                updateSessionUser(responseWithUser.getBody());
                bus.post(new UserDetailsReadyEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                postErrorOnBus(error);
            }
        });
    }

    @Override
    public void makeDefaultCard(PaymentCard paymentCard) {
        service.paymentMakeDefault(paymentCard, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                updateSessionUser(responseWithUser.getBody());
                bus.post(new UserDetailsReadyEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError error) {
                postErrorOnBus(error);
            }
        });
    }

    /**
     * All three card operations store their reply through this one method.
     */
    private void updateSessionUser(User user) {
        userRepository.saveSessionUser(user);
    }

    private void postErrorOnBus(RetrofitError error) {
        // When the failure has no HTTP response, as with lost connectivity, Retrofit returns null
        // here, and the event then carries null errors.
        ResponseWithError errors = (ResponseWithError) error.getBodyAs(ResponseWithError.class);
        bus.post(new NetworkErrorEvent(errors));
    }
}
