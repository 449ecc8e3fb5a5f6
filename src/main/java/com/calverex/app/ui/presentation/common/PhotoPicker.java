/*
 * Headless fragment that gets images for its host activity, either from the camera or from a
 * content picker. In camera mode it first asks for the camera permission through
 * PermissionPresenter, then writes the capture to a new media file, has the media scanner index
 * it, and opens the image picker so the user chooses from the images, which include the new shot.
 * Picked images are parsed into UserPhoto objects and handed to the host, which must implement
 * PhotoPickerListener, and then the fragment pops the back stack. photoPath carries the capture
 * target across the camera round trip and is kept in the instance state.
 */
package com.calverex.app.ui.presentation.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.app.permission.PermissionActionFactory;
import com.calverex.app.permission.PermissionPresenter;
import com.calverex.app.utils.FilePathSupport;
import com.calverex.app.utils.ImageSupport;
import com.calverex.app.viewmodel.UserPhoto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PhotoPicker extends Fragment implements PermissionPresenter.PermissionCallbacks {

    /**
     * Lint checks mode arguments against the two constants. Other int values still compile and
     * fall into launch's default branch, which does nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CAMERA_MODE, GALLERY_MODE})
    public @interface PickerMode {
    }

    public static final int CAMERA_MODE = 1;
    public static final int GALLERY_MODE = 2;

    private static final String PICKER_MODE = "args_picker_mode";
    private static final String ALLOW_MULTIPLE_SELECTION = "args_allow_multiple";
    private static final String STATE_PHOTO_PATH = "state_photo_path";
    /**
     * These codes tell onActivityResult which intent returned; they only need to differ from each
     * other.
     */
    private static final int CODE_TAKE_PHOTO = 123;
    private static final int CODE_CHOOSE_PHOTO = 456;

    private PhotoPickerListener listener;
    private PermissionPresenter permissionsPresenter;
    private int mode;
    private boolean allowMultiple;
    private Uri photoPath;

    public static PhotoPicker newInstance(@PickerMode int mode, boolean allowMultiple) {
        Bundle args = createArgs(mode, allowMultiple);

        PhotoPicker fragment = new PhotoPicker();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument form, with multiple selection allowed.
     */
    public static PhotoPicker newInstance(@PickerMode int mode) {
        Bundle args = createArgs(mode, true);

        PhotoPicker fragment = new PhotoPicker();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    private static Bundle createArgs(@PickerMode int mode, boolean allowMultiple) {
        Bundle args = new Bundle();
        args.putInt(PICKER_MODE, mode);
        args.putBoolean(ALLOW_MULTIPLE_SELECTION, allowMultiple);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, so the fragment has to be created through newInstance; with no
        // bundle this line would throw.
        this.mode = getArguments().getInt(PICKER_MODE);
        this.allowMultiple = getArguments().getBoolean(ALLOW_MULTIPLE_SELECTION);
        // The camera may outlive this process, so the file it writes to comes back from the state.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getParcelable(STATE_PHOTO_PATH);
        }
        // The presenter is built with this fragment as its callbacks, so permission outcomes
        // arrive in permissionAccepted, permissionDenied and showRationale.
        permissionsPresenter = new PermissionPresenter(PermissionActionFactory.getPermissionActionImpl(this), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_PATH, photoPath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // A view recreated from saved state (the camera or picker it launched is still open) does
        // not launch again, so the pending result comes back to the restored photoPath.
        if (savedInstanceState == null) {
            launch();
        }

        return view;
    }

    /**
     * An unknown mode launches nothing, and the fragment stays added.
     */
    private void launch() {
        switch (mode) {
            case CAMERA_MODE:
                checkCameraPermission();
                break;

            case GALLERY_MODE:
                launchPicker();
                break;

            default:
                break;
        }
    }

    private void checkCameraPermission() {
        permissionsPresenter.requestCameraPermission();
    }

    /**
     * The output URI is stored before launching because the camera writes the image there. If no
     * file could be made, the gallery picker opens instead.
     */
    private void launchCamera() {
        photoPath = FilePathSupport.getOutputMediaFileUri(FilePathSupport.MEDIA_TYPE_IMAGE);
        if (photoPath != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // This flag marks the camera activity to be cleared from the task when the task is
            // reset.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
            startActivityForResult(intent, CODE_TAKE_PHOTO);
        } else {
            launchPicker();
        }
    }

    private void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams;
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images when allowMultiple is set.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, CODE_CHOOSE_PHOTO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException here when the host activity does not implement
        // PhotoPickerListener.
        initListener((PhotoPickerListener) context);
    }

    private void initListener(PhotoPickerListener context) {
        try {
            listener = context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + PhotoPickerListener.class.getSimpleName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the fragment stays in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_TAKE_PHOTO:
                    // A finished capture does not go to the listener directly. save scans the new
                    // file and then opens the picker, whose result comes back as
                    // CODE_CHOOSE_PHOTO.
                    save();
                    break;

                case CODE_CHOOSE_PHOTO:
                    parse(data);
                    // The fragment is popped even when data is null; in that case the listener
                    // gets nothing.
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private void save() {
        // The picker opens only from the scan-completed callback, so the new photo is scanned
        // before the user is asked to choose.
        ImageSupport.scanMediaJpegFile(getActivity(), photoPath, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                launchPicker();
            }

        });
    }

    private void parse(Intent data) {
        if (data != null) {
            final List<UserPhoto> userPhotos = UserPhoto.parsePhotoData(data);
            listener.onPhotosSelected(userPhotos);
        }
    }

    private void finish() {
        // Pops the activity's most recent back-stack entry, which removes the picker only if it
        // was added in that transaction.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        permissionsPresenter.checkGrantedPermission(grantResults, permissions);
    }

    @Override
    public void permissionAccepted(int requestId) {
        // requestId is not checked because the camera permission is the only one this fragment
        // requests.
        launchCamera();
    }

    @Override
    public void permissionDenied(int requestCode) {
        // A denial ends the flow by popping the back stack, and the listener gets no result.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showRationale(int actionCode) {
        // No rationale is shown to the user; the permission is requested again straight away.
        permissionsPresenter.requestCameraPermissionAfterRationale();
    }

    public interface PhotoPickerListener {
        void onPhotosSelected(List<UserPhoto> photos);
    }
}
