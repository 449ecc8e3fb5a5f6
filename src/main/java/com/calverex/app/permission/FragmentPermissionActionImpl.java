/*
 * Adapts the permission operations to a support Fragment. Grant checks go through ContextCompat
 * with the fragment's context, while requests and rationale queries go to the fragment itself.
 * Request results therefore return to that fragment's onRequestPermissionsResult with the given
 * request code.
 */
package com.calverex.app.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Implementation of {@link PermissionAction} to check, request and verify permissions for
 * a fragment
 */

public class FragmentPermissionActionImpl implements PermissionAction {

    private final Fragment fragment;

    public FragmentPermissionActionImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasSelfPermission(String permission) {
        // This relies on fragment.getContext(), which is null while the fragment is not attached
        // to a host.
        return ContextCompat.checkSelfPermission(fragment.getContext(), permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(String permission, int requestCode) {
        fragment.requestPermissions(new String[]{ permission }, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public boolean hasSelfPermissions(String[] permissions) {
        // Every permission is checked even after one fails, and the result is true only if all of
        // them are granted; an empty array yields true.
        boolean has = true;
        for (int i = 0; i < permissions.length; i++) {
            has &= hasSelfPermission(permissions[i]);
        }
        return has;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String[] permissions) {
        // The result is true if any permission needs a rationale: for two permissions where only
        // the second needs one, false |= false, then |= true, gives true. An empty array yields
        // false.
        boolean has = false;
        for (int i = 0; i < permissions.length; i++) {
            has |= shouldShowRequestPermissionRationale(permissions[i]);
        }
        return has;
    }

    @Override
    public void requestPermission(String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
