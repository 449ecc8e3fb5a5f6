/*
 * Stand-in for Google's maps web services (the app's MapsApi: place autocomplete, place details
 * and reverse geocoding) over the small place list in places.json. Answers in Google's JSON shape:
 * a "status" plus "predictions", "result" or "results". The static map (the search screen's picture)
 * is a plain placeholder image: drawing maps is not rebuilt here.
 */
package com.calverex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.calverex.stubs.StandIns.obj;

public class Maps implements HttpHandler {
    private static final String BASE = "/maps/api";
    private static List<JsonObject> places;

    static synchronized List<JsonObject> places() {
        if (places == null) {
            places = new ArrayList<>();
            for (com.google.gson.JsonElement p : StandIns.resource("places.json").getAsJsonArray("places")) places.add(p.getAsJsonObject());
        }
        return places;
    }

    /** Places within maxKm of the point, nearest first. */
    static List<JsonObject> near(double lat, double lng, double maxKm) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : places()) if (distance(p, lat, lng) <= maxKm) found.add(p);
        found.sort(Comparator.comparingDouble(p -> distance(p, lat, lng)));
        return found;
    }

    static double distance(JsonObject p, double lat, double lng) {
        return StandIns.km(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), lat, lng);
    }

    static String formatted(JsonObject p) {
        StringBuilder s = new StringBuilder();
        for (String key : new String[]{"name", "route", "area"}) if (p.has(key)) s.append(str(p, key)).append(", ");
        return s.append(str(p, "town")).append(' ').append(str(p, "postcode")).append(", ").append(str(p, "country")).toString();
    }

    /** A place as a geocoding Result: address components, formatted address, geometry. */
    static JsonObject result(JsonObject p) {
        JsonArray components = new JsonArray();
        component(components, p, "name", "name", "point_of_interest", "establishment");
        component(components, p, "route", "route", "route");
        component(components, p, "area", "area", "neighborhood", "political");
        component(components, p, "town", "town", "postal_town");
        component(components, p, "region", "region", "administrative_area_level_2", "political");
        component(components, p, "country", "cc", "country", "political");
        component(components, p, "postcode", "postcode", "postal_code");
        JsonObject geometry = obj("location", obj("lat", p.get("lat"), "lng", p.get("lng")), "location_type", "GEOMETRIC_CENTER");
        return obj("address_components", components, "formatted_address", formatted(p), "geometry", geometry,
                "place_id", str(p, "id"), "types", strings(p.has("name") ? "point_of_interest" : "route"));
    }

    /**
     * The static map: drawing maps is the real service's, so this is a plain stand-in of the asked size (WxH):
     * a pale green field with the centre pin in red.
     */
    static byte[] staticMap(String size) throws IOException {
        String[] wh = size == null ? new String[]{"320", "240"} : size.split("x");
        int w = Math.max(1, Math.min(2048, Integer.parseInt(wh[0]))), h = Math.max(1, Math.min(2048, Integer.parseInt(wh[1])));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xDCEDC8));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xD32F2F));
        int r = Math.max(4, Math.min(w, h) / 20);
        g.fillOval(w / 2 - r, h / 2 - r, 2 * r, 2 * r);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void component(JsonArray into, JsonObject p, String longKey, String shortKey, String... types) {
        if (!p.has(longKey)) return;
        into.add(obj("long_name", str(p, longKey), "short_name", str(p, shortKey), "types", strings(types)));
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) array.add(v);
        return array;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, List<String>> q = StandIns.parseParams(ex.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!"GET".equals(ex.getRequestMethod())) {
            status = 405;
            answer.addProperty("status", "INVALID_REQUEST");
        } else if (isBlank(StandIns.first(q, "key"))) {
            answer.addProperty("status", "REQUEST_DENIED");
            answer.addProperty("error_message", "You must use an API key to authenticate each request.");
        } else if (path.equals(BASE + "/place/autocomplete/json")) {
            autocomplete(q, answer);
        } else if (path.equals(BASE + "/place/details/json")) {
            details(q, answer);
        } else if (path.equals(BASE + "/geocode/json")) {
            geocode(q, answer);
        } else if (path.equals(BASE + "/staticmap")) {
            StandIns.log("maps", "GET " + path + " -> OK");
            StandIns.send(ex, 200, "image/png", staticMap(StandIns.first(q, "size")));
            return;
        } else {
            status = 404;
            answer.addProperty("status", "NOT_FOUND");
        }
        StandIns.log("maps", ex.getRequestMethod() + " " + path + " -> " + answer.get("status").getAsString());
        StandIns.sendJson(ex, status, answer);
    }

    private static void autocomplete(Map<String, List<String>> q, JsonObject answer) {
        String input = StandIns.first(q, "input");
        if (isBlank(input)) {
            answer.addProperty("status", "INVALID_REQUEST");
            return;
        }
        // Only the places of places.json are searched, and a place matches only when every typed
        // word starts some word of its formatted address. Google's autocomplete searches its whole
        // place index.
        String[] words = input.toLowerCase(Locale.ROOT).split("[\\s,]+");
        String countries = country(StandIns.first(q, "components"));
        double[] bias = latLng(StandIns.first(q, "location"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject p : places()) {
            if (countries != null && !countries.contains("|" + str(p, "cc").toLowerCase(Locale.ROOT) + "|")) continue;
            String[] text = formatted(p).toLowerCase(Locale.ROOT).split("[\\s,]+");
            boolean all = true;
            for (String w : words) {
                boolean hit = false;
                for (String t : text) hit |= !w.isEmpty() && t.startsWith(w);
                all &= hit || w.isEmpty();
            }
            if (all) matches.add(p);
        }
        if (bias != null) matches.sort(Comparator.comparingDouble(p -> distance(p, bias[0], bias[1])));
        JsonArray predictions = new JsonArray();
        for (JsonObject p : matches.subList(0, Math.min(5, matches.size()))) {
            String description = formatted(p);
            JsonArray terms = new JsonArray();
            int offset = 0;
            for (String part : description.split(", ")) {
                terms.add(obj("offset", offset, "value", part));
                offset += part.length() + 2;
            }
            predictions.add(obj("description", description, "id", str(p, "id"), "place_id", str(p, "id"),
                    "reference", str(p, "id"), "terms", terms));
        }
        answer.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        answer.add("predictions", predictions);
    }

    /** "country:gb|country:ie" as "|gb|ie|", or null when no country filter is given. */
    private static String country(String components) {
        if (isBlank(components)) return null;
        StringBuilder s = new StringBuilder("|");
        for (String c : components.toLowerCase(Locale.ROOT).split("\\|")) {
            if (c.startsWith("country:")) s.append(c.substring(8).trim()).append('|');
        }
        return s.length() > 1 ? s.toString() : null;
    }

    private static void details(Map<String, List<String>> q, JsonObject answer) {
        String reference = StandIns.first(q, "reference");
        if (isBlank(reference)) reference = StandIns.first(q, "placeid");
        if (isBlank(reference)) {
            answer.addProperty("status", "INVALID_REQUEST");
            return;
        }
        for (JsonObject p : places()) {
            if (reference.equals(str(p, "id"))) {
                answer.addProperty("status", "OK");
                answer.add("result", result(p));
                return;
            }
        }
        answer.addProperty("status", "NOT_FOUND");
    }

    private static void geocode(Map<String, List<String>> q, JsonObject answer) {
        double[] point = latLng(StandIns.first(q, "latlng"));
        if (point == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            answer.addProperty("error_message", "Invalid request. Invalid 'latlng' parameter.");
            return;
        }
        JsonArray results = new JsonArray();
        // Reverse geocoding names only listed places within 25 km, at most three, nearest first. A
        // point farther from all of them answers ZERO_RESULTS where Google's service would usually
        // still give an address.
        for (JsonObject p : near(point[0], point[1], 25)) {
            if (results.size() < 3) results.add(result(p));
        }
        answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        answer.add("results", results);
    }

    private static double[] latLng(String text) {
        if (isBlank(text)) return null;
        String[] parts = text.split(",");
        try {
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
