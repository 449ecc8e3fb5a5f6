/*
 * Adapts ApplicationModule.provideGCMManager to a Factory: each get() pulls a TaskStorage from its
 * provider and asks the module for a manager built with the module's context. It throws if the
 * module returns null.
 */
package com.calverex.app.di.modules;

import com.calverex.app.domain.TaskStorage;
import com.calverex.app.gcm.CalverexGCMManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new CalverexGCMManager on every get(), matching the unscoped provider method. Callers
 * never share one through this factory.
 */
public final class ApplicationModule_ProvideGCMManagerFactory
    implements Factory<CalverexGCMManager> {
  private final ApplicationModule module;
  private final Provider<TaskStorage> storageProvider;

  public ApplicationModule_ProvideGCMManagerFactory(ApplicationModule module,
                    Provider<TaskStorage> storageProvider)  {
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override 
  public CalverexGCMManager get() {  
    // The storage is resolved before the module is called, so if that provider throws, no manager
    // is created.
    CalverexGCMManager provided = module.provideGCMManager(storageProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CalverexGCMManager> create(ApplicationModule module,
                    Provider<TaskStorage> storageProvider)  {
    return new ApplicationModule_ProvideGCMManagerFactory(module, storageProvider);
  }
}
