/*
 * Shared constants: a token string and flags for SDK level 11 or 9.
 */
package com.calverex.app.consts;

import android.os.Build;

public interface Consts {
    String CARD_IO_TOKEN = "YOUR_CARD_IO_TOKEN";
    boolean SUPPORTS_HONEYCOMB = Build.VERSION.SDK_INT >= 11;
    boolean SUPPORTS_GINGERBREAD = Build.VERSION.SDK_INT >= 9;
}
