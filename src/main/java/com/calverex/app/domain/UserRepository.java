/*
 * Declares user account operations. Only getCurrentUser and isUserLoggedIn return values; every
 * other method returns void and hands nothing back to the caller. Each email, mobile and social
 * login, and register, takes a LocationData, while loginWithOTP takes only the passcode.
 */
package com.calverex.app.domain;

import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserPhone;

import java.util.Map;

public interface UserRepository {

    User getCurrentUser();

    void saveSessionUser(User user);

    void register(String email, String password, String firstName, String lastName, LocationData location);

    void loginWithEmailAndPassword(String email, String password, LocationData location);

    void loginWithMobileAndPassword(String mobileNumber, String password, LocationData location);

    void loginWithFacebook(String authToken, LocationData location);

    void loginWithGoogle(String authToken, LocationData location);

    void loginWithOTP(String passcode);

    void forgotPasswordWithEmail(String email);

    void forgotPasswordWithMobile(String phoneNumber);

    void updatePassword(String password);

    void logout();

    void requestPhoneCode();

    void validatePhoneCode(final String code);

    /**
     * One of only two methods here that return a value directly.
     */
    boolean isUserLoggedIn();

    void update(User user);

    void getMyInfo();

    void addPhone(final UserPhone userPhone);

    void updatePhone(UserPhone userPhone);

    void userFavoriteProvider(String providerID, String subcategoryID);

    void userConversionInstall(Map<String, String> conversionData);

}
