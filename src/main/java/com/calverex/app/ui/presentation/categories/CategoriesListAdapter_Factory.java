/*
 * Builds CategoriesListAdapter for dependency injection. get takes a Context and a Cloudinary from
 * the providers and constructs the adapter. It then runs the members injector on that adapter and
 * returns a new instance on each call. create is a static shortcut for the constructor.
 */
package com.calverex.app.ui.presentation.categories;

import android.content.Context;

import com.cloudinary.Cloudinary;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesListAdapter_Factory implements Factory<CategoriesListAdapter> {
  private final MembersInjector<CategoriesListAdapter> membersInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Cloudinary> cloudinaryProvider;

  public CategoriesListAdapter_Factory(MembersInjector<CategoriesListAdapter> membersInjector,
        Provider<Context> ctxProvider, Provider<Cloudinary> cloudinaryProvider) {
    // These asserts reject null providers only when Java assertions are enabled; otherwise a null
    // gets through and throws later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert cloudinaryProvider != null;
    this.cloudinaryProvider = cloudinaryProvider;
  }

  @Override
  public CategoriesListAdapter get() {
    CategoriesListAdapter instance = new CategoriesListAdapter(ctxProvider.get(), cloudinaryProvider.get());
    // Constructor injection comes first, and members injection then fills any injected fields on
    // the finished object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CategoriesListAdapter> create(MembersInjector<CategoriesListAdapter> membersInjector, Provider<Context> ctxProvider, Provider<Cloudinary> cloudinaryProvider) {    return new CategoriesListAdapter_Factory(membersInjector, ctxProvider, cloudinaryProvider);
  }
}
