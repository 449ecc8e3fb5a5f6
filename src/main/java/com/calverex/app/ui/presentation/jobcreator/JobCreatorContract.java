/*
 * Declares the two sides of the job-creation screen's view and presenter pairing. Screen lists
 * what the view must render or navigate to, and UserActionsListener lists what the view calls when
 * lifecycle or user events happen. JobCreatorPresenter implements the listener side and drives a
 * Screen. Because Screen extends NodeUpdateListener, a view must also handle node updates.
 */
package com.calverex.app.ui.presentation.jobcreator;

import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.nodes.NodeUpdateListener;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.UserPhoto;
import com.google.android.gms.common.api.Status;

import java.util.List;

import org.joda.time.DateTime;

public interface JobCreatorContract {

    interface Screen extends NodeUpdateListener {

        void displayJobNotValidDialog();

        void requestLocationPermissionIfNeverRequested();

        void navigateToProviderSearch(Task task);

        void updateETA(ETA eta);

        void updateLocation(GoogleGeocode.Result geoCodeResult);

        void updateDate(DateTime jobDate);

        void updatePhotos(List<UserPhoto> photos);

        void navigateToPhotoSelectionScreen(AutoSpannableNodeText spannable);

        /**
         * Called by the presenter on every resume, whatever the job's state.
         */
        void toggleCalverexItButton();

        void displayIncorrectLocationDialog(Status status);

        void navigateToDatePicker(AutoSpannableNodeText autoSpannableNodeText);

        void navigateToMapScreen(AutoSpannableNodeText autoSpannableNodeText);

        void navigateToGrantedPhotoTakeScreen();

        void checkCameraPermission(AutoSpannableNodeText node);
    }

    interface UserActionsListener {

        /**
         * Paired with onPause: the presenter stops location updates on pause, and the permission
         * and settings callbacks start them again.
         */
        void onResume();

        void locationSettingsFixed();

        void onPause();

        void onJobDateChange(DateTime jobDate);

        void onJobPhotosChange(List<UserPhoto> photos);

        void onCalverexIt();

        void onLocationPermissionAccepted();

        void onCameraPermissionAccepted();
    }
}
