/*
 * Adapts the module's GAAnalyzer provider method to Dagger's Factory. The constructor keeps the
 * module and a Context provider, and each get() pulls a context from that provider, passes it to
 * provideGAAnalyzer and rejects a null result.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.analysis.GAAnalyzer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Resolves the application context and calls the module on every get() without caching.
 */
public final class AnalystModule_ProvideGAAnalyzerFactory
    implements Factory<GAAnalyzer> {
  private final AnalystModule module;
  private final Provider<Context> ctxProvider;

  public AnalystModule_ProvideGAAnalyzerFactory(AnalystModule module,
                    Provider<Context> ctxProvider)  {
    // Assert statements run only when assertions are enabled, so with them off a null module is
    // accepted here and fails later in get().
    assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override 
  public GAAnalyzer get() {  
    GAAnalyzer provided = module.provideGAAnalyzer(ctxProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GAAnalyzer> create(AnalystModule module,
                    Provider<Context> ctxProvider)  {
    return new AnalystModule_ProvideGAAnalyzerFactory(module, ctxProvider);
  }
}
