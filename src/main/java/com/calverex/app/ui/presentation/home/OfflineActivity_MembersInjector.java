/*
 * Fills the injected fields of an OfflineActivity. injectMembers first lets the AppCompatActivity
 * injector handle inherited members, then stores a fresh busProvider.get() result in the
 * activity's busProvider field. create is a static shortcut to the constructor.
 */
package com.calverex.app.ui.presentation.home;

import android.support.v7.app.AppCompatActivity;

import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineActivity_MembersInjector implements MembersInjector<OfflineActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<BusProvider> busProvider;

  public OfflineActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<BusProvider> busProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(OfflineActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.busProvider = busProvider.get();
  }

  public static MembersInjector<OfflineActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<BusProvider> busProvider) {
    return new OfflineActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
