/*
 * Dagger factory that builds a MapsRepository on each get(). It takes the maps API, the
 * TaskStorage, the context and the bus from their providers and passes them to
 * RepositoryModule.provideMapRepository, which reads the maps key and registers the result on the
 * bus.
 */
package com.calverex.app.di;

import android.content.Context;

import com.calverex.app.data.network.MapsApi;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.MapsRepository;
import com.calverex.app.domain.TaskStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryModule_ProvideMapRepositoryFactory implements
        Factory<MapsRepository> {
  private final RepositoryModule module;
  private final Provider<MapsApi> serviceProvider;
  private final Provider<TaskStorage> storageProvider;
  /**
   * Supplies the context from which the module reads the maps key.
   */
  private final Provider<Context> ctxProvider;
  private final Provider<BusProvider> busProvider;

  public RepositoryModule_ProvideMapRepositoryFactory(RepositoryModule module, Provider<MapsApi> serviceProvider, Provider<TaskStorage> storageProvider, Provider<Context> ctxProvider, Provider<BusProvider> busProvider) {  
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    // Checked only when assertions are enabled.
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override 
  public MapsRepository get() {  
    // Providers are read in the module method's parameter order; each call makes a new repository
    // and registers it on the bus.
    MapsRepository provided = module.provideMapRepository(serviceProvider.get(), storageProvider.get(), ctxProvider.get(), busProvider.get());
    // A null from the module becomes a NullPointerException, since the method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MapsRepository> create(RepositoryModule module, Provider<MapsApi> serviceProvider, Provider<TaskStorage> storageProvider, Provider<Context> ctxProvider, Provider<BusProvider> busProvider) {  
    return new RepositoryModule_ProvideMapRepositoryFactory(module, serviceProvider, storageProvider, ctxProvider, busProvider);
  }
}
