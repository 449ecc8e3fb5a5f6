/*
 * Dagger members injector for BaseFragment. It runs the Fragment injector, then assigns analyst
 * and busProvider from their providers; subclass injectors call it first.
 */
package com.calverex.app.ui.presentation.common;

import android.support.v4.app.Fragment;

import com.calverex.app.analysis.Analyst;
import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Analyst> analystProvider;
  private final Provider<BusProvider> busProvider;

  /**
   * Asserts check the arguments only when assertions are enabled.
   */
  public BaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Analyst> analystProvider,
      Provider<BusProvider> busProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert analystProvider != null;
    this.analystProvider = analystProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  /**
   * Rejects a null instance with NullPointerException, then injects the supertype first.
   */
  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.analyst = analystProvider.get();
    instance.busProvider = busProvider.get();
  }

  /**
   * Static factory with the constructor's arguments.
   */
  public static MembersInjector<BaseFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Analyst> analystProvider,
      Provider<BusProvider> busProvider) {  
    return new BaseFragment_MembersInjector(supertypeInjector, analystProvider, busProvider);
  }
}
