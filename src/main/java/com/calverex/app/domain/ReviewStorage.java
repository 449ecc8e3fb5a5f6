/*
 * Declares a persisted review counter and a flag recording whether the rating dialog has been
 * shown.
 */
package com.calverex.app.domain;

public interface ReviewStorage {

    int getAccumulatedReviews();

    void increaseReviews(final int increaseBy);

    boolean isRateCounterInitialised();

    boolean isRateDialogAlreadyShowed();

    void initCounterToZero();

    void initCounterToOnePositiveReview();

    void markRateDialogAsShowed();

}
