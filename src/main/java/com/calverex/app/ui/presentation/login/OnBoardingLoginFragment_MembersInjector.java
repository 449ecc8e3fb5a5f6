/*
 * Supplies OnBoardingLoginFragment with its dependencies. injectMembers rejects a null instance
 * with NullPointerException, then runs the BaseFragment injector for the inherited fields and sets
 * repository from the provider. create builds the injector from the same two arguments as the
 * constructor.
 */
package com.calverex.app.ui.presentation.login;

import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardingLoginFragment_MembersInjector implements MembersInjector<OnBoardingLoginFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<UserRepository> repositoryProvider;

  public OnBoardingLoginFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<UserRepository> repositoryProvider) {
    // These assertions check for null arguments only when Java assertions are enabled; otherwise
    // nothing is checked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(OnBoardingLoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the provider again, so whether instances share one repository depends on
    // how the provider is bound.
    instance.repository = repositoryProvider.get();
  }

  public static MembersInjector<OnBoardingLoginFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<UserRepository> repositoryProvider) {    
      return new OnBoardingLoginFragment_MembersInjector(supertypeInjector, repositoryProvider);
  }
}
