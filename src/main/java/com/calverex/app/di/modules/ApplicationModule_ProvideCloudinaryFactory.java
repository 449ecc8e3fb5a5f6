/*
 * Adapts ApplicationModule.provideCloudinary to Dagger's Factory. The constructor stores the
 * module and a Context provider, and get() resolves the context first, then passes it to the
 * module.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.cloudinary.Cloudinary;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Resolves the application context and builds a Cloudinary client from it on every get().
 */
public final class ApplicationModule_ProvideCloudinaryFactory
    implements Factory<Cloudinary> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCloudinaryFactory(ApplicationModule module,
                    Provider<Context> contextProvider)  {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public Cloudinary get() {  
    // The context provider is queried on each call, before the module runs, so a failure in
    // resolving the context surfaces here and the module is never reached.
    Cloudinary provided = module.provideCloudinary(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Cloudinary> create(ApplicationModule module,
                    Provider<Context> contextProvider)  {
    return new ApplicationModule_ProvideCloudinaryFactory(module, contextProvider);
  }
}
