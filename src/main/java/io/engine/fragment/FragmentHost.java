package io.engine.fragment;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

import io.engine.base.ActivityResult;
import io.engine.data.DataSource;
import io.engine.navigation.RenderHandler;

/**
 * Contract a fragment offers to its host for data, services, flags and activity results.
 */
public interface FragmentHost {
    /**
     * Single shared Companion instance exposed on the interface; Companion has a private
     * constructor, so this is the only instance.
     */
    Companion COMPANION = Companion.INSTANCE;

    void setFlag(@NotNull String path, boolean flag);

    void handleResult(ActivityResult result);

    void startActivityWithRequest(String url, Intent intent, int requestCode);

    @NotNull DataSource getDataSource();

    RenderHandler getNodeLayoutManager();

    <T> T getService(String id);

    int getLayoutId();

    Context getContext();

    boolean isBusy();

    boolean isAttached();

    boolean isStopped();

    /**
     * Whether the pages can only be paged through, not answered.
     */
    boolean canGoForward();

    boolean isReady();

    /**
     * This objects listens events send from fragment.
     */
    interface Listener {

        /**
         * Tick event.
         *
         * @param tick timer tick.
         */
        void onTick(long tick);

        /**
         * This method is invoked when a data path is added to the node.
         *
         * @param path path that is added.
         */
        void onPathAdded(@NotNull String path);

        /**
         * Invoked when a new value is assigned to a path.
         *
         * @param path  assigned path.
         * @param value assigned value.
         */
        void onValueSet(@NotNull String path, @NotNull Object value);

        /**
         * Invoked when a new indexed value is assigned to a path.
         *
         * @param path  assigned path (with an index).
         * @param value assigned value.
         * @param index assigned index.
         */
        void onIndexedValueSet(@NotNull String path, @NotNull Object value, int index);

        /**
         * Invoked when a new indexed value is changed at an index.
         *
         * @param path  assigned path at which the index is changed.
         * @param value new data.
         * @param index assigned index.
         */
        void onIndexedValueChanged(@NotNull String path, @NotNull Object value, int index);

        /**
         * Invoked when a new flag is assigned to a path.
         *
         * @param path assigned path.
         * @param flag assigned flag.
         */
        void onFlagSet(@NotNull String path, boolean flag);

        /**
         * Invoked when a path is removed from node.
         *
         * @param path removed path.
         */
        void onPathRemoved(@NotNull String path);

    }

    /**
     * No-op implementation of every Listener method, so callers can override only the events they
     * need.
     */
    class ListenerAdapter implements Listener {
        @Override public void onTick(long tick) {
        }

        @Override public void onPathAdded(@NotNull String path) {
        }

        @Override public void onValueSet(@NotNull String path, @NotNull Object value) {
        }

        @Override public void onIndexedValueSet(@NotNull String path, @NotNull Object value, int index) {
        }

        @Override public void onFlagSet(@NotNull String path, boolean flag) {
        }

        @Override public void onPathRemoved(@NotNull String path) {
        }

        @Override public void onIndexedValueChanged(@NotNull String path, @NotNull Object value, int index) {
        }
    }

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {

        }
    }

}
