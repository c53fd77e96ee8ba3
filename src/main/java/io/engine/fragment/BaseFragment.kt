/*
 * Hosts the root of a node tree, tracking a lifecycle state that gates isActive, saving and
 * restoring the focused path and the path waiting for an activity result, and routing results down
 * the tree. startActivityWithRequest records the target path, and handleResult later walks that
 * path child by child. If a child on the path is missing, the result is parked in pendingResults
 * until onPathSwitch reports that path as active. getService reads values stored by putExtra, and
 * getLoader hands out stateStore, which is cleared on release.
 */
package io.engine.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.text.TextUtils
import io.engine.base.ActivityResult
import io.engine.base.splitPath
import io.engine.loader.EmptyLoader
import io.engine.loader.Loader
import io.engine.node.Node
import java.util.HashMap

internal abstract class BaseFragment(private val context: Context) : Node(), FragmentHost {

    /**
     * Moves NONE to ATTACHED (restoreState), then READY (onResume), PAUSED (onPause) and STOPPED
     * (onStop); only READY counts as active, and NONE or STOPPED count as not attached.
     */
    private var state = STATE_NONE
    private val extras = HashMap<String, Any?>()
    /**
     * Path of the node that last started an activity for a result; it is saved across recreation
     * and cleared by handleResult.
     */
    private var targetResultPath: String? = null
    // Results whose target node does not exist yet, kept until that path becomes active.
    private val pendingResults = HashMap<String, ActivityResult>(1)

    var stateStore: Loader = EmptyLoader.INSTANCE

    init {
        setActive(true)
    }

    override fun isActive(): Boolean
        {
            // Needs both the READY state and the base flag set in init, so a paused or merely
            // attached fragment reports inactive.
            return state == STATE_READY && super.isActive()
        }

    @CallSuper
    open fun onResume() {
        state = STATE_READY
        // Called after the state is set, so it runs with the new state in place.
        updateActive()
    }

    @CallSuper
    open fun onPause() {
        state = STATE_PAUSED
        updateActive()
    }

    @CallSuper
    open fun onStop() {
        // Release runs before the state becomes STOPPED, so the fragment still counts as attached
        // while releasing.
        release()
        state = STATE_STOPPED
    }

    @CallSuper
    override fun onRelease() {
        stateStore.clear()
        super.onRelease()
    }

    override fun getPath(): String
        = FRAGMENT_HOST_PATH

    @CallSuper
    open fun restoreState(savedInstanceState: Bundle?) {
        // Marks the fragment attached even when there is no saved bundle.
        state = STATE_ATTACHED
        savedInstanceState?.apply {
            this@BaseFragment.targetResultPath = getString(TARGET_RESULT_PATH)
            getString(FOCUSED_PATH)?.run {
                if (isNotEmpty()) {
                    // An empty saved focus is skipped; a real one is switched to with true, unlike
                    // parseIndex, which passes false.
                    switchTo(this, true)
                }
            }
        }
    }

    @CallSuper
    open fun saveState(outState: Bundle?) {
        outState?.apply {
            // The focused path is that of the deepest node reached by following activeChild links
            // from this host.
            notifyRootPath().run {
                if (isNotEmpty()) {
                    putString(FOCUSED_PATH, this)
                }
            }
            targetResultPath?.run {
                if (isNotEmpty()) {
                    putString(TARGET_RESULT_PATH, this)
                }
            }
        }
    }

    override fun handleResult(activityResult: ActivityResult) {
        deliverResult(targetResultPath, activityResult)
        // Cleared even when the result was only parked, because parking keys the result by its own
        // path.
        targetResultPath = null
    }

    override fun startActivityWithRequest(path: String, intent: Intent, requestCode: Int) {
        if (TextUtils.isEmpty(path)) {
            // An empty path could not route a result back, since deliverResult drops paths with no
            // segments.
            throw IllegalArgumentException("Path cannot be empty")
        }
        this.targetResultPath = path
        // Without an Activity context the launch goes to onLaunchIntent, whose default does
        // nothing.
        if (context is Activity) {
            (context as Activity).startActivityForResult(intent, requestCode)
        } else {
            onLaunchIntent(intent, requestCode)
        }
    }

    protected open fun onLaunchIntent(intent: Intent, requestCode: Int) {}

    @Suppress("UNCHECKED_CAST")
    override fun <T> getService(key: String): T? {
        // Returns null when nothing is stored under key.
        return extras[key] as? T
    }

    open fun putExtra(key: String, value: Any) {
        this.extras[key] = value
    }

    open fun parseIndex(routePath: String) {
        switchTo(routePath, false)
    }

    @CallSuper
    override fun onPathDeselected(routePath: String) {
        adapter?.navigate(routePath)
    }

    @CallSuper
    override fun onPathSwitch(path: String, isActive: Boolean) {
        // Delivers a parked result once its path becomes active; deliverResult removes it on
        // success.
        if (isActive && pendingResults.containsKey(path)) {
            deliverResult(path, pendingResults[path]!!)
        }
    }

    /**
     * @param path The full path of the target node.
     */
    private fun deliverResult(path: String?, activityResult: ActivityResult) {
        // Each segment is a child index, e.g. "/0/2" splits to ["0", "2"] and reaches
        // getChildAt(0), then its getChildAt(2); a null path or one with no segments drops the
        // result.
        val paths = path?.run {
            splitPath(this)
        } ?: return
        if (paths.isEmpty()) {
            return
        }
        var current: Node = this
        for (i in paths) {
            // Segments must be decimal integers, since toInt throws on anything else.
            current = current.getChildAt(i.toInt()) ?: run {
                // Only the first result parked for a missing path is kept; later ones for the same
                // path are dropped.
                if (!pendingResults.containsKey(path)) {
                    pendingResults[path] = activityResult
                }
                return
            }
        }
        current.onResult(activityResult)
        // Removes any parked copy so the same result is not delivered again on a later switch.
        pendingResults.remove(path)
    }

    private fun notifyRootPath(): String {
        var root: Node = this
        var child: Node?
        do {
            child = root.activeChild
            if (child != null) {
                root = child
            }
        } while (child != null)
        return root.path
    }

    override fun getLoader(): Loader
        = stateStore

    override fun getContext(): Context = context

    /**
     * True for ATTACHED, READY and PAUSED.
     */
    override fun isAttached(): Boolean = state != STATE_NONE && state != STATE_STOPPED

    override fun isStopped(): Boolean = state == STATE_STOPPED

    /**
     * A flag set on a path is handled like a switch of that path.
     */
    override fun setFlag(path: String, flag: Boolean) {
        onPathSwitch(path, flag)
    }

    override fun canGoForward(): Boolean = false

    companion object {

        const val TARGET_RESULT_PATH = "NodeEngine.target_result_path"
        const val FOCUSED_PATH = "NodeEngine.focused_path"
        private const val FRAGMENT_HOST_PATH = ""

        private const val STATE_NONE = 0x00
        private const val STATE_ATTACHED = 0x01
        private const val STATE_READY = 0x02
        private const val STATE_PAUSED = 0x03
        private const val STATE_STOPPED = 0x04
    }

}
