/*
 * Lazy initializer for the data folder, which is the root folder itself; resolving it also
 * resolves the root folder and creates it if missing.
 */
package com.welmerel.component;

import java.io.File;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class DataDirInitializer extends Lambda implements Function0 {

    public final File create() {
        return AppDirs.INSTANCE.getRootDir();
    }

    @Override
    public Object invoke() {
        return create();
    }

    public static final DataDirInitializer INSTANCE = new DataDirInitializer();

    DataDirInitializer() {
        super(0);
    }
}
