/*
 * Asks the Android media scanner to index one file. It connects a MediaScannerConnection, requests
 * the scan once connected, forwards the completion to an optional listener, and then disconnects.
 * The connection lives in a static field that the callbacks read.
 */
package com.calverex.app.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class ImageSupport {

    /**
     * Replaced on every scanMediaJpegFile call. The callbacks read this field rather than
     * capturing their own connection, so they act on whichever connection was created last.
     */
    private static MediaScannerConnection sMediaScannerConnection;

    public static void scanMediaJpegFile(Context context, final Uri file, final MediaScannerConnection.OnScanCompletedListener listener) {

        MediaScannerConnection.MediaScannerConnectionClient mediaScannerConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                QLog.v("ImageScan: Connected: ");
                // Scanning can only begin after the asynchronous connect completes, which is why
                // scanFile runs here and not straight after connect(). A null MIME type leaves the
                // type to be inferred from the file.
                sMediaScannerConnection.scanFile(file.getPath(), null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                QLog.v("ImageScan: Complete: " + file.getPath() + " " + path);
                /* check if successful and you get the required string */
                if (path.equals(file.getPath())) {
                    if (sMediaScannerConnection != null) {
                        QLog.v("ImageScan: Disconnected");
                    }
                }
                if (listener != null) {
                    listener.onScanCompleted(path, uri);
                }
                // Disconnects after the listener runs, whether or not the reported path matched
                // the requested file.
                sMediaScannerConnection.disconnect();
            }
        };
        sMediaScannerConnection = new MediaScannerConnection(context, mediaScannerConnectionClient);
        sMediaScannerConnection.connect();
    }

}
