/*
 * Dagger factory that builds a PaymentRepository on each get(). It takes the API service, the user
 * repository and the bus from their providers and passes them to
 * RepositoryModule.provideCardRepository; create is a static shortcut for the constructor.
 */
package com.calverex.app.di;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.PaymentRepository;
import com.calverex.app.domain.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCardRepositoryFactory implements
        Factory<PaymentRepository> {
  private final RepositoryModule module;
  private final Provider<CalverexApi> serviceProvider;
  private final Provider<UserRepository> userRepositoryProvider;
  private final Provider<BusProvider> busProvider;

  public RepositoryModule_ProvideCardRepositoryFactory(RepositoryModule module, Provider<CalverexApi> serviceProvider, Provider<UserRepository> userRepositoryProvider, Provider<BusProvider> busProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in get().
    assert module != null;
    this.module = module;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override 
  public PaymentRepository get() {  
    // Each call asks every provider again and calls the module method, which builds a new
    // OnlinePaymentRepository each time.
    PaymentRepository provided = module.provideCardRepository(serviceProvider.get(), userRepositoryProvider.get(), busProvider.get());
    // A @Provides method not marked @Nullable must return an object, so a null result becomes a
    // NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PaymentRepository> create(RepositoryModule module, Provider<CalverexApi> serviceProvider, Provider<UserRepository> userRepositoryProvider, Provider<BusProvider> busProvider) {  
    return new RepositoryModule_ProvideCardRepositoryFactory(module, serviceProvider, userRepositoryProvider, busProvider);
  }
}
