/*
 * Resolves the app's storage folders on first use and creates them when they are missing. The root
 * folder is built by RootDirInitializer from external storage plus rootDirName. The cache and tmp
 * folders sit directly under the root, and the sub-folder getters add one more level beneath
 * those. Each folder is computed once through a Kotlin Lazy, so setRootDirName only takes effect
 * if it runs before the first call that resolves the root folder.
 */
package com.welmerel.component;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.io.File;

public final class AppDirs {

    /**
     * Folder name under external storage; it starts as "root_dir" in the static block and is read
     * only once, when the root folder is first resolved.
     */
    private static String rootDirName;

    public final File getRootDir() {
        Lazy lazy = rootDirLazy;
        KProperty property = propertyDelegates[0];
        return (File)lazy.getValue();
    }

    /**
     * Builds cacheDir/subDir and creates it if absent; with subDir "img" the result is
     * <cache>/img. The first call also resolves the cache folder, and through it the root folder.
     */
    public final File getCacheSubDir(String subDir) {
        Intrinsics.checkParameterIsNotNull(subDir, "subDir");
        File dir = new File(this.getCacheDir().getAbsolutePath() + File.separator + subDir);
        ensureDirectory(INSTANCE, dir);
        return dir;
    }

    public final File getCacheDir() {
        Lazy lazy = cacheDirLazy;
        KProperty property = propertyDelegates[2];
        return (File)lazy.getValue();
    }

    public final File getTmpSubDir(String subDir) {
        Intrinsics.checkParameterIsNotNull(subDir, "subDir");
        File dir = new File(this.getTmpDir().getAbsolutePath() + File.separator + subDir);
        ensureDirectory(INSTANCE, dir);
        return dir;
    }

    public final File getTmpDir() {
        Lazy lazy = tmpDirLazy;
        KProperty property = propertyDelegates[3];
        return (File)lazy.getValue();
    }

    /**
     * Unlike the sub-folder getters, this only names a file inside tmp and creates nothing on
     * disk; only the tmp folder itself is created, when it is first resolved.
     */
    public final File getTmpFile(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        return new File(this.getTmpDir().getAbsolutePath() + File.separator + name);
    }

    public final void setRootDirName(String rootDir) {
        Intrinsics.checkParameterIsNotNull(rootDir, "rootDir");
        rootDirName = rootDir;
    }

    /**
     * Creates the folder together with any missing parents; a path that already exists is left as
     * it is.
     */
    private final void ensureDirectory(File $this$ensureDirectory) {
        if (!$this$ensureDirectory.exists()) {
            $this$ensureDirectory.mkdirs();
        }

    }

    private AppDirs() {
    }

    /**
     * Static accessor that RootDirInitializer uses to read the private root name.
     */
    public static final String getRootDirName(AppDirs $this) {
        return rootDirName;
    }

    /**
     * Static route to the private ensureDirectory, called by the cache and tmp initializers and
     * the sub-folder getters.
     */
    public static final void ensureDirectory(AppDirs $this, File $receiver) {
        $this.ensureDirectory($receiver);
    }

    static {
        // Property references for the four lazy folders; the getters index this array with 0 for
        // root, 2 for cache and 3 for tmp.
        propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppDirs.class), "rootDir", "getRootDir()Ljava/io/File;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppDirs.class), "dataDir", "getDataDir()Ljava/io/File;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppDirs.class), "cacheDir", "getCacheDir()Ljava/io/File;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppDirs.class), "tmpDir", "getTmpDir()Ljava/io/File;"))};
        INSTANCE = new AppDirs();
        // Default root name; callers can replace it with setRootDirName until the root folder is
        // first read.
        rootDirName = "root_dir";
        rootDirLazy = LazyKt.lazy((Function0)RootDirInitializer.INSTANCE);
        dataDirLazy = LazyKt.lazy((Function0)DataDirInitializer.INSTANCE);
        cacheDirLazy = LazyKt.lazy((Function0)CacheDirInitializer.INSTANCE);
        tmpDirLazy = LazyKt.lazy((Function0)TmpDirInitializer.INSTANCE);
    }

    private static final Lazy rootDirLazy;
    private static final Lazy dataDirLazy;
    private static final Lazy cacheDirLazy;
    private static final Lazy tmpDirLazy;

    static final KProperty[] propertyDelegates;

    public static final AppDirs INSTANCE;
}
