/*
 * Holds a list of UserPhoto; getPhotos returns the same list reference the constructor received.
 */
package com.calverex.app.events;

import com.calverex.app.viewmodel.UserPhoto;

import java.util.List;

public class PhotosSelectedEvent {

    final List<UserPhoto> photos;

    public List<UserPhoto> getPhotos() {
        return photos;
    }

    public PhotosSelectedEvent(List<UserPhoto> photos) {
        this.photos = photos;
    }
}
