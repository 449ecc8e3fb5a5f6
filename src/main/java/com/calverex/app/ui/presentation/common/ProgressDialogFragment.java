/*
 * Non-cancelable progress dialog with a title resource and an optional message. It can be shown
 * and dismissed directly or through Runnables that make the fragment transaction happen only when
 * they run. The overridden show ignores a null manager and dismisses by the same tag before adding
 * itself.
 */
package com.calverex.app.ui.presentation.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * This suffixed tag is the key that every show and dismiss in this class uses.
     */
    public static final String TAG = ProgressDialogFragment.class.getSimpleName() + ".TAG";

    public static final Runnable newInstanceRunnable(final FragmentManager fm, final int title, final String message) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                // The fragment is built when the Runnable runs, not when the Runnable is created.
                // A null fm is tolerated by the show override.
                newInstance(title, message).show(fm, TAG);
            }
        };
        return run;
    }

    public static final Runnable newDismissRunnable(final FragmentManager fragmentManager) {
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                dismiss(fragmentManager, TAG);
            }
        };
        return run;
    }

    public static final void show(final FragmentManager fragmentManager, final int title, final String message) {
        newInstance(title, message).show(fragmentManager, TAG);
    }

    public static final ProgressDialogFragment newInstance(final int title, final String message) {
        final ProgressDialogFragment f = new ProgressDialogFragment();
        f.setArguments(createArgs(null, title, message));
        return f;
    }

    /**
     * Assumes the fragment under TAG is a BaseDialogFragment; nothing happens when none is found,
     * and state loss is allowed so it works after the host saved its state.
     */
    public static final void dismiss(FragmentManager fm) {
        final BaseDialogFragment f = (BaseDialogFragment) fm.findFragmentByTag(TAG);
        if (f != null) {
            f.dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null) {
            dismiss(manager, tag);
            super.show(manager, tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches can't close it, so only a dismiss call removes it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setTitle(mTitle);
        // A null or empty message is skipped, so the dialog shows only the title.
        if (!TextUtils.isEmpty(mMessage)) {
            pd.setMessage(mMessage);
        }
        return pd;
    }
}
