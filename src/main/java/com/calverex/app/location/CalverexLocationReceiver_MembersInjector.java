/*
 * Fills the bus field of CalverexLocationReceiver for dependency injection. Each injectMembers
 * call first injects the superclass members and then assigns the field from the bus provider.
 */
package com.calverex.app.location;

import android.support.v4.content.WakefulBroadcastReceiver;

import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalverexLocationReceiver_MembersInjector
        implements MembersInjector<CalverexLocationReceiver> {
  private final MembersInjector<WakefulBroadcastReceiver> supertypeInjector;
  private final Provider<BusProvider> busProvider;

  public CalverexLocationReceiver_MembersInjector(
      MembersInjector<WakefulBroadcastReceiver> supertypeInjector,
      Provider<BusProvider> busProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(CalverexLocationReceiver instance) {
    // A null instance fails at once with a clear message, before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The field is package-visible so that this class, in the same package, can assign it
    // directly.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<CalverexLocationReceiver> create(
      MembersInjector<WakefulBroadcastReceiver> supertypeInjector,
      Provider<BusProvider> busProvider) {
    return new CalverexLocationReceiver_MembersInjector(supertypeInjector, busProvider);
  }
}
