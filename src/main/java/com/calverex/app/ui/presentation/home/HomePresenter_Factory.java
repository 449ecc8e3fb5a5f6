package com.calverex.app.ui.presentation.home;

import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.interactor.CheckUserCityInteractor;
import com.calverex.app.domain.interactor.InitUserInteractor;
import com.calverex.app.domain.interactor.VoiceComposeInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates HomePresenter from providers of its four dependencies.
 */
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<InitUserInteractor> initUserProvider;
  private final Provider<VoiceComposeInteractor> voiceComposeProvider;
  private final Provider<CheckUserCityInteractor> checkUserCityProvider;

  public HomePresenter_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<InitUserInteractor> initUserProvider,
      Provider<VoiceComposeInteractor> voiceComposeProvider,
      Provider<CheckUserCityInteractor> checkUserCityProvider) {
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert initUserProvider != null;
    this.initUserProvider = initUserProvider;
    assert voiceComposeProvider != null;
    this.voiceComposeProvider = voiceComposeProvider;
    assert checkUserCityProvider != null;
    this.checkUserCityProvider = checkUserCityProvider;
  }

  @Override
  public HomePresenter get() {
    return new HomePresenter(
        userRepositoryProvider.get(),
        initUserProvider.get(),
        voiceComposeProvider.get(),
        checkUserCityProvider.get());
  }

  public static Factory<HomePresenter> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<InitUserInteractor> initUserProvider,
      Provider<VoiceComposeInteractor> voiceComposeProvider,
      Provider<CheckUserCityInteractor> checkUserCityProvider) {
    return new HomePresenter_Factory(
        userRepositoryProvider, initUserProvider, voiceComposeProvider, checkUserCityProvider);
  }
}
