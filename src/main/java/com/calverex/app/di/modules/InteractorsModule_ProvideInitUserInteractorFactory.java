/*
 * Dagger factory for the user-init interactor, the only interactor in its module that also needs
 * review storage. get() pulls the bus, review storage and task repository from their providers, in
 * the module method's parameter order, and calls provideInitUserInteractor. It caches nothing, so
 * each call goes back to the module, and a null result is rejected.
 */
package com.calverex.app.di.modules;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.interactor.InitUserInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorsModule_ProvideInitUserInteractorFactory implements Factory<InitUserInteractor> {
    private final InteractorsModule module;

    private final Provider<BusProvider> busProvider;

    private final Provider<ReviewStorage> reviewStorageProvider;

    private final Provider<TaskRepository> taskRepositoryProvider;

    public InteractorsModule_ProvideInitUserInteractorFactory(InteractorsModule module, Provider<BusProvider> busProvider, Provider<ReviewStorage> reviewStorageProvider, Provider<TaskRepository> taskRepositoryProvider) {
        // Asserts take effect only when assertions are enabled. Otherwise a missing provider shows
        // up as a NullPointerException on the first get().
        assert module != null;
        this.module = module;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert reviewStorageProvider != null;
        this.reviewStorageProvider = reviewStorageProvider;
        assert taskRepositoryProvider != null;
        this.taskRepositoryProvider = taskRepositoryProvider;
    }

    @Override
    public InitUserInteractor get() {
        InitUserInteractor provided = module.provideInitUserInteractor(busProvider.get(), reviewStorageProvider.get(), taskRepositoryProvider.get());
        // Enforces the non-@Nullable contract, so code injected with this interactor never has to
        // check it for null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<InitUserInteractor> create(InteractorsModule module, Provider<BusProvider> busProvider, Provider<ReviewStorage> reviewStorageProvider, Provider<TaskRepository> taskRepositoryProvider) {
        return new InteractorsModule_ProvideInitUserInteractorFactory(module, busProvider, reviewStorageProvider, taskRepositoryProvider);
    }
}
