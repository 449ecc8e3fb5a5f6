/*
 * Dagger members injector for BaseCompatActivity. It runs the AppCompatActivity injector, then
 * assigns analyst and bus from their providers, which subclasses trigger through injectThis in
 * onCreate.
 */
package com.calverex.app.ui.presentation.common;

import android.support.v7.app.AppCompatActivity;

import com.calverex.app.analysis.Analyst;
import com.calverex.app.domain.BusProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseCompatActivity_MembersInjector implements MembersInjector<BaseCompatActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Analyst> analystProvider;
  private final Provider<BusProvider> busProvider;

  /**
   * Asserts only fire with assertions enabled; the fields are final once set.
   */
  public BaseCompatActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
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
   * Throws NullPointerException for a null instance before injecting anything.
   */
  @Override
  public void injectMembers(BaseCompatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.analyst = analystProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Static factory mirroring the constructor.
   */
  public static MembersInjector<BaseCompatActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Analyst> analystProvider,
      Provider<BusProvider> busProvider) {  
    return new BaseCompatActivity_MembersInjector(supertypeInjector, analystProvider, busProvider);
  }
}
