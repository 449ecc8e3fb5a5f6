/*
 * Drives the app's repositories, API client and image uploader, all taken from the app's Dagger
 * component, against servers started on local ports, and checks what comes back. In setUp a
 * Collector is registered on the app's Otto bus, and it appends every posted event to the shared
 * events list. await idles the main looper, where Retrofit delivers its answers, and drains that
 * list until an event of the wanted type turns up. logIn, geoCode and fetch each make one
 * repository call and then await the event it posts. Tests that follow a job poll with fetch,
 * because the backend moves a booked job on over time.
 */
package com.calverex.app.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calverex.app.CalverexApplication;
import com.calverex.app.di.components.AppComponent;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.Category;
import com.calverex.app.domain.entities.DeviceData;
import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.LocationData;
import com.calverex.app.domain.entities.Message;
import com.calverex.app.domain.entities.PaymentCard;
import com.calverex.app.domain.entities.PaymentMethod;
import com.calverex.app.domain.entities.ResponseWithTask;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.StarReview;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.entities.places.Prediction;
import com.calverex.app.domain.entities.places.Term;
import com.calverex.app.domain.events.BTClientTokenReadyEvent;
import com.calverex.app.domain.events.CardAddedEvent;
import com.calverex.app.domain.events.CategoriesReadyEvent;
import com.calverex.app.domain.events.ErrorGettingUserEvent;
import com.calverex.app.domain.events.LoginDidEndEvent;
import com.calverex.app.domain.events.LoginErrorEvent;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.PlacesReadyEvent;
import com.calverex.app.domain.events.SubcategoriesReadyEvent;
import com.calverex.app.domain.events.TaskBookedEvent;
import com.calverex.app.domain.events.TaskCreatedEvent;
import com.calverex.app.domain.events.TaskLocationChangedEvent;
import com.calverex.app.domain.events.TaskPayedEvent;
import com.calverex.app.domain.events.TaskReviewedEvent;
import com.calverex.app.domain.events.TaskUpdatedEvent;
import com.calverex.app.domain.events.UserDetailsReadyEvent;
import com.calverex.app.domain.events.UserDetailsUpdatedEvent;
import com.calverex.app.home.StandInUser;
import com.calverex.app.service.CloudinaryAvatarUploadService;
import com.calverex.app.service.CloudinaryUploadService;
import com.calverex.app.viewmodel.UserPhoto;
import com.calverex.stubs.StandIns;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The backend, maps and image-host contract, one test per group of routes: the repositories as the app's
 * Dagger component joins them call the stand-ins (started here unless their ports are served already), and
 * the events they post must carry what the stand-in works out from what was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendContractTest {
    /**
     * The demo account the backend knows. A wrong password is sent on purpose once, to get the
     * login error.
     */
    private static final String EMAIL = "demo@calverex.test", PASSWORD = "password1";
    /**
     * WAIT_MS bounds every single await and service wait. JOB_WAIT_MS bounds the polling loops
     * that wait for a job to gain a provider or reach COMPLETED, since those steps happen on the
     * backend's own clock.
     */
    private static final long WAIT_MS = 20_000, JOB_WAIT_MS = 180_000;

    /**
     * Written by the Collector and read by await. await removes each entry as it scans it, so an
     * event is consumed at most once.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Set fresh in each setUp from the running application, so every test uses the component and
     * bus the app itself built.
     */
    private AppComponent app;

    /** Otto hands a subscriber of Object every event posted on the app's bus. */
    public static class Collector {
        /**
         * The test's own list, held by reference, so each event added here is seen by await.
         */
        private final List<Object> into;

        Collector(List<Object> into) {
            this.into = into;
        }

        @Subscribe
        public void on(Object event) {
            into.add(event);
        }
    }

    /**
     * The order matters here. The step-time property has to exist before startIfNeeded reads it,
     * and the Collector must be registered before any test call posts, or those events would be
     * lost.
     */
    @Before
    public void setUp() throws Exception {
        // how fast a booked job moves on (surefire sets it); read only when this JVM starts the backend stand-in
        if (System.getProperty("stubs.jobStepSeconds") == null) System.setProperty("stubs.jobStepSeconds", "0.5");
        StandIns.startIfNeeded();
        app = ((CalverexApplication) RuntimeEnvironment.getApplication()).getAppMainComponent();
        // Registers on the same bus the repositories post to, so every event from this test lands
        // in events.
        app.busProvider().register(new Collector(events));
    }

    @Test
    public void logInByEmailKeepsTheSessionCookie() throws Exception {
        UserRepository users = app.userRepository();
        // A wrong password must end in a LoginErrorEvent carrying the backend's message, and no
        // session must be stored.
        users.loginWithEmailAndPassword(EMAIL, "not-the-password", new LocationData());
        assertEquals("Wrong email or password", await(LoginErrorEvent.class).getErrorMessage());
        assertFalse(users.isUserLoggedIn());

        User me = logIn();
        assertEquals("Demo", me.getFirstName());
        assertEquals("User", me.getLastName());
        assertEquals(EMAIL, me.getEmail());
        assertEquals("+447700900123", me.getPhoneNumbers().getMobile());
        assertTrue(me.isCheckMobilePassed());
        // After a successful login the stored cookie is a single name=value pair, where the value
        // is only word characters.
        String cookie = app.taskStorage().getCookie();
        assertTrue(cookie, cookie.matches("calverex_sid=\\w+"));
        assertTrue(users.isUserLoggedIn());
        // a release build writes no call of the backend, and so not the session cookie, to the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(cookie));
        // the form overload of the booking reaches the backend (whose stand-in takes the JSON one only)
        final RetrofitError[] booking = new RetrofitError[1];
        // A one-element array lets the anonymous callback hand its error back to the test. success
        // records nothing, so only a failure ends the loop below.
        app.calverexApi().taskBook("job-0", new DeviceData(), new Callback<ResponseWithTask>() {
            @Override public void success(ResponseWithTask body, Response response) { }
            @Override public void failure(RetrofitError error) { booking[0] = error; }
        });
        // Polls every 20 ms, idling the main looper so Retrofit's callback can run, until the
        // error is in or WAIT_MS has passed.
        for (long end = System.currentTimeMillis() + WAIT_MS; booking[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The backend answers the form-encoded booking with status 400.
        assertEquals(400, booking[0].getResponse().getStatus());

        // While logged in, getMyInfo returns the same user the login gave.
        users.getMyInfo();
        assertEquals(me.getIdString(), await(UserDetailsReadyEvent.class).getUser().getIdString());
        // logout clears the stored user, so the next getMyInfo has to end in
        // ErrorGettingUserEvent.
        users.logout();
        assertNull(app.taskStorage().getUser());
        users.getMyInfo();
        await(ErrorGettingUserEvent.class);
    }

    @Test
    public void categoriesAndSubcategoriesComeWithTheirSentences() throws Exception {
        logIn();
        TaskRepository tasks = app.taskRepository();
        // Two separate repositories, built before tasks fetches the catalogue at the next step.
        // One checks the async subcategory path and the other the sync category path.
        TaskRepository fetchingSync = new OnlineTaskRepository(app.calverexApi(), app.taskStorage(), app.busProvider());
        TaskRepository fetching = new OnlineTaskRepository(app.calverexApi(), app.taskStorage(), app.busProvider());
        tasks.getCategories();
        StringBuilder catalogue = new StringBuilder();
        // Flattens the catalogue into one string, with "id value:" and then each subcategory id,
        // closed by "; ". For example, the home category gives "cat-home Home: sub-cleaning
        // sub-plumbing; ".
        for (Category category : await(CategoriesReadyEvent.class).getCategories()) {
            catalogue.append(category.getIdString()).append(' ').append(category.getValue()).append(':');
            for (Subcategory sub : category.getSubcategories()) {
                catalogue.append(' ').append(sub.getIdString());
                // Every subcategory must point back to the category it is listed under.
                assertEquals(category.getIdString(), sub.getCategoryId());
            }
            catalogue.append("; ");
        }
        assertEquals("cat-home Home: sub-cleaning sub-plumbing; cat-moving Moving: sub-van; "
                + "cat-beauty Beauty: sub-haircut; ", catalogue.toString());

        tasks.getSubcategories("cat-home");
        // The first subcategory of cat-home, checked for its title, search duration, sentence and
        // labels.
        Subcategory cleaning = await(SubcategoriesReadyEvent.class).getSubcategories()[0];
        assertEquals("Cleaning", cleaning.getTitle());
        assertEquals(60, cleaning.getProviderSearchDuration());
        StringBuilder sentence = new StringBuilder();
        // Each sentence node is written as name:type, which gives the fixed, choice, location,
        // scheduled, open and photo parts in order.
        for (SentenceNode node : cleaning.getSentence()) sentence.append(node.getName()).append(':').append(node.getType()).append(' ');
        assertEquals("intro:fixed what:choice for:fixed how:choice at:fixed address:location when:choice "
                + "eta:scheduled details:open photos:photo ", sentence.toString());
        // Node 1 is the "what" choice. Its second value is the wording used later in the job, and
        // its first value is the initial pick.
        SentenceNode[] what = cleaning.getSentence()[1].getValues();
        assertEquals("a deep clean", what[1].getContent());
        assertTrue(what[0].isInitial());
        // its own labels, merged over the catalogue's defaults
        assertEquals("Cleaner found", cleaning.getLabels().getFoundLabel());
        assertEquals("Are you sure you want to cancel this job?", cleaning.getLabels().getCancelJobButton());

        // A reverse geocode of King's Cross gives the result that getCategoriesSync sends, and the
        // verbal location comes back as a list.
        GoogleGeocode.Result kingsCross = geoCode(51.5308, -0.1238);
        assertEquals("[King's Cross, London]", tasks.getCategoriesSync(kingsCross).getLocation().getVerbal().toString());

        // repositories made while nothing was stored fetch the categories: the subcategories know theirs too
        fetching.getSubcategories("cat-moving");
        // The fresh repository's subcategories of cat-moving still carry their category id.
        assertEquals("cat-moving", await(SubcategoriesReadyEvent.class).getSubcategories()[0].getCategoryId());
        for (Category category : fetchingSync.getCategoriesSync()) {
            for (Subcategory sub : category.getSubcategories()) assertEquals(category.getIdString(), sub.getCategoryId());
        }
    }

    @Test
    public void aTaskIsCreatedMessagedBookedPaidAndReviewed() throws Exception {
        User me = logIn();
        TaskRepository tasks = app.taskRepository();
        // as the job creator builds it: the geocoded fix, the chosen words, the validated ETA
        GoogleGeocode.Result address = geoCode(51.5308, -0.1238);
        // The task is built in the same steps the job creator uses, on the geocoded King's Cross
        // result.
        Task task = new Task("sub-cleaning");
        task.add(Task.WHAT, "a deep clean");
        task.add(Task.HOW, "3 hours");
        task.add(Task.WHEN, Task.NOW);
        task.updatePlace("address", address);
        task.setAdditionalInfo("The keys are with the porter");
        // validate returns the ETA directly instead of by event.
        ETA eta = tasks.validate(task.getValidationData());
        assertTrue(eta.isSuccess());
        // The buffered ETA is never below the raw one, and the raw one is above zero.
        assertTrue(eta.getEtaInSecondsBuffered() >= eta.getEtaInSeconds() && eta.getEtaInSeconds() > 0);
        // The minutes are whole minutes from integer division of the buffered seconds. For
        // example, 1234 s gives "arriving in about 20 minutes".
        assertEquals("arriving in about " + eta.getEtaInSecondsBuffered() / 60 + " minutes", eta.getVerbalEta());
        task.setETA(eta);

        tasks.create(task);
        TaskItem created = await(TaskCreatedEvent.class).getTask();
        assertEquals(TaskItem.STATUS.OPEN, created.getStatus());
        assertEquals("I need a deep clean for 3 hours at King's Cross Station now", created.getSentenceForSeeker());
        // The created price sums to 75, the same amount the payment later records as paid.
        assertEquals(30 + 30 + 15, created.getTaskPrice());
        assertEquals("The keys are with the porter", created.getDescription());
        assertEquals(address.getFormattedAddress(), created.getPlaces().getAddress().getAddress());
        assertEquals(me.getIdString(), created.getOwner().getIdString());
        assertNull(created.getProvider());
        // Every later fetch, message, booking, payment and review of this job uses this id.
        String id = created.getIdString();

        TaskItem found = fetch(id);
        // Each fetch already sleeps 200 ms, so this polls about five times a second until the
        // backend assigns a provider.
        for (long end = System.currentTimeMillis() + JOB_WAIT_MS; found.getProvider() == null && System.currentTimeMillis() < end; ) {
            found = fetch(id);
        }
        assertEquals("the nearest cleaner", "prov-anna", found.getProvider().getIdString());

        tasks.sendMessage(id, "Please ring twice");
        // The message just sent is expected last in the task the update event carries.
        List<Message> messages = await(TaskUpdatedEvent.class).getTask().getMessages();
        assertEquals("Please ring twice", messages.get(messages.size() - 1).getText());
        assertEquals(me.getIdString(), messages.get(messages.size() - 1).getFromUserId());

        // Booking moves the job to ESCROW. Then the loop below polls until the backend has
        // completed it.
        tasks.book(found, null);
        assertEquals(TaskItem.STATUS.ESCROW, await(TaskBookedEvent.class).getTask().getStatus());
        TaskItem done = fetch(id);
        for (long end = System.currentTimeMillis() + JOB_WAIT_MS; done.getStatus() != TaskItem.STATUS.COMPLETED
                && System.currentTimeMillis() < end; ) {
            done = fetch(id);
        }
        assertEquals(TaskItem.STATUS.COMPLETED, done.getStatus());
        // The completed time must be after the start time, which shows that both were stamped in
        // order.
        assertTrue(done.getCompleted() > done.getStarted());

        tasks.pay(id);
        TaskItem paid = await(TaskPayedEvent.class).getTask();
        assertEquals(TaskItem.STATUS.PAID, paid.getStatus());
        assertEquals(75f, paid.getPaidPrice(), 0f);

        // A 4-star review. A null task in the event means the backend refused it.
        tasks.review(id, new StarReview(4));
        TaskItem reviewed = await(TaskReviewedEvent.class).getTask();
        assertNotNull("the review was refused", reviewed);
        assertEquals(4, reviewed.getSeekerStars());
    }

    @Test
    public void paymentCardsAreAddedMadeDefaultAndDeleted() throws Exception {
        // The cards the account already has. Their tokens, in order, are what must be left after
        // the added card is deleted.
        List<PaymentCard> before = logIn().getCards();
        PaymentCard first = before.get(0);
        UserRepository users = app.userRepository();
        PaymentRepository payments = app.paymentRepository();
        payments.getToken();
        // The client token also has to be stored on the current user, which is checked two lines
        // below.
        String clientToken = await(BTClientTokenReadyEvent.class).clientToken;
        // The token decodes as Base64 text whose config URL points at the local gateway port.
        String decoded = new String(java.util.Base64.getDecoder().decode(clientToken));
        assertTrue(decoded, decoded.contains("\"configUrl\":\"http://127.0.0.1:" + StandIns.gatewayPort() + "/"));
        assertEquals(clientToken, users.getCurrentUser().getPaymentClientToken());

        // A nonce the gateway never issued is refused with this message. The nanoTime suffix keeps
        // it from matching any earlier one.
        payments.addCard(new PaymentMethod("nonce-" + System.nanoTime(), "MASTERCARD", "device-1", null));
        assertEquals("This payment method is not known, please enter it again", await(NetworkErrorEvent.class).getErrorMessage());
        // A real nonce is built from the client token and a card number. Although "VISA" is sent,
        // the stored card reads MASTERCARD with the last four digits 4444, so the label comes from
        // the card itself.
        String nonce = StandInUser.cardNonce(clientToken, "5555555555554444");
        payments.addCard(new PaymentMethod(nonce, "VISA", "device-1", null));
        await(CardAddedEvent.class);
        List<PaymentCard> cards = users.getCurrentUser().getCards();
        assertEquals(before.size() + 1, cards.size());
        PaymentCard added = cards.get(cards.size() - 1);
        assertEquals("MASTERCARD •••• 4444", added.getMaskedNumber());
        // A newly added card becomes the default, and the first card stops being one.
        assertTrue(added.isUseAsDefault());
        assertFalse(cards.get(0).isUseAsDefault());
        // Sending the same nonce a second time is refused as already used.
        payments.addCard(new PaymentMethod(nonce, "MASTERCARD", "device-1", null));
        assertEquals("This payment method has already been used, please enter it again",
                await(NetworkErrorEvent.class).getErrorMessage());

        // The flag is set locally before the call, and the answer's user shows the first card as
        // the default again.
        first.setUseAsDefault(true);
        payments.makeDefaultCard(first);
        cards = await(UserDetailsReadyEvent.class).getUser().getCards();
        assertTrue(cards.get(0).isUseAsDefault());
        assertFalse(cards.get(cards.size() - 1).isUseAsDefault());

        // Deleting the added card must leave exactly the original tokens, in their original order.
        payments.deleteCard(added);
        await(UserDetailsReadyEvent.class);
        StringBuilder left = new StringBuilder(), was = new StringBuilder();
        for (PaymentCard card : users.getCurrentUser().getCards()) left.append(card.getToken()).append(' ');
        for (PaymentCard card : before) was.append(card.getToken()).append(' ');
        assertEquals(was.toString(), left.toString());
    }

    @Test
    public void placesAreFoundDetailedAndReverseGeocoded() throws Exception {
        MapsRepository maps = app.mapsRepository();
        // A device fix near King's Cross with 25 m accuracy, sent with the "country:gb" filter.
        LocationData nearby = new LocationData();
        nearby.setLatitude(51.53f);
        nearby.setLongitude(-0.12f);
        nearby.setAccuracy(25f);
        maps.places("king's cross", "country:gb", nearby);
        Prediction top = await(PlacesReadyEvent.class).getPredictions().get(0);
        assertEquals("King's Cross Station, Euston Road, King's Cross, London N1C 4AP, United Kingdom", top.getDescription());
        StringBuilder terms = new StringBuilder();
        for (Term term : top.getTerms()) terms.append(term.getValue()).append('|');
        // The terms joined with '|' must split the description at each of its commas.
        assertEquals("King's Cross Station|Euston Road|King's Cross|London N1C 4AP|United Kingdom|", terms.toString());

        // placeDetails posts its result as a TaskLocationChangedEvent, the same event type geoCode
        // uses.
        maps.placeDetails(top.getReference());
        GoogleGeocode.Result place = await(TaskLocationChangedEvent.class).getResult();
        assertEquals(top.getDescription(), place.getFormattedAddress());
        // The float coordinates are compared within 1e-4 degrees.
        assertEquals(51.5308f, place.getLat(), 1e-4f);
        assertEquals(-0.1238f, place.getLng(), 1e-4f);
        // a reference the service no longer knows (NOT_FOUND, no result) keeps the chosen place
        maps.placeDetails("no-such-place");
        // No event is awaited here, so the test waits a fixed second and then runs the looper
        // before checking that the stored place is unchanged.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(place.getFormattedAddress(), app.taskStorage().getLastGeocode().getFormattedAddress());

        GoogleGeocode.Result street = geoCode(51.5226, -0.1571);
        assertEquals("Baker Street, Marylebone, London NW1 6XE, United Kingdom", street.getFormattedAddress());
        assertEquals("Baker Street", street.getAddressComponents()[0].getLongName());
        assertEquals("Marylebone", street.getAddressComponents()[1].getLongName());
        // geoCode also stores its result as the last geocode.
        assertEquals(street.getFormattedAddress(), app.taskStorage().getLastGeocode().getFormattedAddress());
    }

    @Test
    public void imageHostServesTheUploadResizedAsTheAppAsks() throws Exception {
        // An 800×400 image with a red left half and a blue right half, so the colours show whether
        // scaling kept the layout.
        BufferedImage sent = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sent.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 400, 400);
        g.setColor(Color.BLUE);
        g.fillRect(400, 0, 400, 400);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(sent, "png", png);

        // the options CloudinaryUploadService and CloudinaryAvatarUploadService send
        Map<?, ?> answer = app.cloudinary().uploader().upload(new ByteArrayInputStream(png.toByteArray()),
                Cloudinary.asMap("transformation", new Transformation().width(400)));
        String url = (String) answer.get("secure_url");
        // The returned URL must point at the local image host, with a version number and a .png
        // name.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8091/calverex/image/upload/v\\d+/\\w+\\.png"));
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // The served bytes must match the size the upload reported.
        assertEquals(((Number) answer.get("bytes")).intValue(), served.length);
        BufferedImage got = ImageIO.read(new ByteArrayInputStream(served));
        assertEquals(400, got.getWidth());
        // Scaling 800×400 to width 400 keeps the ratio, so the height is 200.
        assertEquals(200, got.getHeight());
        // After halving, the colour boundary moves from x=400 to x=200. (100,100) falls in the red
        // half and (300,100) in the blue half.
        assertEquals(Color.RED.getRGB(), got.getRGB(100, 100));
        assertEquals(Color.BLUE.getRGB(), got.getRGB(300, 100));
    }

    /** The upload services as the account and the job request start them, with a photo that can't be read. */
    @Test
    public void uploadsThatFailKeepTheAvatarAndLeaveOutThePhoto() throws Exception {
        logIn();
        // An existing avatar that a failed upload must not replace.
        app.userRepository().getCurrentUser().setAvatar("http://127.0.0.1:8091/calverex/image/upload/v1/old.png");
        Uri missing = Uri.parse("file:///no/such/photo.jpg");
        Intent avatar = new Intent().putExtra(CloudinaryAvatarUploadService.PHOTO_EXTRA, new UserPhoto(missing));
        runService(CloudinaryAvatarUploadService.class, avatar);
        assertEquals("http://127.0.0.1:8091/calverex/image/upload/v1/old.png", app.userRepository().getCurrentUser().getAvatar());

        // A real 40×20 PNG that sits beside the unreadable Uri in the same request.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
        TaskItem task = new TaskItem();
        task.setIdString("job-0");
        Intent photos = new Intent().putExtra(CloudinaryUploadService.EXTRA_TASK, task)
                .putExtra(CloudinaryUploadService.PHOTOS_EXTRA, new ArrayList<>(Arrays.asList(new UserPhoto(missing), new UserPhoto(Uri.fromFile(photo)))));
        runService(CloudinaryUploadService.class, photos);
        // Only the readable photo ends up on the task, and its image name ends in .png.
        assertEquals(1, task.getImages().length);
        assertTrue(task.getImages()[0], task.getImages()[0].endsWith(".png"));
    }

    /** What the backend and the maps service send, also with fields left out, compares and reads as it should. */
    @Test
    public void repliesWithFieldsLeftOutCompareAndRead() {
        Gson gson = new Gson();
        // Two users parsed from the same sparse JSON must be equal.
        assertEquals(gson.fromJson("{\"id\":\"usr-9\"}", User.class), gson.fromJson("{\"id\":\"usr-9\"}", User.class));
        // Equal messages must also hash alike, so the set keeps only one of them.
        assertEquals(1, new HashSet<>(Arrays.asList(new Message(5, "usr-9", "Hi"), new Message(5, "usr-9", "Hi"))).size());
        // With only a description present, the short description is taken from it.
        assertEquals("Camden Lock", gson.fromJson("{\"description\":\"Camden Lock\"}", Prediction.class).getShortDescription());
    }

    // ---- helpers

    /** Starts the app's upload service as the app does and waits until it has handled the intent and stopped. */
    private void runService(Class<? extends android.app.Service> type, Intent intent) throws InterruptedException {
        // Starts the service with flags 0 and start id 1 after create, as the system would.
        android.app.Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        // Polls every 20 ms until the service calls stopSelf, and fails once WAIT_MS has passed.
        for (long end = System.currentTimeMillis() + WAIT_MS; !shadowOf(service).isStoppedBySelf(); Thread.sleep(20)) {
            assertTrue("the service did not stop within " + WAIT_MS + " ms", System.currentTimeMillis() < end);
        }
    }

    /** Logs the demo user in by email as LoginEmailMobileFragment does, then waits for the user update that follows. */
    private User logIn() throws InterruptedException {
        app.userRepository().loginWithEmailAndPassword(EMAIL, PASSWORD, new LocationData());
        // Login posts LoginDidEndEvent before UserDetailsUpdatedEvent. await stops at the first
        // match, so the later event stays in the list for the next await.
        LoginDidEndEvent login = await(LoginDidEndEvent.class);
        assertTrue(login.isLoginOK());
        assertEquals(login.getUser().getIdString(), await(UserDetailsUpdatedEvent.class).getBody().getIdString());
        return login.getUser();
    }

    private GoogleGeocode.Result geoCode(double latitude, double longitude) throws InterruptedException {
        app.mapsRepository().geoCode(latitude, longitude, false);
        // The geocoded result is returned, and the repository has also stored it as the last
        // geocode.
        return await(TaskLocationChangedEvent.class).getResult();
    }

    private TaskItem fetch(String id) throws InterruptedException {
        // The 200 ms pause paces the polling loops that call fetch repeatedly.
        Thread.sleep(200);
        app.taskRepository().get(id);
        return await(TaskUpdatedEvent.class).getTask();
    }

    /** Runs the main looper, where Retrofit hands back its answers, until the app posts an event of this type. */
    private <T> T await(Class<T> type) throws InterruptedException {
        // The deadline is set once, so the whole wait, across all loop rounds, is bounded by
        // WAIT_MS.
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // Runs pending main-looper work first, so callbacks that have arrived can post their
            // events before the list is scanned.
            shadowOf(Looper.getMainLooper()).idle();
            for (Iterator<Object> it = events.iterator(); it.hasNext(); ) {
                Object event = it.next();
                // Every scanned event is removed, including events of other types that come before
                // the match. An event must therefore be awaited before any event posted earlier
                // than it is awaited, or it is lost.
                it.remove();
                if (type.isInstance(event)) return type.cast(event);
            }
            // Fails with the missing type's name once the deadline passes. Otherwise the loop
            // sleeps 20 ms and tries again.
            assertTrue("no " + type.getSimpleName() + " within " + WAIT_MS + " ms", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
