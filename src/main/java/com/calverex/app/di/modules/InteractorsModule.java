/*
 * Dagger module that wires each use-case interactor to its collaborators. All five receive the
 * BusProvider and TaskRepository, and the user-init interactor also receives ReviewStorage. Every
 * method is @Singleton, so within a component each interactor is built once and shares the same
 * bus and repository with the others. The methods only call constructors, so each argument order
 * must match its interactor's constructor.
 */
package com.calverex.app.di.modules;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.interactor.BuildTaskInteractor;
import com.calverex.app.domain.interactor.GetSelectableDatesInteractor;
import com.calverex.app.domain.interactor.InitUserInteractor;
import com.calverex.app.domain.interactor.ValidateTaskInteractor;
import com.calverex.app.domain.interactor.VoiceComposeInteractor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The methods are reached through Dagger's factories rather than by name, so the IDE's
 * unused-declaration warning is silenced for the whole class.
 */
@Module
@SuppressWarnings("UnusedDeclaration")
public class InteractorsModule {

    @Singleton
    @Provides
    public InitUserInteractor provideInitUserInteractor(BusProvider busProvider ,
                                                        ReviewStorage reviewStorage,
                                                        TaskRepository taskRepository ) {
        // Arguments are passed positionally as bus, review storage and repository. Swapping the
        // two storage-like parameters in the constructor would need this call changed to match.
        return new InitUserInteractor(busProvider,reviewStorage, taskRepository);
    }

    @Singleton
    @Provides
    public VoiceComposeInteractor provideVoiceComposeInteractor(BusProvider busProvider ,TaskRepository taskRepository )
    {
        return new VoiceComposeInteractor(busProvider,taskRepository);
    }

    /***
     *  validate the task
     */
    @Singleton
    @Provides
    public ValidateTaskInteractor provideValidateTaskInteractor(BusProvider busProvider ,TaskRepository taskRepository )
    {
        return new ValidateTaskInteractor(busProvider,taskRepository);
    }

    /***
     *  build task
     */
    @Singleton
    @Provides
    public BuildTaskInteractor provideBuildTaskInteractor(BusProvider busProvider ,TaskRepository taskRepository )
    {
        return new BuildTaskInteractor(busProvider,taskRepository);
    }

    /***
     *  Get date and time selectables
     */
    @Singleton
    @Provides
    public GetSelectableDatesInteractor provideSelectableDatesInteractor(BusProvider busProvider ,TaskRepository taskRepository )
    {
        return new GetSelectableDatesInteractor(busProvider,taskRepository);
    }

}
