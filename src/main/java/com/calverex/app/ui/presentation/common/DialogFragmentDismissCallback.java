/*
 * Callback receiving a dismissed dialog together with its fragment tag.
 */
package com.calverex.app.ui.presentation.common;

import android.content.DialogInterface;

public interface DialogFragmentDismissCallback {

    void onDismiss(DialogInterface dialog, String tag);
}
