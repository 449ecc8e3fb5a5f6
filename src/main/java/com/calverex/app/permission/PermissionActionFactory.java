package com.calverex.app.permission;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Factory to generate PermissionAction objects that implement permission API-related
 * features. Depending on the client, the implementation and available methods will differ
 */
public class PermissionActionFactory {

    /**
     * Activities get SupportPermissionActionImpl and fragments FragmentPermissionActionImpl; the
     * overload is chosen by the argument's static type.
     */
    public static PermissionAction getPermissionActionImpl(Activity activity) {
        return new SupportPermissionActionImpl(activity);
    }

    public static PermissionAction getPermissionActionImpl(Fragment fragment) {
        return new FragmentPermissionActionImpl(fragment);
    }
}
