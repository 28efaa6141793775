package com.sellarel.fdroid.utils;

import android.os.Handler;
import android.os.Looper;

import com.sellarel.fdroid.mvp.FDView;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs task() on an IO thread and reports to a Result on the main thread: start() before the
 * task, then success(value) or fail(error), then stop().
 */
public abstract class FastTask<T> {

    public abstract T task() throws Exception;

    /**
     * An exception whose message is exactly the given text, to throw from task().
     */
    protected Exception error(String message) {
        return new Exception(message);
    }

    public void runIO() {
        runIO(null);
    }

    public void runIO(Result<T> result) {
        runIO(result, null);
    }

    /**
     * @param view the screen the task works for; the result still checks that it is active
     */
    public void runIO(Result<T> result, FDView view) {
        onMain(() -> {
            if (result != null) result.start();
            Schedulers.io().scheduleDirect(() -> {
                T value = null;
                Throwable error = null;
                try {
                    value = task();
                } catch (Throwable e) {
                    error = e;
                }
                if (result == null) {
                    if (error != null) L.e("task", error);
                    return;
                }
                T v = value;
                Throwable err = error;
                onMain(() -> {
                    if (err == null) result.success(v);
                    else result.fail(err);
                    result.stop();
                });
            });
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Callbacks of a task, all on the main thread.
     */
    public static abstract class Result<T> {
        public void start() {
        }

        public abstract void success(T value);

        public abstract void fail(Throwable e);

        public void stop() {
        }
    }

    /**
     * Two values carried as one result.
     */
    public static class Truck<A, B> {
        private final A data;
        private final B dataExt;

        private Truck(A data, B dataExt) {
            this.data = data;
            this.dataExt = dataExt;
        }

        public static <A, B> Truck<A, B> success(A data, B dataExt) {
            return new Truck<>(data, dataExt);
        }

        public A getData() {
            return data;
        }

        public B getDataExt() {
            return dataExt;
        }
    }
}
