package com.sellarel.fdroid.mvp;

import android.app.Application;

import java.util.concurrent.CountDownLatch;

/**
 * Application base: config() runs on the main thread at start-up, configAsync() on a core thread
 * that waitCoreThread() waits for.
 */
public abstract class FDApp extends Application {
    private static FDApp sInstance;
    private final CountDownLatch mCoreDone = new CountDownLatch(1);

    public static FDApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        config();
        new Thread(() -> {
            try {
                configAsync();
            } finally {
                mCoreDone.countDown();
            }
        }, "fd-core").start();
    }

    protected abstract void config();

    protected abstract void configAsync();

    /**
     * Blocks the calling thread until configAsync() has finished; returns at once afterwards.
     */
    public void waitCoreThread() {
        try {
            mCoreDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
