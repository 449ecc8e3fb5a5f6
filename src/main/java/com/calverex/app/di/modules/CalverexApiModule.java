/*
 * Builds the network stack: a request interceptor seeded with the stored session cookie and a user
 * agent, an OkHttpClient with a disk cache and timeouts, and the backend API that uses both. One
 * singleton interceptor is attached to every backend request and also holds the session that the
 * 401 handler clears, so clearing it affects all later backend calls. The maps API is built apart,
 * on Retrofit defaults.
 */
package com.calverex.app.di.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.calverex.app.R;
import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.data.network.MapsApi;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.ui.presentation.userProfile.MyAccountActivity;
import com.helpshift.Log;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

@Module
public class CalverexApiModule {

    /**
     * Taken from BuildConfig, so it is fixed per build variant, unlike the backend endpoint, which
     * is read from string resources.
     */
    private static final String MAPS_END_POINT = com.calverex.app.BuildConfig.MAPS_API_ENDPOINT;

    /**
     * The cookie is read only once, when this singleton is built. A null or empty cookie leaves no
     * session id set.
     */
    @Provides
    @Singleton
    public CalverexApiHeadersInterceptor provideHeadersInterceptor(@Named("AppContext") final Context context, TaskStorage storage) {
        final CalverexApiHeadersInterceptor interceptor = new CalverexApiHeadersInterceptor();
        final String cookie = storage.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            interceptor.setSessionId(cookie);
        }
        interceptor.setUserAgent(buildUserAgent(context));
        return interceptor;
    }

    @Provides
    @Singleton
    public CalverexApi provideCalverexService(@Named("AppContext") final Context context, final CalverexApiHeadersInterceptor interceptor, OkHttpClient okHttpClient) {

        // FULL logging writes headers and bodies of every backend call to the log, so only debug
        // builds log; release builds log nothing.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.calverex_api_endpoing))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(com.calverex.app.BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(new ErrorHandler() {
                    // Always returns the original error, so callers still see the failure and the
                    // redirect is only a side effect. A 401 arriving while no session id is set
                    // passes through untouched.
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // An expired session sends the user back to the account screen to log out
                        if (interceptor.hasSessionId() && cause.getResponse() != null
                                && cause.getResponse().getStatus() == 401) {
                            interceptor.clearSessionId();
                            final Intent intent = new Intent(context, MyAccountActivity.class);
                            intent.putExtra("ACTION_LOGOUT", true);
                            // Android requires NEW_TASK when an activity is started from a context
                            // that is not an Activity, such as the application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        return cause;
                    }
                })
                .build();
        return restAdapter.create(CalverexApi.class);
    }

    @Provides
    @Singleton
    public MapsApi provideMapService() {

        // No client, interceptor or error handler is set, so maps calls get none of the shared
        // cache, timeouts, session data or 401 handling. They also log at BASIC in every build.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(MAPS_END_POINT)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return restAdapter.create(MapsApi.class);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkClient(@Named("AppContext") Context context) {
        final OkHttpClient ok = new OkHttpClient();
        // Holds up to 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory. If creating
        // the cache throws, the error is logged and the client is returned without a cache.
        try {
            // 10 Mo in cache
            final Cache responseCache = new Cache(context.getCacheDir(), (long) 10 * 1024 * 1024);
            ok.setCache(responseCache);
        } catch (Exception e) {
            Log.e("CalverexApiModule", "Unable to set http cache", e);
        }
        // Set timeout to 30s
        ok.setReadTimeout(30, TimeUnit.SECONDS);
        ok.setConnectTimeout(30, TimeUnit.SECONDS);
        return ok;
    }

    private String buildUserAgent(Context context) {
        return context.getString(R.string.user_agent, com.calverex.app.BuildConfig.VERSION_NAME, getDeviceModel(), getOsVersion());
    }

    /**
     * Avoids naming the maker twice: manufacturer "Maker" with model "Maker M2" gives "Maker M2",
     * and model "M2" also gives "Maker M2". The prefix check is case-sensitive.
     */
    private String getDeviceModel() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
