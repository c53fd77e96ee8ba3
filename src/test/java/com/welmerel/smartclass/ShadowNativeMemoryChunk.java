package com.welmerel.smartclass;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native half of Fresco's NativeMemoryChunk (its imagepipeline library, which can't load on the
 * JVM): each chunk's bytes are kept in a Java array, at an address of its own, so Fresco's pools, pooled byte buffers
 * and the platform decoder run as they are. An address inside a chunk (chunk plus offset) reaches that chunk's bytes.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    /**
     * Keyed by start address, so floorEntry finds the chunk that holds an inner address.
     */
    private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
    private static long nextAddress = 1;

    /** The chunk's static part only loads the native library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = nextAddress;
        // The extra byte leaves a gap. A chunk of 100 at address 1 spans 1..100, and the next
        // starts at 102, so the first chunk's end address, 101, still maps to it. A size of 0
        // still gets an address of its own.
        nextAddress += size + 1;
        chunks.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        // Addresses are never reused, since nextAddress only grows.
        chunks.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunks.floorEntry(address);
        // The offset fits an int because a chunk's size is an int.
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunks.floorEntry(address);
        System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long destination, long source, int count) {
        Map.Entry<Long, byte[]> from = chunks.floorEntry(source);
        Map.Entry<Long, byte[]> to = chunks.floorEntry(destination);
        // Works within one chunk or across two; System.arraycopy copies correctly even when the
        // two ranges of one array overlap.
        System.arraycopy(from.getValue(), (int) (source - from.getKey()), to.getValue(), (int) (destination - to.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = chunks.floorEntry(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }
}
