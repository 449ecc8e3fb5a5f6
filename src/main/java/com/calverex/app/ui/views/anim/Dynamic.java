/*
 * Declares a time-stepped contract: update advances state by a step length given in milliseconds
 * and isAtRest reports whether the motion has settled, alongside shared float constants for speed,
 * spring, bounce and tolerance values.
 */
package com.calverex.app.ui.views.anim;

public interface Dynamic {
    public final static float VEL_SLOW   = 60;
    public final static float VEL_MED    = 80;
    public final static float VEL_FAST   = 120;
    public final static float SPRING_SLOW   = 60;
    public final static float SPRING_MEDIUM = 100;
    public final static float SPRING_FAST   = 180;
    public final static float BOUNCE_LARGE   = 0.3f;
    public final static float BOUNCE_MEDIUM  = 0.7f;
    public final static float BOUNCE_SMALL  = 0.9f;
    public final static float TOLERANCE  = 0.01f;

    boolean isAtRest();
    void update(long stepLengthMilliseconds);
}
