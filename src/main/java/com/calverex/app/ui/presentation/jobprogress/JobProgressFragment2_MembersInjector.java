/*
 * Injects a JobProgressFragment2 for Dagger: the inherited BaseFragment fields through a supertype
 * injector, then the presenter field from a provider. create wraps the constructor, and
 * injectMembers works on a fragment that already exists.
 */
package com.calverex.app.ui.presentation.jobprogress;

import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JobProgressFragment2_MembersInjector implements MembersInjector<JobProgressFragment2> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<JobProgressPresenter> presenterProvider;

  public JobProgressFragment2_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<JobProgressPresenter> presenterProvider) {
    // Asserts run only with assertions enabled; otherwise a null is kept and fails on the first
    // injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(JobProgressFragment2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment members first, then the presenter.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on each call, so whether fragments share a presenter depends on its
    // binding.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<JobProgressFragment2> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<JobProgressPresenter> presenterProvider) {
    return new JobProgressFragment2_MembersInjector(supertypeInjector, presenterProvider);
  }
}
