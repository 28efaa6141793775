// Stand-in for RxCache: the cache strategies the app uses.
package com.zchu.rxcache.stategy;

import io.reactivex.Observable;

public class CacheStrategy {

    /** The stored copy when there is one (upstream not subscribed), otherwise the upstream, which is stored. */
    public static IObservableStrategy firstCache() {
        return new IObservableStrategy() {
            @Override
            public <T> Observable<T> execute(Observable<T> cache, Observable<T> remote) {
                return cache.switchIfEmpty(remote);
            }
        };
    }
}
