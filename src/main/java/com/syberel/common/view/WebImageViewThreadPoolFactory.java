/*
 * One shared cached thread pool, created with the singleton at class load, runs submitted
 * background tasks.
 */
package com.syberel.common.view;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理工厂.<br>
 */
public final class WebImageViewThreadPoolFactory {
    private static WebImageViewThreadPoolFactory ourInstance = new WebImageViewThreadPoolFactory();

    private ExecutorService threadPool;

    public static WebImageViewThreadPoolFactory getInstance() {
        return ourInstance;
    }

    private WebImageViewThreadPoolFactory() {
        threadPool = Executors.newCachedThreadPool();
    }

    public void execute(Runnable run) {
        // submit stores an exception thrown by run in the discarded Future, so it never reaches
        // the pool thread.
        threadPool.submit(run);
    }

}
