/*
 * Fills the five @Inject fields of StartActivity from their providers after running the
 * FragmentActivity supertype injector. Each field gets a fresh get() call on every injection.
 * Whether instances are shared therefore depends on the providers given to the constructor or to
 * create.
 */
package com.calverex.app.ui.activities;

import android.support.v4.app.FragmentActivity;

import com.calverex.app.analysis.Analyst;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.UserRepository;
import com.calverex.app.gcm.CalverexGCMManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final MembersInjector<FragmentActivity> supertypeInjector;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<Analyst> analystProvider;
  private final Provider<CalverexGCMManager> gcmManagerProvider;
  /**
   * Named like the field it fills; its get() supplies StartActivity.busProvider.
   */
  private final Provider<BusProvider> busProvider;

  public StartActivity_MembersInjector(
      MembersInjector<FragmentActivity> supertypeInjector,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Analyst> analystProvider,
      Provider<CalverexGCMManager> gcmManagerProvider,
      Provider<BusProvider> busProvider) {
    // The asserts act only when assertions are enabled at runtime. Otherwise a null provider is
    // stored and surfaces at its first get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert analystProvider != null;
    this.analystProvider = analystProvider;
    assert gcmManagerProvider != null;
    this.gcmManagerProvider = gcmManagerProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null activity is rejected before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected first. The activity's own fields follow in a fixed order:
    // task repository, user repository, analyst, GCM manager, bus.
    supertypeInjector.injectMembers(instance);
    instance.taskRepository = taskRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.analyst = analystProvider.get();
    instance.gcmManager = gcmManagerProvider.get();
    instance.busProvider = busProvider.get();
  }

  public static MembersInjector<StartActivity> create(
      MembersInjector<FragmentActivity> supertypeInjector,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<Analyst> analystProvider,
      Provider<CalverexGCMManager> gcmManagerProvider,
      Provider<BusProvider> busProvider) {
    return new StartActivity_MembersInjector(supertypeInjector, taskRepositoryProvider, userRepositoryProvider, analystProvider, gcmManagerProvider, busProvider);
  }
}
