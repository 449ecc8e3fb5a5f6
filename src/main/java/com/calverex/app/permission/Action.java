/*
 * Pairs an integer action code with an Android permission string. It offers fixed instances for
 * location, account and camera access, plus a lookup that maps an array of permission strings back
 * to one of those instances.
 */
package com.calverex.app.permission;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Action {

    /**
     * Codes 0 and 1 belong to the ActionCode set but have no Action instance, so fromPermission
     * never returns them.
     */
    public static final int ACTION_CODE_READ_CONTACTS = 0;
    public static final int ACTION_CODE_SAVE_IMAGE = 1;
    public static final int ACTION_CODE_ACCESS_LOCATION = 2;
    public static final int ACTION_CODE_GET_ACCOUNT = 3;
    public static final int ACTION_CODE_CAMERA = 4;

    public static final Action ACCESS_LOCATION = new Action(ACTION_CODE_ACCESS_LOCATION,
            "android.permission.ACCESS_FINE_LOCATION");
    public static final Action GET_ACCOUNT = new Action(ACTION_CODE_GET_ACCOUNT,
            "android.permission.GET_ACCOUNTS");
    public static final Action CAMERA = new Action(ACTION_CODE_CAMERA,
            "android.permission.CAMERA");
    private int code;
    private String permission;

    private Action(@ActionCode int code, String permission) {
        this.code = code;
        this.permission = permission;
    }

    public int getCode() {
        return code;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Source-retained, so it exists only for lint to check that the constructor receives one of
     * the five codes.
     */
    @IntDef({ACTION_CODE_ACCESS_LOCATION,
            ACTION_CODE_CAMERA,
            ACTION_CODE_GET_ACCOUNT,
            ACTION_CODE_READ_CONTACTS,
            ACTION_CODE_SAVE_IMAGE}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionCode {
    }

    /**
     * Scans the array in order and returns at the first element that matches one of the three
     * instances; for {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"} it
     * returns CAMERA. An empty or unmatched array yields null, and a null element throws
     * NullPointerException on equals.
     */
    public static Action fromPermission(String[] permissions) {
        for (String permission : permissions) {
            if (permission.equals(ACCESS_LOCATION.getPermission())) {
                return ACCESS_LOCATION;
            } else if (permission.equals(GET_ACCOUNT.getPermission())) {
                return GET_ACCOUNT;
            } else if (permission.equals(CAMERA.getPermission())) {
                return CAMERA;
            }
        }
        return null;
    }
}
