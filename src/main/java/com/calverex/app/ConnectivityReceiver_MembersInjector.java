/*
 * Dagger members injector that runs the supertype injector first, then fills
 * ConnectivityReceiver's bus field from a provider.
 */
package com.calverex.app;

import android.content.BroadcastReceiver;

import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectivityReceiver_MembersInjector implements MembersInjector<ConnectivityReceiver> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<BusProvider> busProvider;

  public ConnectivityReceiver_MembersInjector(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<BusProvider> busProvider) {  
    // Asserts run only when assertions are enabled; otherwise a null argument surfaces later as a
    // NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ConnectivityReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each injection, so whether the receiver gets a shared or a new bus
    // depends on the provider's binding.
    instance.busProvider = busProvider.get();
  }

  public static MembersInjector<ConnectivityReceiver> create(MembersInjector<BroadcastReceiver> supertypeInjector, Provider<BusProvider> busProvider) {  
      return new ConnectivityReceiver_MembersInjector(supertypeInjector, busProvider);
  }
}
