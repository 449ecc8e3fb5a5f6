/*
 * Base for app fragments. onCreate injects dependencies through injectThis. Between onStart and
 * onStop a helper subscriber receives current-user events and forwards them to onCurrentUserEvent,
 * and between onResume and onPause the fragment itself is on the bus. On resume it also drains the
 * host activity's queued runnables and sends a view event, and on pause a close event; the host
 * must be a BaseCompatActivity.
 */
package com.calverex.app.ui.presentation.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calverex.app.R;
import com.calverex.app.analysis.Analyst;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.CurrentUserObjectEvent;
import com.calverex.app.utils.QLog;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {

    @Inject protected Analyst analyst;
    protected Analyst.TrackBuilder tracker;

    protected static boolean mIsDisplayingNoNetwork = false;

    @Inject protected BusProvider busProvider;

    /**
     * Separate subscriber, so current-user events arrive from start to stop, a wider window than
     * the fragment's own registration.
     */
    private final CommonBusSubscriber mBusSubscriber = new CommonBusSubscriber();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectThis();
    }

    @Override
    public void onStart() {
        super.onStart();
        busProvider.register(mBusSubscriber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclass @Subscribe methods receive events only from here until onPause.
        busProvider.register(this);

        // BaseCompatActivity.onResume drains the same queue, so whichever resumes first runs the
        // queued work.
        runQueuedUiRunnables();
        analyzeView();
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, so no subclass handler runs once pause begins.
        busProvider.unregister(this);
        super.onPause();

        analyzeClose();
    }

    protected void analyzeView() {
        if (!TextUtils.isEmpty(getScreenName())) {
            tracker = analyst.forScreen(getScreenName())
                    .setAction(getString(R.string.event_action_view)).send();
        }
    }

    /**
     * An empty name makes analyzeView and analyzeClose send nothing.
     */
    protected String getScreenName() {
        return "";
    }

    private void analyzeClose() {
        if (!TextUtils.isEmpty(getScreenName())) {
            tracker = analyst.forScreen(getScreenName())
                    .setAction(getString(R.string.event_action_close)).send();
        }
    }

    @Override
    public void onStop() {
        busProvider.unregister(mBusSubscriber);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void injectThis();

    /**
     * Uppercases with the default locale before setting the activity title.
     */
    protected void setTitle(String title){
        getActivity().setTitle(title.toUpperCase());
    }

    protected void setTitle(int stringResId){
        final String title = getString(stringResId).toUpperCase();
        setTitle(title);
    }

    /**
     * Logs the runnable and hands it to the host activity, which runs or queues it depending on
     * its paused state.
     */
    protected void postUiRunnable(Runnable runnable) {
        QLog.v("UiRunnables = " + runnable);
        ((BaseCompatActivity) getActivity()).postUiRunnable(runnable);
    }

    private void runQueuedUiRunnables() {
        ((BaseCompatActivity) getActivity()).runUiRunnables();
    }

    /**
     * Hook for subclasses, called with the user from each CurrentUserObjectEvent; does nothing by
     * default.
     */
    protected void onCurrentUserEvent(User currentUser) {}

    /**
     * Commits allowing state loss, so removal also works after the activity has saved its state.
     */
    protected void removeSelf() {
        getActivity().getSupportFragmentManager()
                .beginTransaction().remove(this).commitAllowingStateLoss();
    }

    protected class CommonBusSubscriber {

        @Subscribe
        public void subscribeCurrentUser(CurrentUserObjectEvent event) {
            onCurrentUserEvent(event.user);
        }
    }
}
