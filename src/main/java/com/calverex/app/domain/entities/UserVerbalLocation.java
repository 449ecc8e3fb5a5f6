/*
 * Read-only place description made of city, country, postal town and a list of verbal strings. The
 * fields are package-private and have getters only, so values arrive through Gson or same-package
 * code.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserVerbalLocation {
    String city;
    String country;
    /**
     * Filled from the JSON key postal_town; the other fields use their own names as keys.
     */
    @SerializedName("postal_town") String postalTown;
    List<String> verbal;

    public String getPostalTown() {
        return postalTown;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public List<String> getVerbal() {
        return verbal;
    }
}
