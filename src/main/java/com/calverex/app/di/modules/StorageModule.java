/*
 * Dagger module that builds one PrefsAux over the app context and backs both task storage and
 * review storage with it. The two storages therefore read and write through the same preferences
 * helper.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.data.storage.InPrefsReviewStorageImpl;
import com.calverex.app.data.storage.InPrefsTaskStorage;
import com.calverex.app.data.storage.PrefsAux;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskStorage;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class StorageModule {

    @Singleton
    @Provides
    public PrefsAux providePreferences(@Named("AppContext") Context ctx) {
        return new PrefsAux(ctx);
    }

    @Singleton
    @Provides
    public TaskStorage provideTaskStorage(PrefsAux prefsAux) {
        // Exposed as TaskStorage, which the request-interceptor provider reads the session cookie
        // from.
        return new InPrefsTaskStorage(prefsAux);
    }


    @Singleton
    @Provides
    public ReviewStorage provideReviewStorage(PrefsAux prefsAux) {
        return new InPrefsReviewStorageImpl(prefsAux);
    }
}
