/*
 * Fills MyAccountActivity's injected fields. The base class injector runs first, then a user
 * repository and a bus are each taken from their providers. create builds the same object as the
 * constructor.
 */
package com.calverex.app.ui.presentation.userProfile;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountActivity_MembersInjector implements MembersInjector<MyAccountActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<BusProvider> busProvider;

  /**
   * A null argument is caught here only when assertions are enabled; otherwise it fails later, at
   * injectMembers.
   */
  public MyAccountActivity_MembersInjector(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<UserRepository> userRepositoryProvider, Provider<BusProvider> busProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(MyAccountActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are filled first, so the base class is fully set up before the
    // subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.userRepository = userRepositoryProvider.get();
    // On this activity the bus lands in a field named bus, while the edit screens use busProvider.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<MyAccountActivity> create(MembersInjector<BaseCompatActivity> supertypeInjector, Provider<UserRepository> userRepositoryProvider, Provider<BusProvider> busProvider) {  
    return new MyAccountActivity_MembersInjector(supertypeInjector, userRepositoryProvider, busProvider);
  }
}
