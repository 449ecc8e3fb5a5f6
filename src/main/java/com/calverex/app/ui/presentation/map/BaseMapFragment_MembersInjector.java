/*
 * Dagger members injector for BaseMapFragment: injectMembers runs the Fragment supertype injector,
 * then takes a BusProvider from its provider and writes it to the fragment's bus field. Both
 * collaborators are kept from the constructor or create and reused on every call.
 */
package com.calverex.app.ui.presentation.map;

import android.support.v4.app.Fragment;

import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the Fragment supertype members first (none), then sets BaseMapFragment.bus from its
 * provider.
 */
public final class BaseMapFragment_MembersInjector implements MembersInjector<BaseMapFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BusProvider> busProvider;

  public BaseMapFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<BusProvider> busProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(BaseMapFragment instance) {
    // A null fragment fails fast with an explicit NullPointerException before any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<BaseMapFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<BusProvider> busProvider) {
    return new BaseMapFragment_MembersInjector(supertypeInjector, busProvider);
  }
}
