/*
 * Uploads a batch of photos for a task to Cloudinary in the background and saves the resulting
 * URLs as the task's images. The Intent carries a List of UserPhoto under PHOTOS_EXTRA and a
 * TaskItem under EXTRA_TASK. onHandleIntent runs on the IntentService worker thread and passes the
 * Intent to executeUpload. That method uploads the photos one at a time through uploadSinglePhoto
 * and then saves the task through the injected TaskRepository.
 */
package com.calverex.app.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.utils.QLog;
import com.calverex.app.viewmodel.UserPhoto;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CloudinaryUploadService extends IntentService {
    private static final String TAG = "CloudinaryUploadService";
    private static final int UPLOAD_IMAGE_WIDTH = 400;
    public static final String PHOTOS_EXTRA = "bundle_extra_photos";
    /**
     * The value under this key is read back as a whole serialized TaskItem.
     */
    public static final String EXTRA_TASK = "bundle_extra_task_id";

    @Inject Cloudinary cloudinary;
    @Inject TaskRepository repository;

    public CloudinaryUploadService(){
        super("CloudinaryUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        QLog.d("Handle intent");
        executeUpload(intent);

    }

    protected void executeUpload(Intent intent){
        List<String> uploadedUrls = new ArrayList<String>();
        // The caller must store a serializable List of UserPhoto here. The cast is unchecked, so a
        // wrong element type only shows up inside the loop.
        List<UserPhoto> photos = (List<UserPhoto>) intent.getExtras().getSerializable(PHOTOS_EXTRA);
        TaskItem task = (TaskItem) intent.getExtras().getSerializable(EXTRA_TASK);

        for(UserPhoto photo : photos){
            // A photo that failed to upload is left out rather than stored as a null URL.
            String url = uploadSinglePhoto(photo);
            if (url != null) uploadedUrls.add(url);
        }
        // Replaces the task's images with just the successful URLs, in upload order. For example,
        // three photos with the second one failing give a two-element array. If every upload
        // fails, the task is still saved with an empty array.
        task.setImages(uploadedUrls.toArray(new String[uploadedUrls.size()]));
        Log.d(TAG,"Update task");
        repository.update(task);
    }

    protected String uploadSinglePhoto(UserPhoto photo){
        InputStream filestream = null;
        try {
            Log.d(TAG, "Open photo stream");
            filestream = getContentResolver().openInputStream(photo.getOriginalPhotoUri());
            Log.d(TAG, "Apply transformation");
            // Asks Cloudinary to store the image scaled to UPLOAD_IMAGE_WIDTH pixels wide.
            Map map = Cloudinary.asMap("transformation", new Transformation().width(UPLOAD_IMAGE_WIDTH));
            Map result;

            Log.d(TAG, "Upload photo...");
            result = cloudinary.uploader().upload(filestream, map);
           Log.d(TAG, "Upload photo...Done");

            if(result != null){
                return (String) result.get("secure_url");
            }
        } catch (Exception e) {
            Log.e(TAG,"Error parsing");
            // Only the exception message reaches Crashlytics, not the stack trace. The method then
            // closes the stream and returns null.
            Crashlytics.log(Log.ERROR,TAG,e.getMessage());
        } finally {
            if (filestream != null) try { filestream.close(); } catch (IOException ignored) { }
        }

        return null;
    }
}
