/*
 * Reports in the background whether a stored geocode exists: execute() submits a job that reads
 * the last geocode from TaskStorage and calls exactly one Callback method with the outcome.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.GoogleGeocode;

import javax.inject.Inject;

/**
 * This interactor should be called to check if there is at least a geocoded location for the user.
 */
public class CheckUserCityInteractor extends BaseInteractor {

    private final TaskStorage storage;

    @Inject
    public CheckUserCityInteractor(TaskStorage storage) {
        this.storage = storage;
        buildThreadExecutor();
    }

    public void execute(final Callback callback) {
        threadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                GoogleGeocode.Result geocodeData = storage.getLastGeocode();
                if (geocodeData != null) {
                    callback.onSuccess(geocodeData);
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Its methods run on the executor's worker thread, not the thread that called execute().
     * onSuccess receives the non-null stored result, and onFail is called when nothing is stored.
     */
    public interface Callback {
        void onSuccess(GoogleGeocode.Result geocode);

        void onFail();
    }
}
