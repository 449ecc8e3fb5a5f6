/*
 * Dialog fragment base that passes a title string resource id and an optional message through its
 * arguments. Subclasses build the bundle with createArgs, and onCreate reads the values back into
 * mTitle and mMessage.
 */
package com.calverex.app.ui.presentation.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

/**
 * Abstract base dialog fragment class. Define title and message args;
 * <p>
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected static final String EXTRA_TITLE = "extra_title";

    protected static final String EXTRA_MESSAGE = "extra_message";

    protected int mTitle;

    protected String mMessage;

    /**
     * A null bundle gets a new one. A title of zero or less, or an empty message, is left out, so
     * createArgs(null, 0, "") yields an empty bundle.
     */
    protected static Bundle createArgs(Bundle bundle, int title, String message) {
        if (bundle == null) {
            bundle = new Bundle(2);
        }

        if (title > 0) {
            bundle.putInt(EXTRA_TITLE, title);
        }
        //Message is optional
        if (!TextUtils.isEmpty(message)) {
            bundle.putString(EXTRA_MESSAGE, message);
        }
        return bundle;
    }

    /**
     * Does nothing when fm is null or no fragment has the tag. It dismisses allowing state loss,
     * so it can run after state is saved; the found fragment must be a DialogFragment or the cast
     * fails.
     */
    public static void dismiss(FragmentManager fm, String tag){
        if (fm != null) {
            final DialogFragment oldFrag = (DialogFragment) fm.findFragmentByTag(tag);
            if (oldFrag != null) {
                oldFrag.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Without arguments mTitle stays 0 and mMessage null; a missing title key also reads as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (args != null) {
            mTitle = args.getInt(EXTRA_TITLE, 0);
            mMessage = args.getString(EXTRA_MESSAGE);
        }

    }

}
