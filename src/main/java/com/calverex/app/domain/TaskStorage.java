/*
 * Declares paired save and read methods for job text, the last geocode, categories, verbal
 * location, user, cookie and advertising id, plus a data-age check.
 */
package com.calverex.app.domain;

import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.UserVerbalLocation;

import java.util.List;

public interface TaskStorage {

    void saveJobModel(String job);

    String getJobModel();

    void saveLastGeocode(GoogleGeocode.Result location);

    GoogleGeocode.Result getLastGeocode();

    String getGCMRegistrationId();

    int getGCMRegisteredVersion();

    /**
     * The id and its version are saved in one call but read back through two separate getters.
     */
    void saveGCMRegistrationId(String id, int version);

    void saveCategories(List<Category> categories);

    List<Category> getSavedCategories();

    void saveVerbalLocation(UserVerbalLocation userVerbalLocation);

    UserVerbalLocation getVerbalLocation();

    boolean isValidDataAge();

    User getUser();

    void saveUser(User user);

    String getCookie();

    void putCookie(String cookie);

    /**
     * Clears both the user and the cookie in one call, so neither is left without the other.
     */
    void clearUserAndCookie();

    void saveAdvertisingId(String advertisingId);

    String getAdvertisingId();
}
