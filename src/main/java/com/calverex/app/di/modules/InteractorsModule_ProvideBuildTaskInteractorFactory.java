/*
 * Dagger factory for the task-building interactor. get() takes the bus and task repository from
 * their providers and passes them to the module's provideBuildTaskInteractor. Nothing is cached
 * here, so each get() calls the module again and returns what it builds, after a null check.
 */
package com.calverex.app.di.modules;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.interactor.BuildTaskInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractorsModule_ProvideBuildTaskInteractorFactory implements Factory<BuildTaskInteractor> {
    private final InteractorsModule module;

    private final Provider<BusProvider> busProvider;

    private final Provider<TaskRepository> taskRepositoryProvider;

    public InteractorsModule_ProvideBuildTaskInteractorFactory(InteractorsModule module, Provider<BusProvider> busProvider, Provider<TaskRepository> taskRepositoryProvider) {
        // These checks run only when Java assertions are enabled. Otherwise a null provider first
        // fails inside get().
        assert module != null;
        this.module = module;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert taskRepositoryProvider != null;
        this.taskRepositoryProvider = taskRepositoryProvider;
    }

    @Override
    public BuildTaskInteractor get() {
        BuildTaskInteractor provided = module.provideBuildTaskInteractor(busProvider.get(), taskRepositoryProvider.get());
        // A null from the module is reported at once as a NullPointerException rather than handed
        // on to users of the interactor.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<BuildTaskInteractor> create(InteractorsModule module, Provider<BusProvider> busProvider, Provider<TaskRepository> taskRepositoryProvider) {
        return new InteractorsModule_ProvideBuildTaskInteractorFactory(module, busProvider, taskRepositoryProvider);
    }
}
