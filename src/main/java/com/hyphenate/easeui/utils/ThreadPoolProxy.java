/*
 * Holds the pool sizes until the first task arrives, then builds the executor once under the
 * instance's lock and hands every task to it.
 */
package com.hyphenate.easeui.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on one ThreadPoolExecutor, made on the first executor call.
 */
public class ThreadPoolProxy {
    private ThreadPoolExecutor executor;
    private int corePoolSize;
    private int maximumPoolSize;
    private long keepAliveTime;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    public void executor(Runnable runnable) {
        synchronized (this) {
            // The check runs under the lock, so two first calls can't each build a pool.
            if (executor == null) {
                // The queue has no bound, so extra tasks wait in it rather than growing the pool
                // past corePoolSize.
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            }
        }
        executor.execute(runnable);
    }
}
