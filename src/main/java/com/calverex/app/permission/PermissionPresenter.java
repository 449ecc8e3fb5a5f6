package com.calverex.app.permission;

import android.content.pm.PackageManager;

/**
 * Checks and requests the location and camera permissions through a {@link PermissionAction}
 * and reports the outcome to {@link PermissionCallbacks} with the {@link Action} code.
 */
public class PermissionPresenter {

    private final PermissionAction permissionAction;
    private final PermissionCallbacks callbacks;

    public PermissionPresenter(PermissionAction permissionAction, PermissionCallbacks callbacks) {
        this.permissionAction = permissionAction;
        this.callbacks = callbacks;
    }

    public void requestLocationPermission() {
        checkAndRequestPermission(Action.ACCESS_LOCATION);
    }

    public void requestLocationPermissionAfterRationale() {
        requestPermission(Action.ACCESS_LOCATION);
    }

    public boolean shouldShowRationaleForLocation() {
        return permissionAction.shouldShowRequestPermissionRationale(
                Action.ACCESS_LOCATION.getPermission());
    }

    public void requestCameraPermission() {
        checkAndRequestPermission(Action.CAMERA);
    }

    public void requestCameraPermissionAfterRationale() {
        requestPermission(Action.CAMERA);
    }

    /**
     * Matches the answer by permission names: accepted only if every result is granted.
     */
    public void checkGrantedPermission(int[] grantResults, String[] permissions) {
        final Action action = Action.fromPermission(permissions);
        // An interrupted request comes back with empty arrays and no known permission.
        if (action == null) {
            return;
        }
        if (verifyPermissions(grantResults)) {
            callbacks.permissionAccepted(action.getCode());
        } else {
            callbacks.permissionDenied(action.getCode());
        }
    }

    /**
     * Granted: accepted at once. Otherwise the rationale is asked for when due, or the permission
     * is requested.
     */
    private void checkAndRequestPermission(Action action) {
        if (permissionAction.hasSelfPermission(action.getPermission())) {
            callbacks.permissionAccepted(action.getCode());
        } else if (permissionAction.shouldShowRequestPermissionRationale(action.getPermission())) {
            callbacks.showRationale(action.getCode());
        } else {
            requestPermission(action);
        }
    }

    private void requestPermission(Action action) {
        permissionAction.requestPermission(action.getPermission(), action.getCode());
    }

    private boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface PermissionCallbacks {
        void permissionAccepted(int actionCode);

        void permissionDenied(int actionCode);

        void showRationale(int actionCode);
    }
}
