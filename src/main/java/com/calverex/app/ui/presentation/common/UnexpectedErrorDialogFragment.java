/*
 * Shows a fixed alert for unexpected errors, with a title, a message and an OK button. show
 * ignores a null manager and dismisses by TAG before adding a new instance; newInstanceRunnable
 * wraps that call so it can run later.
 */
package com.calverex.app.ui.presentation.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calverex.app.R;

public class UnexpectedErrorDialogFragment extends BaseDialogFragment {

    public static final String TAG = UnexpectedErrorDialogFragment.class.getSimpleName();

    public static final void show(FragmentManager fm) {
        if (fm != null) {
            dismiss(fm, TAG);

            final UnexpectedErrorDialogFragment f = new UnexpectedErrorDialogFragment();
            f.show(fm, TAG);
        }
    }

    public static final Runnable newInstanceRunnable(final FragmentManager fragmentManager) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                show(fragmentManager);
            }
        };
        return run;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.dialog_unexpected_error_title);
        b.setMessage(R.string.dialog_unexpected_error);
        // A null listener is enough here, because the alert dismisses itself when the button is
        // pressed.
        b.setPositiveButton(android.R.string.ok, null);
        return b.create();
    }
}
