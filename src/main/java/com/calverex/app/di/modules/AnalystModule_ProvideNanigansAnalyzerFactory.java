/*
 * Adapts the module's NanigansAnalyzer provider method to Dagger's Factory. Each get() first asks
 * the repository provider for a UserRepository, then hands it to provideNanigansAnalyzer, so that
 * provider's scoping decides whether analyzers share one repository.
 */
package com.calverex.app.di.modules;

import com.calverex.app.analysis.NanigansAnalyzer;
import com.calverex.app.domain.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Resolves UserRepository and calls the module on every get() without caching.
 */
public final class AnalystModule_ProvideNanigansAnalyzerFactory
    implements Factory<NanigansAnalyzer> {
  private final AnalystModule module;
  private final Provider<UserRepository> userRepositoryProvider;

  public AnalystModule_ProvideNanigansAnalyzerFactory(AnalystModule module,
                    Provider<UserRepository> userRepositoryProvider)  {
    assert module != null;
    this.module = module;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override 
  public NanigansAnalyzer get() {  
    NanigansAnalyzer provided = module.provideNanigansAnalyzer(userRepositoryProvider.get());
    // A null from the module becomes a NullPointerException here, instead of a null injected into
    // a consumer of NanigansAnalyzer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NanigansAnalyzer> create(AnalystModule module,
                    Provider<UserRepository> userRepositoryProvider)  {
    return new AnalystModule_ProvideNanigansAnalyzerFactory(module, userRepositoryProvider);
  }
}
