package com.calverex.app.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.animation.RenderNodeAnimator;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * What a phone does that Robolectric leaves out, for the driver. Put both in a test's
 * {@code @Config(shadows = {PhoneShadows.RenderThread.class, PhoneShadows.UpNavigation.class})} (NATIVE graphics), and
 * {@code PhoneShadows.PlayServices.class} for a phone that registers for push.
 */
public final class PhoneShadows {
    private PhoneShadows() {}

    /**
     * The render thread: under NATIVE graphics nothing ends animators that run there (e.g. ViewAnimationUtils'
     * circular reveal), so their end listeners never ran. Here each ends on the main looper once its time is up.
     */
    @Implements(value = RenderNodeAnimator.class, minSdk = 35, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class RenderThread {
        @RealObject private RenderNodeAnimator real;
        private boolean finished;

        @Implementation
        protected void start() {
            reflector(Animator.class, real).start();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (real.isRunning()) onFinished();
                }
            }, real.getStartDelay() + real.getDuration());
        }

        /** Once only: the native side also reports the end later (e.g. when the view goes away), a phone's does not. */
        @Implementation
        protected void onFinished() {
            if (finished) return;
            finished = true;
            reflector(Animator.class, real).onFinished();
        }

        @ForType(RenderNodeAnimator.class)
        interface Animator {
            @Direct void start();

            @Direct void onFinished();
        }
    }

    /**
     * Google Play services, as far as the app asks for them (GooglePlaySupport, before GCM registration): present.
     * The libraries ask on their own paths, which this leaves alone (the maps are a stand-in that does not ask).
     */
    @Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Activity.navigateUpTo (e.g. NavUtils' Up): handed to the driver, which plays the activity manager's part. */
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        static final List<Object[]> asked = new ArrayList<>();
        @RealObject private Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            asked.add(new Object[] {activity, upIntent});
            return true;
        }
    }
}
