/*
 * Supplies new GetCategoriesInteractor objects to dependency injection. It keeps one provider per
 * constructor dependency plus a members injector. get() asks each provider for a value, constructs
 * the interactor with them, and then injects members into the result. create() is a static wrapper
 * around the constructor, and nothing is kept between get() calls.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class GetCategoriesInteractor_Factory
        implements Factory<GetCategoriesInteractor> {
    /**
     * Applied in get() only after the constructor has run on the instance.
     */
    private final MembersInjector<GetCategoriesInteractor>
    getCategoriesInteractorMembersInjector;
    private final javax.inject.Provider<TaskRepository> taskRepositoryProvider;
    private final javax.inject.Provider<BusProvider> busProvider;
    private final javax.inject.Provider<TaskStorage> storageProvider;

    public GetCategoriesInteractor_Factory(
            MembersInjector<GetCategoriesInteractor> getCategoriesInteractorMembersInjector,
            javax.inject.Provider<TaskRepository> taskRepositoryProvider,
            javax.inject.Provider<BusProvider> busProvider,
            javax.inject.Provider<TaskStorage> storageProvider) {
        // Each assert checks for null only when Java assertions are enabled; without them a null
        // provider is stored unchanged.
        assert getCategoriesInteractorMembersInjector != null;
        this.getCategoriesInteractorMembersInjector =
                getCategoriesInteractorMembersInjector;
        assert taskRepositoryProvider != null;
        this.taskRepositoryProvider = taskRepositoryProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public GetCategoriesInteractor get() {
        // Every call asks each provider again, so whether interactors share a repository, bus or
        // storage depends on how those providers are scoped.
        GetCategoriesInteractor instance = new GetCategoriesInteractor(
                taskRepositoryProvider.get(), busProvider.get(), storageProvider.get());
        getCategoriesInteractorMembersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<GetCategoriesInteractor> create(
            MembersInjector<GetCategoriesInteractor> getCategoriesInteractorMembersInjector,
            javax.inject.Provider<TaskRepository> taskRepositoryProvider,
            javax.inject.Provider<BusProvider> busProvider,
            javax.inject.Provider<TaskStorage> storageProvider) {
        return new GetCategoriesInteractor_Factory(
                getCategoriesInteractorMembersInjector,
                taskRepositoryProvider,
                busProvider,
                storageProvider);
    }
}
