package com.easemob.easeui.utils.common.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs a worker's doInBackground on a background thread and then its onPostExecute on the main
 * thread.
 */
public class AsyncExecutor {

    private static final ExecutorService THREADS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Starts the worker and returns its task. The task runs once: running it again, as a caller
     * may, does nothing once it has started.
     */
    public <T> FutureTask<T> execute(final Worker<T> worker) {
        FutureTask<T> task = new FutureTask<T>(new Callable<T>() {
            @Override
            public T call() throws Exception {
                final T result = worker.doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        worker.onPostExecute(result);
                    }
                });
                return result;
            }
        });
        THREADS.execute(task);
        return task;
    }

    public static abstract class Worker<T> {
        protected abstract T doInBackground();

        protected void onPostExecute(T data) {
        }
    }
}
