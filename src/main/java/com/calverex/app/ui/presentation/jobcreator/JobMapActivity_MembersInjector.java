/*
 * Fills a JobMapActivity's repository and bus fields from their providers after running the
 * injector for BaseCompatActivity's own members.
 */
package com.calverex.app.ui.presentation.jobcreator;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.ui.presentation.common.BaseCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobMapActivity_MembersInjector implements MembersInjector<JobMapActivity> {
  private final MembersInjector<BaseCompatActivity> supertypeInjector;
  private final Provider<MapsRepository> repositoryProvider;
  private final Provider<BusProvider> busProvider;

  /**
   * The asserts reject null providers only when Java assertions are enabled; otherwise a null
   * provider surfaces later, when injectMembers calls it.
   */
  public JobMapActivity_MembersInjector(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<MapsRepository> repositoryProvider,
      Provider<BusProvider> busProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  /**
   * Superclass members are injected first, then each field gets whatever its provider returns on
   * this call; a null instance throws at once.
   */
  @Override
  public void injectMembers(JobMapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.repository = repositoryProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<JobMapActivity> create(
      MembersInjector<BaseCompatActivity> supertypeInjector,
      Provider<MapsRepository> repositoryProvider,
      Provider<BusProvider> busProvider) {
    return new JobMapActivity_MembersInjector(supertypeInjector, repositoryProvider, busProvider);
  }
}
