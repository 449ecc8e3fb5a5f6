/*
 * Application object that starts the app and tracks whether any activity is visible. onCreate
 * registers itself for activity lifecycle callbacks, sets up crash reporting and the help-desk
 * SDK, and builds the Dagger component. It then resolves cache paths on a background task, and
 * that task's completion, back on the main thread, creates the runnable that starts the messaging
 * service. Started and stopped callbacks keep a count of visible activities. Each stop schedules
 * that runnable after 500 ms, any start cancels one still pending, and the first start dismisses
 * all job progress notifications.
 */
package com.calverex.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.calverex.app.di.RepositoryModule;
import com.calverex.app.di.components.AppComponent;
import com.calverex.app.di.components.DaggerAppComponent;
import com.calverex.app.di.modules.AnalystModule;
import com.calverex.app.di.modules.ApplicationModule;
import com.calverex.app.di.modules.CalverexApiModule;
import com.calverex.app.di.modules.InteractorsModule;
import com.calverex.app.di.modules.StorageModule;
import com.calverex.app.gcm.GCMIntentService;
import com.calverex.app.ui.presentation.notification.JobProgressNotification;
import com.calverex.app.utils.FilePathSupport;
import com.crashlytics.android.Crashlytics;
import com.helpshift.Helpshift;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class CalverexApplicationImpl extends MultiDexApplication implements CalverexApplication, Application.ActivityLifecycleCallbacks {
    private static final String TAG = CalverexApplicationImpl.class.getSimpleName();
    /**
     * Dependency Injection Main Component.
     */
    private AppComponent appMainComponent;
    /**
     * Created while the Application is constructed on the main thread, so everything it posts runs
     * on the main looper.
     */
    private final Handler mHandler = new Handler();
    private volatile Runnable mStartRunnable = null;
    /**
     * Number of activities started and not yet stopped; changed only from lifecycle callbacks,
     * which arrive on the main thread.
     */
    private int activityCount;

    @Override
    public boolean isUiThread() {
        // myLooper() is null on a thread without a looper, so such threads also report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Crash reporting is set up before the graph is built and the background task starts, so
        // it is already in place while those steps run.
        initCrashlytics();
        initHelpshift();
        buildObjectGraphAndInject();
        // Runs last, after the component exists; its completion callback creates the runnable that
        // onActivityStopped posts.
        initLegacyAsyncTask();
    }

    protected void initLegacyAsyncTask() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Called only to resolve the cache directories off the main thread; the returned
                // paths are discarded.
                FilePathSupport.getCacheStoragePath();
                FilePathSupport.getCacheStoragePath(FilePathSupport.CACHE_UPLOAD_PATH);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so postStartFinished and its handler
                // posts happen there.
                postStartFinished();
            }
        }.execute();
    }

    protected void initCrashlytics() {

        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .build();
        Fabric.with(this, crashlyticsKit);
    }

    protected void initHelpshift() {
        HashMap<String, Integer> config = new HashMap<>();
        config.put("notificationIcon", R.drawable.filled);
        // An install failure is only logged, so startup continues without the help-desk SDK.
        try {
            Helpshift.install(this,
                    getString(R.string.helpshift_api_key),
                    getString(R.string.helpshift_domain),
                    getString(R.string.helpshift_app_id),
                    config);
        } catch (com.helpshift.exceptions.InstallException e) {
            Log.e("CalverexApplication", "Helpshift install failed", e);
        }
    }

    /**
     * Builds dependency graph and injects dependencies when needed.
     */
    @Override
    public void buildObjectGraphAndInject() {
        // Each call builds a fresh component with new module instances and replaces the stored
        // one.
        appMainComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .analystModule(new AnalystModule())
                .calverexApiModule(new CalverexApiModule())
                .interactorsModule(new InteractorsModule())
                .storageModule(new StorageModule())
                .repositoryModule(new RepositoryModule())
                .build();
    }

    @Override
    public AppComponent getAppMainComponent() {
        return appMainComponent;
    }


    @Override
    public void setComponent(AppComponent mainComponent) {
        // Replaces the component that later getAppMainComponent calls return, such as the one
        // ConnectivityReceiver uses for injection.
        this.appMainComponent = mainComponent;
    }

    private Runnable mCountActivityRunnable;
    private synchronized void postStartFinished() {
        // A runnable waiting for startup to finish is posted once and then cleared, so it cannot
        // run twice.
        if (mStartRunnable != null) {
            mHandler.post(mStartRunnable);
            mStartRunnable = null;
        }
        mCountActivityRunnable = new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName(getPackageName(),
                        GCMIntentService.class.getName());
                // Starts GCMIntentService through WakefulBroadcastReceiver, which holds a wake
                // lock until the service releases it.
                WakefulBroadcastReceiver.startWakefulService(CalverexApplicationImpl.this, (intent.setComponent(comp)));
            }
        };
    }

    @Override
    public boolean isAppInForeground() {
        // True while at least one activity is between onStart and onStop.
        return activityCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //no op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        Log.d(TAG, "[START]Activity count:" + activityCount);
        // Cancels the service start scheduled by an earlier stop if it has not fired yet, e.g. a
        // stop followed by a start within 500 ms.
        mHandler.removeCallbacks(mCountActivityRunnable);
        // Only the change from zero to one visible activity clears job progress notifications.
        if (activityCount == 1) {
            Log.d(TAG, "[START]Activity count is now == " + activityCount + " -> dismiss");
            JobProgressNotification jobProgressNotification = new JobProgressNotification(this);
            jobProgressNotification.dismissAll();
            return;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //no op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //no op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        Log.d(TAG, "[STOP]Activity count:" + activityCount);
        // Each stop posts the service start for 500 ms later; a start within that window removes
        // it.
        mHandler.postDelayed(mCountActivityRunnable,  500);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //no op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //no op
    }
}
