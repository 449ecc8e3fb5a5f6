/*
 * Dagger members injector for the reset password fragment. It first lets the EmailFormFragment
 * injector fill inherited members, then sets userRepository from its provider.
 */
package com.calverex.app.ui.presentation.login;

import com.calverex.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordEmailMobileFragment_MembersInjector
    implements MembersInjector<ResetPasswordEmailMobileFragment> {
  private final MembersInjector<EmailFormFragment> supertypeInjector;
  private final Provider<UserRepository> userRepositoryProvider;

  public ResetPasswordEmailMobileFragment_MembersInjector(
      MembersInjector<EmailFormFragment> supertypeInjector,
      Provider<UserRepository> userRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public void injectMembers(ResetPasswordEmailMobileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, then the repository is set. The provider is asked on each
    // injection, so whether instances share a repository depends on its binding.
    supertypeInjector.injectMembers(instance);
    instance.userRepository = userRepositoryProvider.get();
  }

  public static MembersInjector<ResetPasswordEmailMobileFragment> create(
      MembersInjector<EmailFormFragment> supertypeInjector,
      Provider<UserRepository> userRepositoryProvider) {
    // Static factory that builds a new injector from the two arguments on every call.
    return new ResetPasswordEmailMobileFragment_MembersInjector(
        supertypeInjector, userRepositoryProvider);
  }
}
