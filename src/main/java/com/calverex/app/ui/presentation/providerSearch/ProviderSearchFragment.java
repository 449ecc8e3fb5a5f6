/*
 * Shows the search for a provider of a job: a carousel of info slides while searching, then the
 * found provider, or a not-found dialog, toast or countdown. onCreate reads the photos, Label and
 * search duration from the arguments and hands itself and the duration to the injected
 * ProviderSearchPresenter before onCreateView binds the views and calls presenter.init(). Clicks,
 * the back key, lifecycle events and activity results are passed to the presenter. The public and
 * package-level setUI, update, navigate and finish methods change the screen for each stage. A
 * Timer advances the slides every PAGER_DELAY ms from onCreateView until onDestroyView.
 */
package com.calverex.app.ui.presentation.providerSearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.entities.Label;
import com.calverex.app.domain.entities.LabelScheduleJobUnavailable;
import com.calverex.app.domain.entities.Notify;
import com.calverex.app.domain.entities.Provider;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.entities.TaskItem;
import com.calverex.app.domain.entities.places.Geometry;
import com.calverex.app.service.CloudinaryUploadService;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.jobprogress.JobDetailsActivity;
import com.calverex.app.ui.presentation.paymentCard.PaymentCardsListActivity;
import com.calverex.app.ui.presentation.userProfile.MobileEditActivity;
import com.calverex.app.ui.views.TrustView;
import com.calverex.app.ui.views.fonts.TextViewRobotoLight;
import com.calverex.app.ui.views.images.NetworkUserCircleImageView;
import com.calverex.app.utils.BundleBuilder;
import com.calverex.app.utils.QLog;
import com.calverex.app.utils.ViewSupport;
import com.calverex.app.viewmodel.UserPhoto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class ProviderSearchFragment extends BaseFragment {


    private static final String TAG = ProviderSearchFragment.class.getSimpleName();
    /**
     * Request codes tell onActivityResult which screen a result comes from; the two values only
     * need to differ.
     */
    private static final int CODE_ADD_CARD_AND_BOOK = 1765;
    private static final int CODE_ADD_PHONE = 3343;
    /**
     * Bundle keys written by createArgs and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String INTENT_EXTRA_SELECTED_PHOTOS = "bundle_selected_photos";
    private static final String INTENT_EXTRA_SEARCH_DURATION = "bundle_search_duration";
    private static final String INTENT_EXTRA_LABEL = "bundle_label";
    // PAGER VIEW
    private static final long PAGER_DELAY = 3000;

    @InjectView(R.id.provider_name)
    TextView providerName;
    @InjectView(R.id.provider_search_job_price)
    TextView jobPrice;
    @InjectView(R.id.provider_search_job_description)
    TextView jobDescription;
    @InjectView(R.id.provider_search_job_type)
    TextView jobType;
    @InjectView(R.id.provider_search_canceljob)
    Button cancelTaskButton;
    @InjectView(R.id.provider_search_bookjob)
    Button bookTaskButton;
    @InjectView(R.id.provider_search_notifyme)
    Button notifyMeButton;
    @InjectView(R.id.provider_photo)
    NetworkUserCircleImageView providerPhoto;
    @InjectView(R.id.provider_search_bar)
    ProgressBar searchProgress;
    @InjectView(R.id.provider_search_info)
    TextView searchInfo;
    @InjectView(R.id.provider_search_countdown)
    TextView countdownCounterView;
    @InjectView(R.id.provider_search_features)
    LinearLayout providerFeaturesLayout;
    @InjectView(R.id.provider_search_provider_layout)
    View providerLayout;
    @InjectView(R.id.provider_search_pager)
    ViewPager pager;
    @InjectView(R.id.frag_trust_user_view)
    TrustView trustView;
    @InjectView(R.id.provider_search_price_progress)
    ProgressBar pbPriceSearch;
    @InjectView(R.id.frag_provider_search_map)
    ImageView mapView;
    /**
     * Made fresh in each setupPager call and cancelled in onDestroyView.
     */
    private Timer pagerSwitcher;
    /**
     * Taken from the arguments; supplies the info slides, feature dialogs, plural provider name
     * and provider features, and is read without a null check below, so the arguments must carry
     * it.
     */
    private Label categoryLabels;
    /**
     * Null when the task had no photos, in which case uploadPhotos does nothing.
     */
    private ArrayList<UserPhoto> photos;

    /**
     * Filled by injectThis through the application's component; onCreate already calls it.
     */
    @Inject
    public ProviderSearchPresenter presenter;
    /**
     * Used only to thin out the search text updates in updateProgressBar.
     */
    private Random rnd = new Random();

    public ProviderSearchFragment() {

    }

    /**
     * getUserPhotos() is cast to ArrayList, so it must return an ArrayList or null, or the cast
     * throws ClassCastException.
     */
    public static ProviderSearchFragment newInstance(Task task, Label categoryLabels, int duration) {
        ProviderSearchFragment fragment = new ProviderSearchFragment();
        Bundle args = createArgs((ArrayList<UserPhoto>) task.getUserPhotos(), categoryLabels, duration);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The photos key is left out when there are none, so onCreate reads null back; the label and
     * duration are always written.
     */
    private static Bundle createArgs(ArrayList<UserPhoto> alreadySelectedPhotos, Label categoryLabels, int duration) {
        BundleBuilder builder = new BundleBuilder();
        if (alreadySelectedPhotos != null) {
            builder.addSerializable(INTENT_EXTRA_SELECTED_PHOTOS, alreadySelectedPhotos);
        }
        builder.addSerializable(INTENT_EXTRA_LABEL, categoryLabels);
        builder.addInt(INTENT_EXTRA_SEARCH_DURATION, duration);
        return builder.build();
    }

    /**
     * Splits on single spaces and upper-cases only the first letter of each word, leaving the rest
     * unchanged. For example "house  cleaning" splits to "house", "" and "cleaning" and comes out
     * as "House Cleaning", so repeated spaces collapse to one. Null or empty input gives "".
     */
    public static String toTitleCase(String givenString) {
        if (TextUtils.isEmpty(givenString))
            return "";
        String[] arr = givenString.split(" ");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            // leading or repeated spaces give empty words
            if (arr[i].isEmpty())
                continue;
            sb.append(Character.toUpperCase(arr[i].charAt(0)))
                    .append(arr[i].substring(1)).append(" ");
        }
        // trim drops the space appended after the last word.
        return sb.toString().trim();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_provider_search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the activity to its current orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // The presenter gets its view and duration only here, and only when arguments exist; this
        // has to happen before onCreateView calls presenter.init().
        if (getArguments() != null) {

            photos = (ArrayList<UserPhoto>) getArguments().getSerializable(INTENT_EXTRA_SELECTED_PHOTOS);
            categoryLabels = (Label) getArguments().getSerializable(INTENT_EXTRA_LABEL);
            int searchDuration = getArguments().getInt(INTENT_EXTRA_SEARCH_DURATION);
            presenter.setView(this);
            presenter.setSearchDuration(searchDuration);
        }

    }

    /**
     * Views are bound before presenter.init() and setupPager, since both go on to use the bound
     * fields. The support action bar is hidden here and is shown again by finishWithCancel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_provider_search, container, false);
        ButterKnife.inject(this, view);
        presenter.init();
        setupBackButtonListener(view);
        setupPager();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        return view;
    }

    private void setupPager() {
        // Slides come from the label and are served through the activity's fragment manager.
        ProviderSearchPagerAdapter pagerAdapter = new ProviderSearchPagerAdapter(getActivity().getSupportFragmentManager(), categoryLabels.getInfoSlides());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Wraps the carousel: once the last slide settles to idle, the pager jumps to the
                // first one without animation. With four slides, index 3 at idle sends it back to
                // 0. An empty slide list gives -1, which no item index matches.
                if (pager.getCurrentItem() == categoryLabels.getInfoSlides().size() - 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    pager.setCurrentItem(0, false);
                }
            }
        });

        // This Timer lives from view creation to onDestroyView, so the slides go on after a pause.
        // A cancelled Timer cannot be scheduled again.
        pagerSwitcher = new Timer();
        // Ticks every PAGER_DELAY ms, first after one delay, on the Timer's own thread; the pager
        // may only be touched on the UI thread, so the step is posted there. Ticks while the
        // fragment is detached from its activity do nothing.
        pagerSwitcher.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                            } catch (Exception ignore) {
                            }
                        }
                    });
            }
        }, PAGER_DELAY, PAGER_DELAY);
    }

    /**
     * Animates progress from its current value up to max over duration ms, fast at first and
     * slowing down. For example, max 100 with duration 30000 fills the bar in 30 s. The search
     * text is then set with a count of 1.
     */
    void setupProgressBar(int max, int duration) {
        searchProgress.setMax(max);
        ObjectAnimator animation = ObjectAnimator.ofInt(searchProgress, "progress", searchProgress.getMax());
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
        updateSearchText(1);
    }

    /**
     * The root must be focusable in touch mode and focused to receive key events. Back returns
     * true for both its down and up actions, so the activity never handles it. This path calls the
     * presenter directly and records no cancel click.
     */
    private void setupBackButtonListener(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Both the key's down and its up come here; one press cancels once, on the up.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        presenter.onCancelJob();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fills presenter from the application's main component.
     */
    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

    /**
     * Shows the price spinner and hides the book button, provider panel and notify-me button while
     * the search runs.
     */
    public void setUISearching() {

        ViewSupport.visi(pbPriceSearch);
        ViewSupport.invis(bookTaskButton);
        ViewSupport.invis(providerLayout);
        ViewSupport.invis(notifyMeButton);

    }

    /**
     * Fades out the slides, fills in the provider's details and name, then fades in the provider
     * panel and the book button.
     */
    void setUIProviderFound(TaskItem task) {
        ViewSupport.fadeOut(pager);
        ViewSupport.invis(notifyMeButton);
        updateProviderInfo(task.getProvider());
        updateProviderName(task.getProvider());
        startProviderAnimation();
    }


    private void startProviderAnimation() {
        ViewSupport.fadeOut(searchProgress);
        ViewSupport.fadeIn(bookTaskButton);
        ViewSupport.fadeIn(providerLayout, new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * With no dialog feature enabled, the presenter starts its auto-cancel and a toast is shown;
     * when a dialog is shown instead, its buttons decide what happens next.
     */
    void setUIProviderNotFound() {
        ViewSupport.fadeOut(searchProgress);
        ViewSupport.invis(bookTaskButton);
        if (!needToDisplayDialog()) {
            presenter.startAutoCancel();
            setUIForCountdown();
        }
    }

    /**
     * Shows a dialog as a side effect and returns true when it did. The schedule-unavailable
     * feature wins over notify-me when both are enabled; features may be null at either level.
     */
    private boolean needToDisplayDialog() {
        boolean needDisplayDialog = true;

        if (categoryLabels.getFeatures() != null && categoryLabels.getFeatures().getLabelScheduleJobUnavailable() != null &&
                categoryLabels.getFeatures().getLabelScheduleJobUnavailable().isEnabled()) {
            setUIForScheduledNotAvailable(categoryLabels.getFeatures().getLabelScheduleJobUnavailable());
        } else if (categoryLabels.getFeatures() != null && categoryLabels.getFeatures().getNotifyMe() != null &&
                categoryLabels.getFeatures().getNotifyMe().isEnabled()) {
            setUIForNotifyMe(categoryLabels.getFeatures().getNotifyMe());
        } else {
            needDisplayDialog = false;
        }

        return needDisplayDialog;
    }

    /**
     * Despite its name, this only shows a long toast with the not-found message for the plural
     * provider name, and is skipped when detached.
     */
    private void setUIForCountdown() {
        if (getActivity() == null) return;
        Toast toast = Toast.makeText(getActivity(), getString(R.string.search_not_found, categoryLabels.getProviderPluralForm()), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Not cancelable, so the user must choose: confirm goes through onClickNotifyMe, and deny goes
     * through onClickCancelJob, which also records a cancel click.
     */
    private void setUIForNotifyMe(Notify notify) {
        if (getActivity() == null) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(notify.getQuestion_title_label())
                .setMessage(notify.getQuestion_body_label())
                .setCancelable(false)
                .setPositiveButton(notify.getQuestion_confirm_label(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onClickNotifyMe();
                    }
                })
                .setNegativeButton(notify.getQuestion_denied_label(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onClickCancelJob();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * A single button, which cancels the job through onClickCancelJob; the dialog cannot be
     * dismissed any other way.
     */
    private void setUIForScheduledNotAvailable(LabelScheduleJobUnavailable notify) {
        if (getActivity() == null) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(notify.getDialog_title_label())
                .setMessage(notify.getDialog_body_label())
                .setCancelable(false)
                .setPositiveButton(notify.getDialog_confirm_label(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onClickCancelJob();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }


    void setUICountdown() {
        countdownCounterView.setVisibility(View.VISIBLE);
    }

    /**
     * The status bar turns black while this screen is in front and goes back to the red button
     * colour in onPause; both only apply from Lollipop (API 21) on, where Window.setStatusBarColor
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        setStatusBarColorBlack();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        restoreStatusBarColor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer ends here for good, with the view it was made for.
        pagerSwitcher.cancel();
        // purge removes the cancelled task from the Timer's queue; a recreated view gets a new
        // Timer from setupPager.
        pagerSwitcher.purge();
    }

    private void restoreStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(),R.color.btn_red_bg));
        }
    }

    private void setStatusBarColorBlack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Any result other than RESULT_OK, from either screen or any other request, cancels the job.
     * After a phone is added, booking is tried again. After the card screen, the presenter is told
     * the task is booked instead of being asked to book.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_ADD_PHONE) {
                presenter.onBookTask();
            } else if (requestCode == CODE_ADD_CARD_AND_BOOK) {
                QLog.d("CArd added and job booked at same request!");
                presenter.onTaskBooked();
            }
        } else {
            presenter.onCancelJob();
        }

    }

    /**
     * The presenter is called before the click is recorded.
     */
    @OnClick(R.id.provider_search_bookjob)
    public void onClickBookNow() {
        presenter.onBookTask();

        tracker.setElement("book")
                .setAction(getString(R.string.event_action_click))
                .send();
    }

    /**
     * Hides both action buttons and brings back the progress bar with a fixed confirming message.
     */
    public void setUIConfirming() {
        ViewSupport.fadeOut(bookTaskButton);
        ViewSupport.fadeOut(cancelTaskButton);
        ViewSupport.fadeIn(searchProgress);
        updateSearchText(getString(R.string.search_confirming));
    }

    @OnClick(R.id.provider_search_canceljob)
    public void onClickCancelJob() {
        tracker.setElement("cancel")
                .setAction(getString(R.string.event_action_click))
                .send();
        presenter.onCancelJob();

    }

    @OnClick(R.id.provider_search_notifyme)
    public void onClickNotifyMe() {
        presenter.onNotifyMe();
    }

    /**
     * Passes the photo list and the task to CloudinaryUploadService as intent extras; the service
     * is started only when there are photos.
     */
    void uploadPhotos(TaskItem taskItem) {
        if (photos != null) {
            Log.d(TAG, "Uploading photos size: " + photos.size());
            Intent mServiceIntent = new Intent(getActivity(), CloudinaryUploadService.class);
            mServiceIntent.putExtra(CloudinaryUploadService.PHOTOS_EXTRA, photos);
            mServiceIntent.putExtra(CloudinaryUploadService.EXTRA_TASK, taskItem);
            getActivity().startService(mServiceIntent);

        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread; the seconds left are shown in
     * the cancel button's text.
     */
    void updateCountdownView(final int secondsToCancel) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelTaskButton.setText(getString(R.string.search_cancelling, secondsToCancel));
                }
            });
    }

    /**
     * Posted to the UI thread, and on each call the text changes only at random: nextInt(10) gives
     * 0 to 9, and only 6 to 9 pass, so about 4 calls in 10 update it.
     */
    public void updateProgressBar(final int countProgressBar) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shouldUpdateText()) {
                        updateSearchText(countProgressBar);
                    }
                }

                private boolean shouldUpdateText() {
                    return rnd.nextInt(10) > 5;
                }
            });
        }
    }

    /**
     * getString needs the fragment to be attached to an activity, so the text is only set while
     * isAdded() is true.
     */
    private void updateSearchText(int countProgressBar) {
        if (isAdded()) {
            String searchText = getString(R.string.search_searching, countProgressBar, categoryLabels.getProviderPluralForm());
            searchInfo.setText(searchText);
        } else QLog.d("Not added");
    }


    private void updateSearchText(String message) {
        searchInfo.setText(message);
    }

    /**
     * Formats the price, title-cases the job type, removes the price spinner and fades the price
     * in.
     */
    void updateJobInfo(TaskItem task) {
        jobPrice.setText(getString(R.string.need_price, task.getTaskPrice()));
        jobDescription.setText(task.getSentenceForSeeker());
        jobType.setText(toTitleCase(task.getType()));
        ViewSupport.gone(pbPriceSearch);
        ViewSupport.fadeIn(jobPrice);
    }

    /**
     * Each call appends one inflated view per provider feature; any children already in the layout
     * are kept. getProviderFeatures() must not be null.
     */
    private void updateProviderInfo(Provider provider) {

        Runnable mTrustRunnable = new Runnable() {
            @Override
            public void run() {
                trustView.setFullScore();
            }
        };
        // Sets the trust score on the next animation frame of trustView instead of straight away.
        ViewCompat.postOnAnimation(trustView, mTrustRunnable);


        loadProviderAvatar(provider);

        if (!categoryLabels.getProviderFeatures().isEmpty()) {
            ViewSupport.visi(providerFeaturesLayout);
            for (String feature : categoryLabels.getProviderFeatures()) {
                // Inflated with no parent, so the item's root layout params are not applied, and
                // addView gives it the layout's default ones.
                TextViewRobotoLight textView = (TextViewRobotoLight) getActivity().getLayoutInflater().inflate(R.layout.element_provider_feature, null);
                textView.setText(feature);
                providerFeaturesLayout.addView(textView);
            }
        }
    }

    private void updateProviderName(Provider provider) {
        providerName.setText(provider.getFirstName());
    }

    /**
     * fit() sizes the image to the bounds of providerPhoto; the avatar drawable is shown until the
     * image loads.
     */
    private void loadProviderAvatar(Provider provider) {
        Picasso.with(getActivity())
                .load(provider.getAvatar())
                .fit().centerInside()
                .placeholder(getResources().getDrawable(R.drawable.ic_avatar))
                .into(providerPhoto);
    }

    /**
     * The result comes back to onActivityResult under CODE_ADD_CARD_AND_BOOK.
     */
    void navigateToAddCardScreen(String taskId) {
        Intent intent = new Intent(getActivity(), PaymentCardsListActivity.class);
        intent.putExtra(PaymentCardsListActivity.BUNDLE_EXTRA_TASK_ID, taskId);
        startActivityForResult(intent, CODE_ADD_CARD_AND_BOOK);

    }

    public void navigateToAddPhoneNumber() {
        Intent intent = new Intent(getActivity(), MobileEditActivity.class);
        startActivityForResult(intent, CODE_ADD_PHONE);

    }

    /**
     * Vibrates for 250 ms, then opens the job details with the task; this fragment stays in place.
     */
    void navigateToJobProgress(TaskItem task) {
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(250);
        Intent intent = new Intent(getActivity(), JobDetailsActivity.class);
        intent.putExtra(JobDetailsActivity.INTENT_EXTRA_TASK, task);
        startActivity(intent);
    }

    /**
     * Runs on the UI thread, removes this fragment and shows the action bar that onCreateView hid.
     */
    void finishWithCancel() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                }
            });
        }


    }

    /**
     * Ends the hosting activity with RESULT_OK and an empty intent.
     */
    void finishWithOk() {
        if (getActivity() != null) {
            Intent returnIntent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }

    /**
     * Reads the notify-me feature without null checks. Unlike the other dialogs this one is
     * cancelable, so dismissing it without the button never reaches onNotifyMeConfirmed.
     */
    public void displayNotifyMeConfirmation() {

        Notify notify = categoryLabels.getFeatures().getNotifyMe();
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(notify.getConfirmation_title_label())
                .setMessage(notify.getConfirmation_body_label())
                .setPositiveButton(notify.getConfirmation_confirm_label(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.onNotifyMeConfirmed();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public void setUITaskCreated(TaskItem taskItem) {
        updateJobInfo(taskItem);
    }

    /**
     * Not cancelable; its only button leaves through finishWithCancel.
     */
    public void displayError(String errorMessage) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.dialog_error))
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.search_notify_me_confirmation_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishWithCancel();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Builds the map_static_url resource from latitude, longitude, screen width and height in
     * pixels and the maps_key resource, then loads the image into mapView; any exception, such as
     * one from a detached fragment, is dropped.
     */
    public void updateMapView(Geometry.GeoLocation geoLocation) {
        try {
            Point screenSize = getScreenSize();

            String mapUrl = getString(R.string.map_static_url,
                    geoLocation.getLat(),
                    geoLocation.getLng(),
                    screenSize.x,
                    screenSize.y,
                    getString(R.string.maps_key));
            Picasso.with(getActivity())
                    .load(mapUrl)
                    .into(mapView);
        } catch (Exception ignore) {
        }
    }

    /**
     * Display.getSize reports the area available to the app, which can leave out system bars.
     */
    public Point getScreenSize() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }


}
