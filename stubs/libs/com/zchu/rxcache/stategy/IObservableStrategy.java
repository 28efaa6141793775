// Stand-in for RxCache: how a cached read combines the stored copy and the upstream.
package com.zchu.rxcache.stategy;

import io.reactivex.Observable;

public interface IObservableStrategy {
    /** cache emits the stored copy or nothing; remote emits the upstream values and stores them. */
    <T> Observable<T> execute(Observable<T> cache, Observable<T> remote);
}
