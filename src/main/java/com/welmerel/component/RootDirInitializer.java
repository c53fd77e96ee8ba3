/*
 * Builds the app root folder as <external storage>/<rootDirName>, reading the name from AppDirs at
 * the moment it first runs. A missing folder is created with its parents and given an empty
 * .nomedia file, which tells Android's media scanner to skip the folder. A folder that already
 * exists is returned as is, without any check for .nomedia.
 */
package com.welmerel.component;

import android.os.Environment;

import java.io.File;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class RootDirInitializer extends Lambda implements Function0 {

    public final File create() {
        try {
            File storageDir = Environment.getExternalStorageDirectory();
            Intrinsics.checkExpressionValueIsNotNull(storageDir, "Environment.getExternalStorageDirectory()");
            StringBuilder builder = new StringBuilder();
            String storagePath = storageDir.getAbsolutePath();
            String separator = File.separator;
            String rootDirName = AppDirs.getRootDirName(AppDirs.INSTANCE);
            String path = builder.append(storagePath).append(separator).append(rootDirName).toString();

            File result = new File(path);
            if(!result.exists()) {
                result.mkdirs();
                File noMedia = new File(result, ".nomedia");
                // createNewFile can throw an IOException, for example when mkdirs could not create
                // the folder; the catch below passes it on to whoever called the lazy getter.
                noMedia.createNewFile();
            }

            return result;
        } catch (Throwable thrown) {
            // Rethrows I/O failures unchanged without declaring them
            throw RootDirInitializer.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke() {
        return create();
    }

    /**
     * Casting to the type variable lets a checked exception escape without a throws clause; the
     * return type only lets the caller write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final RootDirInitializer INSTANCE = new RootDirInitializer();

    RootDirInitializer() {
        super(0);
    }
}
