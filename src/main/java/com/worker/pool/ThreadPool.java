package com.worker.pool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work: execute runs the task on the worker thread; runOnMain posts a result
 * back to the main thread.
 */
public class ThreadPool {

    private static final AtomicInteger COUNT = new AtomicInteger();

    // One worker: the store's work runs in the order it was asked for (the first run's sample
    // tasks are in before the list's first query).
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "worker-" + COUNT.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private static volatile Handler mainHandler;

    public static void execute(Runnable task) {
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(task);
    }
}
