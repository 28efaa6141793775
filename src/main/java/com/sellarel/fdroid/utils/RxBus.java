package com.sellarel.fdroid.utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus; post is safe from any thread.
 */
public class RxBus {
    private static final RxBus sDefault = new RxBus();
    private static final List<Disposable> sDisposables = new ArrayList<>();
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return sDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Events of this type posted from now on.
     */
    public <T> Observable<T> get(Class<T> type) {
        return mBus.ofType(type);
    }

    /**
     * Keeps a subscription; those already ended are dropped.
     */
    public static void disposable(Disposable d) {
        synchronized (sDisposables) {
            sDisposables.removeIf(Disposable::isDisposed);
            sDisposables.add(d);
        }
    }
}
