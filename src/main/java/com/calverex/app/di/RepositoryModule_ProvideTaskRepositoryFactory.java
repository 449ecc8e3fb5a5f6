/*
 * Dagger factory that builds a TaskRepository on each get(). It fetches the API service, the
 * TaskStorage and the bus from its providers and calls RepositoryModule.provideTaskRepository;
 * create is a static shortcut for the constructor.
 */
package com.calverex.app.di;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.TaskStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryModule_ProvideTaskRepositoryFactory implements
        Factory<TaskRepository> {
  private final RepositoryModule module;
  private final Provider<CalverexApi> serviceProvider;
  private final Provider<TaskStorage> storageProvider;
  private final Provider<BusProvider> busProvider;

  public RepositoryModule_ProvideTaskRepositoryFactory(RepositoryModule module, Provider<CalverexApi> serviceProvider, Provider<TaskStorage> storageProvider, Provider<BusProvider> busProvider) {  
    // Active only when assertions are enabled, so by default a null argument is stored and fails
    // only in get().
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override 
  public TaskRepository get() {  
    // The module method registers each new repository on the bus, so calling get() twice registers
    // two separate objects.
    TaskRepository provided = module.provideTaskRepository(serviceProvider.get(), storageProvider.get(), busProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TaskRepository> create(RepositoryModule module, Provider<CalverexApi> serviceProvider, Provider<TaskStorage> storageProvider, Provider<BusProvider> busProvider) {  
    return new RepositoryModule_ProvideTaskRepositoryFactory(module, serviceProvider, storageProvider, busProvider);
  }
}
