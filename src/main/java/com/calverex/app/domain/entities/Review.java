/*
 * Serializable wrapper around one integer review. The constants name three levels from 1 down to
 * -1, but the constructor accepts any int.
 */
package com.calverex.app.domain.entities;

import java.io.Serializable;

public class Review implements Serializable {
    public static final int AMAZING = 1;
    public static final int OK = 0;
    public static final int NOT_GOOD = -1;
    private int review;

    public int getReview() {
        return review;
    }

    public Review(int review) {
        this.review = review;
    }
}
