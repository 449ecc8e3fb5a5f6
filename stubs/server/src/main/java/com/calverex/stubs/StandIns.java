/*
 * Stand-in launcher: starts, on 127.0.0.1, the four stand-in servers that replace the app's
 * outside hosts here: the Calverex backend (Backend, port 8089), Google's maps web services
 * (Maps, port 8090), the Cloudinary image host (ImageHost, port 8091) and Braintree's gateway
 * (Gateway, port 8092). Also holds the small HTTP/JSON helpers they share.
 */
package com.calverex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandIns {
    public static final String HOST = "127.0.0.1";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<HttpServer> started = new ArrayList<>();
    private static final List<ExecutorService> pools = new ArrayList<>();

    public static int backendPort() { return Integer.getInteger("backend.port", 8089); }
    public static int mapsPort() { return Integer.getInteger("maps.port", 8090); }
    public static int imagesPort() { return Integer.getInteger("images.port", 8091); }
    public static int gatewayPort() { return Integer.getInteger("gateway.port", 8092); }

    public static void main(String[] args) throws IOException {
        startIfNeeded();
        System.out.println("Stand-ins running: backend http://" + HOST + ":" + backendPort()
                + ", maps http://" + HOST + ":" + mapsPort() + "/maps/api, images http://" + HOST + ":" + imagesPort()
                + ", gateway http://" + HOST + ":" + gatewayPort());
    }

    /**
     * Starts each stand-in whose port nobody serves yet, so a test run and a hand-started stand-in
     * can share the machine.
     */
    public static synchronized void startIfNeeded() throws IOException {
        if (!inUse(backendPort())) serve(backendPort(), new Backend());
        if (!inUse(mapsPort())) serve(mapsPort(), new Maps());
        if (!inUse(imagesPort())) serve(imagesPort(), new ImageHost("http://" + HOST + ":" + imagesPort()));
        if (!inUse(gatewayPort())) serve(gatewayPort(), Gateway.get());
    }

    /** Stops the stand-ins this process started. */
    public static synchronized void stop() {
        for (HttpServer server : started) server.stop(0);
        for (ExecutorService pool : pools) pool.shutdownNow();
        started.clear();
        pools.clear();
    }

    private static boolean inUse(int port) {
        try (Socket socket = new Socket(HOST, port)) {
            return socket.isConnected();
        } catch (IOException e) {
            return false;
        }
    }

    private static void serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.createContext("/", handler);
        ExecutorService pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        pools.add(pool);
        server.start();
        started.add(server);
    }

    // ---- helpers shared by the stand-ins

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean empty = body == null || body.length == 0 || status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Parses a query string or form body; each name keeps all of its values in order. */
    static Map<String, List<String>> parseParams(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static JsonObject resource(String name) {
        InputStream in = StandIns.class.getResourceAsStream("/" + name);
        if (in == null) throw new IllegalStateException("Missing start data " + name + " on the class path");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static void log(String who, String line) {
        System.out.println("[" + who + "] " + line);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v != null && !(v instanceof JsonNull)) o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String random(String chars, int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }

    static String hex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A refusal: the HTTP status and the message the stand-in answers with. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
