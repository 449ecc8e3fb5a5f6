/*
 * Dagger factory that supplies the backend API. It pulls a context, the request interceptor and
 * the OkHttpClient from their providers and passes them to the module's provideCalverexService.
 * get() caches nothing, so each call builds a new RestAdapter and API. A null result becomes a
 * NullPointerException, so no caller ever receives null.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.data.network.CalverexApi;
import com.calverex.app.data.network.CalverexApiHeadersInterceptor;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalverexApiModule_ProvideCalverexServiceFactory implements Factory<CalverexApi> {
    private final CalverexApiModule module;

    private final Provider<Context> contextProvider;

    private final Provider<CalverexApiHeadersInterceptor> interceptorProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public CalverexApiModule_ProvideCalverexServiceFactory(CalverexApiModule module, Provider<Context> contextProvider, Provider<CalverexApiHeadersInterceptor> interceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
        // These null checks run only when Java assertions are enabled. Without them, a null
        // provider first fails later, inside get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert interceptorProvider != null;
        this.interceptorProvider = interceptorProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public CalverexApi get() {
        // Arguments are fetched in the module method's parameter order. Whether the interceptor
        // and client are shared instances depends on the providers passed to the constructor.
        CalverexApi provided = module.provideCalverexService(contextProvider.get(), interceptorProvider.get(), okHttpClientProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<CalverexApi> create(CalverexApiModule module, Provider<Context> contextProvider, Provider<CalverexApiHeadersInterceptor> interceptorProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new CalverexApiModule_ProvideCalverexServiceFactory(module, contextProvider, interceptorProvider, okHttpClientProvider);
    }
}
