/*
 * Redeemed referral code with its amount and the user_id key; User treats a null userId as not
 * referred before.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserRedeemedCode implements Serializable {

    private int amount;
    @SerializedName("user_id") private String userId;

}
