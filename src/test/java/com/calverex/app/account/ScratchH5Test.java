package com.calverex.app.account;

import static org.robolectric.Shadows.shadowOf;

import com.calverex.app.start.PhoneDriver;
import com.calverex.stubs.StandIns;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = com.calverex.app.start.RevealAnimatorEnds.class)
public class ScratchH5Test {
    @Test
    public void fb() throws Exception {
        StandIns.startIfNeeded();
        PhoneDriver phone = new PhoneDriver(new File("/tmp/h5/scratch"));
        phone.launch(null);
        android.app.Activity a = phone.activity();
        android.view.View v = a.findViewById(com.calverex.app.R.id.onboarding_login_register_facebook);
        v.performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        System.out.println("blue vis " + a.findViewById(com.calverex.app.R.id.onboarding_blue_frame).getVisibility());
        System.out.println("next " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult());
        System.out.println("next2 " + shadowOf(a).peekNextStartedActivityForResult());
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(a, java.util.Arrays.asList("email"));
        System.out.println("next3 " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult());
        StandIns.stop();
    }
}
