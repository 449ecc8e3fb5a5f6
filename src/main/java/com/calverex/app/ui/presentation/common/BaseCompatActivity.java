/*
 * Base for app activities. On create it injects dependencies and sends the user to the offline
 * screen when no network is active. Between resume and pause it listens for connectivity loss,
 * sends view and close analytics, and tracks a paused flag. postUiRunnable and runUiRunnables
 * share that flag and a queue, so work posted while paused runs on the next resume. BaseFragment
 * casts its host to this type to post and drain these runnables.
 */
package com.calverex.app.ui.presentation.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.calverex.app.CalverexApplication;
import com.calverex.app.R;
import com.calverex.app.analysis.Analyst;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.events.ConnectivityChangeEvent;
import com.calverex.app.ui.presentation.home.OfflineActivity;
import com.calverex.app.utils.CroutonSupport;
import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.inject.Inject;

public abstract class BaseCompatActivity extends AppCompatActivity {


    public static final String PREVIOUS_SCREEN = "intent_extra_previous_screen";

    // Runnables queued while paused, run on the next resume. Background threads may add while the UI
    // thread drains it, hence a concurrent queue.
    private final Queue<Runnable> mUiRunnables = new ConcurrentLinkedQueue<Runnable>();

    /**
     * Starts true, so runnables posted before the first onResume are queued rather than run.
     */
    private boolean mIsPaused = true;

    @Inject protected Analyst analyst;
    /**
     * Builder returned by the latest analytics send, kept for subclasses to send further events.
     */
    protected Analyst.TrackBuilder tracker;

    /**
     * Package-private so the members injector in this package can assign it.
     */
    @Inject BusProvider bus;
    /**
     * Separate object, so only its handler is registered on the bus, not the whole activity.
     */
    private ConnectivitySubscriber connectivitySubscriber = new ConnectivitySubscriber();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: onResume uses bus and the analytics methods use analyst.
        injectThis();

        connectivityCheck();
    }

    /**
     * A null active network counts as disconnected; connecting counts as connected.
     */
    private void connectivityCheck() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = false;
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnectedOrConnecting();
        }

        if (!isConnected) {
            navigateToOfflineScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before draining, so runnables posted during the drain run
        // immediately instead of being queued.
        mIsPaused = false;
        bus.register(connectivitySubscriber);
        runUiRunnables();

        analyzeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the flag means runnables posted from now until the next resume are queued.
        mIsPaused = true;
        bus.unregister(connectivitySubscriber);

        analyzeClose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    protected abstract void injectThis();

    protected abstract String getScreenName();

    protected void analyzeView() {
        if (!TextUtils.isEmpty(getScreenName())) {
            tracker = analyst.forScreen(getScreenName())
                    .setAction(getString(R.string.event_action_view)).send();
        }
    }

    private void analyzeClose() {
        if (!TextUtils.isEmpty(getScreenName())) {
            tracker = analyst.forScreen(getScreenName())
                    .setAction(getString(R.string.event_action_close)).send();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CroutonSupport.clearCroutonsForActivity(this);
    }

    public boolean isUiThread() {
        return ((CalverexApplication) getApplication()).isUiThread();
    }

    /**
     * A null runnable is ignored. When resumed it runs at once on the UI thread or is handed to
     * runOnUiThread from other threads. When paused it is queued for runUiRunnables.
     */
    public void postUiRunnable(Runnable runnable) {
        if (runnable != null) {
            if ((!mIsPaused) && isUiThread()) {
                runnable.run();
            } else if ((!mIsPaused) && !isUiThread()){
                runOnUiThread(runnable);
            } else if (mIsPaused) {
                mUiRunnables.add(runnable);
            }
        }
    }

    /**
     * Each runnable is removed only after it returns, so one that throws stays queued and the rest
     * of this pass is skipped.
     */
    public void runUiRunnables() {
        for (Iterator<Runnable> itr = mUiRunnables.iterator(); itr.hasNext();) {
            final Runnable run = itr.next();
            run.run();
            itr.remove();
        }
    }

    /**
     * The new-task and clear-task flags clear the existing task, so the offline screen is left as
     * its only activity; finish also ends this activity.
     */
    public void navigateToOfflineScreen() {
        Intent intent = new Intent(this, OfflineActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Starts as connected, so the first disconnect event opens the offline screen. Later ones are
     * ignored because isConnected is never set back to true.
     */
    class ConnectivitySubscriber {

        private boolean isConnected;

        public ConnectivitySubscriber() {
            isConnected = true;
        }

        @Subscribe
        public void onConnectivityChanged(ConnectivityChangeEvent event) {
            if (isConnected && !event.isConnected()) {
                isConnected = false;
                navigateToOfflineScreen();
            }
        }
    }
}
