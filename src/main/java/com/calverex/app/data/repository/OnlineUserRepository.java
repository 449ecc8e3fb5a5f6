/*
 * Implements the user repository over an asynchronous Retrofit callback API, turning each server
 * reply into local state changes and events posted on the bus. Registration and the login methods
 * share one success path: take the session id from the response cookie header, hand it to the
 * header interceptor and to storage, persist and cache the user, sync the push registration and
 * advertising ids, then announce the result. Profile and phone calls replace the in-memory session
 * user, and some also persist it. Most failures are logged to Crashlytics and posted as error
 * events. The session user is loaded lazily from storage and cleared on logout, together with the
 * stored cookie and the interceptor's session id.
 */
package com.calverex.app.data.repository;

import android.util.Log;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.entities.ResponseLogin;
import com.calverex.app.domain.entities.ResponseWithError;
import com.calverex.app.domain.entities.ResponseWithUser;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserLocation;
import com.calverex.app.domain.entities.UserPhone;
import com.calverex.app.domain.events.CurrentUserObjectEvent;
import com.calverex.app.domain.events.ErrorGettingUserEvent;
import com.calverex.app.domain.events.LoginDidEndEvent;
import com.calverex.app.domain.events.LoginErrorEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.ProviderFavoritedEvent;
import com.calverex.app.domain.events.ResetLinkSentEvent;
import com.calverex.app.domain.events.UserDetailsReadyEvent;
import com.calverex.app.domain.events.UserDetailsUpdatedEvent;
import com.calverex.app.domain.events.UserMobileVerifiedEvent;
import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Produce;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Network methods return at once and report back only through bus events. The cached session user
 * sits in memory in front of TaskStorage.
 */
public class OnlineUserRepository implements UserRepository {

    private static final String TAG = OnlineUserRepository.class.getSimpleName();
    /**
     * Sent as the account type with email registration and with Facebook and Google logins.
     */
    private static final String TYPE_SEEKER = "seeker";
    /**
     * Matched with equalsIgnoreCase in getCookieString, so a header spelled "Set-Cookie" also
     * matches.
     */
    private static final String REQUEST_HEADER_COOKIE = "set-Cookie";
    private static final String REQUEST_RESPONSE_HEADERS_X_RECEIVED = "X-Android-Received-Millis";

    private final CalverexApi service;
    /**
     * Receives the session id after each successful login so that later requests can carry it;
     * cleared again on logout.
     */
    private final CalverexApiHeadersInterceptor interceptor;
    private final BusProvider bus;
    private final TaskStorage storage;

    /**
     * In-memory copy of the current user. Null means it has not been loaded yet or the user logged
     * out; getCurrentUser then refills it from storage.
     */
    private User session;

    public OnlineUserRepository(CalverexApi api, CalverexApiHeadersInterceptor interceptor, TaskStorage storage, BusProvider bus) {
        this.service = api;
        this.interceptor = interceptor;
        this.storage = storage;
        this.bus = bus;
        // Registering lets the @Produce method below hand the current user to each new subscriber.
        this.bus.register(this);
    }

    @Override
    public void loginWithOTP(String token) {

        // Unlike the other logins, a successful OTP login sends no location update.
        service.loginOTP(token, new Callback<ResponseLogin>() {

            @Override
            public void success(ResponseLogin responseLogin, Response response) {
                onLoginSuccess(responseLogin, response);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                logFailureWithMessage(retrofitError);
                onLoginError(retrofitError);
            }
        });

    }

    @Override
    public void loginWithEmailAndPassword(String email, String password, final LocationData currentLocation) {
        service.loginEmail(email, password, new Callback<ResponseLogin>() {
            @Override
            public void success(ResponseLogin responseLogin, Response response) {
                onLoginSuccess(responseLogin, response);
                // The location update runs only after onLoginSuccess has handed the new session id
                // to the interceptor and storage.
                updateUserLocation(currentLocation);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                logFailureWithMessage(retrofitError);
                onLoginError(retrofitError);
            }
        });
    }

    @Override
    public void loginWithMobileAndPassword(String mobile, String password, final LocationData currentLocation) {
        service.loginMobile(mobile, password, new Callback<ResponseLogin>() {
            @Override
            public void success(ResponseLogin responseLogin, Response response) {
                onLoginSuccess(responseLogin, response);
                updateUserLocation(currentLocation);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                logFailureWithMessage(retrofitError);
                onLoginError(retrofitError);
            }
        });
    }

    @Override
    public void loginWithFacebook(String token, final LocationData currentLocation) {

        service.loginFacebook(token, TYPE_SEEKER, new Callback<ResponseLogin>() {

            @Override
            public void success(ResponseLogin responseLogin, Response response) {
                onLoginSuccess(responseLogin, response);
                updateUserLocation(currentLocation);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Breadcrumb that separates a server-side rejection from a failure in the Facebook
                // sign-in itself; the error is then logged and posted like the other logins.
                Crashlytics.log("Valid Facebook token but cant login on Calverex");
                logFailureWithMessage(retrofitError);
                onLoginError(retrofitError);
            }
        });
    }

    @Override
    public void loginWithGoogle(String token, final LocationData currentLocation) {

        service.loginGoogle(token, TYPE_SEEKER, new Callback<ResponseLogin>() {

            @Override
            public void success(ResponseLogin responseLogin, Response response) {
                onLoginSuccess(responseLogin, response);
                updateUserLocation(currentLocation);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Crashlytics.log("Valid Google code but cant login on Calverex");
                logFailureWithMessage(retrofitError);
                onLoginError(retrofitError);
            }
        });
    }

    /**
     * Order matters: the cookie and the user are stored before LoginDidEndEvent is built, because
     * isUserLoggedIn reads both back from storage. If the response has no set-Cookie header, a
     * null cookie is stored and the event reports false even though the call succeeded.
     */
    public void onLoginSuccess(ResponseLogin responseLogin, Response response) {
        
        saveCookie(response);
        User user = responseLogin.getBody();
        saveUser(user);
        saveSessionUser(user);
        // May start an update() request. Its reply arrives in a later callback, so any
        // UserDetailsUpdatedEvent from it follows the LoginDidEndEvent posted below.
        updateAndroidRegIdAndAdvertisingIdIfNecessary(user);
        bus.post(new LoginDidEndEvent(user, isUserLoggedIn()));
    }

    private void saveUser(User user) {
        storage.saveUser(user);
    }

    /**
     * A null location skips the request entirely. Whether the server accepts or rejects the
     * location is ignored.
     */
    private void updateUserLocation(LocationData currentLocation) {
        if (currentLocation != null) {
            UserLocation userLocation = new UserLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
            service.userUpdateLocation(userLocation, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    // Do nothing
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Do nothing
                }
            });
        }
    }

    /**
     * The advertising id is always written onto the user object, but it reaches the server only if
     * the registration id also triggers update(). Example: user id "abc" and stored id "abc" means
     * no request, so a changed advertising id stays local.
     */
    private void updateAndroidRegIdAndAdvertisingIdIfNecessary(User user) {
        if (user != null) {

            // Update AdvertisingId
            String advertisingId = storage.getAdvertisingId();
            user.setAdvertisingId(advertisingId);

            // Update Android Reg Id
            String userAndroidRegId = user.getAndroidRegId();
            String registrationId = storage.getGCMRegistrationId();

            // The null and empty checks come before equals so a null user id cannot throw. An
            // empty user id forces an update even when the stored id is also empty, and a null
            // stored id is then sent as is.
            if (userAndroidRegId == null || userAndroidRegId.isEmpty() || !userAndroidRegId.equals(registrationId)) {
                user.setAndroidRegId(registrationId);
                update(user);
            }
        }
    }

    private void onLoginError(RetrofitError error) {
        // The server's error body is converted to ResponseWithError and handed to subscribers
        // without further checks.
        ResponseWithError responseWithError = (ResponseWithError) error.getBodyAs(ResponseWithError.class);
        bus.post(new LoginErrorEvent(responseWithError));
    }

    /**
     * Returns the stored value, which is null when no cookie header was found; that null reaches
     * the interceptor and storage too.
     */
    private String saveCookie(Response response) {

        String cookie = getCookieString(response);
        interceptor.setSessionId(cookie);

        storage.putCookie(cookie);
        return cookie;
    }

    @Override
    public void register(String email, String password, String firstName, String lastName, final LocationData currentLocation) {
        service.registerEmail(email, password, firstName, lastName, TYPE_SEEKER, new Callback<ResponseLogin>() {
            @Override
            public void success(ResponseLogin responseLogin, Response response) {
                onLoginSuccess(responseLogin, response);
                updateUserLocation(currentLocation);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                logFailureWithMessage(retrofitError);
                onLoginError(retrofitError);
            }
        });
    }

    @Override
    public void getMyInfo() {
        // Refreshes only the in-memory session user; unlike update(), it does not write the user
        // to storage.
        service.userMe(new Callback<ResponseWithUser>() {

            @Override
            public void success(ResponseWithUser model, Response response) {

                User user = model.getBody();
                saveSessionUser(user);
                updateAndroidRegIdAndAdvertisingIdIfNecessary(user);
                bus.post(new UserDetailsReadyEvent(user));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                logFailureWithMessage(retrofitError);
                bus.post(new ErrorGettingUserEvent());
            }
        });
    }

    @Override
    public User getCurrentUser() {
        if (session == null) {

            session = storage.getUser();
        }

        return session;
    }

    /**
     * Otto calls this when a subscriber for CurrentUserObjectEvent registers, so the subscriber
     * gets the current user at once. The user in the event can be null.
     */
    @Produce
    public CurrentUserObjectEvent produceCurrentUser() {
        return new CurrentUserObjectEvent(getCurrentUser());
    }

    @Override
    public void saveSessionUser(User user) {
        // Replaces only the memory cache; callers that need the user to survive restarts also call
        // storage.saveUser.
        session = user;
    }

    @Override
    public void update(User user) {
        // On success, the user returned by the server replaces both the cached and the stored
        // user, so server-side changes win over the local object that was sent.
        service.userUpdate(user, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                User user = responseWithUser.getBody();
                saveSessionUser(user);
                saveUser(user);
                bus.post(new UserDetailsUpdatedEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
                logFailureWithMessage(retrofitError);
            }
        });
    }

    @Override
    public void updatePassword(String password) {
        service.userUpdatePassword(password, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                User user = responseWithUser.getBody();
                saveSessionUser(user);
                saveUser(user);
                bus.post(new UserDetailsUpdatedEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
                logFailureWithMessage(retrofitError);
            }
        });
    }

    @Override
    public void updatePhone(UserPhone userPhone) {

        service.userUpdatePhone(userPhone, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {

                if (response == null) {
                    // Sometimes there is no response but it is also no failure
                    bus.post(new NetworkErrorEvent(new ResponseWithError("Same phone", 204)));
                } else if (response.getStatus() == 204) {
                    // A 204 status is treated as a rejection: the HTTP reason text is posted as an
                    // error and the session user is left unchanged.
                    bus.post(new NetworkErrorEvent(new ResponseWithError(response.getReason(), 204)));
                } else {
                    // Only the memory cache is updated here; storage keeps the previous phone data
                    // until the next full save.
                    saveSessionUser(responseWithUser.getBody());
                    bus.post(new UserDetailsUpdatedEvent(responseWithUser.getBody()));
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
                logFailureWithMessage(retrofitError);
            }
        });

    }

    @Override
    public void addPhone(UserPhone userPhone) {

        service.userAddPhone(userPhone, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                saveSessionUser(responseWithUser.getBody());
                bus.post(new UserDetailsUpdatedEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
                logFailureWithMessage(retrofitError);
            }
        });
    }

    @Override
    public void requestPhoneCode() {
        // Fire-and-forget: the result of the request for a verification code is not reported to
        // the bus in any way.
        service.userRequestVerificationCode(new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                // Do nothing
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Do nothing
            }
        });

    }

    @Override
    public void userFavoriteProvider(String providerId, String subcategoryId) {
        service.userFavoriteProvider(providerId, subcategoryId, new Callback<Response>() {

            @Override
            public void success(Response result, Response response2) {
                bus.post(new ProviderFavoritedEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
            }
        });
    }


    @Override
    public boolean isUserLoggedIn() {
        // Reads storage, not the session cache. Example: a stored cookie of "" gives false even
        // when a user is stored.
        return storage.getCookie() != null && !storage.getCookie().isEmpty() && storage.getUser() != null;
    }

    @Override
    public void validatePhoneCode(String code) {
        service.userVerifyMobile(code, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
                saveSessionUser(responseWithUser.getBody());
                bus.post(new UserMobileVerifiedEvent(responseWithUser.getBody()));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                logFailureWithMessage(retrofitError);
                postErrorOnBus(retrofitError);
            }
        });
    }

    private void logFailureWithMessage(RetrofitError retrofitError) {
        // Produces entries such as "<error message> - FOR URL: <request url>" at error level.
        Crashlytics.log(Log.ERROR, TAG, retrofitError.getMessage() + " - FOR URL: " + retrofitError.getUrl());
    }

    @Override
    public void forgotPasswordWithEmail(String email) {
        // Unlike most other calls, a failure here is posted but not logged to Crashlytics.
        service.userForgotPasswordWithEmail(email, new Callback<Response>() {
            @Override
            public void success(Response result, Response response2) {
                bus.post(new ResetLinkSentEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
            }
        });
    }

    @Override
    public void forgotPasswordWithMobile(String mobile) {
        service.userForgotPasswordWithMobile(mobile, new Callback<Response>() {
            @Override
            public void success(Response result, Response response2) {
                bus.post(new ResetLinkSentEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                postErrorOnBus(retrofitError);
            }
        });
    }

    /**
     * Purely local: no server call is made. The memory cache, the stored user and cookie, and the
     * interceptor's session id are all cleared.
     */
    @Override
    public void logout() {
        session = null;
        storage.clearUserAndCookie();
        interceptor.clearSessionId();
    }

    @Override
    public void userConversionInstall(Map<String, String> map) {
        // Both outcomes are ignored; nothing is posted to the bus.
        service.userConversionInstall(map, new Callback<ResponseWithUser>() {
            @Override
            public void success(ResponseWithUser responseWithUser, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Tolerates a null error: the event is then posted with a null body.
     */
    private void postErrorOnBus(RetrofitError retrofitError) {
        ResponseWithError responseWithError = null;
        if(retrofitError != null) {
            responseWithError = (ResponseWithError) retrofitError.getBodyAs(ResponseWithError.class);
        }
        bus.post(new NetworkErrorEvent(responseWithError));
    }

    //region Helper
    private String getCookieString(Response response) {
        // Keeps only the text before the first ';', so "sid=xyz; Path=/; HttpOnly" yields
        // "sid=xyz". The first matching header wins, and the result is null if none matches.
        String cookie = null;
        for (Header header : response.getHeaders()) {
            if (header.getName() != null &&
                    header.getName().equalsIgnoreCase(REQUEST_HEADER_COOKIE)) {
                String[] cookieToken = header.getValue().split(";");
                cookie = cookieToken[0];
                break;
            }
        }
        return cookie;
    }

    //endregion
}
