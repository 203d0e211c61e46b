/*
 * Hands tasks to one shared single-thread executor that is never shut down.
 */
package com.transsion.gamecore.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread: tasks run one at a time, in the order they were given. */
public final class SingleThreadPoolUtil {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private SingleThreadPoolUtil() {
    }

    public static void execute(Runnable task) {
        // If a task throws, the executor replaces its thread and later tasks still run.
        EXECUTOR.execute(task);
    }
}
