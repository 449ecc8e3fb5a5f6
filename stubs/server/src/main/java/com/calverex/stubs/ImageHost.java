/*
 * Stand-in for the Cloudinary image host. Takes signed uploads the way the app's Cloudinary client
 * sends them (POST <upload_prefix>/v1_1/<cloud>/image/upload, multipart/form-data with a "file"
 * part and the signed params), applies the incoming w_/h_ transformation, keeps the image in
 * memory, beside the start images of the resource folder images/, and answers Cloudinary's upload
 * JSON (secure_url, url, public_id, width, height, ...).
 * Serves the stored images back at <base>/<cloud>/image/upload/[w_..,h_../][v<version>/]<public_id>[.ext].
 */
package com.calverex.stubs;

import com.calverex.stubs.StandIns.Fail;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageHost implements HttpHandler {
    private static final Pattern UPLOAD = Pattern.compile("/v1_1/([^/]+)/image/upload");
    private static final Pattern DELIVERY = Pattern.compile("/([^/]+)/image/upload/(.+)");
    private static final Pattern TRANSFORMATION = Pattern.compile("[a-z]{1,3}_[^,/]+(,[a-z]{1,3}_[^,/]+)*");

    private final String base;
    private final String apiKey = System.getProperty("images.apiKey", "calverex-key");
    private final String apiSecret = System.getProperty("images.apiSecret", "calverex-secret");
    private final Map<String, Stored> store = new ConcurrentHashMap<>();

    private static final class Stored {
        byte[] bytes;
        String format;
        int width, height;
    }

    public ImageHost(String base) {
        System.setProperty("java.awt.headless", "true");
        this.base = base;
        seed("calverex", "images");
    }

    /** Stores the start images (the catalogue's pictures), the files of a resource folder, under their names. */
    private void seed(String cloud, String folder) {
        try {
            File[] files = new File(ImageHost.class.getClassLoader().getResource(folder).toURI()).listFiles();
            for (File file : files) {
                Stored stored = new Stored();
                stored.bytes = Files.readAllBytes(file.toPath());
                BufferedImage image = ImageIO.read(file);
                stored.format = file.getName().replaceAll(".*\\.", "");
                stored.width = image.getWidth();
                stored.height = image.getHeight();
                store.put(cloud + "/" + file.getName().replaceAll("\\.[^.]*$", ""), stored);
            }
        } catch (Exception e) {
            throw new IllegalStateException("The start images can't be read", e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Matcher upload = UPLOAD.matcher(path), delivery = DELIVERY.matcher(path);
        try {
            if ("POST".equals(ex.getRequestMethod()) && upload.matches()) {
                JsonObject answer = upload(upload.group(1), ex);
                StandIns.log("images", "POST " + path + " -> 200 " + answer.get("secure_url").getAsString());
                StandIns.sendJson(ex, 200, answer);
            } else if (("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) && delivery.matches()) {
                deliver(ex, delivery.group(1), delivery.group(2));
            } else {
                throw new Fail(404, "Resource not found - " + path);
            }
        } catch (Fail f) {
            StandIns.log("images", ex.getRequestMethod() + " " + path + " -> " + f.status + " " + f.getMessage());
            ex.getResponseHeaders().set("X-Cld-Error", f.getMessage());
            StandIns.sendJson(ex, f.status, StandIns.obj("error", StandIns.obj("message", f.getMessage())));
        }
    }

    private JsonObject upload(String cloud, HttpExchange ex) throws IOException, Fail {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandIns.readAll(ex.getRequestBody());
        Map<String, List<String>> params = new LinkedHashMap<>();
        byte[][] file = new byte[1][];
        String[] fileName = new String[1];
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(type), params, file, fileName);
        } else {
            params = StandIns.parseParams(new String(body, StandardCharsets.UTF_8));
        }
        if (file[0] == null && params.containsKey("file")) file[0] = textFile(StandIns.first(params, "file"));
        params.remove("file");
        checkSignature(params);
        if (file[0] == null) throw new Fail(400, "Missing required parameter - file");

        BufferedImage image;
        String format;
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file[0]))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) throw new Fail(400, "Invalid image file");
            ImageReader reader = readers.next();
            format = reader.getFormatName().toLowerCase().replace("jpeg", "jpg");
            reader.setInput(in);
            image = reader.read(0);
        } catch (IOException e) {
            throw new Fail(400, "Invalid image file");
        }
        String transformation = StandIns.first(params, "transformation");
        Stored stored = new Stored();
        stored.format = format;
        if (transformation != null && !transformation.isEmpty()) {
            image = resize(image, transformation);
            stored.bytes = encode(image, format);
        } else {
            stored.bytes = file[0];
        }
        stored.width = image.getWidth();
        stored.height = image.getHeight();

        String publicId = StandIns.first(params, "public_id");
        if (publicId == null || publicId.isEmpty()) publicId = StandIns.random("abcdefghijklmnopqrstuvwxyz0123456789", 20);
        String folder = StandIns.first(params, "folder");
        if (folder != null && !folder.isEmpty()) publicId = folder.replaceAll("/+$", "") + "/" + publicId;
        store.put(cloud + "/" + publicId, stored);

        long version = Instant.now().getEpochSecond();
        String url = base + "/" + cloud + "/image/upload/v" + version + "/" + publicId + "." + format;
        String name = fileName[0] == null ? null : fileName[0].replaceAll("\\.[^.]*$", "");
        return StandIns.obj("public_id", publicId, "version", version,
                "signature", StandIns.hex("SHA-1", "public_id=" + publicId + "&version=" + version + apiSecret),
                "width", stored.width, "height", stored.height, "format", format, "resource_type", "image",
                "created_at", Instant.ofEpochSecond(version).toString(), "bytes", stored.bytes.length, "type", "upload",
                "url", url, "secure_url", url, "original_filename", name);
    }

    /** Checks api_key, timestamp and the SHA-1 signature over the sorted params, as Cloudinary does. */
    private void checkSignature(Map<String, List<String>> params) throws Fail {
        String key = StandIns.first(params, "api_key"), signature = StandIns.first(params, "signature");
        if (key == null) throw new Fail(401, "Must supply api_key");
        if (!key.equals(apiKey)) throw new Fail(401, "Unknown API key " + key);
        String timestamp = StandIns.first(params, "timestamp");
        if (timestamp == null) throw new Fail(400, "Missing required parameter - timestamp");
        try {
            if (Math.abs(Instant.now().getEpochSecond() - Long.parseLong(timestamp)) > 3600) throw new Fail(400, "Stale request - reported time is " + timestamp);
        } catch (NumberFormatException e) {
            throw new Fail(400, "Invalid timestamp " + timestamp);
        }
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            String name = e.getKey().replaceAll("\\[]$", "");
            if (name.equals("api_key") || name.equals("signature") || name.equals("resource_type")) continue;
            String value = String.join(",", e.getValue());
            if (!value.trim().isEmpty()) signed.put(name, value);
        }
        StringBuilder toSign = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (toSign.length() > 0) toSign.append('&');
            toSign.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!StandIns.hex("SHA-1", toSign + apiSecret).equals(signature)) {
            throw new Fail(401, "Invalid Signature " + signature + ". String to sign - '" + toSign + "'.");
        }
    }

    private void deliver(HttpExchange ex, String cloud, String rest) throws IOException, Fail {
        String[] segments = rest.split("/");
        StringBuilder transformation = new StringBuilder(), publicId = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            boolean last = i == segments.length - 1;
            // Any short key_value component passes this pattern, but resize only uses w_ and h_.
            // Crop, quality or effect components that Cloudinary would apply are accepted in the
            // path and then have no effect here.
            if (publicId.length() == 0 && !last && TRANSFORMATION.matcher(segments[i]).matches()) {
                transformation.append(segments[i]).append(',');
            } else if (publicId.length() == 0 && !last && segments[i].matches("v\\d+")) {
                continue;
            } else {
                if (publicId.length() > 0) publicId.append('/');
                publicId.append(segments[i]);
            }
        }
        String id = publicId.toString(), format = null;
        int dot = id.lastIndexOf('.');
        if (dot > id.lastIndexOf('/')) {
            format = id.substring(dot + 1).toLowerCase().replace("jpeg", "jpg");
            id = id.substring(0, dot);
        }
        Stored stored = store.get(cloud + "/" + id);
        if (stored == null) throw new Fail(404, "Resource not found - " + id);
        byte[] bytes = stored.bytes;
        if (format == null) format = stored.format;
        if (transformation.length() > 0 || !format.equals(stored.format)) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(stored.bytes));
            bytes = encode(resize(image, transformation.toString()), format);
        }
        StandIns.log("images", ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> 200");
        StandIns.send(ex, 200, "image/" + format.replace("jpg", "jpeg"), bytes);
    }

    /** Applies the w_ and h_ parts of a transformation; one given alone keeps the aspect ratio. */
    private static BufferedImage resize(BufferedImage image, String transformation) throws Fail {
        int w = 0, h = 0;
        for (String part : transformation.split("[,/]")) {
            try {
                if (part.startsWith("w_")) w = Integer.parseInt(part.substring(2));
                if (part.startsWith("h_")) h = Integer.parseInt(part.substring(2));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Invalid transformation component - " + part);
            }
        }
        if (w < 0 || h < 0 || w > 4000 || h > 4000) throw new Fail(400, "Invalid transformation - " + transformation);
        if (w == 0 && h == 0) return image;
        if (w == 0) w = Math.max(1, (int) Math.round(image.getWidth() * (double) h / image.getHeight()));
        if (h == 0) h = Math.max(1, (int) Math.round(image.getHeight() * (double) w / image.getWidth()));
        BufferedImage out = new BufferedImage(w, h, image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    private static byte[] encode(BufferedImage image, String format) throws IOException, Fail {
        if (format.equals("jpg") && image.getColorModel().hasAlpha()) {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
            g.dispose();
            image = rgb;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(image, format.equals("jpg") ? "jpeg" : format, out)) throw new Fail(400, "Unsupported format " + format);
        return out.toByteArray();
    }

    private static String boundary(String contentType) throws Fail {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) throw new Fail(400, "Missing multipart boundary");
        return m.group(1);
    }

    /** Splits a multipart/form-data body into text params and the "file" part. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params,
                                       byte[][] file, String[] fileName) throws Fail {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) throw new Fail(400, "Malformed multipart body");
        while (true) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) throw new Fail(400, "Malformed multipart body");
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // the CRLF before the delimiter belongs to it
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if ("file".equals(name) && filename != null) {
                file[0] = content;
                fileName[0] = filename;
            } else if (name != null) {
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** A "file" sent as text: a data URI is decoded; remote URLs can't be fetched from here. */
    private static byte[] textFile(String value) throws Fail {
        Matcher m = Pattern.compile("data:[^;]*;base64,(.+)", Pattern.DOTALL).matcher(value);
        if (m.matches()) return java.util.Base64.getMimeDecoder().decode(m.group(1));
        throw new Fail(400, "Remote files can't be fetched by this host: " + value);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
