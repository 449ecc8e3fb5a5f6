package com.calverex.app.ui.presentation.home;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the BaseCompatActivity members first, then the five HomeActivity fields.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<HomePresenter> presenterProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<ReviewStorage> reviewStorageProvider;
  private final Provider<BusProvider> busProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<HomePresenter> presenterProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ReviewStorage> reviewStorageProvider,
      Provider<BusProvider> busProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert reviewStorageProvider != null;
    this.reviewStorageProvider = reviewStorageProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.taskRepository = taskRepositoryProvider.get();
    instance.reviewStorage = reviewStorageProvider.get();
    instance.busProvider = busProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<HomePresenter> presenterProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<ReviewStorage> reviewStorageProvider,
      Provider<BusProvider> busProvider) {
    return new HomeActivity_MembersInjector(supertypeInjector, presenterProvider,
        userRepositoryProvider, taskRepositoryProvider, reviewStorageProvider, busProvider);
  }
}
