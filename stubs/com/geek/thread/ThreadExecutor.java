// Stand-in for com.geek.thread.ThreadExecutor (not served here): runs a task in the background on
// ThreadPool's threads.
package com.geek.thread;

public class ThreadExecutor {

    public static void execute(Runnable task) {
        ThreadPool.execute(task);
    }
}
