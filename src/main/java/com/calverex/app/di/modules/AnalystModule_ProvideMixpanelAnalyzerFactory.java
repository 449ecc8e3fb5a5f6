/*
 * Turns AnalystModule.provideMixpanelAnalyzer into a Factory that, on each get(), fetches a
 * TaskStorage and passes it to the module, throwing NullPointerException if the module returns
 * null.
 */
package com.calverex.app.di.modules;

import com.calverex.app.analysis.MixpanelAnalyzer;
import com.calverex.app.domain.TaskStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalystModule_ProvideMixpanelAnalyzerFactory
    implements Factory<MixpanelAnalyzer> {
  private final AnalystModule module;
  private final Provider<TaskStorage> taskStorageProvider;

  public AnalystModule_ProvideMixpanelAnalyzerFactory(AnalystModule module,
                    Provider<TaskStorage> taskStorageProvider)  {
    // The assertions act only when they are enabled; without them, a null module or provider is
    // kept and surfaces as a NullPointerException when get() runs.
    assert module != null;
    this.module = module;
    assert taskStorageProvider != null;
    this.taskStorageProvider = taskStorageProvider;
  }

  @Override 
  public MixpanelAnalyzer get() {  
    MixpanelAnalyzer provided = module.provideMixpanelAnalyzer(taskStorageProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MixpanelAnalyzer> create(AnalystModule module,
                    Provider<TaskStorage> taskStorageProvider)  {
    return new AnalystModule_ProvideMixpanelAnalyzerFactory(module, taskStorageProvider);
  }
}
