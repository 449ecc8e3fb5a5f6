/*
 * Keeps a review counter and a rate-dialog flag in preferences through PrefsAux, where a stored
 * -1, the getter's default, marks the counter as never initialised.
 */
package com.calverex.app.data.storage;

import com.calverex.app.domain.ReviewStorage;

public class InPrefsReviewStorageImpl implements ReviewStorage {

	private final PrefsAux prefsAux;

	public InPrefsReviewStorageImpl(PrefsAux prefsAux) {
		this.prefsAux = prefsAux;
	}

	@Override
	public void increaseReviews(int increaseBy) {
		int savedReview = prefsAux.getReviews();
		savedReview += increaseBy;
		prefsAux.saveReview(savedReview);
	}

	@Override
	public int getAccumulatedReviews() {
		return prefsAux.getReviews();
	}

	@Override
	public boolean isRateDialogAlreadyShowed() {
		return prefsAux.isRateShowed();
	}

	@Override
	public void markRateDialogAsShowed() {
		prefsAux.saveRateShowed();
	}

	@Override
	public boolean isRateCounterInitialised() {
		// True for any stored value other than the -1 default, including 0 from initCounterToZero
		// and 5 from initCounterToOnePositiveReview.
		return prefsAux.getReviews() != -1;
	}

	@Override
	public void initCounterToZero() {
		prefsAux.saveReview(0);
	}

	@Override
	public void initCounterToOnePositiveReview() {
		prefsAux.saveReview(5);
	}

}
