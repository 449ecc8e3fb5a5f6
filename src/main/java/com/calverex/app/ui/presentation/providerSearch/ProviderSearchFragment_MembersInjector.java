/*
 * Dagger members injector for ProviderSearchFragment: it fills the BaseFragment fields through the
 * supertype injector and then sets the presenter field from its provider. create is the factory
 * form of the constructor, and both keep the two collaborators for every later injectMembers call.
 */
package com.calverex.app.ui.presentation.providerSearch;

import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProviderSearchFragment_MembersInjector implements MembersInjector<ProviderSearchFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ProviderSearchPresenter> presenterProvider;

  public ProviderSearchFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ProviderSearchPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ProviderSearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment members first, then the presenter.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether fragments share a presenter depends on the
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<ProviderSearchFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<ProviderSearchPresenter> presenterProvider) {
    return new ProviderSearchFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
