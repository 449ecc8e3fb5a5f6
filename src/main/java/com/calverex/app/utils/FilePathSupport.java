package com.calverex.app.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Assist with common file tasks
 * 
 */
public class FilePathSupport {

    public static final String ALBUM_NAME = "CALVEREX";
    /** Path in which to cache photos locally during the upload process */
    public static final String CACHE_UPLOAD_PATH = ALBUM_NAME + File.separator + "upload";
    public static final String CACHE_FOLDER_NAME = "cache";

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Create a file Uri for saving an image or video */
    public static Uri getOutputMediaFileUri(int type) {
        // A null File from getOutputMediaFile becomes a null Uri.
        File file = getOutputMediaFile(type);
        return (file != null) ? Uri.fromFile(file) : null;
    }

    /** Create a File for saving an image or video */
    public static File getOutputMediaFile(int type) {
        File mediaFile = null;
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ALBUM_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                QLog.d("Camera failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /** Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts. A read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getCacheStoragePath() {
        return getCacheStoragePath(ALBUM_NAME);
    }

    /**
     * Builds <external storage>/cache/<subDirectory> and creates it if absent. Returns null when
     * storage is not writable or mkdirs fails. The no-argument overload uses cache/CALVEREX.
     */
    public static File getCacheStoragePath(final String subDirectory) {
        if (!isExternalStorageWritable()) {
            return null;
        }
        String cacheDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        File mediaStorageDir = new File(cacheDir + File.separator
                + CACHE_FOLDER_NAME + File.separator + subDirectory);

        QLog.d("Cache dir: " + mediaStorageDir.getPath());

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                QLog.w("Failed to create cache dir: " + mediaStorageDir.getPath());
                return null;
            }
        }

        return mediaStorageDir;
    }

}
