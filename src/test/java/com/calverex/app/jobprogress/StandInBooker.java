package com.calverex.app.jobprogress;

import com.calverex.app.home.StandInUser;
import com.calverex.app.start.PhoneDriver;
import com.calverex.stubs.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Setup for the job tests, through the backend stand-in's HTTP routes (never the job under test): a fresh user who
 * can book (a card, a verified mobile), and that user's jobs at Baker Street, booked and moved on by the stand-in.
 */
final class StandInBooker {
    static final String ADDRESS = "Baker Street, Marylebone, London NW1 6XE, United Kingdom";
    static final String PASSWORD = "password9";
    private static final double LAT = 51.5226, LNG = -0.1571;

    final String email;
    private String cookie;

    private StandInBooker(String email) {
        this.email = email;
    }

    /** Registers a new user with a card and a verified mobile; {@code PhoneDriver} must exist (it keeps the SMS). */
    static StandInBooker register(String firstName) throws IOException {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        StandInBooker u = new StandInBooker(firstName.toLowerCase() + "-" + tag + "@calverex.test");
        u.call("POST", "/auth/register-email", "email=" + enc(u.email) + "&password=" + PASSWORD
                + "&first_name=" + enc(firstName) + "&last_name=Tester&type=seeker", null);
        String nonce = StandInUser.cardNonce(u.call("GET", "/payment/token", null, null).getAsString(), "4111111111111111");
        u.call("POST", "/payment/card", null, "{\"nonce\":\"" + nonce + "\"}");
        String mobile = StandInUser.freshMobile();
        u.call("POST", "/user/me/mobile", null, "{\"mobile\":\"" + mobile + "\"}");
        String code = PhoneDriver.sent("SMS to " + Pattern.quote(mobile) + ": your Calverex verification code is (\\d+)");
        u.call("POST", "/user/me/verifymobile", "verification_code=" + code, null);
        return u;
    }

    /** A job for the service at Baker Street, now or (with {@code secondsAhead} > 0) timetabled for later. */
    String job(String subcategoryId, long secondsAhead) throws IOException {
        String when = secondsAhead > 0 ? ",\"timetabled_for\":\""
                + OffsetDateTime.now().plusSeconds(secondsAhead).truncatedTo(ChronoUnit.SECONDS) + "\"" : "";
        return call("POST", "/task", null, "{\"subcategory_id\":\"" + subcategoryId + "\"" + when
                + ",\"places\":{\"address\":{\"formatted_address\":\"" + ADDRESS + "\",\"geometry\":{\"location\":{\"lat\":"
                + LAT + ",\"lng\":" + LNG + "}}}}}").getAsJsonObject().get("id").getAsString();
    }

    /** Books the job as soon as a provider has offered (a provider busy with another test's job frees up in time). */
    String booked(String subcategoryId, long secondsAhead) throws Exception {
        String id = job(subcategoryId, secondsAhead);
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                if (task(id).has("provider")) {
                    call("POST", "/task/escrow", null, "{\"task_id\":\"" + id + "\"}");
                    return id;
                }
            } catch (IOException busy) {
                if (System.currentTimeMillis() > end) throw busy;
            }
            if (System.currentTimeMillis() > end) throw new IllegalStateException("no provider offered for " + id);
            Thread.sleep(200);
        }
    }

    JsonObject task(String id) throws IOException {
        return call("GET", "/task/" + id, null, null).getAsJsonObject();
    }

    /** Waits (polling the stand-in) until the job has one of these statuses, and returns it. */
    JsonObject await(String id, String... statuses) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            JsonObject t = task(id);
            for (String s : statuses) if (s.equals(t.get("status").getAsString())) return t;
            if (System.currentTimeMillis() > end) throw new IllegalStateException(id + " is still " + t.get("status"));
            Thread.sleep(50);
        }
    }

    JsonElement call(String method, String path, String form, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + StandIns.HOST + ":" + StandIns.backendPort() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (form != null || json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write((form != null ? form : json).getBytes(StandardCharsets.UTF_8));
            }
        }
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) cookie = set.split(";")[0];
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("body");
            if (status >= 400) throw new IOException(method + " " + path + " -> " + status + " " + body);
            return body;
        }
    }

    /** Logs in on the app's log-in screen, as a person would, from the onboarding screen. */
    void logIn(PhoneDriver phone) {
        phone.click("Log in", true, 1);
        phone.back();  // Google's account hint picker, offered first
        phone.type("frag_user_profile_edit_emailmobile", false, email);
        phone.type("frag_user_profile_edit_password", false, PASSWORD);
        phone.click("frag_login_login_button", false, 1);
    }

    /** Where the app asks for the user's place after the first log-in: Baker Street, found by the place search. */
    static void pickPlace(PhoneDriver phone) {
        phone.click("Skip", true, 1);
        phone.type("places_list_search", false, "London");
        phone.click("Baker Street", true, 1);
        phone.click("Use this location", true, 1);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
