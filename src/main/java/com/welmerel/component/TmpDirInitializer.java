/*
 * Lazy initializer for AppDirs' tmp folder: it resolves the root first, builds <root>/tmp, creates
 * that folder if missing and returns it.
 */
package com.welmerel.component;

import java.io.File;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class TmpDirInitializer extends Lambda implements Function0 {

    public final File create() {
        File result = new File(AppDirs.INSTANCE.getRootDir().getAbsolutePath() + File.separator + "tmp");
        AppDirs.ensureDirectory(AppDirs.INSTANCE, result);
        return result;
    }

    @Override
    public Object invoke() {
        return create();
    }

    public static final TmpDirInitializer INSTANCE = new TmpDirInitializer();

    TmpDirInitializer() {
        super(0);
    }
}
