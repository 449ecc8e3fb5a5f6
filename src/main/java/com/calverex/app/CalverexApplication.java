/*
 * Contract for the application object: dependency graph access, a foreground check and a
 * main-thread test.
 */
package com.calverex.app;

import com.calverex.app.di.components.AppComponent;

public interface CalverexApplication {

    void buildObjectGraphAndInject();

    AppComponent getAppMainComponent();

    boolean isAppInForeground();

    void setComponent(AppComponent appMainComponent);

    boolean isUiThread();
}
