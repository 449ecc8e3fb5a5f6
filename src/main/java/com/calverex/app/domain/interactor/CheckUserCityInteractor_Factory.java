/*
 * Builds CheckUserCityInteractor objects for dependency injection: each get() takes a TaskStorage
 * from its provider, constructs a new interactor with it, and then runs the members injector on
 * that instance before returning it. Nothing is cached, so every get() call constructs a new
 * interactor, and create() only wraps the constructor.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.TaskStorage;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class CheckUserCityInteractor_Factory
        implements Factory<CheckUserCityInteractor> {
    private final MembersInjector<CheckUserCityInteractor> checkUserCityInteractorMembersInjector;
    private final javax.inject.Provider<TaskStorage> storageProvider;

    public CheckUserCityInteractor_Factory(
            MembersInjector<CheckUserCityInteractor> checkUserCityInteractorMembersInjector,
            javax.inject.Provider<TaskStorage> storageProvider) {
        // These asserts reject null only when the JVM runs with assertions enabled; otherwise a
        // null argument is stored as is.
        assert checkUserCityInteractorMembersInjector != null;
        this.checkUserCityInteractorMembersInjector =
                checkUserCityInteractorMembersInjector;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public CheckUserCityInteractor get() {
        CheckUserCityInteractor instance = new CheckUserCityInteractor(storageProvider.get());
        // Members injection runs after construction, so the constructor's own setup, including the
        // buildThreadExecutor() call, has already happened.
        checkUserCityInteractorMembersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<CheckUserCityInteractor> create(
            MembersInjector<CheckUserCityInteractor> checkUserCityInteractorMembersInjector,
            javax.inject.Provider<TaskStorage> storageProvider) {
        return new CheckUserCityInteractor_Factory(
                checkUserCityInteractorMembersInjector, storageProvider);
    }
}
