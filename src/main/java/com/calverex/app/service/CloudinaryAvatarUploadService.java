/*
 * Uploads one user photo to Cloudinary in the background and saves the returned URL as the current
 * user's avatar. The Intent carries a UserPhoto under PHOTO_EXTRA. IntentService runs
 * onHandleIntent on its worker thread, which calls executeUpload; that method uses
 * uploadSinglePhoto and then writes through the injected UserRepository. The Cloudinary client and
 * the repository are set in onCreate, so both are in place before any intent is handled.
 */
package com.calverex.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.calverex.app.CalverexApplication;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.User;
import com.calverex.app.utils.QLog;
import com.calverex.app.viewmodel.UserPhoto;
import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.inject.Inject;

public class CloudinaryAvatarUploadService extends IntentService {
    private static final String TAG = "CloudinaryAvatarUploadService";
    /**
     * Sent to Cloudinary as an upload transformation, so the stored image is 400 pixels wide.
     */
    private static final int UPLOAD_IMAGE_WIDTH = 400;
    public static final String PHOTO_EXTRA = "bundle_extra_photo";
    public static final String PHOTO_RECEIVER = "bundle_extra_receiver";
    public static final String PHOTO_RESULT = "bundle_extra_photo_result";

    @Inject Cloudinary cloudinary;
    @Inject UserRepository userRepository;

    public CloudinaryAvatarUploadService() {
        super("CloudinaryAvatarUploadService");
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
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

    /**
     * Expects the extras to hold a UserPhoto under PHOTO_EXTRA. On success the current user is
     * fetched, given the new URL and saved, in that order.
     */
    protected void executeUpload(Intent intent) {
        UserPhoto photo = (UserPhoto) intent.getExtras().getSerializable(PHOTO_EXTRA);

        String url = uploadSinglePhoto(photo);
        // A failed upload keeps the user's avatar as it is.
        if (url == null) return;
        User user = userRepository.getCurrentUser();
        user.setAvatar(url);
        userRepository.update(user);
    }

    protected String uploadSinglePhoto(UserPhoto photo){
        InputStream fileInputStream = null;
        try {
            // The stream is opened through the ContentResolver, so a content Uri works here. The
            // finally block closes it whether the upload succeeds or fails.
            fileInputStream = getContentResolver().openInputStream(photo.getOriginalPhotoUri());
            Map options = Cloudinary.asMap("transformation", new Transformation().width(UPLOAD_IMAGE_WIDTH));
            Map result = cloudinary.uploader().upload(fileInputStream, options);
            if (result != null) {
                // Returns the HTTPS URL from Cloudinary's result map. A null result, or any
                // exception, ends at return null below.
                return (String) result.get("secure_url");
            }
        } catch (Exception e) {
            QLog.e("Avatar upload failed", e);
        } finally {
            if (fileInputStream != null) try { fileInputStream.close(); } catch (IOException ignored) { }
        }
        return null;
    }
}
