/*
 * Stand-in for the upload strategy of cloudinary-android, which no registry serves (the served cloudinary-http44
 * strategy takes no InputStream, and its Apache HTTP client clashes with Android's own classes). cloudinary-core
 * picks this class first; it signs the parameters as core does and posts them with the file, as multipart form
 * data, to the upload URL that core builds from the account's settings.
 */
package com.cloudinary.android;

import com.cloudinary.Util;
import com.cloudinary.strategies.AbstractUploaderStrategy;
import com.cloudinary.utils.ObjectUtils;
import com.cloudinary.utils.StringUtils;

import org.cloudinary.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

public class UploaderStrategy extends AbstractUploaderStrategy {

    private static final String BOUNDARY = "calverexUploadBoundary";

    @Override
    public Map callApi(String action, Map<String, Object> params, Map options, Object file) throws IOException {
        if (options == null) {
            options = ObjectUtils.emptyMap();
        }
        if (!Boolean.TRUE.equals(options.get("unsigned"))) {
            uploader.signRequestParams(params, options);
        }
        Util.clearEmpty(params);

        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof Collection) {
                for (Object value : (Collection) param.getValue()) {
                    part(body, param.getKey() + "[]", null, ObjectUtils.asString(value).getBytes("UTF-8"));
                }
            } else {
                part(body, param.getKey(), null, param.getValue().toString().getBytes("UTF-8"));
            }
        }
        if (file instanceof InputStream) {
            part(body, "file", "file", read((InputStream) file));
        } else if (file instanceof byte[]) {
            part(body, "file", "file", (byte[]) file);
        } else if (file instanceof String) {
            part(body, "file", null, ((String) file).getBytes("UTF-8"));
        } else if (file != null) {
            throw new IOException("Unrecognized file parameter " + file);
        }
        body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

        final HttpURLConnection connection = (HttpURLConnection) new URL(cloudinary().cloudinaryApiUrl(action, options)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        final int code = connection.getResponseCode();
        final InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        final String response = in == null ? "" : StringUtils.read(in);
        if (code != 200 && code != 400 && code != 404 && code != 420 && code != 500) {
            throw new RuntimeException("Server returned unexpected status code - " + code + " - " + response);
        }
        final Map result = ObjectUtils.toMap(new JSONObject(response));
        if (result.containsKey("error")) {
            throw new RuntimeException((String) ((Map) result.get("error")).get("message"));
        }
        return result;
    }

    private static void part(ByteArrayOutputStream body, String name, String fileName, byte[] content) throws IOException {
        body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream")
                + "\r\n\r\n").getBytes("UTF-8"));
        body.write(content);
        body.write("\r\n".getBytes("UTF-8"));
    }

    private static byte[] read(InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
