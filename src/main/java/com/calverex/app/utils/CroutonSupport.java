/*
 * Static helpers that show short Toast messages for an Activity. The info and error variants
 * display the same way. The clearing and hiding methods do nothing.
 */
package com.calverex.app.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Keeps the Crouton-style API but shows messages as Toasts
 * 
 */
public class CroutonSupport {

    public static void showInfoCrouton(Activity activity, int stringResID) {
        showInfoCrouton(activity, activity.getString(stringResID));
    }

    public static void showInfoCrouton(Activity activity, String message) {

        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }
    
    /**
     * viewToAttachTo is not read. The error text appears as a short Toast, the same as the info
     * variant.
     */
    public static void showErrorCrouton(Activity activity, int stringResID, int viewToAttachTo) {
        
        Toast toast = Toast.makeText(activity, activity.getString(stringResID), Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void clearCroutonsForActivity(Activity activity) {
        
    }

    public static void hideNoNetworkCroutons() {
        
    }
}
