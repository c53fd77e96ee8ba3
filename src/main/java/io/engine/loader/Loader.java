/*
 * Loads data by path, returning a Future and reporting each result to a Callback2 with its data,
 * path and index.
 */
package io.engine.loader;

import kotlin.Metadata;

import java.util.List;
import java.util.concurrent.Future;

public interface Loader {
    Future<?> load(String path, Callback2 callback);
    List<?> getItems();
    void clear();

    public interface Callback2 {
        public void onLoaded(Object data, String path, int index);
    }
}
