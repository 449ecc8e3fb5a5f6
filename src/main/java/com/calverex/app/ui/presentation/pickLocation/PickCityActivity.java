/*
 * Screen that asks the user either to enable location or to skip it. onCreate inflates and binds
 * the layout, attaches the injected presenter and a permission presenter, starts the icon
 * animation and then calls init. The enable button goes through the permission presenter. The
 * grant result comes back through onRequestPermissionsResult to the permissionAccepted or
 * permissionDenied callbacks. An accepted location request hands off to
 * screenPresenter.enableLocation, and a denial shows a snackbar that leads to system settings. The
 * presenter calls back into navigateHome, showMap, showLoading and hideLoading.
 */
package com.calverex.app.ui.presentation.pickLocation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.permission.Action;
import com.calverex.app.permission.PermissionActionFactory;
import com.calverex.app.permission.PermissionPresenter;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;
import com.calverex.app.ui.presentation.common.ProgressDialogFragment;
import com.calverex.app.ui.presentation.home.HomeActivity;
import com.calverex.app.ui.presentation.jobcreator.JobMapActivity;

import javax.inject.Inject;

public class PickCityActivity extends BaseCompatActivity implements PickCityContract.Screen,
        PermissionPresenter.PermissionCallbacks {

    @Inject
    PickCityPresenter screenPresenter;

    @InjectView(R.id.pick_city_root)
    View rootView;

    @InjectView(R.id.pick_city_icon)
    View icon;

    private PermissionPresenter permissionsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupLayout must run before setupAnimations, because icon is only set by
        // ButterKnife.inject. setupPresenter must run before init, so the presenter has its Screen
        // before it is driven.
        setupLayout();
        setupPresenter();
        setupAnimations();
        screenPresenter.init();
    }

    private void setupAnimations() {
        // The icon moves to translationY 0 and alpha 1, starting after a 300 ms delay and taking
        // 500 ms. A ViewPropertyAnimator starts on its own, so no start() call is needed.
        icon.animate().translationY(0).setDuration(500).alpha(1).setStartDelay(300).
                setInterpolator(new FastOutSlowInInterpolator());
    }

    private void setupLayout() {
        setContentView(R.layout.activity_pick_location);
        // inject must follow setContentView, since it looks the views up in the layout that was
        // just set.
        ButterKnife.inject(this);
    }

    private void setupPresenter() {
        screenPresenter.setView(this);
        // The permission presenter reports back to this activity through the PermissionCallbacks
        // methods below.
        permissionsPresenter = new PermissionPresenter(
                PermissionActionFactory.getPermissionActionImpl(this), this);
    }

    @Override
    protected void injectThis() {
        ((CalverexApplication) getApplication()).getAppMainComponent().inject(this);
    }

    @Override
    protected String getScreenName() {
        return "pick-location";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter subscribes to bus events only while this screen is resumed, so location
        // and geocode events that arrive while paused do not reach it.
        screenPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenPresenter.onPause();
    }

    @Override
    public void navigateHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finish removes this screen, so pressing back from home does not return here. showMap
        // does not finish, so back from the map does return.
        finish();
    }

    @Override
    public void showMap() {
        Intent intent = new Intent(this, JobMapActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Shows a progress dialog with the pick_city_loading message. hideLoading posts the
        // matching dismiss through the same postUiRunnable path.
        postUiRunnable(ProgressDialogFragment.newInstanceRunnable(getSupportFragmentManager(),
                R.string.pick_city_loading, null));
    }

    @Override
    public void hideLoading() {
        postUiRunnable(
                ProgressDialogFragment.newDismissRunnable(getSupportFragmentManager()));
    }

    @OnClick(R.id.pick_city_button_enable_location)
    public void onClickEnableLocation() {
        // When the platform says a rationale should be shown, the request goes through the
        // rationale path. Otherwise the permission is asked for directly.
        if (permissionsPresenter.shouldShowRationaleForLocation()) {
            permissionsPresenter.requestLocationPermissionAfterRationale();
        } else {
            permissionsPresenter.requestLocationPermission();
        }
    }

    @OnClick(R.id.pick_city_button_skip)
    public void onClickSkipLocation() {
        screenPresenter.skipLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission presenter reads grantResults and then calls permissionAccepted or
        // permissionDenied with the action code.
        permissionsPresenter.checkGrantedPermission(grantResults, permissions);
    }

    @Override
    public void showRationale(int actionCode) {

    }

    @Override
    public void permissionAccepted(int actionCode) {
        // Only the location action code is acted on. Any other accepted code falls through and
        // does nothing.
        switch (actionCode) {
            case Action.ACTION_CODE_ACCESS_LOCATION:
                screenPresenter.enableLocation();
                break;
        }
    }

    @Override
    public void permissionDenied(int actionCode) {
        // Every denial shows the same snackbar, whatever the action code.
        showSnackBarPermissionDenied();
    }

    private void showSnackBarPermissionDenied() {
        final Snackbar snackbar = Snackbar.make(rootView,
                getString(R.string.job_creator_snackbar_message), Snackbar.LENGTH_LONG);
        final View.OnClickListener onDismissSnackBarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snackbar action opens this package's app details page in system settings,
                // where the user can grant the permission by hand.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:com.calverex.app"));
                startActivity(intent);
            }
        };
        snackbar.setAction(R.string.snackbar_settings, onDismissSnackBarClickListener);
        snackbar.show();
    }
}
