package com.calverex.app.home;

import static org.junit.Assert.assertNotNull;

import com.calverex.app.start.PhoneDriver;
import com.calverex.stubs.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test input: a fresh account on the backend stand-in, made and moved on over the stand-in's own HTTP routes
 * (the ones the app calls), as the person's history before the app is opened: a verified mobile, a card,
 * jobs done and paid. Then {@link #logIn} logs in through the app's screens as a person would.
 */
public final class StandInUser {
    public static final String BAKER_STREET = "Baker Street, Marylebone, London NW1 6XE, United Kingdom";
    public static final double BAKER_LAT = 51.5226, BAKER_LNG = -0.1571;
    private static final AtomicInteger SERIAL = new AtomicInteger();
    private static final String BASE = "http://127.0.0.1:" + StandIns.backendPort();

    public final String email, firstName, password = "secret1";
    private final String unique;
    private String cookie;
    public String id, referralCode;

    private StandInUser(String firstName) {
        this.firstName = firstName;
        unique = Long.toString(System.currentTimeMillis() % 100000) + SERIAL.incrementAndGet();
        email = firstName.toLowerCase() + "." + unique + "@calverex.test";
    }

    /** Registers a new seeker account. */
    public static StandInUser register(String firstName) throws IOException {
        StandInUser u = new StandInUser(firstName);
        JsonObject me = u.call("POST", "/auth/register-email", "email=" + u.email + "&password=" + u.password + "&first_name="
                + firstName + "&last_name=Tester&type=seeker").getAsJsonObject();
        u.id = me.get("id").getAsString();
        u.referralCode = me.get("referral_code").getAsString();
        return u;
    }

    /** Adds a mobile number and verifies it with the code the stand-in texts (prints). */
    public StandInUser verifiedMobile() throws IOException {
        String mobile = freshMobile();
        JsonObject in = new JsonObject();
        in.addProperty("mobile", mobile);
        call("POST", "/user/me/mobile", in);
        String code = PhoneDriver.sent("SMS to " + mobile.replace("+", "\\+") + ": your Calverex verification code is (\\d+)");
        assertNotNull("no code texted to " + mobile, code);
        call("POST", "/user/me/verifymobile", "verification_code=" + code);
        return this;
    }

    /**
     * A mobile number that no other account of this run has, and none of the start data (the stand-in gives a number to one account).
     * The count is kept in a system property: each test class has its own copy of this class, while the stand-in serves them all.
     */
    public static synchronized String freshMobile() {
        int n = Integer.getInteger("test.lastMobile", 10000) + 1;
        System.setProperty("test.lastMobile", Integer.toString(n));
        return "+4477009" + n;
    }

    /** A card, as the payment provider's nonce for it. */
    public StandInUser card() throws IOException {
        return card("4111111111111111");
    }

    /** A card with that number, as the payment provider's nonce for it. */
    public StandInUser card(String number) throws IOException {
        JsonObject in = new JsonObject();
        in.addProperty("nonce", cardNonce(get("/payment/token").getAsString(), number));
        call("POST", "/payment/card", in);
        return this;
    }

    /** The gateway stand-in's nonce for a card number, tokenized with a client token as the payment SDK does. */
    public static String cardNonce(String clientToken, String number) throws IOException {
        JsonObject token = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(clientToken), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject in = new JsonObject(), card = new JsonObject();
        card.addProperty("number", number);
        in.add("creditCard", card);
        in.addProperty("authorizationFingerprint", token.get("authorizationFingerprint").getAsString());
        HttpURLConnection c = (HttpURLConnection) new URL(token.get("configUrl").getAsString().replace("configuration", "payment_methods/credit_cards")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(in.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream answer = c.getInputStream()) {
            return JsonParser.parseString(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("creditCards").get(0).getAsJsonObject().get("nonce").getAsString();
        }
    }

    /** A job at Baker Street, booked as soon as a provider offers; returns its id. */
    public String bookedJob(String subcategoryId) throws IOException, InterruptedException {
        JsonObject location = new JsonObject(), geometry = new JsonObject(), address = new JsonObject(), places = new JsonObject(), task = new JsonObject();
        location.addProperty("lat", BAKER_LAT);
        location.addProperty("lng", BAKER_LNG);
        geometry.add("location", location);
        address.addProperty("formatted_address", BAKER_STREET);
        address.add("geometry", geometry);
        places.add("address", address);
        task.addProperty("subcategory_id", subcategoryId);
        task.add("places", places);
        String jobId = call("POST", "/task", task).getAsJsonObject().get("id").getAsString();
        for (int i = 0; i < 200 && !job(jobId).has("provider"); i++) Thread.sleep(100);
        JsonObject book = new JsonObject();
        book.addProperty("task_id", jobId);
        call("POST", "/task/escrow", book);
        return jobId;
    }

    /** Waits for the stand-in to move the job to {@code status}. */
    public void awaitStatus(String jobId, String status) throws IOException, InterruptedException {
        for (int i = 0; i < 600 && !status.equals(job(jobId).get("status").getAsString()); i++) Thread.sleep(100);
    }

    public void pay(String jobId) throws IOException {
        call("PUT", "/task/pay/" + jobId, (String) null);
    }

    public void stars(String jobId, int stars) throws IOException {
        JsonObject in = new JsonObject();
        in.addProperty("stars", stars);
        call("POST", "/task/" + jobId + "/reviews", in);
    }

    public JsonObject job(String jobId) throws IOException {
        return call("GET", "/task/" + jobId, (String) null).getAsJsonObject();
    }

    public JsonObject me() throws IOException {
        return call("GET", "/user/me", (String) null).getAsJsonObject();
    }

    /** The answer of a GET route (path with its query). */
    public JsonElement get(String path) throws IOException {
        return call("GET", path, (String) null);
    }

    /** The user's newest job, whatever its status. */
    public JsonObject lastJob() throws IOException {
        return get("/task/my?sort_key=times.created_at&sort_direction=DESC&context=seeker&limit=1").getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Waits until a provider is free to take {@code subcategoryId} at the place (other tests' jobs may hold them). */
    public static void awaitFreeProvider(String subcategoryId, double lat, double lng) throws IOException, InterruptedException {
        StandInUser probe = register("Probe");
        JsonObject in = new JsonObject();
        in.addProperty("subcategory_id", subcategoryId);
        in.addProperty("lat", lat);
        in.addProperty("lng", lng);
        for (int i = 0; i < 300 && !probe.call("POST", "/task/validation", in).getAsJsonObject().get("success").getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    /** The stand-in's answer to a validation (coverage and ETA check) of {@code subcategoryId} at a place. */
    public JsonObject validation(String subcategoryId, double lat, double lng) throws IOException {
        JsonObject in = new JsonObject();
        in.addProperty("subcategory_id", subcategoryId);
        in.addProperty("lat", lat);
        in.addProperty("lng", lng);
        return call("POST", "/task/validation", in).getAsJsonObject();
    }

    /** Logs in through the onboarding screen (the Smart Lock picker offered first is dismissed). */
    public void logIn(PhoneDriver phone) {
        phone.click("onboarding_login_sign_in", false, 1);
        phone.back();
        phone.type("frag_user_profile_edit_emailmobile", false, email);
        phone.type("frag_user_profile_edit_password", false, password);
        phone.click("frag_login_login_button", false, 1);
    }

    /** From the launcher: logs in, and at the city picker picks Baker Street, so that home shows. */
    public void startAtHome(PhoneDriver phone) {
        phone.launch(null);
        logIn(phone);
        pickPlace(phone, "Baker", "Baker Street");
    }

    /** The city picker's Skip, then the place search: picks the first place matching {@code search}. */
    public static void pickPlace(PhoneDriver phone, String search, String place) {
        phone.click("Skip", true, 1);
        searchPlace(phone, search, place);
    }

    /** On the map screen: types into the place search, picks the place, and uses it. */
    public static void searchPlace(PhoneDriver phone, String search, String place) {
        phone.type("places_list_search", false, search);
        phone.click(place, true, 1);
        phone.click("frag_pick_location_button", false, 1);
    }

    private JsonElement call(String method, String path, JsonObject json) throws IOException {
        return call(method, path, json.toString(), "application/json");
    }

    private JsonElement call(String method, String path, String form) throws IOException {
        return call(method, path, form, "application/x-www-form-urlencoded");
    }

    private JsonElement call(String method, String path, String body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write((type.startsWith("application/json") ? body : form(body)).getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) cookie = set.split(";")[0];
        String text = read(status < 400 ? c.getInputStream() : c.getErrorStream());
        if (status >= 400) throw new IOException(method + " " + path + " -> " + status + " " + text);
        return status == 204 ? null : JsonParser.parseString(text).getAsJsonObject().get("body");
    }

    private static String form(String pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            sb.append(sb.length() > 0 ? "&" : "").append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
