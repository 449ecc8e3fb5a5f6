/*
 * Stand-in for the upload strategy of cloudinary-android, which no registry serves. The app uploads
 * InputStreams, which only that strategy takes: this one reads the stream and hands the bytes on to the
 * served cloudinary-http44 strategy, which does the upload.
 */
package com.cloudinary.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class UploaderStrategy extends com.cloudinary.http44.UploaderStrategy {

    @Override
    public Map callApi(String action, Map<String, Object> params, Map options, Object file) throws IOException {
        if (file instanceof InputStream) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int read; (read = ((InputStream) file).read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            file = bytes.toByteArray();
        }
        return super.callApi(action, params, options, file);
    }
}
