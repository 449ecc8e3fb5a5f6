/*
 * Adapts CalverexApiModule.provideOkClient to Dagger's Factory. The constructor keeps the module
 * and a Context provider, and get() resolves a context and passes it to the module to build the
 * OkHttpClient.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new OkHttp client (cache and timeouts) on every get(); the component scopes it.
 */
public final class CalverexApiModule_ProvideOkClientFactory
    implements Factory<OkHttpClient> {
  private final CalverexApiModule module;
  private final Provider<Context> contextProvider;

  public CalverexApiModule_ProvideOkClientFactory(CalverexApiModule module,
                    Provider<Context> contextProvider)  {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public OkHttpClient get() {  
    // The context is fetched from its provider on every call. The factory keeps no client, so
    // whether clients are shared depends on the module or on whatever wraps this factory.
    OkHttpClient provided = module.provideOkClient(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(CalverexApiModule module,
                    Provider<Context> contextProvider)  {
    return new CalverexApiModule_ProvideOkClientFactory(module, contextProvider);
  }
}
