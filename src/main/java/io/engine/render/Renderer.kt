/*
 * Base for renders bound to a ScreenNode: attach sets the node, and most getters read through it
 * to the node's engine as a FragmentHost. The lifecycle callbacks log when the feature flag is on,
 * and the create, resume, pause and destroy callbacks also reach registered observers in the order
 * they were added. Data is read from the node and sent back through update. Interactivity comes
 * from a state passed to invoke, or otherwise from a default that follows read-only mode.
 */
package io.engine.render

import android.content.Context
import android.content.Intent
import android.support.annotation.CallSuper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.engine.FeatureFlags.instance as FeatureFlags
import io.engine.base.ActivityResult
import io.engine.fragment.FragmentHost
import io.engine.node.Node
import io.engine.node.ScreenNode

abstract class Renderer<T> : Render<T> {

    /**
     * Lateinit, so every member that reads it throws until attach has run.
     */
    lateinit var renderNode: ScreenNode
    /**
     * Holds no duplicates, as addObserver checks contains first.
     */
    private val observers = ArrayList<Render.RenderObserver<T>>()

    val routeHost: FragmentHost
        get() = renderNode.engine

    override fun createContainer(inflater: LayoutInflater, container: ViewGroup): ViewGroup? {
        // Null means no wrapping container, so DefaultLayoutManager uses the created view itself.
        return null
    }

    val context: Context
        get() = routeHost.context


    val depth: Int
        get() = routeHost.getLayoutId()


    val isFirst: Boolean
        get() = routeHost.isAttached

    val isLast: Boolean
        get() = routeHost.isStopped

    /**
     * The host shows answers for review; nothing can be answered.
     */
    val isReviewMode: Boolean
        get() = routeHost.isBusy

    /**
     * The pages can only be looked at, as in review and preview.
     */
    val isReadOnly: Boolean
        get() = isReviewMode || isPreview()

    /**
     * The host shows the given answers without the solutions.
     */
    fun isPreview(): Boolean = routeHost.canGoForward()

    private var boundState: RenderNode.RenderState<T>? = null

    private val defaultState = object : RenderNode.RenderState<T> {
        // Recomputed on each read, so entering review or preview turns interaction off without
        // rebinding.
        override val isInteractive: Boolean
            get() = !isReadOnly
    }

    /**
     * The state given by invoke, or else one that is interactive unless read-only.
     */
    val renderState: RenderNode.RenderState<T>
        get() = boundState ?: defaultState

    operator fun invoke(state: RenderNode.RenderState<T>) {
        // Called as renderer(state); it replaces the default for every later read of renderState.
        boundState = state
    }


    /**
     * Binds this render to its node before it is created.
     */
    fun attach(node: ScreenNode) {
        renderNode = node
        onAttached()
    }

    @CallSuper
    open fun onAttached() {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onAttached")
        }
    }

    /**
     * Moves to the child at index, as restored from the data source.
     */
    open fun setIndex(index: Int) {
        // The index becomes a path segment, e.g. 3 becomes "3", matching the numeric segments
        // BaseFragment walks when delivering results.
        renderNode.switchTo(index.toString(), true)
    }

    open fun onTimerTick(intervalInSeconds: Int) {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onTimerTick, duration = " + intervalInSeconds)
        }
    }

    open fun onStartActivityForResult(intentForResult: Intent, requestCode: Int) {
        // Records this node's path as the result target, so the host routes the result back to
        // this node.
        routeHost.startActivityWithRequest(renderNode.path, intentForResult, requestCode)
    }

    /**
     * @return The data model bound to the current render.
     */
    open val data: T
        get() = renderNode.data as T

    fun update(doUpdate: (T) -> Unit) {
        // doUpdate must change the data in place, because its return is ignored and data is read
        // again for sending.
        doUpdate(data)
        renderNode.sendData(data)
    }

    open fun onActivityResult(result: ActivityResult) {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onActivityResult, result = " + result)
        }
    }

    open fun onChildFocusChanged(child: Node, isFocused: Boolean) {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onChildFocusChanged, child = " + child.path + ", focus = " + isFocused)
        }
    }

    open fun addObserver(observer: Render.RenderObserver<T>) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    fun setChildrenVisible(isVisible: Boolean) {
        // Acts on the parent node, so a node without a parent does nothing.
        renderNode.parent?.moveToNext(isVisible)
    }

    open fun onViewCreated(rootView: View) {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onViewCreated")
        }
    }

    @CallSuper
    open fun onResume() {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onResume")
        }
        observers.forEach { it.onResume(this) }
    }

    @CallSuper
    open fun onDestroy() {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onDestroy")
        }
        observers.forEach { it.onDestroy(this) }
    }

    @CallSuper
    open fun onPause() {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onPause")
        }
        observers.forEach { it.onPause(this) }
    }

    @CallSuper
    open fun onCreate() {
        if (FeatureFlags.isEnabled) {
            Log.d(TAG, renderNode.path + " onCreate")
        }
        observers.forEach { it.onCreate(this) }
    }

    fun refresh() {
        renderNode.notifyRootDeselected()
    }

    open fun onRefresh() {
        // By default a refresh makes the children visible through the parent's moveToNext(true).
        this.setChildrenVisible(true)
    }

    companion object {
        private const val TAG = "RenderBase"
    }
}
