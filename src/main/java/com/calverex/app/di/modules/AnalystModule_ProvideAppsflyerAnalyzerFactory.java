/*
 * Adapts AnalystModule.provideAppsflyerAnalyzer to a Factory: each get() takes a bus from its
 * provider, asks the module for an AppsflyerAnalyzer and rejects a null result.
 */
package com.calverex.app.di.modules;

import com.calverex.app.analysis.AppsflyerAnalyzer;
import com.calverex.app.domain.BusProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalystModule_ProvideAppsflyerAnalyzerFactory
    implements Factory<AppsflyerAnalyzer> {
  private final AnalystModule module;
  private final Provider<BusProvider> busProvider;

  public AnalystModule_ProvideAppsflyerAnalyzerFactory(AnalystModule module,
                    Provider<BusProvider> busProvider)  {
    assert module != null;
    this.module = module;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override 
  public AppsflyerAnalyzer get() {  
    // No caching here: two get() calls give two analyzers, each built with whatever bus
    // busProvider returns at that moment.
    AppsflyerAnalyzer provided = module.provideAppsflyerAnalyzer(busProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppsflyerAnalyzer> create(AnalystModule module,
                    Provider<BusProvider> busProvider)  {
    return new AnalystModule_ProvideAppsflyerAnalyzerFactory(module, busProvider);
  }
}
