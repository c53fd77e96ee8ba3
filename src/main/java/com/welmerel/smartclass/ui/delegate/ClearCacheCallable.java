/*
 * Deletes the app cache directory and everything under it, then returns Unit so it can serve as
 * the source of the Rx fromCallable chain in SettingFragment. The single INSTANCE is shared by
 * every caller.
 */
package com.welmerel.smartclass.ui.delegate;

import com.welmerel.smartclass.AppServices;

import java.io.IOException;
import java.util.concurrent.Callable;

import kotlin.Unit;

final class ClearCacheCallable implements Callable {
    public static final ClearCacheCallable INSTANCE = new ClearCacheCallable();

    public final void onCall() throws IOException {
        kotlin.io.FilesKt.deleteRecursively(com.welmerel.component.AppDirs.INSTANCE.getCacheDir());
    }

    @Override
    public Object call() throws IOException {
        onCall();
        return Unit.INSTANCE;
    }
}
