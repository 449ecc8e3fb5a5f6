/*
 * Adapts ApplicationModule.provideLayoutInflater to Dagger's Factory. get() calls the module each
 * time and passes the result on only when it is not null.
 */
package com.calverex.app.di.modules;

import android.view.LayoutInflater;

import dagger.internal.Factory;

/**
 * Asks the module for an inflater on every get(), matching the unscoped provider method.
 */
public final class ApplicationModule_ProvideLayoutInflaterFactory
    implements Factory<LayoutInflater> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLayoutInflaterFactory(ApplicationModule module)  {
    // Assertions are checked only when enabled, so with them off a null module is accepted here
    // and fails in get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public LayoutInflater get() {  
    LayoutInflater provided = module.provideLayoutInflater();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LayoutInflater> create(ApplicationModule module)  {
    return new ApplicationModule_ProvideLayoutInflaterFactory(module);
  }
}
