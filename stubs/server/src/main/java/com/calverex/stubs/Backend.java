/*
 * Stand-in for the Calverex backend: the routes of the app's CalverexApi that its repositories
 * call, with the same encodings, the {"body": ...} wrapper and {"body":{"error","error_code"}}
 * errors. Everything lives in memory: users (passwords, sessions, mobile codes, cards, credit),
 * jobs and their progress, codes. Start data comes from backend-data.json. Messages the real
 * service would e-mail or text (login links, mobile codes) are printed to stdout. Payment methods
 * come as nonces of the gateway stand-in (Gateway, same process), which tells their card or email.
 * A booked job moves on by itself as time passes: one step is -Dstubs.jobStepSeconds (default 10).
 * A session expires once unused for -Dstubs.sessionIdleSeconds (unset: never).
 */
package com.calverex.stubs;

import com.calverex.stubs.StandIns.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.calverex.stubs.StandIns.obj;

public class Backend implements HttpHandler {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> MOVING = Arrays.asList("ESCROW", "CONFIRMED", "EN_ROUTE", "IN_PROGRESS");
    private static final List<String> CANCELLABLE = Arrays.asList("OPEN", "ESCROW", "CONFIRMED", "EN_ROUTE");
    private static final List<String> EDITABLE = Arrays.asList("first_name", "last_name", "email", "gender", "birth_date",
            "address", "avatar", "description", "short_description", "advertising_id", "android_registration_id", "places");
    private static final List<String> PUBLIC = Arrays.asList("id", "first_name", "last_name", "avatar", "phone_numbers",
            "id_checks_passed", "description", "short_description", "reputation_score", "reputation_checks", "created");
    private static final String MOBILE_PHONE = "MOBILE_PHONE";

    private final long step = Math.round(Double.parseDouble(System.getProperty("stubs.jobStepSeconds", "10")) * 1000);
    private final String linkScheme = System.getProperty("stubs.linkScheme", "calverex");
    private final ZoneId zone = ZoneId.systemDefault();
    private final JsonObject data = StandIns.resource("backend-data.json");
    private final JsonArray categories = data.getAsJsonArray("categories");
    private final String currency = data.get("currency").getAsString();
    private final Map<String, JsonObject> subcategories = new HashMap<>();
    private final Map<String, JsonObject> providers = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Long> sessionUsed = new HashMap<>();
    private final Map<String, String> loginLinks = new HashMap<>();
    private final Map<String, Long> loginLinkExpiry = new HashMap<>();
    private final Map<String, Job> jobs = new LinkedHashMap<>();
    private final Set<String> usedNonces = new HashSet<>();
    private final Gateway gateway = Gateway.get();
    private final List<Route> routes = new ArrayList<>();
    private int serial;

    private static final class Account {
        JsonObject json;
        String salt, hash, mobileCode;
        double credit;
        JsonObject location;
        final Map<String, String> favourites = new HashMap<>();
        final Set<String> promos = new HashSet<>();
    }

    private static final class Job {
        JsonObject json;
        Account owner;
        JsonObject sub;
        String providerId, card;
        long created, bookedAt, travelMs;
        Long timetabled;
        double[] providerAt;
        boolean counted, notify;
    }

    private static final class Req {
        String method, path, setCookie;
        Matcher m;
        Map<String, List<String>> query, form = new HashMap<>();
        JsonObject json;
        Account user;
        int status = 200;

        String param(String name) {
            String value = StandIns.first(form, name);
            return value != null ? value : StandIns.first(query, name);
        }
    }

    private interface Action {
        JsonElement run(Req r) throws Fail;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Action action;

        Route(String method, String path, boolean auth, Action action) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.action = action;
        }
    }

    public Backend() {
        for (JsonElement c : categories) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subcategories")) {
                JsonObject sub = s.getAsJsonObject();
                JsonObject labels = merge(data.getAsJsonObject("label_defaults"), sub.getAsJsonObject("labels"));
                sub.add("labels", labels);
                subcategories.put(str(sub, "id"), sub);
            }
        }
        for (JsonElement p : data.getAsJsonArray("providers")) providers.put(str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject seed = u.getAsJsonObject();
            Account a = newAccount(str(seed, "first_name"), str(seed, "last_name"), str(seed, "email"),
                    str(seed, "password"), str(seed, "referral_code"));
            if (seed.has("mobile")) mobileNumbers(a).addProperty("mobile", str(seed, "mobile"));
            if (seed.has("mobile_verified")) a.json.getAsJsonArray("id_checks_passed").add(MOBILE_PHONE);
            try {
                if (seed.has("card")) addCard(a, obj("nonce", gateway.cardNonce(str(seed, "card"))));
                if (seed.has("cards")) for (JsonElement c : seed.getAsJsonArray("cards")) addCard(a, obj("nonce", gateway.cardNonce(c.getAsString())));
            } catch (Fail f) {
                throw new IllegalStateException(f.getMessage());
            }
        }

        on("POST", "/auth/login-email", false, this::loginEmail);
        on("POST", "/auth/login-mobile", false, this::loginMobile);
        on("POST", "/auth/otp", false, this::loginOtp);
        on("POST", "/auth/facebook/token", false, r -> social(r, "facebook", need(r, "access_token")));
        on("POST", "/auth/google/otc", false, r -> social(r, "google", need(r, "code")));
        on("POST", "/auth/register-email", false, this::register);
        on("POST", "/auth/lost-password-email", false, r -> lostPassword(r, "email"));
        on("POST", "/auth/lost-password-mobile", false, r -> lostPassword(r, "mobile"));
        on("GET", "/user/me", true, r -> view(r.user));
        on("PUT", "/user/me", true, this::updateUser);
        on("PUT", "/user/me/", true, this::updatePassword);
        on("POST", "/user/me/location", true, this::location);
        on("POST", "/user/me/mobile", true, r -> mobile(r, false));
        on("PUT", "/user/me/mobile", true, r -> mobile(r, true));
        on("POST", "/user/me/send-verification-code", true, this::sendCode);
        on("POST", "/user/me/verifymobile", true, this::verifyMobile);
        on("POST", "/user/me/favourite-provider", true, this::favourite);
        on("POST", "/user/me/conversion-install", true, this::conversion);
        on("GET", "/payment/token", true, this::paymentToken);
        on("POST", "/payment/card", true, r -> {
            addCard(r.user, body(r));
            return view(r.user);
        });
        on("PUT", "/payment/card/", true, this::defaultCard);
        on("DELETE", "/payment/card/([^/]+)", true, this::deleteCard);
        on("GET", "/categories", true, r -> categoriesBody(null));
        on("GET", "/categories/location", true, this::categoriesAt);
        on("GET", "/subcategories/([^/]+)/bookable-windows", true, this::bookableWindows);
        on("POST", "/task/validation", true, this::validate);
        on("POST", "/task", true, this::createTask);
        on("GET", "/task/my", true, this::myTasks);
        on("POST", "/task/escrow", true, this::book);
        on("PUT", "/task/pay/([^/]+)", true, this::pay);
        on("PUT", "/task/review/([^/]+)", true, this::thumbReview);
        on("POST", "/task/([^/]+)/reviews", true, this::starReview);
        on("POST", "/task/([^/]+)/notifyme/supply", true, this::notifyMe);
        on("GET", "/task/([^/]+)", true, r -> view(ownJob(r, r.m.group(1))));
        on("PUT", "/task/([^/]+)", true, this::updateTask);
        on("DELETE", "/task/([^/]+)", true, this::deleteTask);
        on("POST", "/message", true, this::message);
        on("POST", "/promotion/code", true, this::promoCode);
        on("POST", "/redeem", true, this::redeem);
    }

    private void on(String method, String path, boolean auth, Action action) {
        routes.add(new Route(method, path, auth, action));
    }

    // ---- HTTP plumbing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.query = StandIns.parseParams(ex.getRequestURI().getRawQuery());
        byte[] raw = StandIns.readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        JsonObject answer = new JsonObject();
        int status;
        synchronized (this) {
            try {
                if (raw.length > 0 && type.contains("application/json")) {
                    JsonElement json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (!json.isJsonObject()) throw new Fail(400, "The request body must be a JSON object");
                    r.json = json.getAsJsonObject();
                } else if (raw.length > 0 && type.contains("application/x-www-form-urlencoded")) {
                    r.form = StandIns.parseParams(new String(raw, StandardCharsets.UTF_8));
                }
                Route route = null;
                for (Route candidate : routes) {
                    Matcher m = candidate.path.matcher(r.path);
                    if (candidate.method.equals(r.method) && m.matches()) {
                        route = candidate;
                        r.m = m;
                        break;
                    }
                }
                if (route == null) throw new Fail(404, "There is no " + r.method + " " + r.path);
                if (route.auth) {
                    String cookie = ex.getRequestHeaders().getFirst("Cookie");
                    // a session left unused longer than -Dstubs.sessionIdleSeconds (read now; unset: never) has expired
                    long idleMs = Long.getLong("stubs.sessionIdleSeconds", 0) * 1000, now = System.currentTimeMillis();
                    if (idleMs > 0 && now - sessionUsed.getOrDefault(cookie, now) > idleMs) sessions.remove(cookie);
                    sessionUsed.put(cookie, now);
                    String id = sessions.get(cookie);
                    r.user = id == null ? null : accounts.get(id);
                    if (r.user == null) throw new Fail(401, "Your session has expired, please log in again");
                }
                JsonElement body = route.action.run(r);
                status = r.status;
                answer.add("body", body);
            } catch (Fail f) {
                status = f.status;
                answer.add("body", error(f.getMessage(), f.status));
            } catch (RuntimeException e) {
                // malformed JSON or a value of the wrong JSON type
                status = 400;
                answer.add("body", error("Malformed request: " + e.getMessage(), 400));
            }
        }
        StandIns.log("backend", r.method + " " + ex.getRequestURI() + " -> " + status
                + (status >= 400 ? " " + answer.getAsJsonObject("body").get("error").getAsString() : ""));
        if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        if (status == 204) StandIns.send(ex, 204, null, null);
        else StandIns.sendJson(ex, status, answer);
    }

    private static JsonObject error(String message, int code) {
        return obj("error", message, "error_code", code);
    }

    private static String need(Req r, String name) throws Fail {
        String value = r.param(name);
        if (value == null || value.trim().isEmpty()) throw new Fail(400, "Please fill in the " + name.replace('_', ' '));
        return value.trim();
    }

    private static JsonObject body(Req r) throws Fail {
        if (r.json == null) throw new Fail(400, "Expected a JSON body");
        return r.json;
    }

    private static JsonObject message(String text) {
        return obj("message", text);
    }

    // ---- accounts and sessions

    private Account newAccount(String first, String last, String email, String password, String referralCode) {
        Account a = new Account();
        int amount = data.get("referral_amount").getAsInt();
        if (referralCode == null) {
            String base = first.toUpperCase().replaceAll("[^A-Z]", "");
            base = base.isEmpty() ? "FRIEND" : base.substring(0, Math.min(6, base.length()));
            int n = 10;
            while (byReferral(base + n) != null) n++;
            referralCode = base + n;
        }
        String description = "Give friends " + money(amount) + " off their first job and get " + money(amount)
                + " yourself when they use your code " + referralCode + ".";
        a.json = obj("id", "usr-" + (++serial), "first_name", first, "last_name", last, "email", email,
                "created", System.currentTimeMillis(), "level", 0, "phone_numbers", new JsonObject(),
                "id_checks_passed", new JsonArray(), "credit_cards", new JsonArray(), "referral_code", referralCode,
                "referral_description", description, "redeem_amount", amount);
        setPassword(a, password);
        accounts.put(str(a.json, "id"), a);
        return a;
    }

    private static void setPassword(Account a, String password) {
        a.salt = token(12);
        a.hash = StandIns.hex("SHA-256", a.salt + password);
    }

    private static boolean passwordMatches(Account a, String password) {
        return a != null && a.hash.equals(StandIns.hex("SHA-256", a.salt + password));
    }

    private JsonObject login(Req r, Account a) {
        String cookie = "calverex_sid=" + token(32);
        sessions.put(cookie, str(a.json, "id"));
        sessionUsed.put(cookie, System.currentTimeMillis());
        r.setCookie = cookie + "; Path=/; HttpOnly";
        return view(a);
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (email.equalsIgnoreCase(str(a.json, "email"))) return a;
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile.equals(str(mobileNumbers(a), "mobile"))) return a;
        return null;
    }

    private Account byReferral(String code) {
        for (Account a : accounts.values()) if (code.equalsIgnoreCase(str(a.json, "referral_code"))) return a;
        return null;
    }

    private static JsonObject mobileNumbers(Account a) {
        return a.json.getAsJsonObject("phone_numbers");
    }

    private static String normalMobile(String text) throws Fail {
        String mobile = text.replaceAll("[\\s\\-().]", "");
        if (mobile.startsWith("00")) mobile = "+" + mobile.substring(2);
        if (!mobile.matches("\\+?[0-9]{7,15}")) throw new Fail(400, "Please enter a valid mobile number");
        return mobile;
    }

    private static String validEmail(String text) throws Fail {
        String email = text.trim().toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Please enter a valid email address");
        return email;
    }

    private static void checkPassword(String password) throws Fail {
        if (password.length() < 6) throw new Fail(400, "Your password needs at least 6 characters");
    }

    private JsonObject view(Account a) {
        return a.json.deepCopy();
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String key : PUBLIC) if (u.has(key)) o.add(key, u.get(key).deepCopy());
        return o;
    }

    private JsonElement loginEmail(Req r) throws Fail {
        Account a = byEmail(need(r, "email"));
        if (!passwordMatches(a, need(r, "password"))) throw new Fail(400, "Wrong email or password");
        return login(r, a);
    }

    private JsonElement loginMobile(Req r) throws Fail {
        Account a = byMobile(normalMobile(need(r, "mobile")));
        if (!passwordMatches(a, need(r, "password"))) throw new Fail(400, "Wrong mobile number or password");
        return login(r, a);
    }

    private JsonElement loginOtp(Req r) throws Fail {
        String token = need(r, "otp");
        String id = loginLinks.remove(token);
        Long expiry = loginLinkExpiry.remove(token);
        if (id == null || expiry < System.currentTimeMillis()) throw new Fail(400, "This login link is no longer valid");
        return login(r, accounts.get(id));
    }

    /**
     * The real backend asks Facebook (access token) or Google (one-time server code) whose login this is. They are
     * out of reach here, so the "social_logins" of backend-data.json stand in for their answer; any other token is
     * refused. That person's account (found by e-mail, else made) is linked to the network and logged in.
     */
    private JsonElement social(Req r, String network, String token) throws Fail {
        JsonObject who = null;
        for (JsonElement s : data.getAsJsonArray("social_logins")) {
            JsonObject o = s.getAsJsonObject();
            if (network.equals(str(o, "network")) && token.equals(str(o, "token"))) who = o;
        }
        if (who == null) throw new Fail(400, (network.equals("facebook") ? "Facebook" : "Google") + " did not confirm this login, please try again");
        String type = r.param("type");
        if (type != null && !type.equals("seeker")) throw new Fail(400, "Only seeker accounts can register here");
        Account a = byEmail(str(who, "email"));
        if (a == null) a = newAccount(str(who, "first_name"), str(who, "last_name"), str(who, "email"), token(16), null);
        a.json.add(network, obj("id", str(who, "id")));
        return login(r, a);
    }

    private JsonElement register(Req r) throws Fail {
        String email = validEmail(need(r, "email")), password = need(r, "password");
        String first = need(r, "first_name"), last = need(r, "last_name");
        String type = r.param("type");
        if (type != null && !type.equals("seeker")) throw new Fail(400, "Only seeker accounts can register here");
        checkPassword(password);
        if (byEmail(email) != null) throw new Fail(409, "There is already an account with this email");
        return login(r, newAccount(first, last, email, password, null));
    }

    private JsonElement lostPassword(Req r, String by) throws Fail {
        Account a = by.equals("email") ? byEmail(validEmail(need(r, "email"))) : byMobile(normalMobile(need(r, "mobile")));
        if (a == null) throw new Fail(404, "We couldn't find an account with this " + (by.equals("email") ? "email" : "mobile number"));
        String token = token(24);
        loginLinks.put(token, str(a.json, "id"));
        loginLinkExpiry.put(token, System.currentTimeMillis() + 3600_000L);
        String to = by.equals("email") ? "email to " + str(a.json, "email") : "SMS to " + str(mobileNumbers(a), "mobile");
        StandIns.log("backend", to + ": Log in to Calverex with this link and set a new password: "
                + linkScheme + "://auth/login/" + token);
        return message("We have sent you a link to log in");
    }

    private JsonElement updateUser(Req r) throws Fail {
        JsonObject in = body(r), u = r.user.json;
        for (String key : EDITABLE) {
            if (!in.has(key)) continue;
            JsonElement value = in.get(key);
            if (value.isJsonNull()) {
                u.remove(key);
                continue;
            }
            if ((key.equals("first_name") || key.equals("last_name")) && value.getAsString().trim().isEmpty()) {
                throw new Fail(400, "Please fill in your " + key.replace('_', ' '));
            }
            if (key.equals("email")) {
                String email = validEmail(value.getAsString());
                Account other = byEmail(email);
                if (other != null && other != r.user) throw new Fail(409, "There is already an account with this email");
                value = new JsonPrimitive(email);
            }
            u.add(key, value.deepCopy());
        }
        JsonObject phones = in.has("phone_numbers") && in.get("phone_numbers").isJsonObject() ? in.getAsJsonObject("phone_numbers") : null;
        if (phones != null && phones.has("main")) mobileNumbers(r.user).add("main", phones.get("main"));
        return view(r.user);
    }

    private JsonElement updatePassword(Req r) throws Fail {
        String password = need(r, "password");
        checkPassword(password);
        setPassword(r.user, password);
        return view(r.user);
    }

    private JsonElement location(Req r) throws Fail {
        JsonObject in = body(r);
        double lat = in.get("lat").getAsDouble(), lng = in.get("long").getAsDouble();
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) throw new Fail(400, "Invalid location");
        r.user.location = in.deepCopy();
        return view(r.user);
    }

    private JsonElement mobile(Req r, boolean update) throws Fail {
        JsonObject in = body(r);
        if (!in.has("mobile") || in.get("mobile").isJsonNull()) throw new Fail(400, "Please enter a valid mobile number");
        String mobile = normalMobile(in.get("mobile").getAsString());
        if (update && mobile.equals(str(mobileNumbers(r.user), "mobile"))) {
            r.status = 204;
            return null;
        }
        Account other = byMobile(mobile);
        if (other != null && other != r.user) throw new Fail(409, "This mobile number belongs to another account");
        mobileNumbers(r.user).addProperty("mobile", mobile);
        r.user.json.getAsJsonArray("id_checks_passed").remove(new JsonPrimitive(MOBILE_PHONE));
        textCode(r.user);
        return view(r.user);
    }

    private void textCode(Account a) {
        a.mobileCode = String.valueOf(1000 + RANDOM.nextInt(9000));
        StandIns.log("backend", "SMS to " + str(mobileNumbers(a), "mobile") + ": your Calverex verification code is " + a.mobileCode);
    }

    private JsonElement sendCode(Req r) throws Fail {
        if (str(mobileNumbers(r.user), "mobile") == null) throw new Fail(400, "Please add a mobile number first");
        textCode(r.user);
        return view(r.user);
    }

    private JsonElement verifyMobile(Req r) throws Fail {
        String code = need(r, "verification_code");
        if (r.user.mobileCode == null) throw new Fail(400, "Please ask for a verification code first");
        if (!r.user.mobileCode.equals(code)) throw new Fail(400, "This code is not correct");
        r.user.mobileCode = null;
        JsonArray checks = r.user.json.getAsJsonArray("id_checks_passed");
        if (!checks.contains(new JsonPrimitive(MOBILE_PHONE))) checks.add(MOBILE_PHONE);
        return view(r.user);
    }

    private JsonElement favourite(Req r) throws Fail {
        JsonObject provider = providers.get(need(r, "provider_id"));
        if (provider == null) throw new Fail(404, "Unknown provider");
        JsonObject sub = sub(need(r, "subcategory_id"));
        r.user.favourites.put(str(sub, "id"), str(provider, "id"));
        return message(str(provider, "first_name") + " is now your favourite " + label(sub, "provider_singular_form"));
    }

    private JsonElement conversion(Req r) {
        JsonObject conversion = new JsonObject();
        for (String key : r.form.keySet()) conversion.addProperty(key, r.param(key));
        StandIns.log("backend", "install conversion of " + str(r.user.json, "email") + ": " + conversion);
        r.user.json.add("extra", obj("conversion", conversion));
        return view(r.user);
    }

    // ---- payment cards

    private JsonElement paymentToken(Req r) {
        return new JsonPrimitive(gateway.clientToken(str(r.user.json, "email")));
    }

    private JsonObject addCard(Account a, JsonObject method) throws Fail {
        String nonce = str(method, "nonce");
        if (nonce == null || nonce.isEmpty()) throw new Fail(400, "Missing payment method nonce");
        // the card number stays with the payment provider: its gateway tells the card's type and last digits, or the email
        JsonObject paid = gateway.details(nonce);
        if (paid == null) throw new Fail(422, "This payment method is not known, please enter it again");
        if (!usedNonces.add(nonce)) throw new Fail(409, "This payment method has already been used, please enter it again");
        boolean paypal = paid.has("email");
        String type = paypal ? "PAYPAL" : str(paid, "cardType").toUpperCase();
        JsonArray cards = a.json.getAsJsonArray("credit_cards");
        boolean makeDefault = cards.size() == 0 || (method.has("use_as_default") && method.get("use_as_default").getAsBoolean());
        JsonObject card = obj("token", "card-" + token(10), "card_type", type, "email", paypal ? str(paid, "email") : null,
                "maskedNumber", paypal ? null : type + " •••• " + str(paid, "lastFour"),
                "useAsDefault", makeDefault);
        for (JsonElement c : cards) if (makeDefault) c.getAsJsonObject().addProperty("useAsDefault", false);
        cards.add(card);
        return card;
    }

    private static JsonObject card(Account a, String token) {
        for (JsonElement c : a.json.getAsJsonArray("credit_cards")) {
            if (c.getAsJsonObject().get("token").getAsString().equals(token)) return c.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject defaultCard(Account a) {
        for (JsonElement c : a.json.getAsJsonArray("credit_cards")) {
            if (c.getAsJsonObject().get("useAsDefault").getAsBoolean()) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonElement defaultCard(Req r) throws Fail {
        JsonObject card = card(r.user, String.valueOf(str(body(r), "token")));
        if (card == null) throw new Fail(404, "Unknown card");
        for (JsonElement c : r.user.json.getAsJsonArray("credit_cards")) c.getAsJsonObject().addProperty("useAsDefault", c == card);
        return view(r.user);
    }

    private JsonElement deleteCard(Req r) throws Fail {
        JsonObject card = card(r.user, r.m.group(1));
        if (card == null) throw new Fail(404, "Unknown card");
        for (Job j : jobs.values()) {
            advance(j);
            String status = str(j.json, "status");
            if (j.owner == r.user && str(card, "token").equals(j.card) && (MOVING.contains(status) || status.equals("COMPLETED"))) {
                throw new Fail(409, "This card is paying for a job that isn't finished yet");
            }
        }
        JsonArray cards = r.user.json.getAsJsonArray("credit_cards");
        cards.remove(card);
        if (card.get("useAsDefault").getAsBoolean() && cards.size() > 0) cards.get(0).getAsJsonObject().addProperty("useAsDefault", true);
        return view(r.user);
    }

    // ---- catalogue

    private JsonObject sub(String id) throws Fail {
        JsonObject sub = id == null ? null : subcategories.get(id);
        if (sub == null) throw new Fail(404, "Unknown service " + id);
        return sub;
    }

    private static String label(JsonObject sub, String key) {
        return str(sub.getAsJsonObject("labels"), key);
    }

    private JsonObject categoriesBody(JsonObject location) {
        return obj("categories", categories.deepCopy(), "location", location);
    }

    /** The categories plus where the point is, in words, from the nearest known place. */
    private JsonElement categoriesAt(Req r) throws Fail {
        double lat, lng;
        try {
            lat = Double.parseDouble(need(r, "lat"));
            lng = Double.parseDouble(need(r, "lng"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Invalid location");
        }
        List<JsonObject> near = Maps.near(lat, lng, 30);
        JsonObject place = near.isEmpty() ? new JsonObject() : near.get(0);
        JsonArray verbal = new JsonArray();
        for (String key : new String[]{"area", "town"}) if (place.has(key)) verbal.add(place.get(key));
        return categoriesBody(obj("city", place.get("town"), "country", place.get("country"),
                "postal_town", place.get("town"), "verbal", verbal));
    }

    private JsonElement bookableWindows(Req r) throws Fail {
        JsonObject sub = sub(r.m.group(1));
        JsonObject hours = sub.has("hours") ? sub.getAsJsonObject("hours") : data.getAsJsonObject("bookable_hours");
        JsonArray windows = new JsonArray();
        boolean served = false;
        for (JsonObject p : providers.values()) served |= serves(p, sub);
        ZonedDateTime now = ZonedDateTime.now(zone);
        for (int d = 0; served && d < hours.get("days").getAsInt(); d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            ZonedDateTime start = day.atTime(hours.get("open").getAsInt(), 0).atZone(zone);
            ZonedDateTime end = day.atTime(hours.get("close").getAsInt(), 0).atZone(zone);
            ZonedDateTime earliest = now.plusMinutes(hours.get("lead_minutes").getAsInt()).truncatedTo(ChronoUnit.MINUTES);
            if (earliest.isAfter(start)) start = earliest;
            if (!start.isBefore(end)) continue;
            windows.add(obj("start", iso(start.toInstant().toEpochMilli()), "end", iso(end.toInstant().toEpochMilli())));
        }
        return obj("windows", windows);
    }

    // ---- providers and arrival times

    private static boolean serves(JsonObject provider, JsonObject sub) {
        return provider.getAsJsonArray("subcategories").contains(sub.get("id"));
    }

    private static double[] base(JsonObject provider) {
        JsonObject b = provider.getAsJsonObject("base");
        return new double[]{b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble()};
    }

    private static boolean covers(JsonObject provider, JsonObject sub, double lat, double lng) {
        double[] b = base(provider);
        return serves(provider, sub) && StandIns.km(b[0], b[1], lat, lng) <= provider.get("coverage_km").getAsDouble();
    }

    /** Busy from booking to the end of the job; for a job set for later, only once it is time to leave. */
    private boolean busy(String providerId, Job except) {
        long now = System.currentTimeMillis();
        for (Job j : jobs.values()) {
            if (j != except && providerId.equals(j.providerId) && MOVING.contains(str(j.json, "status"))
                    && (j.timetabled == null || now >= departure(j))) return true;
        }
        return false;
    }

    private long departure(Job j) {
        long depart = j.bookedAt + 2 * step;
        return j.timetabled == null ? depart : Math.max(depart, j.timetabled - j.travelMs);
    }

    /** The user's favourite for the service if free and in range, else the nearest free provider. */
    private JsonObject pick(JsonObject sub, double lat, double lng, Account user, Job except) {
        for (Job j : jobs.values()) if (j != except && j.bookedAt > 0) advance(j);
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject p : providers.values()) {
            if (!covers(p, sub, lat, lng) || busy(str(p, "id"), except)) continue;
            double[] b = base(p);
            double km = StandIns.km(b[0], b[1], lat, lng);
            if (str(p, "id").equals(user.favourites.get(str(sub, "id")))) km = -1;
            if (km < bestKm) {
                best = p;
                bestKm = km;
            }
        }
        return best;
    }

    /** Simulated travel time from the provider's base, at its speed, with 5 minutes to set off. */
    private static long travelMs(JsonObject provider, double lat, double lng) {
        double[] b = base(provider);
        double hours = StandIns.km(b[0], b[1], lat, lng) / provider.get("speed_kmh").getAsDouble();
        return Math.round(hours * 3600_000) + 300_000;
    }

    private JsonElement validate(Req r) throws Fail {
        JsonObject in = body(r);
        JsonObject sub = sub(str(in, "subcategory_id"));
        double lat = in.get("lat").getAsDouble(), lng = in.get("lng").getAsDouble();
        JsonObject provider = pick(sub, lat, lng, r.user, null);
        if (provider == null) {
            boolean covered = false;
            for (JsonObject p : providers.values()) covered |= covers(p, sub, lat, lng);
            String plural = label(sub, "provider_plural_form");
            String text = covered ? "All our " + plural + " nearby are busy right now" : "Sorry, we have no " + plural + " in this area yet";
            return obj("success", false, "eta_in_seconds", -1, "eta_in_seconds_buffered", -1, "error_code", 1,
                    "eta_label", text, "message", text);
        }
        long seconds = travelMs(provider, lat, lng) / 1000;
        long buffered = (long) Math.ceil(seconds * 1.25 / 300) * 300;
        return obj("success", true, "eta", seconds / 60.0, "eta_in_minutes", (seconds + 59) / 60,
                "eta_in_minutes_buffered", buffered / 60, "eta_in_seconds", seconds, "eta_in_seconds_buffered", buffered,
                "verbal_eta", "arriving in about " + minutes(buffered * 1000));
    }

    // ---- jobs

    /** A geocoding result as the app's LocationData. */
    private static JsonObject locationData(JsonObject result) throws Fail {
        JsonObject location = result.getAsJsonObject("geometry") == null ? null : result.getAsJsonObject("geometry").getAsJsonObject("location");
        if (location == null) throw new Fail(400, "The address has no position");
        return obj("latitude", location.get("lat"), "longitude", location.get("lng"), "address", result.get("formatted_address"));
    }

    private static String placeKey(String nodeName) {
        return nodeName.equals("from") || nodeName.equals("to") ? nodeName : "address";
    }

    private JsonElement createTask(Req r) throws Fail {
        JsonObject in = body(r);
        JsonObject sub = sub(str(in, "subcategory_id"));
        JsonObject sent = in.has("places") ? in.getAsJsonObject("places") : new JsonObject();
        JsonObject places = new JsonObject();
        for (String key : new String[]{"address", "from", "to"}) {
            if (sent.has(key) && sent.get(key).isJsonObject()) places.add(key, locationData(sent.getAsJsonObject(key)));
        }
        int price = (int) Math.round(Double.parseDouble(str(sub, "initialPrice")));
        StringBuilder sentence = new StringBuilder();
        for (JsonElement e : sub.getAsJsonArray("sentence")) {
            JsonObject node = e.getAsJsonObject();
            String name = str(node, "name"), type = str(node, "type"), part = null;
            if (type.equals("fixed")) part = str(node, "content");
            if (type.equals("location")) {
                JsonObject place = places.getAsJsonObject(placeKey(name));
                if (place == null) throw new Fail(400, "Please tell us where: the " + name + " is missing");
                part = str(place, "address").split(", ")[0];
            }
            if (type.equals("choice") && name.equals("when")) part = str(in, "when") == null ? "now" : str(in, "when");
            if (type.equals("choice") && !name.equals("when")) {
                JsonObject chosen = null;
                for (JsonElement v : node.getAsJsonArray("values")) {
                    JsonObject value = v.getAsJsonObject();
                    boolean initial = value.has("initial") && value.get("initial").getAsBoolean();
                    if (in.has(name) ? str(value, "content").equals(str(in, name)) : initial || chosen == null) chosen = value;
                }
                if (chosen == null) throw new Fail(400, "\"" + str(in, name) + "\" is not an option for " + name);
                part = str(chosen, "content");
                if (chosen.has("price")) price += chosen.get("price").getAsInt();
            }
            if (part != null) sentence.append(sentence.length() > 0 ? " " : "").append(part);
        }
        Job j = new Job();
        String timetabled = str(in, "timetabled_for");
        if (timetabled != null) {
            try {
                j.timetabled = OffsetDateTime.parse(timetabled).toInstant().toEpochMilli();
            } catch (RuntimeException e) {
                throw new Fail(400, "Invalid time " + timetabled);
            }
            if (j.timetabled < System.currentTimeMillis()) throw new Fail(400, "Please pick a time in the future");
        }
        j.owner = r.user;
        j.sub = sub;
        j.created = System.currentTimeMillis();
        j.json = obj("id", "job-" + (++serial), "status", "OPEN", "created", j.created, "places", places,
                "title", sub.get("title"), "description", in.get("additional_info"), "agreed_price", price,
                "type", sub.has("price_type") ? str(sub, "price_type") : "fixed price", "sentence_for_seeker", sentence.toString(),
                "subcategory_id", sub.get("id"), "timetabled_for", in.get("timetabled_for"), "messages", new JsonArray(),
                "images", new JsonArray());
        jobs.put(str(j.json, "id"), j);
        return view(j);
    }

    private Job ownJob(Req r, String id) throws Fail {
        Job j = id == null ? null : jobs.get(id);
        if (j == null || j.owner != r.user) throw new Fail(404, "Job not found");
        return j;
    }

    private static JsonObject jobPlace(Job j) {
        JsonObject places = j.json.getAsJsonObject("places");
        return places.has("address") ? places.getAsJsonObject("address") : places.getAsJsonObject("from");
    }

    private static double[] point(JsonObject locationData) {
        return new double[]{locationData.get("latitude").getAsDouble(), locationData.get("longitude").getAsDouble()};
    }

    /**
     * Works out where the job stands now. OPEN: a free provider offers after one step. Booked:
     * ESCROW for a step, CONFIRMED for a step (or until it is time to leave for a job set for later),
     * EN_ROUTE for three steps while the provider drives over, one step ARRIVED, IN_PROGRESS for two
     * steps, then COMPLETED. Travel time is simulated, so the ETA shown shrinks faster than the clock.
     */
    private void advance(Job j) {
        long now = System.currentTimeMillis();
        String status = str(j.json, "status");
        double[] to = jobPlace(j) == null ? null : point(jobPlace(j));
        if (status.equals("OPEN")) {
            if (j.providerId == null && to != null && now - j.created >= step) {
                JsonObject p = pick(j.sub, to[0], to[1], j.owner, j);
                if (p != null) {
                    j.providerId = str(p, "id");
                    j.travelMs = travelMs(p, to[0], to[1]);
                    j.providerAt = base(p);
                }
            }
            eta(j, "ALLOCATING", 0, now);
            return;
        }
        if (!MOVING.contains(status) || to == null) return;
        double[] from = base(providers.get(j.providerId));
        long depart = departure(j);
        long arrive = depart + 3 * step, start = arrive + step, done = start + 2 * step;
        if (now < j.bookedAt + step) {
            status = "ESCROW";
            eta(j, "CALCULATING", 0, now);
        } else if (now < depart) {
            status = "CONFIRMED";
            if (j.timetabled != null && depart > j.bookedAt + 2 * step) {
                boolean today = Instant.ofEpochMilli(j.timetabled).atZone(zone).toLocalDate().equals(LocalDate.now(zone));
                eta(j, today ? "ARRIVING_TODAY" : "ARRIVING_FUTURE", j.timetabled - now, now);
            } else {
                eta(j, "ARRIVING_MINS", j.travelMs, now);
            }
        } else if (now < arrive) {
            status = "EN_ROUTE";
            double f = (now - depart) / (double) (arrive - depart);
            j.providerAt = new double[]{from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f};
            long left = Math.round(j.travelMs * (1 - f));
            eta(j, left > 300_000 ? "ARRIVING_MINS" : left > 60_000 ? "ARRIVING_SHORTLY" : "ARRIVING_NOW", left, now);
        } else {
            j.providerAt = to;
            status = now < start ? "EN_ROUTE" : now < done ? "IN_PROGRESS" : "COMPLETED";
            eta(j, now < start ? "ARRIVED" : now < done ? "STARTED" : "COMPLETED", 0, now);
            if (now >= start) j.json.addProperty("started", start);
            if (now >= done) j.json.addProperty("completed", done);
            if (now >= done && !j.counted) {
                j.counted = true;
                JsonObject p = providers.get(j.providerId);
                JsonObject checks = p.has("reputation_checks") ? p.getAsJsonObject("reputation_checks") : new JsonObject();
                checks.addProperty("task_completed", (checks.has("task_completed") ? checks.get("task_completed").getAsInt() : 0) + 1);
                p.add("reputation_checks", checks);
            }
        }
        j.json.addProperty("status", status);
    }

    private void eta(Job j, String heuristic, long leftMs, long now) {
        j.json.addProperty("eta_calculation_heuristic_used", heuristic);
        if (leftMs > 0) {
            j.json.addProperty("eta_buffered_ISO_8601", iso(now + leftMs));
            j.json.addProperty("eta_in_minutes", (leftMs + 59_999) / 60_000);
            j.json.addProperty("verbal_eta", minutes(leftMs));
        } else {
            j.json.remove("eta_buffered_ISO_8601");
            j.json.remove("eta_in_minutes");
            j.json.remove("verbal_eta");
        }
    }

    private JsonObject view(Job j) {
        advance(j);
        JsonObject v = j.json.deepCopy();
        String status = str(v, "status");
        v.add("owner", publicUser(j.owner.json));
        boolean map = false;
        if (j.providerId != null) {
            JsonObject provider = publicUser(providers.get(j.providerId));
            provider.add("current_location", obj("latitude", j.providerAt[0], "longitude", j.providerAt[1]));
            v.add("provider", provider);
            map = !status.equals("OPEN") && j.sub.getAsJsonObject("labels").get("show_map_on_job_progress").getAsBoolean();
        }
        v.add("permissions", obj("can_view_map", map,
                "can_track_provider", map && Arrays.asList("CONFIRMED", "EN_ROUTE", "IN_PROGRESS").contains(status)));
        return v;
    }

    private JsonElement myTasks(Req r) throws Fail {
        List<String> statuses = r.query.containsKey("status[]") ? r.query.get("status[]") : null;
        String sortKey = r.param("sort_key"), direction = r.param("sort_direction"), context = r.param("context");
        if (sortKey != null && !sortKey.equals("times.created_at")) throw new Fail(400, "Unknown sort key " + sortKey);
        if (context != null && !context.equals("seeker")) throw new Fail(400, "Unknown context " + context);
        int limit = Integer.MAX_VALUE;
        if (r.param("limit") != null) {
            try {
                limit = Integer.parseInt(r.param("limit"));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Invalid limit");
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (Job j : jobs.values()) {
            if (j.owner != r.user) continue;
            JsonObject v = view(j);
            if (statuses == null || statuses.contains(str(v, "status"))) found.add(v);
        }
        Comparator<JsonObject> byCreated = Comparator.comparingLong(v -> v.get("created").getAsLong());
        found.sort("ASC".equalsIgnoreCase(direction) ? byCreated : byCreated.reversed());
        JsonArray list = new JsonArray();
        for (JsonObject v : found.subList(0, Math.max(0, Math.min(limit, found.size())))) list.add(v);
        return list;
    }

    private JsonElement updateTask(Req r) throws Fail {
        Job j = ownJob(r, r.m.group(1));
        JsonObject task = body(r).has("task") ? body(r).getAsJsonObject("task") : null;
        if (task == null) throw new Fail(400, "Expected {\"task\": ...}");
        if (task.has("images") && task.get("images").isJsonArray()) {
            JsonArray images = new JsonArray();
            for (JsonElement image : task.getAsJsonArray("images")) {
                if (image.isJsonNull()) continue;
                if (!image.getAsString().matches("https?://.+")) throw new Fail(400, "An image must be a web address");
                images.add(image);
            }
            j.json.add("images", images);
        }
        return view(j);
    }

    private JsonElement deleteTask(Req r) throws Fail {
        Job j = ownJob(r, r.m.group(1));
        advance(j);
        if (!CANCELLABLE.contains(str(j.json, "status"))) throw new Fail(409, "This job can no longer be cancelled");
        j.json.addProperty("status", "DELETED");
        j.json.remove("eta_calculation_heuristic_used");
        return message("Your job has been cancelled");
    }

    private JsonElement notifyMe(Req r) throws Fail {
        Job j = ownJob(r, r.m.group(1));
        // the app sends this and the job's DELETE together, so either may arrive first
        if (!Arrays.asList("OPEN", "DELETED").contains(str(j.json, "status"))) throw new Fail(409, "This job is no longer searching");
        j.notify = true;
        String text = "We'll tell you when a " + label(j.sub, "provider_singular_form") + " is free near "
                + str(jobPlace(j), "address");
        StandIns.log("backend", "noted for " + str(j.owner.json, "email") + ": " + text);
        return message(text);
    }

    private JsonElement book(Req r) throws Fail {
        JsonObject in = body(r);
        Job j = ownJob(r, str(in, "task_id"));
        advance(j);
        if (!str(j.json, "status").equals("OPEN")) throw new Fail(409, "This job is no longer open for booking");
        if (j.providerId == null) throw new Fail(409, "No " + label(j.sub, "provider_singular_form") + " has accepted this job yet");
        if (j.timetabled == null && busy(j.providerId, j)) {
            throw new Fail(409, str(providers.get(j.providerId), "first_name") + " has just been booked by someone else");
        }
        if (!r.user.json.getAsJsonArray("id_checks_passed").contains(new JsonPrimitive(MOBILE_PHONE))) {
            throw new Fail(403, "Please verify your mobile number before booking");
        }
        JsonObject card = in.has("nonce") ? addCard(r.user, in) : defaultCard(r.user);
        if (card == null) throw new Fail(402, "Please add a payment card before booking");
        j.card = str(card, "token");
        j.bookedAt = System.currentTimeMillis();
        int price = j.json.get("agreed_price").getAsInt();
        j.json.addProperty("paid_price", price - Math.min(r.user.credit, price));
        j.json.addProperty("status", "ESCROW");
        return view(j);
    }

    private JsonElement pay(Req r) throws Fail {
        Job j = ownJob(r, r.m.group(1));
        advance(j);
        String status = str(j.json, "status");
        if (status.equals("PAID")) throw new Fail(409, "This job has already been paid");
        if (!status.equals("COMPLETED")) throw new Fail(409, "You can pay once the job is done");
        JsonObject card = j.card == null ? null : card(r.user, j.card);
        if (card == null) card = defaultCard(r.user);
        if (card == null) throw new Fail(402, "Please add a payment card");
        int price = j.json.get("agreed_price").getAsInt();
        double credit = Math.min(r.user.credit, price);
        r.user.credit -= credit;
        j.card = str(card, "token");
        j.json.addProperty("paid_price", price - credit);
        j.json.addProperty("status", "PAID");
        eta(j, "PAID", 0, System.currentTimeMillis());
        return view(j);
    }

    private JsonObject reviews(Job j) throws Fail {
        if (!str(j.json, "status").equals("PAID")) throw new Fail(409, "You can review a job once it is paid");
        if (!j.json.has("reviews")) j.json.add("reviews", new JsonObject());
        return j.json.getAsJsonObject("reviews");
    }

    private JsonElement starReview(Req r) throws Fail {
        Job j = ownJob(r, r.m.group(1));
        JsonObject in = body(r);
        int stars = in.has("stars") ? in.get("stars").getAsInt() : 0;
        if (stars < 1 || stars > 5) throw new Fail(400, "Please give one to five stars");
        JsonObject reviews = reviews(j);
        if (reviews.has("from_seeker")) throw new Fail(409, "You have already reviewed this job");
        reviews.add("from_seeker", obj("stars", stars));
        JsonObject p = providers.get(j.providerId);
        int count = p.has("review_count") ? p.get("review_count").getAsInt() : 0;
        double score = p.has("reputation_score") ? p.get("reputation_score").getAsDouble() : 0;
        p.addProperty("review_count", count + 1);
        p.addProperty("reputation_score", (score * count + stars) / (count + 1));
        JsonObject checks = p.has("reputation_checks") ? p.getAsJsonObject("reputation_checks") : new JsonObject();
        int positive = checks.has("positive_reviews") ? checks.get("positive_reviews").getAsInt() : 0;
        checks.addProperty("positive_reviews", positive + (stars >= 4 ? 1 : 0));
        p.add("reputation_checks", checks);
        return view(j);
    }

    private JsonElement thumbReview(Req r) throws Fail {
        Job j = ownJob(r, r.m.group(1));
        int review = body(r).has("review") ? body(r).get("review").getAsInt() : 2;
        if (review < -1 || review > 1) throw new Fail(400, "A review is -1, 0 or 1");
        reviews(j).addProperty("task_owner", review);
        return view(j);
    }

    private JsonElement message(Req r) throws Fail {
        Job j = ownJob(r, need(r, "task_id"));
        String text = need(r, "text");
        if (str(j.json, "status").equals("DELETED")) throw new Fail(409, "This job was cancelled");
        j.json.getAsJsonArray("messages").add(obj("created", System.currentTimeMillis(), "from_user_id", r.user.json.get("id"), "text", text));
        return view(j);
    }

    // ---- codes

    private JsonElement promoCode(Req r) throws Fail {
        String code = need(r, "code").toUpperCase();
        JsonObject promo = null;
        for (JsonElement p : data.getAsJsonArray("promo_codes")) if (str(p.getAsJsonObject(), "code").equals(code)) promo = p.getAsJsonObject();
        if (promo == null) throw new Fail(404, "This code isn't valid");
        if (promo.has("expires") && LocalDate.parse(str(promo, "expires")).isBefore(LocalDate.now(zone))) {
            throw new Fail(410, "This code has expired");
        }
        if (!r.user.promos.add(code)) throw new Fail(409, "You have already used this code");
        r.user.credit += promo.get("amount").getAsDouble();
        return message(money(promo.get("amount").getAsDouble()) + " has been added to your account. Your credit is now "
                + money(r.user.credit) + ".");
    }

    private JsonElement redeem(Req r) throws Fail {
        Account referrer = byReferral(need(r, "referral_code"));
        if (referrer == null) throw new Fail(404, "Unknown referral code");
        if (referrer == r.user) throw new Fail(400, "You can't use your own code");
        if (r.user.json.has("redeemed_code")) throw new Fail(409, "You have already used a referral code");
        int amount = data.get("referral_amount").getAsInt();
        r.user.json.add("redeemed_code", obj("amount", amount, "user_id", referrer.json.get("id")));
        r.user.credit += amount;
        referrer.credit += amount;
        JsonObject body = message("You and " + str(referrer.json, "first_name") + " each get " + money(amount) + " off your next job");
        body.add("referrer", publicUser(referrer.json));
        return body;
    }

    // ---- small helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject merge(JsonObject defaults, JsonObject override) {
        JsonObject out = defaults.deepCopy();
        if (override == null) return out;
        for (Map.Entry<String, JsonElement> e : override.entrySet()) {
            JsonElement mine = out.get(e.getKey());
            out.add(e.getKey(), mine != null && mine.isJsonObject() && e.getValue().isJsonObject()
                    ? merge(mine.getAsJsonObject(), e.getValue().getAsJsonObject()) : e.getValue().deepCopy());
        }
        return out;
    }

    private String money(double amount) {
        return currency + (amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount));
    }

    private static String minutes(long ms) {
        long minutes = Math.max(1, (ms + 59_999) / 60_000);
        return minutes + (minutes == 1 ? " minute" : " minutes");
    }

    private String iso(long epochMs) {
        return Instant.ofEpochMilli(epochMs).atZone(zone).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static String token(int length) {
        return StandIns.random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", length);
    }
}
