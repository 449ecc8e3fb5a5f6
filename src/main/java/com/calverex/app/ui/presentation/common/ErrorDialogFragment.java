/*
 * Shows an error alert with an OK button and, when its target fragment accepts cancel callbacks, a
 * Cancel button. Callers build arguments with createArgs and then either show it at once or wrap
 * the showing in a Runnable to run later. Each show path first calls the base dismiss with TAG and
 * then adds a fresh instance under that tag. Button presses are forwarded to the target fragment's
 * dismiss or cancel callback before the dialog closes with state loss allowed.
 */
package com.calverex.app.ui.presentation.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calverex.app.R;

public class ErrorDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

    public static final String TAG = ErrorDialogFragment.class.getSimpleName();

    /**
     * Does nothing when fm is null, so a caller whose host has no manager gets no dialog and no
     * exception.
     */
    public static final void show(FragmentManager fm, Bundle args) {
        if (fm != null) {
            dismiss(fm, TAG);

            ErrorDialogFragment f = new ErrorDialogFragment();
            f.setArguments(args);
            f.show(fm, TAG);
        }
    }

    /**
     * Passes title 0, which onCreateDialog treats as "use the default error title and wrap the
     * message in the error format".
     */
    public static final Bundle createArgs(String errorMessage) {
        return createArgs(null, 0, errorMessage);
    }

    /**
     * A nonzero titleRes makes onCreateDialog use it as the title and show the message as given,
     * without the error format wrapper.
     */
    public static Bundle createArgs(int titleRes, String message) {
        return createArgs(null, titleRes, message);
    }

    public static final Runnable newInstanceRunnable(final FragmentManager fragmentManager, String errorMessage) {
        return newInstanceRunnable(fragmentManager, null, createArgs(errorMessage));
    }

    public static final Runnable newInstanceRunnable(final FragmentManager fragmentManager, final Bundle bundle) {
        return newInstanceRunnable(fragmentManager, null, bundle);
    }

    /**
     * The Runnable captures the manager, target and bundle now but builds the fragment only when
     * run, so it can be posted until the host can take a transaction. The target fragment, if any,
     * receives the button callbacks.
     */
    public static final Runnable newInstanceRunnable(final FragmentManager fragmentManager, final Fragment targetFragment, final Bundle bundle) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (fragmentManager != null) {
                    BaseDialogFragment.dismiss(fragmentManager, TAG);

                    final ErrorDialogFragment f = new ErrorDialogFragment();
                    if (targetFragment != null) {
                        f.setTargetFragment(targetFragment, 0);
                    }
                    f.setArguments(bundle);
                    f.show(fragmentManager, TAG);
                }
            }
        };
        return runnable;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        // Title 0 with message "Timeout" gives the default error title and "Timeout" passed
        // through dialog_error_format. A set title shows the message unchanged, and a null message
        // leaves the body empty in both cases.
        b.setTitle(mTitle == 0 ? R.string.dialog_error : mTitle);
        if (mTitle == 0 && mMessage != null) {
            b.setMessage(getString(R.string.dialog_error_format, mMessage));
        } else if (mTitle != 0 && mMessage != null) {
            b.setMessage(mMessage);
        }
        b.setPositiveButton(android.R.string.ok, this);

        // Cancel is added only when the target can receive onCanceled, so a press on it always has
        // a listener to notify.
        if (getTargetFragment() instanceof DialogFragmentCanceledCallback) {
            b.setNegativeButton(android.R.string.cancel, this);
        }
        return b.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE: {
                if (getTargetFragment() instanceof DialogFragmentDismissCallback) {
                    ((DialogFragmentDismissCallback) getTargetFragment()).onDismiss(dialog, getTag());
                }
                // dismissAllowingStateLoss lets the click close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
                break;
            }

            case Dialog.BUTTON_NEGATIVE: {
                if (getTargetFragment() instanceof DialogFragmentCanceledCallback) {
                    ((DialogFragmentCanceledCallback) getTargetFragment()).onCanceled(dialog, getTag());
                }
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
