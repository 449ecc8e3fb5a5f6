/*
 * Dagger factory that builds a UserRepository on each get(). It takes the API service, the headers
 * interceptor, the TaskStorage and the bus from their providers and passes them, in that order, to
 * RepositoryModule.provideUserRepository. Unlike the task and maps module methods, the user method
 * registers nothing on the bus.
 */
package com.calverex.app.di;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserRepositoryFactory implements
        Factory<UserRepository> {
  private final RepositoryModule module;
  private final Provider<CalverexApi> serviceProvider;
  /**
   * Supplies the interceptor that is passed to OnlineUserRepository along with the storage.
   */
  private final Provider<CalverexApiHeadersInterceptor> interceptorProvider;
  private final Provider<TaskStorage> storageProvider;
  private final Provider<BusProvider> busProvider;

  public RepositoryModule_ProvideUserRepositoryFactory(RepositoryModule module, Provider<CalverexApi> serviceProvider, Provider<CalverexApiHeadersInterceptor> interceptorProvider, Provider<TaskStorage> storageProvider, Provider<BusProvider> busProvider) {  
    // Assertions run only when enabled, so nulls can get through to get().
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override 
  public UserRepository get() {  
    // Builds a new OnlineUserRepository on each call; nothing in this class caches it.
    UserRepository provided = module.provideUserRepository(serviceProvider.get(), interceptorProvider.get(), storageProvider.get(), busProvider.get());
    // A null result becomes a NullPointerException because the module method is not marked
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserRepository> create(RepositoryModule module, Provider<CalverexApi> serviceProvider, Provider<CalverexApiHeadersInterceptor> interceptorProvider, Provider<TaskStorage> storageProvider, Provider<BusProvider> busProvider) {  
    return new RepositoryModule_ProvideUserRepositoryFactory(module, serviceProvider, interceptorProvider, storageProvider, busProvider);
  }
}
