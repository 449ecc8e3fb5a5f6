/*
 * Adapts CalverexApiModule.provideMapService to Dagger's Factory, with no dependencies beyond the
 * module. get() returns the module's MapsApi after a null check.
 */
package com.calverex.app.di.modules;

import com.calverex.app.data.network.MapsApi;

import dagger.internal.Factory;

/**
 * Builds a new Maps REST service on every get(); the component scopes it.
 */
public final class CalverexApiModule_ProvideMapServiceFactory
    implements Factory<MapsApi> {
  private final CalverexApiModule module;

  public CalverexApiModule_ProvideMapServiceFactory(CalverexApiModule module)  {
    assert module != null;
    this.module = module;
  }

  @Override 
  public MapsApi get() {  
    MapsApi provided = module.provideMapService();
    // A null from the module throws a NullPointerException with a fixed message, rather than
    // reaching code that calls MapsApi.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MapsApi> create(CalverexApiModule module)  {
    return new CalverexApiModule_ProvideMapServiceFactory(module);
  }
}
