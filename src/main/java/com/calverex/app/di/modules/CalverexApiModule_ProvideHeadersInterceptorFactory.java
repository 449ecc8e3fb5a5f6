/*
 * Dagger factory that supplies the request interceptor. It takes the app context and task storage
 * from their providers and calls the module's provideHeadersInterceptor. Each get() builds a new
 * interceptor, which reads the stored cookie again, and the result is checked for null before it
 * is returned.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.calverex.app.domain.TaskStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalverexApiModule_ProvideHeadersInterceptorFactory implements Factory<CalverexApiHeadersInterceptor> {
    private final CalverexApiModule module;

    private final Provider<Context> contextProvider;

    private final Provider<TaskStorage> storageProvider;

    public CalverexApiModule_ProvideHeadersInterceptorFactory(CalverexApiModule module, Provider<Context> contextProvider, Provider<TaskStorage> storageProvider) {
        // Asserts run only when assertions are enabled, so a null argument otherwise surfaces on
        // the first get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert storageProvider != null;
        this.storageProvider = storageProvider;
    }

    @Override
    public CalverexApiHeadersInterceptor get() {
        CalverexApiHeadersInterceptor provided = module.provideHeadersInterceptor(contextProvider.get(), storageProvider.get());
        if (provided == null) {
            // Keeps the non-@Nullable contract: a null from the module fails here at once, not
            // later where the interceptor is used.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<CalverexApiHeadersInterceptor> create(CalverexApiModule module, Provider<Context> contextProvider, Provider<TaskStorage> storageProvider) {
        return new CalverexApiModule_ProvideHeadersInterceptorFactory(module, contextProvider, storageProvider);
    }
}
