/*
 * Pairs the two sides of the pick-city screen: the presenter drives navigation and the loading
 * state through Screen, and the Screen forwards lifecycle and button events to Presenter.
 */
package com.calverex.app.ui.presentation.pickLocation;

public interface PickCityContract {

    interface Screen {

        void navigateHome();

        void showMap();

        void showLoading();

        void hideLoading();
    }

    interface Presenter {

        /**
         * This must be called before any Presenter method that calls back into the Screen.
         */
        void setView(PickCityContract.Screen view);

        void init();

        void onResume();

        void onPause();

        void enableLocation();

        void skipLocation();
    }
}
