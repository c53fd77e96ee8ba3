/*
 * Loader that does nothing: one shared instance whose load only rejects null arguments and returns
 * null without calling the callback, and whose item list is null.
 */
package io.engine.loader;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Future;

public final class EmptyLoader implements Loader {
    public static final EmptyLoader INSTANCE = new EmptyLoader();

    private EmptyLoader()
    {
    }

    @Override
    public void clear()
    {
    }

    @Override
    public List getItems()
    {
        return (List)(Object)emptyItems();
    }

    public Void emptyItems()
    {
        return (Void)null;
    }

    @Override
    public Future load(String path, Callback2 callback)
    {
        return (Future)(Object)loadPath(path, callback);
    }

    /**
     * A DataNode fed by this loader never receives onLoaded, so it keeps reporting itself
     * inactive.
     */
    public Void loadPath(String path, Callback2 callback)
    {
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        return (Void)null;
    }
}
