/*
 * Fills the injected fields of a CategoriesListFragment. The constructor stores an injector for
 * BaseFragment and providers for the adapter and the presenter. injectMembers runs the supertype
 * injector before setting adapter and presenter from fresh get() calls.
 */
package com.calverex.app.ui.presentation.categories;

import com.calverex.app.ui.presentation.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesListFragment_MembersInjector implements MembersInjector<CategoriesListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<CategoriesListAdapter> adapterProvider;
  private final Provider<CategoriesListPresenter> presenterProvider;

  public CategoriesListFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<CategoriesListAdapter> adapterProvider,
      Provider<CategoriesListPresenter> presenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CategoriesListFragment instance) {
    // A null fragment is refused with a NullPointerException before any injector or provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment members first, then the subclass fields.
    supertypeInjector.injectMembers(instance);
    // The fields are written directly, so they must not be private in CategoriesListFragment. The
    // adapter is assigned before the presenter, each from a separate provider call.
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<CategoriesListFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<CategoriesListAdapter> adapterProvider,
      Provider<CategoriesListPresenter> presenterProvider) {
    return new CategoriesListFragment_MembersInjector(supertypeInjector, adapterProvider, presenterProvider);
  }
}
