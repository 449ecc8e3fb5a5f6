/*
 * Declares a contract to register and unregister arbitrary objects and to post event objects.
 */
package com.calverex.app.domain;

public interface BusProvider {
    void register(Object object);

    void unregister(Object object);

    void post(Object event);
}
