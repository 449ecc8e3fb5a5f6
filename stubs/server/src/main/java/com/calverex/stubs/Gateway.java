/*
 * Stand-in for Braintree's gateway (and PayPal's approval page), which the served Braintree SDK (2.22.0) calls
 * and which can't be reached from here. It answers the routes the SDK's classes call for what the app does, under
 * <base>/merchants/<merchant>/client_api/v1/: the configuration (cards and PayPal on; no analytics, GraphQL, Kount,
 * 3-D Secure or other wallets), tokenizing a credit card (payment_methods/credit_cards), PayPal's billing agreement
 * setup (paypal_hermes/setup_billing_agreement) and tokenizing the approved PayPal account
 * (payment_methods/paypal_accounts). The approval page (GET <base>/checkoutnow?ba_token=..&email=..) approves the
 * agreement for that email and redirects the browser to the SDK's return URL.
 * Client tokens are made for the backend stand-in (same process), which also looks the nonces up here: each nonce
 * remembers the card's type and last digits, or the PayPal account's email.
 */
package com.calverex.stubs;

import com.calverex.stubs.StandIns.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.calverex.stubs.StandIns.obj;

public class Gateway implements HttpHandler {
    private static final String MERCHANT = "calverex";
    private static final String API = "/merchants/" + MERCHANT + "/client_api/v1/";
    private static final Pattern ROUTE = Pattern.compile(Pattern.quote(API) + "(.+)");
    /** Card brands by the number's first digits (Braintree's names; Maestro's ranges are looked at first). */
    private static final String[][] BRANDS = {
        {"Maestro", "^(5018|5020|5038|6304|6759|676[1-3])"}, {"Visa", "^4"}, {"MasterCard", "^(5[1-5]|2[2-7])"},
        {"American Express", "^3[47]"}, {"Diners Club", "^3(0[0-5]|[689])"}, {"JCB", "^35"},
        {"Discover", "^6(011|5|4[4-9])"}, {"UnionPay", "^62"},
    };

    private static Gateway instance;
    private final String base;
    private final Map<String, String> fingerprints = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> nonces = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> agreements = new ConcurrentHashMap<>();

    public Gateway(String base) {
        this.base = base;
    }

    /** The gateway of this process, made on first use (the backend stand-in asks it for tokens and nonces). */
    public static synchronized Gateway get() {
        if (instance == null) instance = new Gateway("http://" + StandIns.HOST + ":" + StandIns.gatewayPort());
        return instance;
    }

    /** A client token (base64 JSON) for a customer; its fingerprint authorizes the SDK's calls. */
    public String clientToken(String customerEmail) {
        String fingerprint = StandIns.hex("SHA-256", customerEmail + System.nanoTime() + StandIns.random("0123456789abcdef", 16));
        fingerprints.put(fingerprint, customerEmail);
        JsonObject token = obj("version", 2, "authorizationFingerprint", fingerprint, "configUrl", base + API + "configuration");
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** What a nonce this gateway issued stands for ({"cardType","lastFour"} or {"email"}), or null. */
    public JsonObject details(String nonce) {
        JsonObject n = nonce == null ? null : nonces.get(nonce);
        return n == null ? null : n.getAsJsonObject("details");
    }

    /** Tokenizes a card number (the start data's cards), as the credit_cards route does. */
    public String cardNonce(String number) throws Fail {
        return card(obj("number", number)).get("nonce").getAsString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        Map<String, List<String>> query = StandIns.parseParams(ex.getRequestURI().getRawQuery());
        byte[] raw = StandIns.readAll(ex.getRequestBody());
        Matcher m = ROUTE.matcher(path);
        try {
            if ("GET".equals(method) && path.equals("/checkoutnow")) {
                String location = approve(StandIns.first(query, "ba_token"), StandIns.first(query, "email"));
                StandIns.log("gateway", "GET " + ex.getRequestURI() + " -> 302 " + location);
                ex.getResponseHeaders().set("Location", location);
                StandIns.send(ex, 302, null, null);
                return;
            }
            if (!m.matches()) throw new Fail(404, "There is no " + method + " " + path);
            JsonObject in = raw.length == 0 ? new JsonObject() : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            String fingerprint = "GET".equals(method) ? StandIns.first(query, "authorizationFingerprint")
                    : in.has("authorizationFingerprint") ? in.get("authorizationFingerprint").getAsString()
                    : in.has("authorization_fingerprint") ? in.get("authorization_fingerprint").getAsString() : null;
            String customer = fingerprint == null ? null : fingerprints.get(fingerprint);
            if (customer == null) throw new Fail(401, "Authorization fingerprint is invalid");
            JsonObject answer;
            String route = method + " " + m.group(1);
            if (route.equals("GET configuration")) answer = configuration();
            else if (route.equals("POST payment_methods/credit_cards")) answer = array("creditCards", card(in.getAsJsonObject("creditCard")));
            else if (route.equals("POST paypal_hermes/setup_billing_agreement")) answer = setup(in, customer);
            else if (route.equals("POST payment_methods/paypal_accounts")) answer = array("paypalAccounts", paypal(in.getAsJsonObject("paypalAccount")));
            else throw new Fail(404, "There is no " + method + " " + path);
            StandIns.log("gateway", method + " " + path + " -> 200");
            StandIns.sendJson(ex, 200, answer);
        } catch (Fail f) {
            StandIns.log("gateway", method + " " + path + " -> " + f.status + " " + f.getMessage());
            StandIns.sendJson(ex, f.status, obj("error", obj("message", f.getMessage())));
        } catch (RuntimeException e) {
            StandIns.log("gateway", method + " " + path + " -> 400 " + e.getMessage());
            StandIns.sendJson(ex, 400, obj("error", obj("message", "Malformed request: " + e.getMessage())));
        }
    }

    private JsonObject configuration() {
        JsonArray types = new JsonArray();
        for (String[] brand : BRANDS) types.add(brand[0]);
        return obj("clientApiUrl", base + API.substring(0, API.length() - 4), "assetsUrl", base, "environment", "development",
                "merchantId", MERCHANT, "challenges", new JsonArray(),
                "creditCards", obj("supportedCardTypes", types, "collectDeviceData", false),
                "paypalEnabled", true,
                "paypal", obj("displayName", "Calverex", "clientId", MERCHANT + "-paypal", "privacyUrl", base + "/privacy",
                        "userAgreementUrl", base + "/terms", "environment", "development", "currencyIsoCode", "GBP",
                        "billingAgreementsEnabled", true),
                "threeDSecureEnabled", false);
    }

    private static JsonObject array(String name, JsonObject method) {
        JsonArray a = new JsonArray();
        a.add(method);
        return obj(name, a);
    }

    /** A card's nonce: a valid number (Luhn) of a known brand, and an expiry date not past when one is given. */
    private JsonObject card(JsonObject card) throws Fail {
        String number = card == null || !card.has("number") ? "" : card.get("number").getAsString().replaceAll("[ -]", "");
        String brand = null;
        for (String[] b : BRANDS) if (brand == null && Pattern.compile(b[1]).matcher(number).find()) brand = b[0];
        if (brand == null || !number.matches("\\d{12,19}") || !luhn(number)) throw new Fail(422, "Credit card number is invalid");
        if (card.has("expirationMonth") && card.has("expirationYear")) {
            int month = Integer.parseInt(card.get("expirationMonth").getAsString()), year = Integer.parseInt(card.get("expirationYear").getAsString());
            if (month < 1 || month > 12 || YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(YearMonth.now())) {
                throw new Fail(422, "Expiration date is invalid");
            }
        }
        String lastFour = number.substring(number.length() - 4);
        JsonObject details = obj("cardType", brand, "lastTwo", lastFour.substring(2), "lastFour", lastFour);
        return issue(obj("type", "CreditCard", "description", "ending in " + lastFour.substring(2), "details", details));
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    private JsonObject issue(JsonObject method) {
        String nonce = UUID.randomUUID().toString();
        method.addProperty("nonce", nonce);
        method.addProperty("consumed", false);
        method.addProperty("default", false);
        nonces.put(nonce, method);
        return method;
    }

    /** PayPal's billing agreement: a token, and the approval page that offers the customer's email to approve with. */
    private JsonObject setup(JsonObject in, String customer) throws Fail {
        if (!in.has("return_url") || !in.has("cancel_url")) throw new Fail(422, "Return and cancel URLs are required");
        String token = "BA-" + StandIns.random("ABCDEFGHJKLMNPQRSTUVWXYZ0123456789", 17);
        agreements.put(token, obj("return_url", in.get("return_url").getAsString(), "cancel_url", in.get("cancel_url").getAsString()));
        return obj("agreementSetup", obj("approvalUrl", base + "/checkoutnow?ba_token=" + token + "&email=" + enc(customer)));
    }

    /** The approval page: the agreement is approved for that email; the browser goes back to the app's return URL. */
    private String approve(String token, String email) throws Fail {
        JsonObject agreement = token == null ? null : agreements.get(token);
        if (agreement == null) throw new Fail(404, "No such billing agreement");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Please log in with your PayPal email");
        agreement.addProperty("email", email);
        return agreement.get("return_url").getAsString() + "?ba_token=" + enc(token);
    }

    /** The approved account's nonce: the return URL the browser brought back names the agreement. */
    private JsonObject paypal(JsonObject account) throws Fail {
        JsonObject response = account == null ? null : account.getAsJsonObject("response");
        String webUrl = response == null || !response.has("webURL") ? "" : response.get("webURL").getAsString();
        String token = StandIns.first(StandIns.parseParams(URI.create(webUrl).getRawQuery()), "ba_token");
        JsonObject agreement = token == null ? null : agreements.get(token);
        if (agreement == null || !agreement.has("email")) throw new Fail(422, "The PayPal agreement was not approved");
        agreements.remove(token);
        String email = agreement.get("email").getAsString();
        return issue(obj("type", "PayPalAccount", "description", "PayPal",
                "details", obj("email", email, "payerInfo", obj("email", email))));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
