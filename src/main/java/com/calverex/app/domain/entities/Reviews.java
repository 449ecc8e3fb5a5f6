/*
 * Holds bid-owner and task-owner integer reviews plus a star review from the seeker, under
 * snake_case JSON keys.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class Reviews implements Serializable {
    @SerializedName("bid_owner")
    private int bidOwner = Integer.MAX_VALUE;
    @SerializedName("task_owner")
    private int taskOwner = Integer.MAX_VALUE;
    @SerializedName("from_seeker")
    private StarReview fromSeeker;
}
