/*
 * Dagger members injector for the registration fragment: it first lets the EmailFormFragment
 * injector fill inherited members, then sets the fragment's repository field from its provider.
 */
package com.calverex.app.ui.presentation.login;

import com.calverex.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterIndividualFragment_MembersInjector
    implements MembersInjector<RegisterIndividualFragment> {
  private final MembersInjector<EmailFormFragment> supertypeInjector;
  private final Provider<UserRepository> repositoryProvider;

  public RegisterIndividualFragment_MembersInjector(
      MembersInjector<EmailFormFragment> supertypeInjector,
      Provider<UserRepository> repositoryProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // stored without a check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(RegisterIndividualFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited members are set before the repository. The provider
    // is asked on every call, so whether instances share a repository depends on its binding.
    supertypeInjector.injectMembers(instance);
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<RegisterIndividualFragment> create(
      MembersInjector<EmailFormFragment> supertypeInjector,
      Provider<UserRepository> repositoryProvider) {
    // Static factory that returns a new injector and keeps nothing between calls.
    return new RegisterIndividualFragment_MembersInjector(supertypeInjector, repositoryProvider);
  }
}
