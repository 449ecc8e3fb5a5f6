/*
 * Supplies a LoginEmailMobileFragment with its dependencies. injectMembers first runs the
 * EmailFormFragment injector for the inherited fields, then sets repository from the provider. A
 * null instance throws NullPointerException before any injection, and create builds the injector
 * from the same two arguments as the constructor.
 */
package com.calverex.app.ui.presentation.login;

import com.calverex.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginEmailMobileFragment_MembersInjector implements MembersInjector<LoginEmailMobileFragment> {
  private final MembersInjector<EmailFormFragment> supertypeInjector;
  private final Provider<UserRepository> repositoryProvider;

  public LoginEmailMobileFragment_MembersInjector(
      MembersInjector<EmailFormFragment> supertypeInjector,
      Provider<UserRepository> repositoryProvider) {
    // These assertions check for null arguments only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(LoginEmailMobileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the inherited fields are filled before the
    // fragment's own.
    supertypeInjector.injectMembers(instance);
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<LoginEmailMobileFragment> create(
      MembersInjector<EmailFormFragment> supertypeInjector,
      Provider<UserRepository> repositoryProvider) {    
      return new LoginEmailMobileFragment_MembersInjector(supertypeInjector, repositoryProvider);
  }
}
