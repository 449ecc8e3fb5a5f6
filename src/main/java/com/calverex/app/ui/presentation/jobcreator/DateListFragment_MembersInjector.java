/*
 * Fills a DateListFragment's injected fields. injectMembers first runs the Fragment injector for
 * inherited members, then assigns a BusProvider to the fragment's bus field, calling get() on the
 * provider at every injection. A null fragment is rejected with a NullPointerException before
 * anything is touched. create simply wraps the constructor.
 */
package com.calverex.app.ui.presentation.jobcreator;

import android.support.v4.app.Fragment;

import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DateListFragment_MembersInjector implements MembersInjector<DateListFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BusProvider> busProvider;

  public DateListFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<BusProvider> busProvider) {
    // Checked only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(DateListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<DateListFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<BusProvider> busProvider) {
    return new DateListFragment_MembersInjector(supertypeInjector, busProvider);
  }
}
