package com.calverex.app.jobcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.calverex.app.R;
import com.calverex.app.domain.entities.DaySlots;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.home.StandInUser;
import com.calverex.app.start.PhoneDriver;
import com.calverex.app.start.PhoneTestBase;
import com.calverex.app.ui.presentation.jobcreator.DatePickerAdapter;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.jobcreator.nodes.NodeViewHolder;
import com.calverex.app.ui.presentation.jobcreator.nodes.NodeViewHolderFactory;
import com.calverex.app.viewmodel.AutoSpannableChoiceNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannableOpenNodeTextImpl;
import com.calverex.app.viewmodel.AutoSpannablePhotoNodeTextImpl;
import com.calverex.app.viewmodel.mapper.JobETAMapper;
import com.calverex.stubs.StandIns;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The job-request jobs (issue 6, jobs 5-8): composing a request, the coverage and ETA check, "Get Price" and the
 * provider search, the FAQ; each from the launcher for a fresh account on the stand-ins.
 */
public class JobCreatorJobsTest extends PhoneTestBase {

    /** Job 5: choices, open text, a bookable time, another address from the place search, a photo (camera, then gallery). */
    @Test
    public void aRequestIsComposedNodeByNode() throws Exception {
        atHome(StandInUser.register("Mia"));
        phone.click("What do you need?", true, 1);
        phone.click("Cleaning", true, 1);
        phone.click("a regular clean", true, 1);
        phone.type("edittext_row_open", false, "Please bring a ladder");
        phone.click("now", true, 1);
        assertShows("DatePickerActivity");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        phone.click(JobETAMapper.formatDateAsWeekDayAndMonth(tomorrow), true, 1);
        phone.click("10:00", true, 1);
        phone.click("Baker Street Marylebone", true, 1);
        StandInUser.searchPlace(phone, "King", "King's Cross");
        phone.click("Add photo", true, 1);
        phone.permission(true);
        phone.result(true, "photo", null);
        phone.result(true, "photo", null);

        String when = JobETAMapper.formatDateAsOnDayMonthYearAndTime(tomorrow.toDateTime(new org.joda.time.LocalTime(10, 0)));
        assertShows("JobCreatorActivity", "[a deep clean]", "King's Cross Station Euston Road", "[on " + when + "]",
                "edittext_row_open: \"Please bring a ladder\"");
        assertEquals(View.VISIBLE, phone.activity().findViewById(R.id.image_row).getVisibility());
    }

    /**
     * Job 6: each address change is checked for coverage and ETA (no plumber in Manchester: no "Get Price"), and
     * "Get Price" creates the task and opens the provider search with the stand-in's price and sentence; cancel.
     */
    @Test
    public void eachAddressIsCheckedAndGetPriceOpensTheSearch() throws Exception {
        StandInUser u = StandInUser.register("Noa");
        atHome(u);
        phone.launch(Uri.parse("calverex://category/cat-home/sub-plumbing"));
        phone.click("Baker Street Marylebone", true, 1);
        StandInUser.searchPlace(phone, "Manchester", "Manchester Piccadilly");
        assertShows("JobCreatorActivity", u.validation("sub-plumbing", 53.4774, -2.2309).get("eta_label").getAsString());
        assertFalse(phone.activity().findViewById(R.id.frag_need_calverex_it).isEnabled());

        StandInUser.awaitFreeProvider("sub-plumbing", 51.4618, -0.1384);
        phone.click("Manchester Piccadilly Station Station Approach", true, 1);
        StandInUser.searchPlace(phone, "Clapham", "Clapham Common");
        assertShows("JobCreatorActivity", u.validation("sub-plumbing", 51.4618, -0.1384).get("verbal_eta").getAsString());
        phone.click("Get Price", true, 1);
        JsonObject job = u.lastJob();
        assertShows("£" + job.get("agreed_price").getAsInt(), job.get("sentence_for_seeker").getAsString(), "[Cancel job]");

        phone.click("Cancel job", true, 1);
        assertShows("JobCreatorActivity", "[Get Price]");
        assertEquals("DELETED", u.job(job.get("id").getAsString()).get("status").getAsString());
    }

    /**
     * Job 7: the info slides show while searching (the poll goes on after the app was left and came back), the
     * provider who takes the job shows, "Book now" books it and opens its progress; the photo is on the image host.
     */
    @Test
    public void theSearchFindsAProviderAndBooks() throws Exception {
        StandInUser u = StandInUser.register("Oli").verifiedMobile().card();
        StandInUser.awaitFreeProvider("sub-cleaning", StandInUser.BAKER_LAT, StandInUser.BAKER_LNG);
        atHome(u);
        phone.click("What do you need?", true, 1);
        phone.click("Cleaning", true, 1);
        phone.click("Add photo", true, 1);
        phone.permission(true);
        phone.result(true, "photo", null);
        phone.result(true, "photo", null);
        phone.click("Get Price", true, 1);
        boolean slide = false;
        for (JsonElement e : u.get("/categories").getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject()
                .getAsJsonArray("subcategories").get(0).getAsJsonObject().getAsJsonObject("labels").getAsJsonArray("info_slides")) {
            slide |= phone.screen().contains(e.getAsJsonObject().get("text").getAsString());
        }
        assertTrue(phone.screen(), slide);
        phone.away(11);
        phone.waitFor(11);
        JsonObject job = u.lastJob();
        assertShows(job.getAsJsonObject("provider").get("first_name").getAsString(), "[Book now]");

        phone.click("Book now", true, 1);
        assertShows("JobDetailsActivity");
        job = u.job(job.get("id").getAsString());
        assertNotEquals("OPEN", job.get("status").getAsString());
        assertEquals(1, job.getAsJsonArray("images").size());
        JsonElement image = job.getAsJsonArray("images").get(0);
        assertTrue(image.toString(), image.toString().contains("127.0.0.1:" + StandIns.imagesPort()));
    }

    /** Job 7: "Book now" first asks for a verified mobile, then for a card (the payment provider's form), which books the job. */
    @Test
    public void bookingAsksForAVerifiedMobileThenACardThatBooksTheJob() throws Exception {
        StandInUser u = StandInUser.register("Pia");
        StandInUser.awaitFreeProvider("sub-plumbing", StandInUser.BAKER_LAT, StandInUser.BAKER_LNG);
        atHome(u);
        phone.launch(Uri.parse("calverex://category/cat-home/sub-plumbing"));
        phone.click("Get Price", true, 1);
        phone.waitFor(11);
        phone.click("Book now", true, 1);
        assertShows("MobileEditActivity");
        phone.type("mobile_validation_number", false, "07700 9" + StandInUser.freshMobile().substring(8));
        phone.click("mobile_validation_submit", false, 1);
        phone.type("mobile_code_validation_code", false, PhoneDriver.sent("verification code is (\\d+)"));
        phone.click("mobile_code_validation_submit", false, 1);
        assertShows("PaymentCardsListActivity", "[Add card]");
        assertTrue(u.me().getAsJsonArray("id_checks_passed").toString().contains("MOBILE_PHONE"));

        phone.click("frag_card_add", false, 1);
        phone.type("bt_card_form_card_number", false, "4111111111111111");
        phone.type("bt_card_form_expiration", false, "1230");
        phone.type("bt_card_form_cvv", false, "123");
        phone.type("bt_card_form_postal_code", false, "NW1 6XE");
        phone.click("frag_add_card_button", false, 1);
        assertShows("JobDetailsActivity", "Hold to pay");
        assertNotEquals("OPEN", u.lastJob().get("status").getAsString());
        assertEquals("VISA •••• 1111", u.me().getAsJsonArray("credit_cards").get(0).getAsJsonObject().get("maskedNumber").getAsString());
    }

    /** Job 7: with nobody to take a job, the search ends in "notify me", which the stand-in notes, and the job goes. */
    @Test
    public void withNoSupplyTheSearchOffersNotifyMe() throws Exception {
        StandInUser u = StandInUser.register("Quin");
        atHome(u);
        phone.click("What do you need?", true, 1);
        phone.click("Cleaning", true, 1);
        // a time for later keeps the ETA found at Baker Street, so Manchester, out of every cleaner's reach, can be asked
        phone.click("now", true, 1);
        phone.click(JobETAMapper.formatDateAsWeekDayAndMonth(LocalDate.now().plusDays(1)), true, 1);
        phone.click("10:00", true, 1);
        phone.click("Baker Street Marylebone", true, 1);
        StandInUser.searchPlace(phone, "Manchester", "Manchester Piccadilly");
        phone.click("Get Price", true, 1);
        // the search gives up after the subcategory's provider_search_duration; the phone's clock is moved on
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(u.get("/categories").getAsJsonObject().getAsJsonArray("categories")
                .get(0).getAsJsonObject().getAsJsonArray("subcategories").get(0).getAsJsonObject().get("providerSearchDuration").getAsInt()));
        phone.settle();
        assertShows("Nobody is free right now", "[Notify me]");
        phone.click("Notify me", true, 1);
        assertShows("We'll let you know");
        phone.click("OK", true, 1);
        assertShows("JobCreatorActivity", "[Get Price]");
        assertFalse(phone.screen().contains("dialog"));
        assertEquals("DELETED", u.lastJob().get("status").getAsString());
    }

    /** Job 8: "What's included" lists the subcategory's FAQ; its menu opens the support chat (Helpshift's screen). */
    @Test
    public void whatsIncludedShowsTheFaqAndOpensTheChat() throws Exception {
        StandInUser u = StandInUser.register("Rui");
        atHome(u);
        phone.launch(Uri.parse("calverex://category/cat-home/sub-plumbing"));
        phone.tap("job_creator_whats_included", false, 0.5f);
        JsonObject labels = u.get("/categories").getAsJsonObject().getAsJsonArray("categories").get(0).getAsJsonObject()
                .getAsJsonArray("subcategories").get(1).getAsJsonObject().getAsJsonObject("labels");
        assertShows("title \"" + labels.get("whats_included_title").getAsString().toUpperCase() + "\"");
        for (JsonElement faq : labels.getAsJsonArray("faq")) {
            assertShows(faq.getAsJsonObject().get("title").getAsString(), faq.getAsJsonObject().get("desc").getAsString());
        }
        phone.menu("menu_action_chat");
        assertEquals("com.helpshift.support.activities.ParentActivity", phone.lastLeft().getComponent().getClassName());
        phone.back();
        assertShows("JobCreatorActivity", "[Get Price]");
    }

    /**
     * Rows and pages show what they are bound to now: typing in a reused open-text row reaches only its new node, a
     * reused photo row shows no photo for a node without one, and the date picker's pages follow a new list of days.
     */
    @Test
    public void reusedRowsAndPagesShowTheirOwnNodeAndDay() throws Exception {
        atHome(StandInUser.register("Sia"));
        phone.click("What do you need?", true, 1);
        phone.click("Cleaning", true, 1);
        JobCreatorActivity creator = (JobCreatorActivity) phone.activity();
        RecyclerView rows = (RecyclerView) creator.findViewById(R.id.autofitView);
        NodeViewHolder open = NodeViewHolderFactory.from(rows, 3);
        AutoSpannableOpenNodeTextImpl first = new AutoSpannableOpenNodeTextImpl(), second = new AutoSpannableOpenNodeTextImpl();
        open.bind(0, first, null);
        open.bind(0, second, null);
        ((EditText) open.itemView.findViewById(R.id.edittext_row_open)).setText("Please bring a ladder");
        assertEquals("Please bring a ladder", second.getValue());
        assertNull(first.getValue());
        NodeViewHolder photo = NodeViewHolderFactory.from(rows, 4);
        AutoSpannablePhotoNodeTextImpl withPhoto = new AutoSpannablePhotoNodeTextImpl(creator, new SentenceNode());
        withPhoto.setPhotos(Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888));
        photo.bind(0, withPhoto, null);
        photo.bind(0, new AutoSpannablePhotoNodeTextImpl(creator, new SentenceNode()), null);
        assertEquals(View.GONE, photo.itemView.findViewById(R.id.image_row).getVisibility());
        AutoSpannableChoiceNodeTextImpl choice = new AutoSpannableChoiceNodeTextImpl(new Gson().fromJson(
                "{values:[{content:'once'},{content:'weekly',initial:true},{content:'monthly'}]}", SentenceNode.class));
        choice.nextValue();  // a tap moves on from the value shown first
        assertEquals("monthly", choice.getValue());

        phone.click("now", true, 1);
        assertShows("DatePickerActivity");
        ViewPager pages = (ViewPager) phone.activity().findViewById(R.id.selectable_dates_pager);
        LocalDate later = LocalDate.now().plusDays(3);
        DaySlots day = new DaySlots(later);
        day.addFirst(later.toDateTime(new LocalTime(7, 15)));
        ((DatePickerAdapter) pages.getAdapter()).setSelectableDates(new ArrayList<>(List.of(day)));
        phone.settle();
        assertShows("07:15");
    }

    private void atHome(StandInUser u) {
        u.startAtHome(phone);
        assertShows("HomeActivity");
    }

}
