package com.calverex.app.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.animation.RenderNodeAnimator;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Plays a phone's render thread for animators that run there (e.g. ViewAnimationUtils' circular reveal): under
 * NATIVE graphics nothing ends them, so their end listeners never ran. Here each one ends on the main looper once
 * its duration has passed. Put it in a test's {@code @Config(shadows = ...)} with NATIVE graphics.
 */
@Implements(value = RenderNodeAnimator.class, minSdk = 35, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class RevealAnimatorEnds {
    @RealObject private RenderNodeAnimator real;

    @Implementation
    protected void start() {
        reflector(Animator.class, real).start();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (real.isRunning()) reflector(Animator.class, real).onFinished();
            }
        }, real.getStartDelay() + real.getDuration());
    }

    @ForType(RenderNodeAnimator.class)
    interface Animator {
        @Direct void start();

        void onFinished();
    }
}
