/*
 * Reputation counters read from the task_completed and positive_reviews keys; Lombok supplies
 * accessors, equals and hashCode.
 */
package com.calverex.app.domain.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserReputation implements Serializable {

    @SerializedName("task_completed") private int taskCompleted;
    @SerializedName("positive_reviews") private int positiveReviews;

}
