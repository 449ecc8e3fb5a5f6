/*
 * Dagger members injector for PickCityActivity. injectMembers first runs the base-class injector,
 * then sets screenPresenter from its provider, so each injection gets whatever the provider
 * returns at that moment. create is a static entry point that does the same as the constructor.
 */
package com.calverex.app.ui.presentation.pickLocation;

import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickCityActivity_MembersInjector implements MembersInjector<PickCityActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<PickCityPresenter> screenPresenterProvider;

  public PickCityActivity_MembersInjector(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<PickCityPresenter> screenPresenterProvider) {
    // assert checks run only when assertions are enabled. Otherwise a null injector is stored and
    // fails at the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert screenPresenterProvider != null;
    this.screenPresenterProvider = screenPresenterProvider;
  }

  @Override
  public void injectMembers(PickCityActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited fields are filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.screenPresenter = screenPresenterProvider.get();
  }

  public static MembersInjector<PickCityActivity> create(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<PickCityPresenter> screenPresenterProvider) {
    return new PickCityActivity_MembersInjector(supertypeInjector, screenPresenterProvider);
  }
}
