/*
 * Runs the onboarding screen that offers email/mobile login, individual registration, Google
 * sign-in and Facebook login. Email login and registration are pushed as separate fragments over
 * the activity content. Google and Facebook first play a circular reveal from the tapped button
 * and only then launch their own sign-in flow. Their results come back through onActivityResult,
 * which also forwards results to the pushed fragments, and the Facebook token or Google server
 * auth code is handed to UserRepository. The repository's outcome arrives as Otto events that open
 * home or show an error, and Facebook is logged out in both cases.
 */
package com.calverex.app.ui.presentation.login;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.events.LoginDidEndEvent;
import com.calverex.app.domain.events.LoginErrorEvent;
import com.calverex.app.ui.presentation.common.BaseFragment;
import com.calverex.app.ui.presentation.common.ErrorDialogFragment;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.common.UnexpectedErrorDialogFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.utils.QLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

import javax.inject.Inject;

public class OnBoardingLoginFragment extends BaseFragment {

    /**
     * Request code for the Google sign-in activity; onActivityResult treats a result as a Google
     * sign-in only when it carries this code.
     */
    private final static int RC_SIGN_IN = 4321;
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept so onActivityResult can forward results to the pushed fragment, which is added to the
     * activity's manager and is not a child of this one.
     */
    private LoginEmailMobileFragment loginEmailMobileFragment;
    private RegisterIndividualFragment registerIndividualFragment;

    /**
     * Filled by the view injector in onViewCreated. redFrame is the Google reveal layer and
     * blueFrame the Facebook one.
     */
    @InjectView(R.id.onboarding_red_frame)
    ViewGroup redFrame;
    @InjectView(R.id.onboarding_blue_frame)
    ViewGroup blueFrame;
    @InjectView(R.id.onboarding_viewRoot)
    ViewGroup viewRoot;
    @InjectView(R.id.onboarding_icon)
    View calverexIcon;

    @Inject
    UserRepository repository;

    public static OnBoardingLoginFragment newInstance() {
        final OnBoardingLoginFragment fragment = new OnBoardingLoginFragment();
        return fragment;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.event_screen_login);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both SDK clients are set up here, so they exist before onViewCreated registers the
        // Facebook callback and before any button can be tapped.
        initFacebookSDK();
        initGoogleSDK();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reveal leaves its frame VISIBLE. Hiding both frames on every resume, such as after the
        // Google or Facebook screen closes, shows the buttons again.
        redFrame.setVisibility(View.INVISIBLE);
        blueFrame.setVisibility(View.INVISIBLE);
    }

    private void initFacebookSDK() {
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        // callbackManager is what onActivityResult later feeds, so the Facebook login result
        // reaches the callback registered in setupFacebookLogin.
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
    }

    private void initGoogleSDK() {
        // Requesting a server auth code for the web client id makes the sign-in result carry the
        // code that handleSignInResult passes to the repository.
        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(getString(R.string.google_client_id_web_app))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start, and onStop disconnects, so the client is connected only while
        // the fragment is started.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // disconnect the Google API client while the fragment is stopped
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragView = inflater.inflate(R.layout.include_onboarding_login, container, false);
        return fragView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @InjectView fields and @OnClick handlers; every use of those fields below
        // depends on this call.
        ButterKnife.inject(this, view);

        setupFacebookLogin();

        // Moves the icon to its layout position at full opacity over 500 ms after a 300 ms delay;
        // the animation starts on its own once configured.
        calverexIcon.animate().translationY(0).setDuration(500).alpha(1f).setStartDelay(300)
                .setInterpolator(new FastOutSlowInInterpolator());
    }

    private void setupFacebookLogin() {
        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Hands the Facebook access token to the repository, and the outcome
                        // arrives later as a LoginDidEndEvent or LoginErrorEvent. Cancel and error
                        // only log, so the user sees no dialog for them.
                        repository.loginWithFacebook(loginResult.getAccessToken().getToken(), null);
                    }

                    @Override
                    public void onCancel() {
                        QLog.w("Cancelled login FB");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        QLog.e("Error login FB: " + exception);
                    }
                });
    }

    @OnClick(R.id.onboarding_login_sign_in)
    public void onClickLogin() {
        tracker.setElement("login").setAction(getString(R.string.event_action_click)).send();
        // Each tap creates a new fragment and overwrites the field, so only the latest one
        // receives forwarded activity results.
        loginEmailMobileFragment = LoginEmailMobileFragment.newInstance();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
                .add(android.R.id.content, loginEmailMobileFragment).addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.onboarding_login_register_individual)
    public final void onClickRegister() {
        tracker.setElement("register").setAction(getString(R.string.event_action_click)).send();
        registerIndividualFragment = RegisterIndividualFragment.newInstance();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_up_in, R.anim.nothing, 0, R.anim.slide_down_out)
                .add(android.R.id.content, registerIndividualFragment).addToBackStack(null)
                .commit();
    }


    @OnClick(R.id.onboarding_login_register_google)
    public void onClickGoogle(final View view) {
        tracker.setElement("google").setAction(getString(R.string.event_action_click)).send();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The reveal centre is the button's centre in screen coordinates: a button at screen x 100
        // with width 200 gives revealX 200. The button's height becomes the starting radius.
        final int revealX = location[0] + view.getWidth() / 2;
        final int revealY = location[1] + view.getHeight() / 2;

        animateRevealFromCoordinates(redFrame, revealX, revealY, view.getHeight(), new Runnable() {
            @Override
            public void run() {
                // Runs after the reveal ends, so the sign-in screen opens over the fully coloured
                // frame.
                final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    @OnClick(R.id.onboarding_login_register_facebook)
    public void onClickFacebook(final View view) {
        tracker.setElement("facebook").setAction(getString(R.string.event_action_click)).send();
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int revealX = location[0] + view.getWidth() / 2;
        final int revealY = location[1] + view.getHeight() / 2;
        animateRevealFromCoordinates(blueFrame, revealX, revealY, view.getHeight(), new Runnable() {
            @Override
            public void run() {
                // Requests the birthday, email and public profile read permissions, with this
                // fragment as the caller so the result returns to its onActivityResult.
                loginManager.logInWithReadPermissions(OnBoardingLoginFragment.this, Arrays.asList("user_birthday",
                        "email", "public_profile"));
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to the Facebook callbackManager and to any pushed fragments,
        // whatever its request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (registerIndividualFragment != null) {
            registerIndividualFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (loginEmailMobileFragment != null) {
            loginEmailMobileFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Only a successful Google result is processed; a cancelled or failed one produces no
        // message here.
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

    }

    private void handleSignInResult(GoogleSignInResult result) {
        // On success the server auth code is sent to the repository; a failed result shows a short
        // toast instead.
        if (result.isSuccess()) {
            // sign in succeeded
            final GoogleSignInAccount acct = result.getSignInAccount();
            final String code = acct.getServerAuthCode();
            repository.loginWithGoogle(code, null);
        } else {
            // sign in failed, display error message
            Toast.makeText(getActivity(), "Unexpected login error, please try again in a while.", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onLoginDidFinish(final LoginDidEndEvent event) {
        if (event != null) {
            postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
            if (event.isLoginOK()) {
                navigateToHome();
            } else {
                postUiRunnable(UnexpectedErrorDialogFragment.newInstanceRunnable(
                        getChildFragmentManager()));
            }
            // Facebook is logged out after each outcome, whichever provider was used, so the next
            // Facebook attempt starts without a cached session.
            clearFacebookSessionIfNeeded();
        }

    }

    private void navigateToHome() {
        final Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TASK with NEW_TASK makes home the only activity in its task, so Back does not
        // return to onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void clearFacebookSessionIfNeeded() {
        LoginManager.getInstance().logOut();
    }

    @Subscribe
    public void onLoginError(final LoginErrorEvent event) {
        postUiRunnable(ProgressDialogFragment.newDismissRunnable(getChildFragmentManager()));
        postUiRunnable(ErrorDialogFragment.newInstanceRunnable(
                getActivity().getSupportFragmentManager(), event.getErrorMessage()));
        clearFacebookSessionIfNeeded();
    }

    private void animateRevealFromCoordinates(final ViewGroup viewRoot, final int x, final int y, final int initialRadius, final Runnable runnable) {
        // The circular reveal needs Lollipop; on older devices the action is posted to run right
        // away without any animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateRevealColorFromCoordinates(viewRoot, -1, x, y, initialRadius, runnable);
        } else {
            (new Handler()).post(runnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateRevealColorFromCoordinates(final ViewGroup viewRoot, final @ColorRes int color, final int x, final int y, final int initialRadius, final Runnable runnable) {

        // The frame's diagonal is the end radius, enough to cover the frame from any centre inside
        // it: a 1080 by 1920 frame gives about 2203.
        final float finalRadius = (float) Math.hypot(viewRoot.getWidth(), viewRoot.getHeight());

        // x and y are screen coordinates; the reveal's centre is in the frame's own coordinates.
        final int[] origin = new int[2];
        viewRoot.getLocationOnScreen(origin);
        // With the button centre at screen (200, 1500), a frame at screen (0, 0) gets a reveal
        // centre of (200, 1500), and a frame whose top is at y 100 gets (200, 1400).
        final Animator anim = ViewAnimationUtils.createCircularReveal(viewRoot, x - origin[0], y - origin[1], initialRadius, finalRadius);
        // Made visible after the animator is built and before it starts, so the frame appears only
        // through the growing circle.
        viewRoot.setVisibility(View.VISIBLE);
        // -1 keeps the current background
        if (color != -1) {
            viewRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        }
        anim.setInterpolator(new AccelerateInterpolator());
        if (runnable != null) {
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    (new Handler()).post(runnable);
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }
            });
        }
        anim.start();
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getActivity().getApplication()).getAppMainComponent().inject(this);
    }

}
