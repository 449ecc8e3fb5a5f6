/*
 * Holds the context handed in at construction and derives context-bound objects from it: the named
 * context, an inflater, the GCM manager, a location-only GoogleApiClient, the location manager and
 * a Cloudinary client. It also provides the bus, which needs no context. Every binding here reads
 * that one context, including the binding published as @Named("AppContext"), so the constructor
 * argument decides what all of them are tied to.
 */
package com.calverex.app.di.modules;

import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;

import com.calverex.app.R;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.gcm.CalverexGCMManager;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.utils.BusProviderImpl;
import com.cloudinary.Cloudinary;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    /**
     * The unscoped providers read this field on every call, so a later change shows up in new
     * inflaters and GCM managers but not in singletons already built.
     */
    public Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides
    @Named("AppContext")
    public Context provideApplicationContext() {
        return context;
    }

    @Provides
    public LayoutInflater provideLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Provides
    public CalverexGCMManager provideGCMManager(TaskStorage taskStorage) {
        return new CalverexGCMManager(context, taskStorage);
    }

    @Provides
    @Singleton
    public BusProvider provideBus() {
        return new BusProviderImpl();
    }

    @Provides
    @Singleton
    public GoogleApiClient provideGoogleApiClient() {
        // Only LocationServices.API is added, and build() creates the client without connecting
        // it.
        return new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
    }

    @Provides
    @Singleton
    public CalverexLocationManager provideLocationManager(BusProvider bus,
                                                        GoogleApiClient googleApiClient) {
        return new CalverexLocationManager(context,
                bus,
                googleApiClient,
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    @Provides
    @Singleton
    public Cloudinary provideCloudinary(@Named("AppContext") Context context) {
        return new Cloudinary(context.getString(R.string.cloudinary_key));
    }
}
