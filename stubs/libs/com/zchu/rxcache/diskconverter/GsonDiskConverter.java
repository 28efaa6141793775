// Stand-in for RxCache: reads and writes cache entries as JSON with the given Gson.
package com.zchu.rxcache.diskconverter;

import com.google.gson.Gson;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

public class GsonDiskConverter {

    private final Gson gson;

    public GsonDiskConverter(Gson gson) {
        this.gson = gson;
    }

    public <T> T read(Reader reader, Type type) {
        return gson.fromJson(reader, type);
    }

    public void write(Writer writer, Object value) {
        gson.toJson(value, writer);
    }
}
