package com.calverex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.Category;
import com.calverex.stubs.StandIns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as it starts from its launcher: logged out it shows the onboarding screen, and logging in through
 * that screen with a user of the backend stand-in leads home to the stand-in's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.startIfNeeded();
    }

    @Test
    public void loggedOutTheLauncherShowsOnboarding() {
        PhoneDriver phone = new PhoneDriver(null);
        phone.launch(null);
        String screen = phone.screen();
        assertTrue(screen, screen.startsWith("OnBoardingActivity"));
        assertTrue(screen, screen.contains("[Log in]") && screen.contains("[Register]"));
    }

    @Test
    public void loggingInThroughOnboardingLeadsHomeToTheCategories() {
        PhoneDriver phone = new PhoneDriver(null);
        phone.launch(null);
        phone.click("Log in", true, 1);
        phone.back();  // Google's account hint picker, offered first
        phone.type("frag_user_profile_edit_emailmobile", false, "demo@calverex.test");
        phone.type("frag_user_profile_edit_password", false, "password1");
        phone.click("frag_login_login_button", false, 1);
        // With no city stored yet, home asks for one: skip the device's location and search an address
        assertTrue(phone.screen(), phone.screen().startsWith("PickCityActivity"));
        phone.click("Skip", true, 1);
        phone.type("places_list_search", false, "King");
        phone.click("King's Cross Station, Euston Road, King's Cross, London N1C 4AP, United Kingdom", true, 1);
        phone.click("Use this location", true, 1);

        String screen = phone.screen();
        assertTrue(screen, screen.startsWith("HomeActivity") && screen.contains("in King's Cross, London"));
        List<String> categories = new ArrayList<>();
        RecyclerView tiles = (RecyclerView) phone.activity().findViewById(R.id.categories_list);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            categories.add(((Category) tiles.getChildAt(i).getTag()).getValue());
        }
        assertEquals(Arrays.asList("Home", "Moving", "Beauty"), categories);
    }
}
