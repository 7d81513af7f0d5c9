// Stand-in for com.geek.thread.ThreadPool (not served here): runs tasks on a shared background pool.
package com.geek.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
