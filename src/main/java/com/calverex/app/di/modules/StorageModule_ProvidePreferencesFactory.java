/*
 * Adapts StorageModule.providePreferences to Dagger's Factory. The constructor keeps the module
 * and a Context provider, and get() resolves a context, passes it to the module and returns the
 * PrefsAux only if it is not null.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.data.storage.PrefsAux;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds PrefsAux over the resolved application context on every get(); the component scopes it.
 */
public final class StorageModule_ProvidePreferencesFactory
    implements Factory<PrefsAux> {
  private final StorageModule module;
  private final Provider<Context> ctxProvider;

  public StorageModule_ProvidePreferencesFactory(StorageModule module,
                    Provider<Context> ctxProvider)  {
    assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override 
  public PrefsAux get() {  
    PrefsAux provided = module.providePreferences(ctxProvider.get());
    // A null PrefsAux becomes a NullPointerException here, so injected fields never hold a null
    // from this factory.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PrefsAux> create(StorageModule module,
                    Provider<Context> ctxProvider)  {
    return new StorageModule_ProvidePreferencesFactory(module, ctxProvider);
  }
}
