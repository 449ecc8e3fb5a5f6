package com.calverex.app.di.modules;

import com.calverex.app.domain.BusProvider;

import dagger.internal.Factory;

/**
 * Creates a new BusProvider on every get(). One shared bus holds only because the component wraps
 * this factory in a scoped provider.
 */
public final class ApplicationModule_ProvideBusFactory
    implements Factory<BusProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBusFactory(ApplicationModule module)  {
    assert module != null;
    this.module = module;
  }

  @Override 
  public BusProvider get() {  
    BusProvider provided = module.provideBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BusProvider> create(ApplicationModule module)  {
    return new ApplicationModule_ProvideBusFactory(module);
  }
}
