package io.engine.data;

import org.jetbrains.annotations.NotNull;

/**
 * Source of events for the nodes of a fragment, such as timer ticks. It only sends while resumed.
 */
public interface DataSource {

    void addListener(@NotNull DataSourceListener listener);

    void removeListener(@NotNull DataSourceListener listener);

    void resume();

    void pause();

    void release();

    /**
     * Tells the source which node path is now shown.
     */
    void onShown(@NotNull String path);

    /**
     * The index kept for the node at path, or null when there is none.
     */
    Integer getSavedIndex(@NotNull String path);

    /**
     * TimerDataSource calls these on the main thread, with the milliseconds since the last tick as
     * version.
     */
    interface DataSourceListener {

        /**
         * @param tick the time counted so far, in milliseconds.
         */
        void onTick(long tick);

        /**
         * An event for the node at path.
         */
        void onEvent(@NotNull String path, int version);
    }
}
