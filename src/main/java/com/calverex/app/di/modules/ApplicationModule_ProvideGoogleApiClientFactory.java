/*
 * Adapts ApplicationModule.provideGoogleApiClient to Dagger's Factory. It takes no providers, so
 * get() depends only on the module instance supplied to the constructor or to create().
 */
package com.calverex.app.di.modules;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;

/**
 * Builds a new (unconnected) GoogleApiClient on every get(); the component scopes it.
 */
public final class ApplicationModule_ProvideGoogleApiClientFactory
    implements Factory<GoogleApiClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGoogleApiClientFactory(ApplicationModule module)  {
    assert module != null;
    this.module = module;
  }

  @Override 
  public GoogleApiClient get() {  
    GoogleApiClient provided = module.provideGoogleApiClient();
    // A null client from the module raises a NullPointerException instead of being handed on to
    // the code that injects it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GoogleApiClient> create(ApplicationModule module)  {
    return new ApplicationModule_ProvideGoogleApiClientFactory(module);
  }
}
