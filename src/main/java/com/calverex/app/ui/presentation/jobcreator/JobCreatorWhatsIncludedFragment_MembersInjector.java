/*
 * Fills the userRepository field of a JobCreatorWhatsIncludedFragment, after the BaseFragment
 * injector has filled the inherited fields. The providers are fixed at construction or through
 * create, and each injectMembers call asks the provider again with get().
 */
package com.calverex.app.ui.presentation.jobcreator;

import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobCreatorWhatsIncludedFragment_MembersInjector
        implements MembersInjector<JobCreatorWhatsIncludedFragment> {
    private final MembersInjector<BaseFragment> supertypeInjector;
    private final Provider<UserRepository> userRepositoryProvider;

    public JobCreatorWhatsIncludedFragment_MembersInjector(
            MembersInjector<BaseFragment> supertypeInjector,
            Provider<UserRepository> userRepositoryProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert userRepositoryProvider != null;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public void injectMembers(JobCreatorWhatsIncludedFragment instance) {
        // A null fragment is rejected before any injector or provider runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields are filled first, then the subclass field; the chat menu action reads
        // userRepository, so this must run before that item is used.
        supertypeInjector.injectMembers(instance);
        instance.userRepository = userRepositoryProvider.get();
    }

    public static MembersInjector<JobCreatorWhatsIncludedFragment> create(
            MembersInjector<BaseFragment> supertypeInjector,
            Provider<UserRepository> userRepositoryProvider) {
        return new JobCreatorWhatsIncludedFragment_MembersInjector(
                supertypeInjector, userRepositoryProvider);
    }
}
