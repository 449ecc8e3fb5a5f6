/*
 * Adapts ApplicationModule.provideLocationManager to a Factory. The module adds its context and
 * the platform LocationManager to the two resolved dependencies, and a null result is rejected.
 * The factory keeps no instance, so each get() builds a new manager; the one-per-component rule of
 * the @Singleton binding is not applied here.
 */
package com.calverex.app.di.modules;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.location.CalverexLocationManager;
import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocationManagerFactory
    implements Factory<CalverexLocationManager> {
  private final ApplicationModule module;
  private final Provider<BusProvider> busProvider;
  private final Provider<GoogleApiClient> googleApiClientProvider;

  public ApplicationModule_ProvideLocationManagerFactory(ApplicationModule module,
                    Provider<BusProvider> busProvider,
                    Provider<GoogleApiClient> googleApiClientProvider)  {
    // These checks act only with assertions enabled; otherwise a null provider is stored and fails
    // at the first get().
    assert module != null;
    this.module = module;
    assert busProvider != null;
    this.busProvider = busProvider;
    assert googleApiClientProvider != null;
    this.googleApiClientProvider = googleApiClientProvider;
  }

  @Override 
  public CalverexLocationManager get() {  
    // The bus is resolved before the GoogleApiClient. A failure in either stops the build before
    // any CalverexLocationManager is constructed.
    CalverexLocationManager provided = module.provideLocationManager(busProvider.get(), googleApiClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CalverexLocationManager> create(ApplicationModule module,
                    Provider<BusProvider> busProvider,
                    Provider<GoogleApiClient> googleApiClientProvider)  {
    return new ApplicationModule_ProvideLocationManagerFactory(module, busProvider, googleApiClientProvider);
  }
}
