/*
 * Holds photos the user picked for a job. A list of UserPhoto arrives as an update for this node,
 * and the first photo is loaded as a small bitmap for display. The whole list is passed to the
 * Task at build time.
 */
package com.calverex.app.viewmodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.ui.presentation.jobcreator.JobCreatorActivity;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeTextImpl;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class AutoSpannablePhotoNodeTextImpl extends AutoSpannableNodeTextImpl implements
		BaseUpdateObserver {

	public AutoSpannablePhotoNodeTextImpl(JobCreatorActivity activity, SentenceNode node) {
		super(activity, node);
		setValue("");
		hasDrawable = true;
	}

	private Bitmap bitmap;

	/**
	 * Stores the thumbnail and changes the text from empty to "photos".
	 */
	public void setPhotos(Bitmap bitmap) {
		this.bitmap = bitmap;
		setValue("photos");
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public boolean hasDrawable() {
		return hasDrawable;
	}

	private ArrayList<UserPhoto> photos;

	@Override
	public void onUpdate(Object node, Object args) {
		// Only updates sent to this node with a List are taken, and the list is cast to ArrayList
		// of UserPhoto.
		if (node != null && node.equals(this) && args instanceof List) {
			photos = (ArrayList<UserPhoto>) args;
			loadPhotoBitmap(photos);
		}
	}

	/**
	 * Loads only the first photo, resized to a square of MICRO_THUMBNAIL_SIZE, which is 70. On
	 * success it stores the bitmap and redraws the node. A failed load changes nothing, so the
	 * text stays empty.
	 */
	public void loadPhotoBitmap(List<UserPhoto> photos) {
		if (photos != null && photos.size() > 0) {
			Picasso.with(activity).load(photos.get(0).getOriginalPhotoUri())
					.resize(UserPhoto.MICRO_THUMBNAIL_SIZE, UserPhoto.MICRO_THUMBNAIL_SIZE).into(new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					if (bitmap != null) {
						setPhotos(bitmap);
						activity.populateNode(AutoSpannablePhotoNodeTextImpl.this);
					}
				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {

				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {

				}
			});
		}
	}

	@Override
	public boolean isValid() {
		// Valid before any photo update has arrived (null list) or when the list has photos;
		// invalid only after an empty list was received.
		return this.photos == null || this.photos.size() > 0;
	}

	@Override
	public void build(Task task) {
		super.build(task);
		// May pass null when no photos were chosen.
		task.setUserPhotos(photos);
	}
}
