/*
 * Dagger members injector for MobileCodeValidationActivity. injectMembers rejects null, runs the
 * BaseCompatActivity injector, then assigns userRepository and busProvider from their providers in
 * that order. The activity uses both later, in onClickSubmit and in onResume.
 */
package com.calverex.app.ui.presentation.userProfile;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of MobileCodeValidationActivity after the base class fields.
 */
public final class MobileCodeValidationActivity_MembersInjector implements MembersInjector<MobileCodeValidationActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<UserRepository> userRepositoryProvider;
  /**
   * Holds a Provider<BusProvider>; its get() yields the BusProvider the activity registers with.
   */
  private final Provider<BusProvider> busProvider;

  public MobileCodeValidationActivity_MembersInjector(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<UserRepository> userRepositoryProvider, Provider<BusProvider> busProvider) {
    // assert checks only when assertions are enabled. Otherwise a null provider is stored and
    // shows up as a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(MobileCodeValidationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.userRepository = userRepositoryProvider.get();
    instance.busProvider = busProvider.get();
  }

  public static MembersInjector<MobileCodeValidationActivity> create(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<UserRepository> userRepositoryProvider, Provider<BusProvider> busProvider) {
    return new MobileCodeValidationActivity_MembersInjector(supertypeInjector, userRepositoryProvider, busProvider);
  }
}
