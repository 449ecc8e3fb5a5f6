/*
 * Models an owner profile read from JSON on top of BaseModel: images, names, phone numbers,
 * current location, address, avatar, descriptions and two integer scores. Only images and
 * description get Lombok getters.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

public class Owner extends BaseModel {

    @Getter
    private String[] images;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private PhoneNumbers phoneNumbers;

    private LocationData currentLocation;

    private LocationData address;

    private String avatar;

    @Getter
    private String description;

    private String shortDescription;

    private int repScore;

    private int idScore;
}
