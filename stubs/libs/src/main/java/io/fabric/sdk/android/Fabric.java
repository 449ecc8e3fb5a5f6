/*
 * A stand-in for Fabric (io.fabric.sdk.android), which is not served by any registry. Crash
 * reporting servers are outside this project: with() only keeps the kits it is given.
 * Only the members the app calls are here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
