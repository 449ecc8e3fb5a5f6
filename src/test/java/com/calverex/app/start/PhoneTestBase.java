package com.calverex.app.start;

import static org.junit.Assert.assertTrue;

import com.calverex.stubs.StandIns;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * What every job test shares: the phone the start command's driver plays (NATIVE graphics, its shadows), on the
 * stand-ins, fresh for each test. A subclass's own {@code @Config} adds to this one (more shadows, packages).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PhoneShadows.RenderThread.class, PhoneShadows.UpNavigation.class})
public abstract class PhoneTestBase {
    protected PhoneDriver phone;

    @Before
    public void setUp() throws Exception {
        StandIns.startIfNeeded();
        phone = new PhoneDriver(null);
    }

    /** Fails, printing the screen, unless the screen now shows each of these texts. */
    protected void assertShows(String... texts) {
        String screen = phone.screen();
        for (String t : texts) assertTrue("\"" + t + "\" not on\n" + screen, screen.contains(t));
    }
}
