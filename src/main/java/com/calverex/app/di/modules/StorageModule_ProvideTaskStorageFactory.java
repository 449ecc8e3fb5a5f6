/*
 * Dagger factory that passes the PrefsAux from its provider to the module's provideTaskStorage
 * each time get() is called. Nothing is cached, and a null result is rejected with a
 * NullPointerException.
 */
package com.calverex.app.di.modules;

import com.calverex.app.data.storage.PrefsAux;
import com.calverex.app.domain.TaskStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideTaskStorageFactory implements Factory<TaskStorage> {
    private final StorageModule module;

    private final Provider<PrefsAux> prefsAuxProvider;

    public StorageModule_ProvideTaskStorageFactory(StorageModule module, Provider<PrefsAux> prefsAuxProvider) {
        // Enforced only when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert prefsAuxProvider != null;
        this.prefsAuxProvider = prefsAuxProvider;
    }

    @Override
    public TaskStorage get() {
        // A fresh PrefsAux lookup happens per call. Sharing one helper with review storage relies
        // on the provider returning a single instance.
        TaskStorage provided = module.provideTaskStorage(prefsAuxProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<TaskStorage> create(StorageModule module, Provider<PrefsAux> prefsAuxProvider) {
        return new StorageModule_ProvideTaskStorageFactory(module, prefsAuxProvider);
    }
}
