/*
 * Backs each PermissionAction call with the support-library helpers ContextCompat and
 * ActivityCompat, applied to one stored Activity. Checks, rationale queries and requests therefore
 * all refer to the same activity, and the array forms build on the single-permission forms.
 */
package com.calverex.app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Implementation of {@link PermissionAction} to check, request and verify permissions for
 * an activity
 */
public class SupportPermissionActionImpl implements PermissionAction {

    private final Activity activity;

    public SupportPermissionActionImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(String permission, int requestCode) {
        // The result arrives in the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{ permission }, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public boolean hasSelfPermissions(String[] permissions) {
        // Starts at true and ANDs every check without stopping early, so an empty array yields
        // true. For permissions a and b, the result is true only when both are granted.
        boolean has = true;
        for (int i = 0; i < permissions.length; i++) {
            has &= hasSelfPermission(permissions[i]);
        }
        return has;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String[] permissions) {
        // Starts at false and ORs every answer, so an empty array yields false. One permission
        // that needs a rationale is enough to return true.
        boolean has = false;
        for (int i = 0; i < permissions.length; i++) {
            has |= shouldShowRequestPermissionRationale(permissions[i]);
        }
        return has;
    }

    @Override
    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
