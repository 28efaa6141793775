// Stand-in for RxCache: a file cache, one JSON file (written by the given Gson converter) per key
// in <diskDir>/<appVersion>/, so a new app version starts with an empty cache. No expiry.
package com.zchu.rxcache;

import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.diskconverter.GsonDiskConverter;
import com.zchu.rxcache.stategy.IObservableStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

public class RxCache {

    private final File dir;
    private final GsonDiskConverter converter;

    private RxCache(Builder builder) {
        dir = new File(builder.diskDir, String.valueOf(builder.appVersion));
        converter = builder.converter;
    }

    /** The strategy gets the stored copy (empty when none) and the upstream, which stores what it emits. */
    public <T> ObservableTransformer<T, CacheResult<T>> transformObservable(String key, Type type, IObservableStrategy strategy) {
        return upstream -> strategy.execute(
                Observable.<T>defer(() -> {
                    T stored = load(key, type);
                    return stored == null ? Observable.empty() : Observable.just(stored);
                }).subscribeOn(Schedulers.io()),
                upstream.observeOn(Schedulers.io()).doOnNext(value -> save(key, value)))
                .map(CacheResult::new);
    }

    private synchronized <T> T load(String key, Type type) {
        File file = new File(dir, key);
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return converter.read(reader, type);
        } catch (IOException | RuntimeException e) {
            // an unreadable entry counts as missing
            return null;
        }
    }

    private synchronized void save(String key, Object value) throws IOException {
        dir.mkdirs();
        File temp = new File(dir, key + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            converter.write(writer, value);
        }
        if (!temp.renameTo(new File(dir, key))) throw new IOException("cannot store cache entry " + key);
    }

    public static final class Builder {
        private int appVersion;
        private File diskDir;
        private GsonDiskConverter converter;

        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /** The folder is created when the first entry is stored. */
        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public Builder diskConverter(GsonDiskConverter converter) {
            this.converter = converter;
            return this;
        }

        public RxCache build() {
            return new RxCache(this);
        }
    }
}
