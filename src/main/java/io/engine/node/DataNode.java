/*
 * Node that loads its own data through the inherited loader and swaps a placeholder view for a
 * data view once the load arrives. createView builds a frame holding whatever the render function
 * returns, onViewCreated starts a load with this node's path and itself as callback, and onLoaded
 * builds the real view through the abstract createView and notifies the parent. createView must
 * run before onLoaded, which reads the inflater and frame it saved. The node counts as inactive
 * until data has loaded, and release cancels a load still pending.
 */
package io.engine.node;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import io.engine.base.NodeFrameLayout;
import io.engine.loader.Loader;

import java.util.concurrent.Future;

public abstract class DataNode extends Node implements Loader.Callback2 {
    /**
     * Last loaded value; getData throws while it is null.
     */
    public Object data;
    /**
     * Set by onLoaded and cleared by onRelease; gates isActive.
     */
    private boolean dataLoaded;
    private LayoutInflater layoutInflater;
    /**
     * Future of the load started in onViewCreated, cancelled before a new one starts and on
     * release.
     */
    private Future<?> pendingLoad;
    private NodeFrameLayout nodeRootView;
    private Function2<? super LayoutInflater, ? super ViewGroup, ? extends View> renderFunction;

    public DataNode()
    {
        this.renderFunction = (Function2)NoopRenderFunction.INSTANCE;
    }

    private final void cancelPending()
    {
        Future<?> pending = this.pendingLoad;
        if (pending == null) {
            return;
        }

        // a load that is both done and cancelled is left alone
        if (pending.isDone() && pending.isCancelled()) {
            pending = null;
        }
        if (pending != null) {
            // Interrupts the task if it is running; on a completed Future cancel changes nothing.
            pending.cancel(true);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int position)
    {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");
        this.layoutInflater = inflater;
        NodeFrameLayout nodeFrameLayout = new NodeFrameLayout(container.getContext());
        // Width matches the parent, height wraps content.
        nodeFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The default render function returns null, leaving the frame empty until data arrives.
        View renderView = (View)renderFunction.invoke(inflater, nodeFrameLayout);
        if (renderView != null) {
            nodeFrameLayout.addView(renderView);
        }
        this.nodeRootView = nodeFrameLayout;
        return (View)nodeFrameLayout;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Object data);

    public final Object getData()
    {
        Object obj = this.data;
        if (obj != null) {
            return obj;
        }
        Intrinsics.throwUninitializedPropertyAccessException("data");

        return obj;
    }

    @Override
    @CallSuper
    public void onViewCreated(View v)
    {
        Intrinsics.checkParameterIsNotNull(v, "v");
        super.onViewCreated(v);
        // Any earlier load is dropped before the next starts; with no loader up the tree nothing
        // loads and pendingLoad becomes null.
        this.cancelPending();
        Loader loader = this.getLoader();
        Future<?> pending = null;
        if (loader != null) {
            pending = loader.load(this.getPath(), this);
        }

        this.pendingLoad = pending;
    }

    public final void setRenderFunction(Function2<? super LayoutInflater, ? super ViewGroup, ? extends View> function2)
    {
        Intrinsics.checkParameterIsNotNull(function2, "<set-?>");
        this.renderFunction = function2;
    }

    @Override
    public void onLoaded(Object data, String path, int index)
    {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(path, "path");
        // The base call reports the data to the root before the view changes.
        super.onLoaded(data, path, index);
        this.data = data;
        this.dataLoaded = true;
        LayoutInflater inflater = this.layoutInflater;
        if (inflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutInflater");
        }
        NodeFrameLayout rootView = this.nodeRootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nodeRootView");
        }
        // The data view is built against the frame before the placeholder is removed, then added
        // as the frame's only child.
        View view = this.createView(inflater, (ViewGroup)rootView, data);
        rootView = this.nodeRootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nodeRootView");
        }
        rootView.removeAllViews();
        rootView = this.nodeRootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nodeRootView");
        }
        rootView.addView(view);
        Node parent = this.getParent();
        if (parent != null) {
            // The parent stores this index as its dataCount and passes it to its page controller's
            // setPosition.
            parent.notifyData(data, path, index);
        }
        // dataLoaded just became true, so isActive may change now and listeners are told.
        this.updateActive();
    }

    public final LayoutInflater getLayoutInflater()
    {
        LayoutInflater inflater = this.layoutInflater;
        if (inflater == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutInflater");
        }
        return inflater;
    }

    public final NodeFrameLayout getNodeRootView()
    {
        NodeFrameLayout rootView = this.nodeRootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nodeRootView");
        }
        return rootView;
    }

    @Override
    public boolean isActive()
    {
        // Before any data arrives the node is inactive whatever its own and its ancestors' flags
        // say.
        if (this.dataLoaded) {
            return super.isActive();
        }
        return false;
    }

    @Override
    @CallSuper
    protected void onRelease()
    {
        this.cancelPending();
        this.pendingLoad = null;
        this.dataLoaded = false;
        super.onRelease();
    }
}
