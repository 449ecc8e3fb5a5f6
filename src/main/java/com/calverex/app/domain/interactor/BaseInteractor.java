package com.calverex.app.domain.interactor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Gives each interactor its own executor. Work submitted to one interactor runs in order on a single
 * background thread; different interactors may run at the same time.
 */
public abstract class BaseInteractor {

    private static final int KEEP_ALIVE_SECONDS = 60;

    protected ThreadPoolExecutor threadPoolExecutor;

    /**
     * Subclasses call this from their constructor before submitting any work.
     */
    protected void buildThreadExecutor() {
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // The idle thread ends after the keep-alive time and is started again by the next submit.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }
}
