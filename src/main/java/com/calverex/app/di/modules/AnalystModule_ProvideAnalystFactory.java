/*
 * Wraps AnalystModule.provideAnalyst as a Factory that holds one provider per dependency. Each
 * get() resolves all five dependencies and hands them to the module. It keeps no instance, so two
 * get() calls build two Analyst objects; sharing one Analyst is not done here.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.analysis.Analyst;
import com.calverex.app.analysis.AppsflyerAnalyzer;
import com.calverex.app.analysis.GAAnalyzer;
import com.calverex.app.analysis.MixpanelAnalyzer;
import com.calverex.app.analysis.NanigansAnalyzer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalystModule_ProvideAnalystFactory
    implements Factory<Analyst> {
  private final AnalystModule module;
  private final Provider<Context> ctxProvider;
  private final Provider<MixpanelAnalyzer> mixpanelAnalyzerProvider;
  private final Provider<AppsflyerAnalyzer> appsflyerAnalyzerProvider;
  private final Provider<GAAnalyzer> gaAnalyzerProvider;
  private final Provider<NanigansAnalyzer> nanigansAnalyzerProvider;

  public AnalystModule_ProvideAnalystFactory(AnalystModule module,
                    Provider<Context> ctxProvider,
                    Provider<MixpanelAnalyzer> mixpanelAnalyzerProvider,
                    Provider<AppsflyerAnalyzer> appsflyerAnalyzerProvider,
                    Provider<GAAnalyzer> gaAnalyzerProvider,
                    Provider<NanigansAnalyzer> nanigansAnalyzerProvider)  {
    // These checks run only when assertions are enabled; otherwise a null argument is stored and
    // first fails with a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mixpanelAnalyzerProvider != null;
    this.mixpanelAnalyzerProvider = mixpanelAnalyzerProvider;
    assert appsflyerAnalyzerProvider != null;
    this.appsflyerAnalyzerProvider = appsflyerAnalyzerProvider;
    assert gaAnalyzerProvider != null;
    this.gaAnalyzerProvider = gaAnalyzerProvider;
    assert nanigansAnalyzerProvider != null;
    this.nanigansAnalyzerProvider = nanigansAnalyzerProvider;
  }

  @Override 
  public Analyst get() {  
    // Dependencies are fetched left to right in parameter order, context first; if any provider
    // throws, the module method is never called.
    Analyst provided = module.provideAnalyst(ctxProvider.get(), mixpanelAnalyzerProvider.get(), appsflyerAnalyzerProvider.get(), gaAnalyzerProvider.get(), nanigansAnalyzerProvider.get());
    // Enforces the non-null contract of the @Provides method, so a null is caught here instead of
    // ending up in an injected field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Analyst> create(AnalystModule module,
                    Provider<Context> ctxProvider,
                    Provider<MixpanelAnalyzer> mixpanelAnalyzerProvider,
                    Provider<AppsflyerAnalyzer> appsflyerAnalyzerProvider,
                    Provider<GAAnalyzer> gaAnalyzerProvider,
                    Provider<NanigansAnalyzer> nanigansAnalyzerProvider)  {
    return new AnalystModule_ProvideAnalystFactory(module, ctxProvider, mixpanelAnalyzerProvider, appsflyerAnalyzerProvider, gaAnalyzerProvider, nanigansAnalyzerProvider);
  }
}
