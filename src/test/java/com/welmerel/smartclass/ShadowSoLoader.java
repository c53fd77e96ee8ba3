package com.welmerel.smartclass;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no native library folder for the app, so Fresco's SoLoader can't set itself up; its
 * native libraries (used to pool image bytes) can't be loaded on the JVM either. The rest of Fresco runs.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * Does nothing, so Fresco's setup goes on without the native library folder Robolectric lacks.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        // Fails as a missing native library would, rather than returning false as if loading had
        // gone wrong.
        throw new UnsatisfiedLinkError("no native " + shortName + " under Robolectric");
    }
}
