/*
 * Callback receiving a cancelled dialog together with its fragment tag.
 */
package com.calverex.app.ui.presentation.common;

import android.content.DialogInterface;

public interface DialogFragmentCanceledCallback {

    void onCanceled(DialogInterface dialog, String tag);
}
