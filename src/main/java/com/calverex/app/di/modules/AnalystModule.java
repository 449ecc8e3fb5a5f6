/*
 * Supplies the analytics objects for the graph: four analyzers, each created once per component
 * from a graph dependency, and one Analyst assembled from them plus a DummyAnalyzer. Because the
 * analyzers are singletons, the instances held by the Analyst are the same ones the component
 * exposes directly.
 */
package com.calverex.app.di.modules;

import android.content.Context;

import com.calverex.app.analysis.Analyst;
import com.calverex.app.analysis.AppsflyerAnalyzer;
import com.calverex.app.analysis.DummyAnalyzer;
import com.calverex.app.analysis.GAAnalyzer;
import com.calverex.app.analysis.MixpanelAnalyzer;
import com.calverex.app.analysis.NanigansAnalyzer;
import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskStorage;
import com.calverex.app.domain.UserRepository;
import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class AnalystModule {

    /**
     * Analyzers are passed to the builder in a fixed order, DummyAnalyzer first and
     * NanigansAnalyzer last. The DummyAnalyzer is created here rather than taken from the graph,
     * so no other object receives it.
     */
    @Provides
    @Singleton
    public Analyst provideAnalyst(@Named("AppContext") Context ctx,
                           MixpanelAnalyzer mixpanelAnalyzer,
                           AppsflyerAnalyzer appsflyerAnalyzer,
                           GAAnalyzer gaAnalyzer,
                           NanigansAnalyzer nanigansAnalyzer) {
        return new Analyst.Builder()
                .with(ctx)
                .setAnalyzer(new DummyAnalyzer())
                .setAnalyzer(mixpanelAnalyzer)
                .setAnalyzer(appsflyerAnalyzer)
                .setAnalyzer(gaAnalyzer)
                .setAnalyzer(nanigansAnalyzer)
                .build();
    }

    @Provides
    @Singleton
    public MixpanelAnalyzer provideMixpanelAnalyzer(TaskStorage taskStorage) {
        return new MixpanelAnalyzer(taskStorage);
    }

    @Provides
    @Singleton
    public AppsflyerAnalyzer provideAppsflyerAnalyzer(BusProvider bus) {
        return new AppsflyerAnalyzer(bus);
    }

    @Provides
    @Singleton
    public GAAnalyzer provideGAAnalyzer(@Named("AppContext") Context ctx) {
        // GoogleAnalytics.getInstance is given the named context, so the analyzer is tied to the
        // same context as the rest of the graph rather than to a screen.
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(ctx);
        return new GAAnalyzer(googleAnalytics);
    }

    @Provides
    @Singleton
    public NanigansAnalyzer provideNanigansAnalyzer(UserRepository userRepository) {
        return new NanigansAnalyzer(userRepository);
    }
}
