package com.calverex.app.jobprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.TaskDetailsPoll;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.start.PhoneShadows;
import com.calverex.app.start.PhoneTestBase;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;
import com.calverex.app.ui.presentation.jobprogress.JobProgressFragment2;
import com.calverex.app.ui.presentation.jobprogress.JobsListAdapter;
import com.calverex.app.ui.presentation.jobprogress.TaskReviewDialogPresenter;
import com.calverex.stubs.StandIns;
import com.google.android.gms.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs of following a job (issue 7), each run as a person would on the phone the driver plays, for a fresh
 * user of the stand-ins whose jobs are set up through the backend stand-in; each checks what the screen or the
 * status bar ends on, and what the stand-in then holds.
 */
@Config(shadows = PhoneShadows.PlayServices.class)
public class JobProgressJobsTest extends PhoneTestBase {
    private static final long LATER = 3 * 3600;  // a job set for three hours ahead stays booked (no map opens for a haircut)

    /** Job 1: the jobs link lists the current jobs and, on the other tab, the completed ones; a row opens its job. */
    @Test
    public void myJobsListsTheCurrentAndTheCompletedJobsAndOpensOne() throws Exception {
        StandInBooker u = StandInBooker.register("Mia");
        String done = u.booked("sub-plumbing", 0);
        String later = u.booked("sub-haircut", LATER);
        u.await(done, "COMPLETED");
        u.call("PUT", "/task/pay/" + done, null, null);
        u.call("POST", "/task/" + done + "/reviews", null, "{\"stars\":4}");
        phone.launch(null);
        u.logIn(phone);

        phone.launch(Uri.parse("calverex://jobs"));
        assertShows("MyJobsActivity", sentence(u, later));
        phone.click("Completed", true, 1);
        phone.click(sentence(u, done), true, 1);
        assertShows("JobDetailsActivity", "Paid £" + u.task(done).get("paid_price").getAsInt());
    }

    /** Job 2: the job screen follows the job by its 10-second poll to the end; the provider's profile opens from it. */
    @Test
    public void theJobScreenFollowsTheJobByItsPollAndShowsTheProvidersProfile() throws Exception {
        StandInBooker u = StandInBooker.register("Noa");
        phone.launch(null);
        u.logIn(phone);
        StandInBooker.pickPlace(phone);
        String id = u.booked("sub-cleaning", 0);
        u.await(id, "IN_PROGRESS");  // started: the screen opens on the progress (not the map) with the provider's bar on

        phone.launch(Uri.parse("calverex://job/" + id));
        String provider = u.task(id).getAsJsonObject("provider").get("first_name").getAsString();
        phone.click("frag_job_progress_user_button", false, 1);
        assertShows("title \"" + provider.toUpperCase() + "'S PROFILE\"", "Mobile verified");
        phone.back();
        for (int s = 0; s < 25 && !phone.screen().contains("Done at"); s++) phone.waitFor(1);
        assertShows("JobDetailsActivity", "Started at", "Done at", "Hold to pay £30");
        assertEquals("COMPLETED", u.task(id).get("status").getAsString());
    }

    /**
     * Job 3: a job notification's Map action opens the job on its map: the job's pin, and the provider's pin with the
     * ETA in its window, which the poll brings nearer; a tap on the job's pin shows its window; the map closes by
     * itself as the job starts.
     */
    @Test
    public void theMapFromAJobNotificationFollowsTheProviderAndClosesAsTheJobStarts() throws Exception {
        StandInBooker u = StandInBooker.register("Ola");
        phone.launch(null);
        u.logIn(phone);
        String id = u.booked("sub-cleaning", 0);
        String provider = u.await(id, "CONFIRMED").getAsJsonObject("provider").get("first_name").getAsString();
        TaskDetailsPoll.POLLING_UPDATE_DELAY = 5000;  // the stand-in's job steps are 2 s here: the poll keeps up
        try {
            phone.push(Map.of("n_id", "1004", "t_id", id, "alert", "Your cleaner is getting ready"));
            phone.notification(note("Cleaning"), 1, null);
            assertTrue(phone.screen(), mapShown());
            String eta = eta(provider);
            assertTrue(phone.screen(), eta != null && eta.startsWith("Your pro is"));
            phone.click("Job location", true, 2);  // the job's pin (the first is the top bar's map button)
            assertShows("| Job location\n  | " + StandInBooker.ADDRESS + "\n", "[" + provider + "]");
            for (int s = 0; s < 10 && eta(provider) == null; s++) phone.waitFor(1);
            assertTrue(phone.screen(), mapShown() && eta(provider) != null && !eta.equals(eta(provider)));
        } finally {
            TaskDetailsPoll.POLLING_UPDATE_DELAY = 10000;
        }
        for (int s = 0; s < 20 && mapShown(); s++) phone.waitFor(1);
        assertFalse(phone.screen(), mapShown());
        assertShows("JobDetailsActivity", "Started at");
    }

    /** Job 4: a message to the provider from the job screen, and a reply from a chat notification's inline action. */
    @Test
    public void messagesGoToTheProviderAlsoFromAChatNotification() throws Exception {
        StandInBooker u = StandInBooker.register("Pia");
        String id = u.booked("sub-haircut", LATER);
        openJob(u, id);
        phone.click("Chat", true, 1);
        phone.type("frag_message_compose", false, "Please ring the bell twice");
        phone.click("frag_message_send_button", false, 1);
        assertShows("JobDetailsActivity", "Please ring the bell twice", "Placed moments ago");

        String provider = u.task(id).getAsJsonObject("provider").get("first_name").getAsString();
        phone.push(Map.of("n_id", "2001", "t_id", id, "alert", "Hi, I'll be there at 3"));
        phone.notification(note(provider), 0, "See you then");
        assertEquals(List.of("Please ring the bell twice", "See you then"), texts(u.task(id).getAsJsonArray("messages")));
    }

    /** Job 5: cancelling the job from its screen. */
    @Test
    public void aJobIsCancelledFromItsScreen() throws Exception {
        StandInBooker u = StandInBooker.register("Quin");
        String id = u.booked("sub-haircut", LATER);
        openJob(u, id);
        phone.click("frag_job_progress_cancel_link", false, 1);
        phone.click("I no longer need it", true, 1);
        phone.click("Yes, cancel", true, 1);
        assertFalse(phone.screen(), phone.screen().startsWith("JobDetailsActivity"));
        assertEquals("DELETED", u.task(id).get("status").getAsString());
    }

    /** Job 5: holding the pay button releases the payment; the review that follows marks the provider a favourite. */
    @Test
    public void holdingPayReleasesThePaymentAndTheReviewMakesAFavourite() throws Exception {
        StandInBooker u = StandInBooker.register("Rex");
        String id = u.booked("sub-cleaning", 0);
        u.await(id, "COMPLETED");
        openJob(u, id);
        phone.hold("frag_job_progress_pay_button", false, 4.5);
        String provider = u.task(id).getAsJsonObject("provider").get("first_name").getAsString();
        assertShows("Paid £30", "dialog TaskReviewDialog", "How did " + provider + " do?");
        phone.tap("ratingBar", false, 0.9f);
        phone.click("review_fav_button", false, 1);
        phone.waitFor(1.5);
        assertEquals("Thanks for your feedback!", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.screen(), phone.screen().startsWith("JobDetailsActivity"));
        JsonObject task = u.task(id);
        assertEquals("PAID", task.get("status").getAsString());
        assertEquals(5, task.getAsJsonObject("reviews").getAsJsonObject("from_seeker").get("stars").getAsInt());
    }

    /** Job 6: Help on the job screen opens Helpshift's FAQ screen (an outside library's screen). */
    @Test
    public void helpOnTheJobScreenOpensHelpshift() throws Exception {
        StandInBooker u = StandInBooker.register("Sol");
        String id = u.booked("sub-haircut", LATER);
        openJob(u, id);
        phone.menu("job_progress_help");
        assertNotNull(phone.lastLeft());
        assertEquals("com.helpshift.support.activities.ParentActivity", phone.lastLeft().getComponent().getClassName());
    }

    /**
     * Job 7: registering for push at start stores the stand-in GCM's id, sent on at log-in; in the background the reminder shows for the job
     * that starts within the hour, and pushes show as their type asks; coming back to the app dismisses the job's.
     */
    @Test
    public void pushesShowTheNotificationTheirTypeAsksFor() throws Exception {
        StandInBooker u = StandInBooker.register("Tam");
        phone.launch(null);
        u.logIn(phone);
        String regId = ((CalverexApplication) RuntimeEnvironment.getApplication()).getAppMainComponent().prefsAux().getGCMRegistrationId();
        assertTrue(regId, regId.startsWith(RuntimeEnvironment.getApplication().getString(com.calverex.app.R.string.gcm_sender_id) + ":"));
        assertEquals(regId, u.call("GET", "/user/me", null, null).getAsJsonObject().get("android_registration_id").getAsString());
        String id = u.booked("sub-cleaning", 0);

        for (int i = 0; i < 5 && phone.activity() != null; i++) phone.back();
        phone.waitFor(1);
        assertTrue(titles().toString(), titles().contains("Cleaning"));
        String provider = u.task(id).getAsJsonObject("provider").get("first_name").getAsString();
        phone.push(Map.of("n_id", "1004", "t_id", id, "alert", "Your cleaner is on the way"));
        phone.push(Map.of("n_id", "2001", "t_id", id, "alert", "Hi, I'm on my way"));
        phone.push(Map.of("n_id", "5001", "alert", "Spring offer"));
        assertEquals("Your cleaner is on the way", text(note("Cleaning")));
        assertEquals("Hi, I'm on my way", text(note(provider)));
        assertNotNull(notification(note(provider)).actions[0].getRemoteInputs());
        assertEquals("Spring offer", text(note("Calverex")));

        phone.notification(note("Calverex"), -1, null);
        assertNotNull(phone.activity());
        assertFalse(texts().toString(), texts().contains("Your cleaner is on the way"));
        assertTrue(texts().toString(), texts().contains("Hi, I'm on my way"));
    }

    /** Job 8: after log-in the last paid job asks for a review; with enough good reviews home asks to rate the app. */
    @Test
    public void afterLogInTheLastPaidJobAsksForAReviewAndThenHomeForARating() throws Exception {
        StandInBooker u = StandInBooker.register("Uma");
        String reviewed = u.booked("sub-plumbing", 0);
        String last = u.booked("sub-cleaning", 0);
        for (String id : new String[] {reviewed, last}) {
            u.await(id, "COMPLETED");
            u.call("PUT", "/task/pay/" + id, null, null);
        }
        u.call("POST", "/task/" + reviewed + "/reviews", null, "{\"stars\":5}");
        phone.launch(null);
        u.logIn(phone);
        StandInBooker.pickPlace(phone);

        String provider = u.task(last).getAsJsonObject("provider").get("first_name").getAsString();
        assertShows("HomeActivity", "dialog TaskReviewDialog", "How did " + provider + " do?");
        phone.tap("ratingBar", false, 0.9f);
        phone.click("review_submit_button", false, 1);
        phone.waitFor(1.5);
        assertFalse(phone.screen(), phone.screen().contains("dialog TaskReviewDialog"));
        assertEquals(5, u.task(last).getAsJsonObject("reviews").getAsJsonObject("from_seeker").get("stars").getAsInt());

        assertFalse(onTheBus(TaskReviewDialogPresenter.class));

        phone.launch(Uri.parse("calverex://home"));
        assertShows("HomeActivity", "Are you enjoying Calverex?");
    }

    /**
     * The job screen's parts cope with what they are given: the vertical progress screen takes the job it is made
     * for, the map draws the user's avatar in the job's pin, a message the backend refuses comes back into the field
     * with the sending dialog gone, and a jobs row reused for a job with no provider yet drops the avatar it showed.
     */
    @Test
    public void theJobsPartsCopeWithWhatTheyAreGiven() throws Exception {
        StandInBooker u = StandInBooker.register("Vic");
        u.call("PUT", "/user/me", null, "{\"avatar\":\"http://" + StandIns.HOST + ":" + StandIns.imagesPort() + "/calverex/image/upload/h_240/home\"}");
        String id = u.booked("sub-haircut", LATER);
        openJob(u, id);
        FragmentActivity details = (FragmentActivity) phone.activity();
        TaskItem task = (TaskItem) details.getIntent().getSerializableExtra(JobDetailsActivity.INTENT_EXTRA_TASK);
        details.getSupportFragmentManager().beginTransaction().add(R.id.content, JobProgressFragment2.newInstance(task), "pager").commitNow();
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("pager").isAdded());
        details.getSupportFragmentManager().beginTransaction().remove(details.getSupportFragmentManager().findFragmentByTag("pager")).commitNow();

        details.startActivity(new Intent(details, JobDetailsActivity.class).putExtra(JobDetailsActivity.INTENT_EXTRA_TASK, task)
                .putExtra(JobDetailsActivity.INTENT_EXTRA_SHOW_MAP_ONCE, true));
        phone.settle();
        Bitmap pin = pin("Job location");
        int blue = 0;  // pixels of the avatar's picture (mostly blue) in the pin's top square, where the avatar sits
        for (int p : pixels(pin, pin.getWidth())) if (Color.blue(p) - Color.red(p) > 100) blue++;
        assertTrue(blue > 0);
        phone.back();
        phone.back();

        phone.click("Chat", true, 1);
        phone.type("frag_message_compose", false, " ");
        phone.click("frag_message_send_button", false, 1);
        phone.waitFor(11);  // the refusal brings no update; the job's poll does
        assertFalse(phone.screen(), phone.screen().contains("Sending"));
        assertEquals(" ", ((EditText) phone.activity().findViewById(R.id.frag_message_compose)).getText().toString());

        phone.launch(Uri.parse("calverex://jobs"));
        RecyclerView list = (RecyclerView) phone.activity().findViewById(R.id.jobs_list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView avatar = (ImageView) row.itemView.findViewById(R.id.list_item_user_portrait_image);
        avatar.setImageBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));  // a provider's avatar
        task.setProvider(null);
        ((JobsListAdapter) list.getAdapter()).setTaskList(new ArrayList<>(List.of(task)));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(row, 0);
        assertNull(avatar.getDrawable());
    }

    // ------------------------------------------------------------------

    /** Logs the user in from the start, past the first-run place pick, and opens the job by its link. */
    private void openJob(StandInBooker u, String id) {
        phone.launch(null);
        u.logIn(phone);
        StandInBooker.pickPlace(phone);
        phone.launch(Uri.parse("calverex://job/" + id));
    }


    private static String sentence(StandInBooker u, String id) throws Exception {
        return u.task(id).get("sentence_for_seeker").getAsString();
    }

    private static List<String> texts(JsonArray messages) {
        return messages.asList().stream().map(m -> m.getAsJsonObject().get("text").getAsString()).toList();
    }

    private boolean mapShown() {
        Fragment map = ((FragmentActivity) phone.activity()).getSupportFragmentManager().findFragmentByTag("map_tag");
        return map != null && map.isAdded();
    }

    /** The text under the provider's name in the map's info window, or null when the window is not on the provider. */
    private String eta(String provider) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\| " + java.util.regex.Pattern.quote(provider) + "\n  \\| (.+)\n").matcher(phone.screen());
        return m.find() ? m.group(1) : null;
    }

    /** The picture of the map's pin with this title. */
    private Bitmap pin(String title) {
        ArrayList<View> found = new ArrayList<>();
        phone.activity().getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) if (v.getParent() instanceof MapView) return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        throw new AssertionError("no pin " + title + " on\n" + phone.screen());
    }

    private static int[] pixels(Bitmap b, int height) {
        int[] p = new int[b.getWidth() * height];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), height);
        return p;
    }

    /** True while the app's bus still hands events to an object of this type. */
    private static boolean onTheBus(Class<?> type) {
        Object bus = ReflectionHelpers.getField(((CalverexApplication) RuntimeEnvironment.getApplication()).getAppMainComponent().busProvider(), "bus");
        for (Set<?> handlers : ReflectionHelpers.<Map<?, Set<?>>>getField(bus, "handlersByType").values()) {
            for (Object h : handlers) if (type.isInstance(ReflectionHelpers.getField(h, "target"))) return true;
        }
        return false;
    }

    private List<String> texts() {
        return phone.notifications().stream().map(n -> String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT))).toList();
    }

    private List<String> titles() {
        return phone.notifications().stream().map(n -> String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))).toList();
    }

    /** The number (from 1, as the driver counts) of the notification with this title. */
    private int note(String title) {
        int i = titles().indexOf(title);
        assertTrue(title + " not in " + titles(), i >= 0);
        return i + 1;
    }

    private Notification notification(int n) {
        return phone.notifications().get(n - 1).getNotification();
    }

    private String text(int n) {
        return String.valueOf(notification(n).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
