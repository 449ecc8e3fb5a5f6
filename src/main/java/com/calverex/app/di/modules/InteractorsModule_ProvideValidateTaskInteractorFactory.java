/*
 * Dagger factory for the task-validation interactor. get() draws the bus and task repository from
 * their providers and passes them to the module's provideValidateTaskInteractor. Each call goes
 * back to the module with no caching, and the result is checked for null before it is returned.
 */
package com.calverex.app.di.modules;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorsModule_ProvideValidateTaskInteractorFactory implements Factory<ValidateTaskInteractor> {
    private final InteractorsModule module;

    private final Provider<BusProvider> busProvider;

    private final Provider<TaskRepository> taskRepositoryProvider;

    public InteractorsModule_ProvideValidateTaskInteractorFactory(InteractorsModule module, Provider<BusProvider> busProvider, Provider<TaskRepository> taskRepositoryProvider) {
        // Active only when assertions are enabled. Otherwise a null provider fails first when
        // get() dereferences it.
        assert module != null;
        this.module = module;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert taskRepositoryProvider != null;
        this.taskRepositoryProvider = taskRepositoryProvider;
    }

    @Override
    public ValidateTaskInteractor get() {
        ValidateTaskInteractor provided = module.provideValidateTaskInteractor(busProvider.get(), taskRepositoryProvider.get());
        // Makes a null from the module fail here, at construction, rather than later at first use
        // of the interactor.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ValidateTaskInteractor> create(InteractorsModule module, Provider<BusProvider> busProvider, Provider<TaskRepository> taskRepositoryProvider) {
        return new InteractorsModule_ProvideValidateTaskInteractorFactory(module, busProvider, taskRepositoryProvider);
    }
}
