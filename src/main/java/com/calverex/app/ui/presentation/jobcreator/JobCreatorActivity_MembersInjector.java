/*
 * Fills the injectable fields of a JobCreatorActivity, after first letting the BaseCompatActivity
 * injector fill the inherited fields. The providers are handed in once, through the constructor or
 * the static create factory, and kept in final fields. Each call to injectMembers then asks every
 * provider for a value with get(), so whether the activity gets a shared or a fresh object depends
 * on how each provider is bound. injectMembers must run before the activity reads any of the seven
 * fields it assigns.
 */
package com.calverex.app.ui.presentation.jobcreator;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.interactor.BuildTaskInteractor;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;
import com.calverex.app.location.CalverexLocationManager;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobCreatorActivity_MembersInjector
        implements MembersInjector<JobCreatorActivity> {
    private final MembersInjector<BaseCompatActivity> supertypeInjector;
    private final Provider<BusProvider> busProvider;
    private final Provider<TaskRepository> taskRepositoryProvider;
    private final Provider<MapsRepository> mapsRepositoryProvider;
    private final Provider<CalverexLocationManager> locationManagerProvider;
    private final Provider<TaskStorage> storageProvider;
    private final Provider<BuildTaskInteractor> buildTaskInteractorProvider;
    private final Provider<ValidateTaskInteractor> validateTaskInteractorProvider;

    public JobCreatorActivity_MembersInjector(
            MembersInjector<BaseCompatActivity> supertypeInjector,
            Provider<BusProvider> busProvider,
            Provider<TaskRepository> taskRepositoryProvider,
            Provider<MapsRepository> mapsRepositoryProvider,
            Provider<CalverexLocationManager> locationManagerProvider,
            Provider<TaskStorage> storageProvider,
            Provider<BuildTaskInteractor> buildTaskInteractorProvider,
            Provider<ValidateTaskInteractor> validateTaskInteractorProvider) {
        // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
        // null provider is stored and surfaces as a NullPointerException on its first get() inside
        // injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert busProvider != null;
        this.busProvider = busProvider;
        assert taskRepositoryProvider != null;
        this.taskRepositoryProvider = taskRepositoryProvider;
        assert mapsRepositoryProvider != null;
        this.mapsRepositoryProvider = mapsRepositoryProvider;
        assert locationManagerProvider != null;
        this.locationManagerProvider = locationManagerProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert buildTaskInteractorProvider != null;
        this.buildTaskInteractorProvider = buildTaskInteractorProvider;
        assert validateTaskInteractorProvider != null;
        this.validateTaskInteractorProvider = validateTaskInteractorProvider;
    }

    @Override
    public void injectMembers(JobCreatorActivity instance) {
        // A null activity is rejected before any injector or provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs first, so fields declared on BaseCompatActivity are set
        // before the subclass's own fields.
        supertypeInjector.injectMembers(instance);
        // Fields are assigned directly, so they cannot be private in JobCreatorActivity; if a
        // provider throws, the sequence stops and every later field keeps its old value.
        instance.busProvider = busProvider.get();
        instance.taskRepository = taskRepositoryProvider.get();
        instance.mapsRepository = mapsRepositoryProvider.get();
        instance.locationManager = locationManagerProvider.get();
        instance.storage = storageProvider.get();
        instance.buildTaskInteractor = buildTaskInteractorProvider.get();
        instance.validateTaskInteractor = validateTaskInteractorProvider.get();
    }

    /**
     * Builds the same injector as the constructor, with the arguments in the same order.
     */
    public static MembersInjector<JobCreatorActivity> create(
            MembersInjector<BaseCompatActivity> supertypeInjector, Provider<BusProvider> busProvider,
            Provider<TaskRepository> taskRepositoryProvider,
            Provider<MapsRepository> mapsRepositoryProvider,
            Provider<CalverexLocationManager> locationManagerProvider,
            Provider<TaskStorage> storageProvider,
            Provider<BuildTaskInteractor> buildTaskInteractorProvider,
            Provider<ValidateTaskInteractor> validateTaskInteractorProvider) {
        return new JobCreatorActivity_MembersInjector(supertypeInjector, busProvider,
                taskRepositoryProvider, mapsRepositoryProvider, locationManagerProvider,
                storageProvider, buildTaskInteractorProvider, validateTaskInteractorProvider);
    }
}
