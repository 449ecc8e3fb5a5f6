/*
 * Shows a non-cancelable dialog that asks the task owner to rate the task's provider with a star
 * bar. Its presenter, built in the constructor, calls back into initLayout, loadUserName,
 * loadUserImage, setupRatingBar and setupButtons, so the layout and the view fields exist before
 * the dialog is shown. A rating of 3 or less offers help and submit; higher ratings offer
 * favoriting and submit. The presenter listens on the bus from onCreate to onStop and switches the
 * dialog to loading, favorited, error or dismissed.
 */
package com.calverex.app.ui.presentation.jobprogress;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.ui.views.CircularTransform;
import com.squareup.picasso.Picasso;

public class TaskReviewDialog extends AppCompatDialog {

    /**
     * The bus that the presenter registers on while the dialog is created and that it leaves when
     * the dialog stops.
     */
    private final BusProvider busProvider;

    private final TaskReviewDialogPresenter presenter;

    // views
    private ImageView refAvatar;
    /**
     * The icon animated by setUIFav, separate from the button that triggers favoriting.
     */
    private View icFav;
    private View btnFav;

    private View btnHelp;

    private View btnSubmit;

    private RatingBar ratingBar;

    /**
     * The owner activity is set before the presenter is built; the presenter's help action opens
     * its conversation screen on that activity.
     */
    public TaskReviewDialog(Activity activity,
            TaskItem task,
            TaskRepository taskRepository,
            UserRepository userRepository,
            ReviewStorage reviewStorage,
            BusProvider busProvider) {
        super(activity);

        setOwnerActivity(activity);
        this.busProvider = busProvider;

        presenter = new TaskReviewDialogPresenter(this, task, taskRepository, userRepository, reviewStorage);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the presenter's subscribed methods receive network, favorite and
        // review events while the dialog is up.
        busProvider.register(presenter);
    }

    /**
     * Each dialog is shown once, so its dismissal releases the presenter from the bus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        busProvider.unregister(presenter);
    }

    void initLayout() {
        // The dialog stays open until the presenter dismisses it or a network error makes it
        // cancelable.
        setCancelable(false);
        // The window feature is requested before the content view is set, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_review);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    void loadUserName(String userName) {
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(titleView.getContext().getString(R.string.review_dialog_title, userName));
    }

    public void loadUserImage(String avatarUrl) {
        // The avatar view is kept in a field because setUIFav tints its drawable later.
        refAvatar = (ImageView) findViewById(R.id.referrer_avatar);

        // The image is fitted, centred and passed through a circular transform built with the
        // app's red color; the default avatar shows until it loads.
        Picasso.with(refAvatar.getContext()).load(avatarUrl).fit().centerInside()
                .placeholder(refAvatar.getResources().getDrawable(R.drawable.ic_avatar))
                .transform(new CircularTransform(refAvatar.getResources().getColor(R.color.calverex_red)))
                .into(refAvatar);
    }

    void setupButtons() {

        icFav = findViewById(R.id.review_fab_icon);

        btnSubmit = findViewById(R.id.review_submit_button);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSubmit();
            }
        });

        btnFav = findViewById(R.id.review_fav_button);
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickFav();
            }
        });

        btnHelp = findViewById(R.id.review_help_button);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickHelp();
            }
        });
    }

    /**
     * A multiply filter in the app's red is applied to whatever drawable the avatar holds, then
     * the favorite icon is animated.
     */
    void setUIFav() {
        // set fav color to user avatar
        refAvatar.getDrawable().setColorFilter(refAvatar.getResources().getColor(R.color.calverex_red), PorterDuff.Mode.MULTIPLY);
        animateScaleButton(icFav);
    }

    /**
     * Every input is disabled while a favorite or review request is in flight.
     */
    void setUILoading() {
        btnFav.setEnabled(false);
        btnHelp.setEnabled(false);
        btnSubmit.setEnabled(false);
        ratingBar.setEnabled(false);
    }

    void setupRatingBar() {
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The split is at 3 stars: 3.0 goes to the bad path, and 3.5 or 4 go to the good
                // path.
                if (rating <= 3) {
                    presenter.onRatingBad();
                } else {
                    presenter.onRatingGood();
                }
            }
        });
    }

    /**
     * A bad rating shows submit and help and hides favoriting.
     */
    void setViewBadReview() {
        btnSubmit.setVisibility(View.VISIBLE);
        btnHelp.setVisibility(View.VISIBLE);
        btnFav.setVisibility(View.GONE);

        TextView message = (TextView) findViewById(R.id.review_dialog_message);
        message.setText(message.getResources().getString(R.string.review_dialog_message_wrong));
    }

    /**
     * A good rating shows submit and favoriting, hides help, and names the provider in the
     * message.
     */
    void setViewGoodReview(String providerFirstName) {
        btnSubmit.setVisibility(View.VISIBLE);
        btnHelp.setVisibility(View.GONE);
        btnFav.setVisibility(View.VISIBLE);

        TextView message = (TextView) findViewById(R.id.review_dialog_message);
        message.setText(message.getResources().getString(R.string.review_dialog_message_good, providerFirstName));
    }

    /**
     * Animates both axes to full scale over 750 ms with an overshoot.
     */
    private void animateScaleButton(View view) {
        ViewCompat.animate(view)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(750)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

    /**
     * Hides every control and the rating bar, leaving only the error message.
     */
    void setUIError() {
        btnFav.setVisibility(View.GONE);
        btnHelp.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);

        TextView message = (TextView) findViewById(R.id.review_dialog_message);
        message.setText(message.getResources().getString(R.string.review_dialog_error));
    }

    float getRating() {
        return ratingBar.getRating();
    }
}
