/*
 * Shared executor for background work, behaving like a cached thread pool. It keeps no core
 * threads and has no thread limit, and its SynchronousQueue hands each task straight to an idle or
 * new thread. Idle threads exit after 60 seconds.
 */
package com.transsion.game.analytics;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static final Integer corePoolSize = 0;

    private static final Integer maximumPoolSize = Integer.MAX_VALUE;

    private static final SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();

    private static final ThreadPoolExecutor executor =
        new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            @Override public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // Threads are named in creation order, "GateWay-0", "GateWay-1" and so on; the
                // counter is never reset.
                thread.setName("GateWay-" + threadCount++);
                return thread;
            }
        });

    private static int threadCount;

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
