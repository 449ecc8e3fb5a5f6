/*
 * Dagger factory for PickCityPresenter. The constructor stores one provider for each of the four
 * constructor dependencies. Each get call asks every provider again and builds a new presenter, so
 * scoping depends only on the providers and on how the component uses this factory. create is a
 * static entry point that does the same as the constructor.
 */
package com.calverex.app.ui.presentation.pickLocation;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.interactor.CheckUserCityInteractor;
import com.calverex.app.location.CalverexLocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PickCityPresenter_Factory implements Factory<PickCityPresenter> {
  private final Provider<CheckUserCityInteractor> checkUserCityProvider;
  private final Provider<MapsRepository> mapsRepositoryProvider;
  private final Provider<BusProvider> busProvider;
  private final Provider<CalverexLocationManager> calverexLocationManagerProvider;

  public PickCityPresenter_Factory(
      Provider<CheckUserCityInteractor> checkUserCityProvider,
      Provider<MapsRepository> mapsRepositoryProvider,
      Provider<BusProvider> busProvider,
      Provider<CalverexLocationManager> calverexLocationManagerProvider) {
    // These asserts run only with assertions enabled. Without them a null provider is kept and
    // fails with a NullPointerException at the first get.
    assert checkUserCityProvider != null;
    this.checkUserCityProvider = checkUserCityProvider;
    assert mapsRepositoryProvider != null;
    this.mapsRepositoryProvider = mapsRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert calverexLocationManagerProvider != null;
    this.calverexLocationManagerProvider = calverexLocationManagerProvider;
  }

  @Override
  public PickCityPresenter get() {
    // The providers are read on every call, so two presenters share a dependency only if its
    // provider hands back the same instance.
    return new PickCityPresenter(
        checkUserCityProvider.get(),
        mapsRepositoryProvider.get(),
        busProvider.get(),
        calverexLocationManagerProvider.get());
  }

  /**
   * Static entry point that wraps the same four providers in a new factory.
   */
  public static Factory<PickCityPresenter> create(
      Provider<CheckUserCityInteractor> checkUserCityProvider,
      Provider<MapsRepository> mapsRepositoryProvider,
      Provider<BusProvider> busProvider,
      Provider<CalverexLocationManager> calverexLocationManagerProvider) {
    return new PickCityPresenter_Factory(
        checkUserCityProvider,
        mapsRepositoryProvider,
        busProvider,
        calverexLocationManagerProvider);
  }
}
