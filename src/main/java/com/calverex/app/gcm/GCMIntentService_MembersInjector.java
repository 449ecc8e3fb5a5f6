/*
 * Dagger MembersInjector that fills GCMIntentService's taskRepository and bus fields from
 * providers, after first running the injector for IntentService. The constructor asserts that each
 * dependency is non-null, which only takes effect when assertions are enabled, and create is a
 * static factory that builds the same object.
 */
package com.calverex.app.gcm;

import android.app.IntentService;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GCMIntentService_MembersInjector implements MembersInjector<GCMIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<TaskRepository> taskRepositoryProvider;
  private final Provider<BusProvider> busProvider;

  public GCMIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector, 
      Provider<TaskRepository> taskRepositoryProvider, 
      Provider<BusProvider> busProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert taskRepositoryProvider != null;
    this.taskRepositoryProvider = taskRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  /**
   * A null instance throws NullPointerException. Otherwise each call asks both providers again, so
   * whether service instances share objects depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(GCMIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.taskRepository = taskRepositoryProvider.get();
    instance.bus = busProvider.get();
  }

  public static MembersInjector<GCMIntentService> create(
      MembersInjector<IntentService> supertypeInjector, 
      Provider<TaskRepository> taskRepositoryProvider, 
      Provider<BusProvider> busProvider) {  
    return new GCMIntentService_MembersInjector(supertypeInjector, taskRepositoryProvider, busProvider);
  }
}
