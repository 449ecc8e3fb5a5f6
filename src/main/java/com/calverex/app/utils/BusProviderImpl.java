/*
 * Otto event bus access that always reaches the Bus on the main thread. Each operation checks the
 * current Looper. On the main thread it calls the Bus directly. Otherwise it queues the same work
 * on a Handler bound to the main Looper, so callers on background threads return before the work
 * runs.
 */
package com.calverex.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.calverex.app.domain.BusProvider;
import com.squareup.otto.Bus;

public class BusProviderImpl implements BusProvider {

	/**
	 * Otto's no-argument Bus enforces main-thread use, which is why every call below is routed to
	 * the main Looper.
	 */
	private final Bus bus = new Bus();
    private Handler mainThread = new Handler(Looper.getMainLooper());
	
	@Override
	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			bus.post(event);
		} else {
            // Re-enters post() from the main thread, where the first branch then delivers the
            // event. Runnables on one Handler run in queue order, so queued posts, registers and
            // unregisters keep the order they were made in.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
		}
	}

	@Override
	public void register(final Object object) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			bus.register(object);
		} else {
            // When called off the main thread, registration is deferred. Events posted directly on
            // the main thread before this runnable runs will not reach the object.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    bus.register(object);
                }
            });
		}
	}

	@Override
	public void unregister(final Object object) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			bus.unregister(object);
		} else {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    bus.unregister(object);
                }
            });
		}
	}
    
}
