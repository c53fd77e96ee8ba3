/*
 * Loads a node in the background, builds its content when loading finishes, and forwards data and
 * path events from the base class to an optional FragmentHost.Listener. inflate creates the view
 * and starts the load at "/0", keeping the Future so onStop can cancel it. onLoaded clears that
 * Future, calls setupContent, then runs the base handler. A set DataSource is followed as a
 * listener and is resumed, paused and released with the fragment. Forwarding hooks do nothing
 * while no listener is set.
 */
package io.engine.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

import io.engine.data.DataSource;
import io.engine.loader.Loader;
import io.engine.navigation.RenderHandler;

import java.util.concurrent.Future;

abstract public class NodeFragment extends BaseFragment implements Loader.Callback2, DataSource.DataSourceListener {

    private FragmentHost.Listener listener;

    @NotNull public RenderHandler nodeLayoutManager;

    /**
     * Task that loads the node.
     */
    private Future<?> pendingTask;

    private DataSource dataSource;

    /**
     * Fixed at construction; returned by getLayoutId and passed as the int argument of createView
     * in inflate.
     */
    private final int layoutId;

    public NodeFragment(@NotNull Context context, int layoutId) {
        super(context);

        this.layoutId = layoutId;
    }

    /**
     * Sets up the content for the given version.
     */
    protected abstract void setupContent(int version);

    @CallSuper @Override public void onTick(long tick) {
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            listener.onTick(tick);
        }
    }

    public void setListener(FragmentHost.Listener listener) {
        this.listener = listener;
    }

    public void setNodeLayoutManager(@NotNull RenderHandler nodeLayoutManager) {
        this.nodeLayoutManager = nodeLayoutManager;
    }

    /**
     * The old source is unsubscribed and released before the new one is stored and subscribed, so
     * only the current source calls back here. Passing null just detaches the old one.
     */
    public void setDataSource(DataSource dataSource) {
        if (this.dataSource != null) {
            this.dataSource.removeListener(this);
        }

        if (this.dataSource != null) {
            this.dataSource.release();
        }

        this.dataSource = dataSource;

        if (this.dataSource != null) {
            this.dataSource.addListener(this);
        }
    }

    @CallSuper @Override public void onLoaded(@NotNull Object createdView, @NotNull String path, int version) {
        // Cleared because the load has finished, so onStop will not try to cancel it.
        this.pendingTask = null;

        /* Setup the content. */
        setupContent(version);

        // Content is set up for this version before the base class handles the loaded view.
        super.onLoaded(createdView, path, version);
    }

    /**
     * The version argument is passed through unchanged as the listener's index.
     */
    @CallSuper @Override protected void onDataAt(@NotNull String path, @NotNull Object value, int version) {
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            // A node's loaded data is forwarded as onIndexedValueChanged, with its page count passed
            // as the index.
            listener.onIndexedValueChanged(path, value, version);
        }
    }

    @CallSuper @Override protected void onPathSwitch(@NotNull String path, boolean flag) {
        // Base handling runs before the listener hears of the flag change.
        super.onPathSwitch(path, flag);
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            listener.onFlagSet(path, flag);
        }
    }

    @Override public void onEvent(@NotNull String s, int version) {

    }

    @Override public boolean isBusy() {
        return false;
    }

    /**
     * Allows the host activity to inflate the layout into its view-hierarchy.
     *
     * @return view for this fragment.
     */
    public final View inflate(LayoutInflater inflater, ViewGroup container) {
        View createdView = createView(inflater, container, getLayoutId());

        /* Call load as a background task.*/
        pendingTask = getLoader().load("/0", this);

        return createdView;
    }

    /**
     * This hook and the ones below map base-class callbacks onto listener methods: onDataPath to
     * onValueSet, onPathData to onIndexedValueSet with version as index, onPathSelected to
     * onPathAdded, and onPathCleared to onPathRemoved.
     */
    @CallSuper @Override protected void onDataPath(@NotNull String path, @NotNull Object value) {
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            listener.onValueSet(path, value);
        }
    }

    @CallSuper
    @Override protected void onPathData(@NotNull String path, @NotNull Object value, int version) {
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            listener.onIndexedValueSet(path, value, version);
        }
    }

    @CallSuper @Override protected void onPathSelected(@NotNull String path) {
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            listener.onPathAdded(path);

        }
    }

    @CallSuper @Override protected void onPathCleared(@NotNull String path) {
        FragmentHost.Listener listener = getListener();
        if (listener != null) {
            listener.onPathRemoved(path);
        }
    }

    /**
     * Called when this fragment is being destroyed.
     * <p>
     * Note that you <b>must call this</b> method if you override it.
     */
    @CallSuper @Override public void onStop() {
        /**
         * Cancel any pending task.
         */
        {
            // Only a task that is still running is cancelled, and interruption is allowed so a
            // blocked background load can stop.
            if (pendingTask != null && (!pendingTask.isCancelled() && !pendingTask.isDone())) {
                pendingTask.cancel(true);
            }
        }

        /* Detach data source. */
        {
            DataSource dataSource = getDataSource();
            if (dataSource != null) {
                // The source is released but stays set, so getDataSource still returns it after
                // stop.
                dataSource.release();
            }
        }

        // Base stop runs last, after background work and the data source have been shut down.
        super.onStop();
    }

    @CallSuper @Override public void onResume() {
        // The base resume runs before the source resumes, and onPause pauses the source before the
        // base pause. The source is therefore active only while the base class is resumed.
        super.onResume();
        /* Enable data source to send events.*/
        DataSource dataSource = getDataSource();
        if (dataSource != null) {
            dataSource.resume();
        }
    }

    @CallSuper @Override public void onPause() {
        /* Disable data source from sending events.*/
        DataSource dataSource = getDataSource();
        if (dataSource != null) {
            dataSource.pause();
        }

        super.onPause();
    }

    @Override public int getLayoutId() {
        return layoutId;
    }

    @Override public DataSource getDataSource() {
        return dataSource;
    }

    @Override public RenderHandler getNodeLayoutManager() {
        return nodeLayoutManager;
    }

    public FragmentHost.Listener getListener() {
        return listener;
    }
}
