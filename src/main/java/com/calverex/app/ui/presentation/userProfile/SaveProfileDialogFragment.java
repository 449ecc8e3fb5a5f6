/*
 * Shows a two-button confirmation dialog about saving the profile and passes the user's choice on
 * to the host activity. onAttach keeps the activity as a SaveDialogCallback, and each button's
 * listener calls the matching callback method, so the host decides what yes or no does.
 */
package com.calverex.app.ui.presentation.userProfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.calverex.app.R;

public class SaveProfileDialogFragment extends DialogFragment {

    private SaveDialogCallback mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SaveDialogCallback; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        mActivity = (SaveDialogCallback) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.profile_save_dialog_body)
               .setTitle(R.string.profile_save_dialog_title)
               .setPositiveButton(R.string.profile_save_dialog_yes, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       mActivity.onPositiveClicked();
                   }
               })
               .setNegativeButton(R.string.profile_save_dialog_no, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       mActivity.onNegativeClicked();
                   }
               });

        // Create the AlertDialog object and return it
        return builder.create();

    }

    /**
     * The host activity implements this; each button tap runs one of the two methods.
     */
    public interface SaveDialogCallback {
        void onPositiveClicked();
        void onNegativeClicked();
    }

}
