/*
 * Keeps one process-wide LifecycleManager, built on the first getInstance call, holding a State
 * that starts at INIT, a running flag that starts false and a single-thread executor.
 */
package com.e.lifecycle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LifecycleManager {
    private State state = State.INIT;
    public AtomicBoolean running = new AtomicBoolean(false);
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private LifecycleManager() {}

    /**
     * The JVM initializes this holder class only when getInstance first reads it, so creation is
     * lazy and happens once even across threads.
     */
    private static final class SingletonHolder {
        private static final LifecycleManager instance = new LifecycleManager();
    }

    public static LifecycleManager getInstance() {
        return SingletonHolder.instance;
    }

    public enum State {
        INIT, START, STOP
    }

}
