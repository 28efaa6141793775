// Stand-in for RxCache: one value served by the cache or by the upstream.
package com.zchu.rxcache.data;

public class CacheResult<T> {

    private final T data;

    public CacheResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
