package com.calverex.app.permission;

/**
 * Interface to develop permission-related tasks using android permissions API wrappers
 */
public interface PermissionAction {
    boolean hasSelfPermission(String permission);

    void requestPermission(String permission, int requestCode);

    boolean shouldShowRequestPermissionRationale(String permission);

    boolean hasSelfPermissions(String[] permission);

    boolean shouldShowRequestPermissionRationale(String[] permission);

    /**
     * A single request code covers the whole array.
     */
    void requestPermission(String[] permissions, int requestCode);
}
