/*
 * Static view helpers that enable, disable, hide or show views and fade them in or out. The bulk
 * methods take Object varargs and act only on entries that are Views. The fade methods animate
 * alpha with ViewPropertyAnimator and fix the final visibility in an end listener.
 */
package com.calverex.app.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewSupport {

    private ViewSupport() {

    }

    /**
     * Null arrays, null entries and non-View objects are skipped silently, so calls can pass
     * fields that may not exist.
     */
    public static final void dis( Object... views ) {

        if( views != null ) {
            for( Object object : views ) {
                if( object instanceof View ) {
                    ((View)object).setEnabled( false );
                }
            }
        }
    }

    public static final void ena( Object... views ) {

        if( views != null ) {
            for( Object object : views ) {
                if( object instanceof View ) {
                    ((View)object).setEnabled( true );
                }
            }
        }
    }

    public static final void gone( Object... views ) {

        if( views != null ) {
            for( Object object : views ) {
                if( object instanceof View ) {
                    ((View)object).setVisibility( View.GONE );
                }
            }
        }
    }

    /**
     * Unlike gone(), this and visi() take a single object.
     */
    public static final void invis( Object view ) {

        if( view instanceof View ) {
            ((View) view).setVisibility( View.INVISIBLE );

        }
    }

    public static final void visi( Object view ) {

        if( view instanceof View ) {
            ((View)view).setVisibility( View.VISIBLE );
        }
    }
    
    public static final void fadeIn( final View view ) {
        
        int shortAnimationDuration = 1000;
 
        // Starts from fully transparent and visible, so the view fades in even if a previous
        // fadeOut left its alpha at 0.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        view.animate()
        .alpha(1f)
        .setDuration(shortAnimationDuration)
        .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Replaces any listener previously set on this view's animator. Visibility is set
                // again in case it changed during the one-second animation.
                view.setVisibility(View.VISIBLE);
            }
        })
        .start();
    }
    
    /**
     * Same fade as the one-argument version, but the caller's listener is used instead of the
     * built-in one, so nothing here re-asserts visibility at the end.
     */
    public static final void fadeIn( final View view, AnimatorListenerAdapter animationListener ) {
        
        int shortAnimationDuration = 1000;
 
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        view.animate()
        .alpha(1f)
        .setDuration(shortAnimationDuration)
        .setListener(animationListener)
        .start();
    }
    
    public static final void fadeOut( final View view ) {
        
        // Uses the platform's long animation time, not the fixed 1000 ms of the fade-in methods.
        int shortAnimationDuration = view.getResources().getInteger( android.R.integer.config_longAnimTime );

        view.animate()
        .alpha(0f)
        .setDuration(shortAnimationDuration)
        .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is left at 0, so a later visi() alone shows nothing. fadeIn() resets alpha
                // to 0 and animates it back to 1.
                view.setVisibility(View.INVISIBLE);
            }
        })
        .start();
    }
    
}
