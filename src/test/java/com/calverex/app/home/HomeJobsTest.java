package com.calverex.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import com.calverex.app.start.PhoneTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The home jobs (issue 6, jobs 1-4 and 9; issue 13's offline screen), each run from the launcher as a person would, for a fresh account on
 * the stand-ins; what the screen ends on is checked against what the stand-ins answer.
 */
public class HomeJobsTest extends PhoneTestBase {

    /** Job 1: home lists the categories for the user's place, named in the toolbar; a category link opens that category. */
    @Test
    public void homeShowsTheCategoriesForThePlaceAndACategoryLinkOpensOne() throws Exception {
        StandInUser u = StandInUser.register("Hana");
        u.startAtHome(phone);
        JsonObject here = u.get("/categories/location?lat=" + StandInUser.BAKER_LAT + "&lng=" + StandInUser.BAKER_LNG).getAsJsonObject();
        assertShows("HomeActivity", "in " + verbal(here));
        assertEquals(here.getAsJsonArray("categories").size(), count(phone.screen(), "[What do you need?]"));

        phone.launch(Uri.parse("calverex://category/cat-home"));
        assertShows("HomeActivity");
        assertShows(subcategoryTitles(here, "cat-home"));
    }

    /** Job 2: the city picker takes the device's place; the toolbar opens the map screen, whose place search moves home. */
    @Test
    public void theServicePlaceComesFromTheDeviceOrThePlaceSearch() throws Exception {
        StandInUser u = StandInUser.register("Ivo");
        phone.launch(null);
        u.logIn(phone);
        assertShows("PickCityActivity", "[Use my location]");
        phone.click("Use my location", true, 1);
        phone.permission(true);
        phone.location(51.5308, -0.1238);
        assertShows("HomeActivity", "in " + verbal(u.get("/categories/location?lat=51.5308&lng=-0.1238").getAsJsonObject()));

        phone.click("main_toolbar", false, 1);
        assertShows("JobMapActivity");
        StandInUser.searchPlace(phone, "Clapham", "Clapham Common");
        assertShows("HomeActivity", "in " + verbal(u.get("/categories/location?lat=51.4618&lng=-0.1384").getAsJsonObject()));
    }

    /**
     * Job 2: the map screen opens on home's place; dragging the map 266 dp right and 197 dp down (at zoom 15, 256 px
     * tiles, 2 px a dp) moves its centre from King's Cross to Camden Lock, whose address the maps stand-in finds.
     */
    @Test
    public void draggingTheMapPicksThePlaceAtItsCentre() throws Exception {
        StandInUser u = StandInUser.register("Ines");
        phone.launch(null);
        u.logIn(phone);
        StandInUser.pickPlace(phone, "King", "King's Cross Station");
        phone.click("main_toolbar", false, 1);
        assertShows("JobMapActivity", "King's Cross Station", "Euston Road");
        phone.drag("frag_pick_location_map_fragment", false, 266, 197);
        assertShows("JobMapActivity", "Camden Lock Place", "Camden Town");
        phone.click("Use this location", true, 1);
        assertShows("HomeActivity", "in " + verbal(u.get("/categories/location?lat=51.5413&lng=-0.1466").getAsJsonObject()));
    }

    /** Job 3: a category opens its subcategories; both lists share from the menu. */
    @Test
    public void aCategoryShowsItsSubcategoriesAndBothListsShare() throws Exception {
        StandInUser u = StandInUser.register("Jun");
        u.startAtHome(phone);
        phone.menu("menu_action_cat_share");
        assertEquals("Get help at home with Calverex.", phone.lastLeft().getStringExtra(Intent.EXTRA_TEXT));

        phone.click("What do you need?", true, 1);
        JsonObject here = u.get("/categories/location?lat=" + StandInUser.BAKER_LAT + "&lng=" + StandInUser.BAKER_LNG).getAsJsonObject();
        assertShows(subcategoryTitles(here, "cat-home"));
        phone.menu("menu_action_cat_share");
        Intent share = phone.lastLeft();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I found Home on Calverex: market://details?id=com.calverex.app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Job 4: a job request starts from speech (to the matching subcategory) and from a category/sub link. */
    @Test
    public void aJobRequestStartsFromSpeechOrFromALink() throws Exception {
        StandInUser u = StandInUser.register("Kai");
        u.startAtHome(phone);
        phone.menu("menu_action_voice");
        phone.result(true, "speech", "I need a plumber to unblock a drain");
        assertShows("JobCreatorActivity", "I need a plumber to", "[unblock a drain]");
        assertTrue(phone.activity().getIntent().getBooleanExtra("extra_from_voice", false));

        phone.back();
        phone.launch(Uri.parse("calverex://category/cat-home/sub-cleaning"));
        assertShows("JobCreatorActivity", "I need", "[a regular clean]", "[2 hours]");
        phone.back();
        assertShows("HomeActivity");
    }

    /**
     * Job 9: the install came from a friend's referral link (the store's install referrer); the user registers, home
     * hands the install's conversion to the backend, and once the user is fetched again, home redeems the code.
     */
    @Test
    public void homeRedeemsTheReferralCodeTheUserSignedUpWith() throws Exception {
        StandInUser friend = StandInUser.register("Rita");
        phone.launch(null);
        phone.referrer("af_status=Non-organic&media_source=Referral&af_sub1=" + friend.referralCode);
        phone.click("onboarding_login_register_individual", false, 1);
        phone.result(true, "hint", "remy." + System.nanoTime() + "@calverex.test Remy Tester");
        phone.type("frag_user_profile_edit_password", false, "secret1");
        phone.click("frag_register_register_button", false, 1);
        StandInUser.pickPlace(phone, "Baker", "Baker Street");
        assertFalse(phone.screen().contains("dialog"));

        phone.launch(Uri.parse("calverex://account"));
        phone.launch(Uri.parse("calverex://home"));
        assertShows("HomeActivity", "dialog RedeemedDialog", "You and Rita each get £10 off your next job");
        phone.click("ref_confirm_button", false, 1);
        assertFalse(phone.screen().contains("dialog"));
    }

    /** The offline screen: the network goes at home, a tap asks again while offline, it comes back; a link while offline. */
    @Test
    public void theOfflineScreenComesAndGoesWithTheNetwork() throws Exception {
        StandInUser.register("Oda").startAtHome(phone);
        phone.network(false);
        assertShows("OfflineActivity", "dialog AlertDialog", "No connection");
        phone.click("Thank you", true, 1);
        assertFalse(phone.screen().contains("dialog"));
        phone.click("offline_message", false, 1);
        assertShows("OfflineActivity", "dialog AlertDialog");
        phone.click("Thank you", true, 1);

        phone.network(true);
        assertTrue(phone.screen(), phone.screen().startsWith("HomeActivity"));
        phone.network(false);
        phone.click("Thank you", true, 1);
        phone.launch(Uri.parse("calverex://jobs"));
        assertShows("OfflineActivity", "dialog AlertDialog");
    }

    /**
     * Job 9: home asks for a review of the last paid job; once the reviews add up (an earlier 5-star job and this
     * one), the next home start offers the rate snack, whose "rate" opens the store.
     */
    @Test
    public void homeAsksToReviewTheLastPaidJobThenToRateTheApp() throws Exception {
        StandInUser u = StandInUser.register("Lou").verifiedMobile().card();
        String earlier = u.bookedJob("sub-cleaning"), last = u.bookedJob("sub-plumbing");
        u.awaitStatus(earlier, "COMPLETED");
        u.pay(earlier);
        u.stars(earlier, 5);
        u.startAtHome(phone);
        assertFalse(phone.screen().contains("dialog"));

        u.awaitStatus(last, "COMPLETED");
        u.pay(last);
        phone.launch(Uri.parse("calverex://home"));
        String provider = u.job(last).getAsJsonObject("provider").get("first_name").getAsString();
        assertShows("HomeActivity", "dialog TaskReviewDialog", "How did " + provider + " do?");
        phone.tap("ratingBar", false, 0.9f);
        phone.click("Submit", true, 1);
        phone.waitFor(1.5);
        assertFalse(phone.screen().contains("dialog"));
        assertEquals(5, u.job(last).getAsJsonObject("reviews").getAsJsonObject("from_seeker").get("stars").getAsInt());

        phone.launch(Uri.parse("calverex://home"));
        assertShows("HomeActivity", "Are you enjoying Calverex?");
        phone.click("Yes", true, 1);
        assertShows("HomeActivity", "Would you rate us?");
        phone.click("Yes", true, 1);
        assertEquals("market://details?id=com.calverex.app", phone.lastLeft().getDataString());
    }


    private static String verbal(JsonObject categoriesAt) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : categoriesAt.getAsJsonObject("location").getAsJsonArray("verbal")) parts.add(e.getAsString());
        return String.join(", ", parts);
    }

    private static String[] subcategoryTitles(JsonObject categoriesAt, String categoryId) {
        List<String> titles = new ArrayList<>();
        for (JsonElement c : categoriesAt.getAsJsonArray("categories")) {
            if (!categoryId.equals(c.getAsJsonObject().get("id").getAsString())) continue;
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) titles.add(s.getAsJsonObject().get("title").getAsString());
        }
        assertFalse(titles.isEmpty());
        return titles.toArray(new String[0]);
    }

    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }
}
