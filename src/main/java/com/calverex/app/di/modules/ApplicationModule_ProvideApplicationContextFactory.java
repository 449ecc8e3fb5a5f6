/*
 * Wraps ApplicationModule.provideApplicationContext as a Dagger Factory that has no dependencies
 * of its own. create() and the constructor build the same object.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Returns the module's context field on every get(); nothing is cached.
 */
public final class ApplicationModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module)  {
    assert module != null;
    this.module = module;
  }

  @Override 
  public Context get() {  
    Context provided = module.provideApplicationContext();
    // A null from the module is turned into a NullPointerException with a fixed message, so
    // consumers of Context never receive null from this factory.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module)  {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }
}
