/*
 * Gson-mapped record of three install conversion fields. Lombok @Data supplies the accessors,
 * equals, hashCode and toString; the constructor sets only mediaSource.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Conversion implements Serializable {

    @SerializedName("af_status")
    private String afStatus;

    @SerializedName("media_source")
    private String mediaSource;

    @SerializedName("af_sub1")
    private String afSub1;

    public Conversion(String mediaSource) {
        this.mediaSource = mediaSource;
    }
}
