/*
 * Runs SimpleTask work on a fixed pool of processors plus one threads and hands the outcome back
 * on the main thread. With 4 processors the pool has 5 threads, and further tasks wait in the
 * pool's queue.
 */
package com.quadania.mobileappsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final ExecutorService CPU_POOL =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

    private ThreadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static <T> void executeByCpu(SimpleTask<T> task) {
        CPU_POOL.execute(task);
    }

    /**
     * doInBackground runs on a pool thread; onSuccess or onFail then runs on the main thread. A
     * cancelled task does not run, or does not report.
     */
    public abstract static class SimpleTask<T> implements Runnable {
        /**
         * volatile, so a cancel made on one thread is seen by the pool thread and by the posted
         * main-thread check.
         */
        private volatile boolean cancelled;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "task failed", t);
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public final void run() {
            // The flag is checked once before the work; a cancel during doInBackground lets the
            // work finish, and the check in the posted runnable then drops onSuccess.
            if (cancelled) {
                return;
            }
            // A fresh Handler on the main looper for each run, so results reach the UI thread.
            Handler main = new Handler(Looper.getMainLooper());
            try {
                final T result = doInBackground();
                main.post(() -> {
                    if (!cancelled) {
                        onSuccess(result);
                    }
                });
            } catch (final Throwable t) {
                main.post(() -> onFail(t));
            }
        }
    }
}
