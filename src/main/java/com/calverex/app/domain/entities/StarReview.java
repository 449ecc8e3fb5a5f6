package com.calverex.app.domain.entities;

import java.io.Serializable;

import lombok.Data;

/**
 * A star rating of a job, 0 when none was given.
 */
@Data
public class StarReview implements Serializable {

    private int stars;

    public StarReview(int stars) {
        this.stars = stars;
    }
}
