package com.welmerel.component;

import java.io.File;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Builds the cache directory under root on first use and creates it if missing.
 */
final class CacheDirInitializer extends Lambda implements Function0 {

    public final File create() {
        File result = new File(AppDirs.INSTANCE.getRootDir().getAbsolutePath() + File.separator + "cache");
        AppDirs.ensureDirectory(AppDirs.INSTANCE, result);
        return result;
    }

    @Override
    public Object invoke() {
        return create();
    }

    public static final CacheDirInitializer INSTANCE = new CacheDirInitializer();

    CacheDirInitializer() {
        super(0);
    }
}
