/*
 * Runs work off the main thread on a small shared pool.
 */
package co.belrabex.hypersnapsdk.utils.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lazily creates one shared instance holding a fixed pool of two threads; when both threads are
 * busy, further runnables wait in the pool's queue.
 */
public class ThreadExecutor {
    public static ThreadExecutor instance;
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static synchronized ThreadExecutor getInstance() {
        if (instance == null) {
            instance = new ThreadExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
