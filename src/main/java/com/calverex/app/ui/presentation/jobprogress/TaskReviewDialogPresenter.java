/*
 * Drives the review dialog: its constructor builds the dialog's views in order, and the click and
 * rating handlers turn user input into repository calls. Submitting saves ratings of 4 or more to
 * local storage and sends the review. Favoriting sends the review only after the
 * provider-favorited event arrives. A finished review closes the dialog after one second, and a
 * network error shows an error and makes the dialog cancelable.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.os.Handler;
import android.text.TextUtils;

import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.StarReview;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.NetworkErrorEvent;
import com.calverex.app.domain.events.ProviderFavoritedEvent;
import com.calverex.app.domain.events.TaskReviewedEvent;
import com.helpshift.Helpshift;
import com.squareup.otto.Subscribe;

public class TaskReviewDialogPresenter {

    /**
     * Lowest whole-star rating written to local review storage.
     */
    private static final int MIN_RATING = 4;

    private final TaskReviewDialog view;

    private final TaskItem task;

    private final TaskRepository taskRepository;

    private final UserRepository userRepository;

    private final ReviewStorage storage;

    public TaskReviewDialogPresenter(TaskReviewDialog taskReviewDialog,
            TaskItem task,
            TaskRepository taskRepository,
            UserRepository userRepository,
            ReviewStorage storage) {

        this.view = taskReviewDialog;
        this.task = task;
        this.taskRepository = taskRepository;
        this.userRepository = userRepository;
        this.storage = storage;

        // initLayout runs first because it sets the content view that the later steps look up.
        view.initLayout();
        view.loadUserName(task.getProvider().getFirstName());
        view.loadUserImage(task.getProvider().getAvatar());
        view.setupRatingBar();
        view.setupButtons();
    }

    public void onClickFav() {
        view.setUILoading();
        // The review is not sent here; onProviderFavorited sends it once the favorite succeeds,
        // and this path does not write to local storage.
        userRepository.userFavoriteProvider(task.getProvider().getIdString(), task.getSubcategoryId());
    }

    public void onClickSubmit() {
        view.setUILoading();
        // The star value is truncated: 4.5 becomes 4 and 3.5 becomes 3.
        int rating = (int) view.getRating();
        saveReviewInPrefs(rating);
        submitReview(rating);
    }

    private void saveReviewInPrefs(int rating) {
        // For example, 3 is not stored and 4 is.
        if (rating >= MIN_RATING) {
            storage.increaseReviews(rating);
        }
    }

    public void onClickHelp() {
        helpShiftOpenHelp();
    }

    public void onRatingBad() {
        view.setViewBadReview();
    }

    public void onRatingGood() {
        view.setViewGoodReview(task.getProvider().getFirstName());
    }

    @Subscribe
    public void onNetworkError(NetworkErrorEvent event) {
        view.setUIError();
        view.setCancelable(true);
    }

    @Subscribe
    public void onProviderFavorited(ProviderFavoritedEvent event) {
        view.setUIFav();
        submitReview((int) view.getRating());
    }

    @Subscribe
    public void onTaskReviewed(TaskReviewedEvent event) {
        // The Handler uses the looper of the thread that delivers the event, and the dialog is
        // dismissed after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.dismiss();
            }
        }, 1000);
    }

    private void submitReview(int rating) {
        taskRepository.review(task.getIdString(), new StarReview(rating));
    }

    private void helpShiftOpenHelp() {
        User owner = task.getOwner();
        if (owner != null) {
            String id = owner.getIdString();
            String name = owner.getFirstName();
            String email = owner.getEmail();

            // An empty or null id is not set, while null name and email are passed as empty
            // strings.
            if (!TextUtils.isEmpty(id)) {
                Helpshift.setUserIdentifier(id);
            }

            Helpshift.setNameAndEmail(name != null ? name : "", email != null ? email : "");
        }
        // The conversation opens on the dialog's owner activity, whether or not the owner is
        // known.
        Helpshift.showConversation(view.getOwnerActivity());
    }
}
