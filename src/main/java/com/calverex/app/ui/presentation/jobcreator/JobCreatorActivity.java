/*
 * Lets the user build a job from a subcategory's sentence, which is shown as tappable nodes in a
 * grid RecyclerView, and acts as the Screen for JobCreatorPresenter. Clicks, activity results, bus
 * events and permission outcomes go to the presenter. The presenter calls back to update nodes,
 * toggle the Calverex It button, show dialogs or open other screens. callingNode links the two
 * directions: each navigate or permission call records the node that started it, and the later
 * update call writes its result into that node. A circular reveal shows and hides the
 * what's-included panel from one stored touch point.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.analysis.EventProperties;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.entities.ETA;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.LabelScheduleJob;
import com.calverex.app.domain.entities.SentenceNode;
import com.calverex.app.domain.entities.Subcategory;
import com.calverex.app.domain.entities.Task;
import com.calverex.app.domain.interactor.BuildTaskInteractor;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.permission.Action;
import com.calverex.app.permission.PermissionActionFactory;
import com.calverex.app.permission.PermissionPresenter;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.PhotoPicker;
import com.calverex.app.ui.presentation.jobcreator.nodes.AutoSpanTextViewAdapter;
import com.calverex.app.ui.presentation.providerSearch.ProviderSearchFragment;
import com.calverex.app.ui.presentation.widget.AutoSpannableNodeText;
import com.calverex.app.viewmodel.AutoSpannableWhenNodeTextImpl;
import com.calverex.app.viewmodel.JobViewModel;
import com.calverex.app.viewmodel.SubcategoryViewModel;
import com.calverex.app.viewmodel.UserPhoto;
import com.calverex.app.viewmodel.mapper.SentenceMapper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.altalio.autospangridlayout.AutoSpanGridLayoutManager;

import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class JobCreatorActivity extends BaseCompatActivity implements View.OnTouchListener, PhotoPicker.PhotoPickerListener,
        PermissionPresenter.PermissionCallbacks, JobCreatorContract.Screen {

    /**
     * Only whether this key is present in the extras is checked; its value is never read.
     */
    public static final String EXTRA_FROM_VOICE = "extra_from_voice";
    /**
     * The screen is built entirely from the Subcategory stored under this key, so the starting
     * intent must carry it.
     */
    public static final String EXTRA_SUBCATEGORY = "extra_subcategory";
    private static final String TAG = JobCreatorActivity.class.getSimpleName();
    /**
     * Each request code lets onActivityResult tell the results apart; this one closes the activity
     * on success.
     */
    private static final int REQUEST_CODE_SEARCH_PROVIDER = 1236;
    /**
     * Passed to Status.startResolutionForResult when the location settings dialog is shown.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2322;
    /**
     * Used by navigateToDatePicker; its result carries the chosen DateTime.
     */
    private static final int DATE_PICKER_ACTIVITY = 4321;

    /**
     * Filled in by injectThis through the application's main component.
     */
    @Inject BuildTaskInteractor buildTaskInteractor;
    @Inject BusProvider busProvider;
    @Inject CalverexLocationManager locationManager;
    @Inject MapsRepository mapsRepository;
    @Inject TaskRepository taskRepository;
    @Inject TaskStorage storage;
    @Inject ValidateTaskInteractor validateTaskInteractor;

    /**
     * Bound by ButterKnife.inject in onCreate, so they are only usable after setContentView.
     */
    @InjectView(R.id.frag_need_calverex_it) Button buttonCalverexIt;
    @InjectView(R.id.whats_included_content) FrameLayout whatsIncludedFrame;
    @InjectView(R.id.autofitView) RecyclerView recyclerView;
    @InjectView(R.id.job_creator_whats_included) View whatsIncludedButton;
    @InjectView(R.id.job_creator_whats_included_title) TextView whatsIncludedTitle;
    @InjectView(R.id.main_content) RelativeLayout mainContent;

    /**
     * Built from the subcategory's sentence and shared by the adapter and the presenter; its
     * isValid result decides whether the Calverex It button is enabled.
     */
    public JobViewModel jobViewModel;

    private AutoSpanTextViewAdapter adapter;
    private PermissionPresenter permissionsPresenter;
    private GoogleApiClient mClient;
    private JobCreatorContract.UserActionsListener presenter;
    private SubcategoryViewModel subcategoryViewModel;

    /**
     * Centre of the last reveal, stored by animateRevealShowColor so that animateRevealHide
     * shrinks the panel back toward the same point; it is only set on API 21 and above.
     */
    private int coordinateX;
    private int coordinateY;
    /**
     * The node that last opened the map, date picker, photo picker or camera check; updatePhotos,
     * updateLocation and updateDate all write into it.
     */
    private AutoSpannableNodeText callingNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        setContentView(R.layout.job_creation_activity);
        // Must come after setContentView, because the views are looked up in the inflated layout.
        ButterKnife.inject(this);

        // initPresenter has to run before initLayout, which reads subcategoryViewModel and
        // jobViewModel.
        initPresenter(getIntent().getExtras());
        setupActionBar();
        initLayout();

        // Only the key's presence is tested, so any value for EXTRA_FROM_VOICE turns on the voice
        // transition.
        if(getIntent().getExtras().containsKey(EXTRA_FROM_VOICE)) {
            setupVoiceEnterAnimation();
        }
    }

    private void setupVoiceEnterAnimation() {
        // Window shared-element transitions exist only from API 21; on older devices no transition
        // is set.
        if(Build.VERSION.SDK_INT >= 21) {
            Transition sharedExit = TransitionInflater.from(this).inflateTransition(R.transition.voice_compose_exit);
            Transition sharedEnter = TransitionInflater.from(this).inflateTransition(R.transition.voice_compose_exit);
            getWindow().setSharedElementExitTransition(sharedExit);
            getWindow().setSharedElementEnterTransition(sharedEnter);
        }
    }

    /**
     * Expects extras that hold a Subcategory under EXTRA_SUBCATEGORY, since getSentence is called
     * on it directly.
     */
    private void initPresenter(Bundle extras) {
        Subcategory subcategory = (Subcategory) extras.getSerializable(EXTRA_SUBCATEGORY);
        subcategoryViewModel = SubcategoryViewModel.map(subcategory);

        jobViewModel = sentenceToAutoSpannableText(subcategory.getSentence(), subcategoryViewModel);

        // The presenter gets this activity as its screen, plus the shared jobViewModel and the
        // injected repositories and interactors.
        presenter = new JobCreatorPresenter(this, jobViewModel, mapsRepository, locationManager, validateTaskInteractor, buildTaskInteractor);

        // The permission presenter reports results back through permissionAccepted,
        // permissionDenied and showRationale.
        permissionsPresenter = new PermissionPresenter(PermissionActionFactory.getPermissionActionImpl(this), this);
    }

    private JobViewModel sentenceToAutoSpannableText(SentenceNode[] sentence, SubcategoryViewModel subcategoryViewModel) {
        return SentenceMapper.map(this, sentence, subcategoryViewModel);
    }

    public void initLayout() {
        // The button starts disabled and is only re-enabled by toggleCalverexItButton once
        // jobViewModel reports itself valid.
        disableCalverexItButton();

        recyclerView = (RecyclerView) findViewById(R.id.autofitView);
        // The grid uses the column count and padding from resources, so the number of columns can
        // differ by configuration.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());

        initLabels();
        initWhatsIncluded();
    }

    private void initLabels() {
       buttonCalverexIt.setText(subcategoryViewModel.getLabels().getCalverexItButton());
    }

    private void initWhatsIncluded() {
        // A null or empty FAQ list disables the button. Otherwise a touch listener is attached
        // instead of a click listener, so the touch point can centre the reveal.
        if (subcategoryViewModel.getFaqs() == null || subcategoryViewModel.getFaqs().isEmpty()) {
            whatsIncludedButton.setEnabled(false);
        } else {
            whatsIncludedButton.setOnTouchListener(this);
        }

        whatsIncludedTitle.setText(subcategoryViewModel.getFaqsTitle());
    }

    @TargetApi(21)
    private void setupDefaultEnterAnimation() {
        if(Build.VERSION.SDK_INT >= 21) {
            // Waits for a layout pass so that mainContent has real bounds before the reveal is
            // sized.
            mainContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means the reveal runs on the first layout pass
                    // only, not on every later relayout.
                    mainContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    animateActivityEnter(mainContent);
                }
            });
        }
    }

    @TargetApi(21)
    private void animateActivityEnter(View mainContent) {
        // Example: left 0, right 1080, top 0, bottom 1920 gives a centre of (540, 960); the end
        // radius is max(1080, 1920) = 1920.
        int cx = (mainContent.getLeft() + mainContent.getRight()) / 2;
        int cy = (mainContent.getTop() + mainContent.getBottom()) / 2;
        Animator anim = ViewAnimationUtils.createCircularReveal(mainContent, cx, cy, 0, Math.max(mainContent.getWidth(), mainContent.getHeight()));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(500);
        anim.start();
    }

    private void setupActionBar() {
        getDelegate().setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar));
        // getSupportActionBar is only non-null after the toolbar has been set just above.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void requestLocationPermissionIfNeverRequested() {
        // Asks only while the platform says no rationale is due; once a rationale is due, this
        // does nothing.
        if(!permissionsPresenter.shouldShowRationaleForLocation()) {
            permissionsPresenter.requestLocationPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both this activity and the presenter are registered in onResume and unregistered in
        // onPause, so bus events reach them only while the screen is in the foreground.
        busProvider.register(this);
        busProvider.register(presenter);

        // The presenter is notified after it is on the bus, so events it triggers here can come
        // back to it.
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
        busProvider.unregister(presenter);

        presenter.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refactor_need, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_action_help:
                // The menu entry reveals from (width, 0), the frame's top-right corner, because it
                // has no touch point.
                animateRevealShowColor(whatsIncludedFrame, whatsIncludedFrame.getWidth(), 0.0f, R.color.btn_red_fg);
                addWhatsIncludedFragment();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void analyzeView() {
        // The tracker stored here is the one that onClickCalverexIt and the navigate methods later
        // reuse to send click events.
        if(!TextUtils.isEmpty(getScreenName())) {
            EventProperties eventProperties = new EventProperties();
            eventProperties.put(R.string.prop_subcategory, subcategoryViewModel.getTitle());
            tracker = analyst.forScreen(getScreenName())
                    .setAction(getString(R.string.event_action_view))
                    .setProperties(eventProperties)
                    .send();
        }
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_job_creation);
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new AutoSpanGridLayoutManager(this, getResources().getInteger(R.integer.columns), getResources().getDimensionPixelSize(R.dimen.job_recycler_padding));
    }

    private RecyclerView.Adapter getAdapter() {
        adapter = new AutoSpanTextViewAdapter(jobViewModel.getNodes(), jobViewModel);
        return adapter;
    }

    @Override
    public void populateNode(AutoSpannableNodeText callingNode) {
        adapter.onItemUpdated(callingNode);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Choose what to do based on the request code
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; any other result is dropped for every request code.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_PROVIDER:
                    // A successful provider search ends the job creator as well.
                    finish();
                    break;

                case REQUEST_CHECK_SETTINGS:
                    switch (resultCode) {
                        case RESULT_OK:
                            Log.i(TAG, "User agreed to make required location settings changes.");
                            presenter.locationSettingsFixed();
                            break;
                        case RESULT_CANCELED:
                            Log.i(TAG, "User chose not to make required location settings changes.");
                            break;
                    }
                    break;

                case DATE_PICKER_ACTIVITY:
                    // The date picker returns a serialized Joda DateTime under the "datetime"
                    // extra, which is handed to the presenter as is.
                    DateTime datetime = (DateTime) data.getSerializableExtra("datetime");
                    presenter.onJobDateChange(datetime);

                    break;
            }
        }
    }

    @OnClick(R.id.frag_need_calverex_it)
    public void onClickCalverexIt() {
        tracker.setElement("create")
                .setAction(getString(R.string.event_action_click))
                .send();

        // The click is tracked before the presenter validates or builds the task.
        presenter.onCalverexIt();
    }

    public void onClickWhatsIncluded(float x, float y) {
        animateRevealShowColor(whatsIncludedFrame, x, y, R.color.btn_red_fg);
        addWhatsIncludedFragment();
    }

    private void addWhatsIncludedFragment() {

        // The fragment replaces whatever is in whats_included_content and goes on the back stack,
        // so Back removes it.
        JobCreatorWhatsIncludedFragment jobCreatorWhatsIncluded = JobCreatorWhatsIncludedFragment.newInstance(subcategoryViewModel.getFaqs(), subcategoryViewModel.getFaqsTitle());
        getSupportFragmentManager().beginTransaction().replace(R.id.whats_included_content, jobCreatorWhatsIncluded).addToBackStack(null)
                .commit();
    }


    @Override
    public void onBackPressed() {
        // If the panel is showing, its hide animation starts, and super still runs in every case
        // to pop the fragment.
        if (whatsIncludedFrame.getVisibility() == View.VISIBLE) {
            animateRevealHide(whatsIncludedFrame);
        }

        super.onBackPressed();
    }

    private void animateRevealHide(final View viewRoot) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The radius shrinks from the view's larger side to 0 around the stored centre.
            int initialRadius = Math.max(viewRoot.getWidth(), viewRoot.getHeight());
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(viewRoot, coordinateX, coordinateY, initialRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility changes only when the animation ends, so the panel stays drawn
                    // while it shrinks.
                    viewRoot.setVisibility(View.INVISIBLE);
                }
            });
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        } else {
            // Before API 21 the panel is hidden at once, with no animation.
            viewRoot.setVisibility(View.INVISIBLE);
        }
    }

    private void animateRevealShowColor(final View viewRoot, float x, float y, @ColorRes int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Stored so that animateRevealHide can collapse toward the same point.
            coordinateX = (int) x;
            coordinateY = (int) y;

            int finalRadius = Math.max(viewRoot.getWidth(), viewRoot.getHeight());
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(viewRoot, coordinateX, coordinateY, 0, finalRadius);

            // The view is made visible before the animation starts so that the reveal can be seen;
            // the background colour is set only on this branch.
            viewRoot.setVisibility(View.VISIBLE);
            viewRoot.setBackgroundColor(getResources().getColor(color));
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        } else {
            // On older devices the panel just appears, and neither the centre nor the colour is
            // updated.
            viewRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This enable and disable pair changes both the enabled state and the text colour;
     * toggleCalverexItButton picks between them.
     */
    public void enableCalverexItButton() {
        buttonCalverexIt.setEnabled(true);
        buttonCalverexIt.setTextColor(ContextCompat.getColor(this, R.color.calverex_white));
    }

    public void disableCalverexItButton() {
        buttonCalverexIt.setEnabled(false);
        buttonCalverexIt.setTextColor(ContextCompat.getColor(this, R.color.btn_red_bg));
    }

    @Override
    public void navigateToProviderSearch(Task task) {
        // The fragment is added over extra_content without a back-stack entry, so Back does not
        // remove it; only the enter and exit animations are set.
        ProviderSearchFragment f = ProviderSearchFragment.newInstance(task, subcategoryViewModel.getLabels(), subcategoryViewModel.getSearchDuration());
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
                .add(R.id.extra_content, f).commit();
    }

    @Override
    public void navigateToMapScreen(AutoSpannableNodeText node) {
        // Recorded so that updateLocation later writes the chosen place into this node.
        callingNode = node;

        tracker.setElement("job-address").setAction(getString(R.string.event_action_click)).send();

        // The node's current value is passed as the starting location. The map activity is started
        // without a request code, so its result never reaches onActivityResult.
        String locationString = node.getValue();
        Intent i = new Intent(this, JobMapActivity.class);
        i.putExtra(JobMapActivity.EXTRA_LOCATION, locationString);

        startActivity(i);
    }

    @Override
    public void navigateToDatePicker(AutoSpannableNodeText node) {
        // Only When nodes open the picker; any other node type is ignored.
        if(node instanceof AutoSpannableWhenNodeTextImpl) {
            callingNode = node;
            // Tells the picker whether to offer an immediate-time option for this node.
            boolean hasNowOption = ((AutoSpannableWhenNodeTextImpl) node).hasNowOption();

            Intent i = new Intent(this, DatePickerActivity.class);
            i.putExtra(DatePickerActivity.BUNDLE_ARG_SUBCAT, jobViewModel.getSubcategoryId());
            i.putExtra(DatePickerActivity.BUNDLE_ARG_HAS_NOW, hasNowOption);
            startActivityForResult(i, DATE_PICKER_ACTIVITY);
        }

    }

    @Override
    public void navigateToPhotoSelectionScreen(AutoSpannableNodeText node) {
        callingNode = node;

        tracker.setElement("add-picture").setAction(getString(R.string.event_action_click)).send();

        // Show photo picker
        getSupportFragmentManager().beginTransaction().add(PhotoPicker.newInstance(PhotoPicker.GALLERY_MODE), null).addToBackStack(null).commit();
    }

    @Override
    public void checkCameraPermission(AutoSpannableNodeText node) {
        // Stored now, because the photo is only taken after the permission result comes back.
        callingNode = node;

        permissionsPresenter.requestCameraPermission();
    }

    @Override
    public void navigateToGrantedPhotoTakeScreen() {
        tracker.setElement("add-picture").setAction(getString(R.string.event_action_click)).send();

        // Show photo picker
        getSupportFragmentManager().beginTransaction().add(PhotoPicker.newInstance(PhotoPicker.CAMERA_MODE), null).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only to ACTION_DOWN on the what's-included button. Example: a raw touch at (900,
        // 400) with the frame at (0, 200) on screen gives a reveal centre of (900, 200).
        if (v.getId() == R.id.job_creator_whats_included && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen-absolute; the reveal centre is relative to the panel, so
            // the panel's place on the screen is taken off.
            int[] frame = new int[2];
            whatsIncludedFrame.getLocationOnScreen(frame);
            onClickWhatsIncluded(event.getRawX() - frame[0], event.getRawY() - frame[1]);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }

    @Override
    public void displayJobNotValidDialog() {
        // All the dialog text comes from the subcategory's schedule labels.
        LabelScheduleJob message = subcategoryViewModel.getScheduleTitle();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message.getValidationDialogTitle())
                .setMessage(message.getValidationDialogMessage())
                .setCancelable(false)
                .setPositiveButton(message.getValidationDialogButton(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onPhotosSelected(List<UserPhoto> photos) {
        // Photos go to the presenter, which can then call updatePhotos to fill callingNode.
        presenter.onJobPhotosChange(photos);
    }

    @Override
    public void displayIncorrectLocationDialog(Status status) {
        try {
            // Show the dialog by calling startResolutionForResult(), and check the
            // result in onActivityResult().
            status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
        } catch (IntentSender.SendIntentException e) {
            // If the resolution cannot start, the failure is only logged and the user sees
            // nothing.
            Log.i(TAG, "PendingIntent unable to execute request.", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission presenter maps the grant results to an action code and calls one of the
        // three callbacks below.
        permissionsPresenter.checkGrantedPermission(grantResults, permissions);
    }

    @Override
    public void permissionAccepted(int action) {
        // Any action code other than location or camera is ignored.
        switch (action) {
            // location permission
            case Action.ACTION_CODE_ACCESS_LOCATION:
                presenter.onLocationPermissionAccepted();
                break;

            // camera permission
            case Action.ACTION_CODE_CAMERA:
                presenter.onCameraPermissionAccepted();
                break;

            default:
                break;
        }
    }

    @Override
    public void permissionDenied(int action) {
        switch (action) {
            // location permission
            case Action.ACTION_CODE_ACCESS_LOCATION:
                showSnackBarPermissionMessage(getString(R.string.job_creator_snackbar_message));
                break;

            // camera permission
            case Action.ACTION_CODE_CAMERA:
                showSnackBarPermissionMessage(getString(R.string.permission_camera_deny_message));
                break;
            default:
                break;
        }
    }

    @Override
    public void showRationale(int action) {
        // Only the camera permission has a rationale path, and it asks again at once; a rationale
        // for location does nothing here.
        switch (action) {
            // camera permission
            case Action.ACTION_CODE_CAMERA:
                permissionsPresenter.requestCameraPermissionAfterRationale();
                break;

            default:
                break;
        }
    }

    private void showSnackBarPermissionMessage(String message) {
        // The Settings action opens the system details page for the package named in the URI,
        // where the user can grant the permission by hand.
        Snackbar snackbar = Snackbar.make(mainContent, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.snackbar_settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:com.calverex.app");
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }

        );
        snackbar.show();

    }

    @Override
    public void updatePhotos(List<UserPhoto> photos) {
        // These update methods rely on callingNode having been set by an earlier navigate or
        // permission call for the same node.
        jobViewModel.updateNode(callingNode, photos);
    }

    @Override
    public void updateLocation(GoogleGeocode.Result geoCodeResult) {
        jobViewModel.updateNode(callingNode, geoCodeResult);
    }

    @Override
    public void updateDate(DateTime jobDate) {
        jobViewModel.updateNode(callingNode, jobDate);
    }

    @Override
    public void updateETA(ETA eta) {
        // The ETA is not tied to any tapped node, so null is passed as the node.
        jobViewModel.updateNode(null, eta);
    }

    @Override
    public void toggleCalverexItButton() {
        // Recomputed from the whole view model each time, so the button follows the latest state
        // of every node.
        if (jobViewModel.isValid()) {
            enableCalverexItButton();
        } else {
            disableCalverexItButton();
        }
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }
}
