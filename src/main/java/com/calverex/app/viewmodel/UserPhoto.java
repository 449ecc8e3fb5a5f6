/*
 * Points to one picked photo as a base URI plus an optional numeric id. parsePhotoData turns a
 * picker result Intent into a list of these, and getOriginalPhotoUri rebuilds the URI that is
 * loaded.
 */
package com.calverex.app.viewmodel;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPhoto implements Serializable {

	/**
	 * Edge length in pixels used to resize the thumbnail.
	 */
	public static final int MICRO_THUMBNAIL_SIZE = 70;
	private String baseUri;
	private long id;

    public UserPhoto(String baseUri, long photoId) {
        this.baseUri = baseUri;
        this.id = photoId;
    }

    /**
     * Leaves id at 0, so getOriginalPhotoUri returns this URI unchanged.
     */
    public UserPhoto(Uri uri) {
        this.baseUri = uri.toString();
    }

    public static UserPhoto getUserPhoto(Uri baseUri, long id) {
        return new UserPhoto(baseUri.toString(), id);
    }

	public Uri getOriginalPhotoUri() {
        // An id of 0 means no id. Any other id is added as a path segment, so id 42 adds the
        // segment "42".
        return this.id == 0 ? Uri.parse(baseUri) : Uri.withAppendedPath(Uri.parse(baseUri), String.valueOf(id));
    }

    @NonNull
    public static List<UserPhoto> parsePhotoData(Intent data) {
        List<UserPhoto> userPhotos = new ArrayList<>();
        Uri singlePhotoUri = data.getData();

        if (singlePhotoUri == null) {
            ClipData clipData = data.getClipData();

            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);

                userPhotos.add(new UserPhoto(item.getUri()));
            }
        } else {
            userPhotos.add(new UserPhoto(singlePhotoUri));
        }

        return userPhotos;
    }
}
