package io.ea.documentview.pdf

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.LinkedList

/**
 * A [Handler] that will process incoming [RenderingTask] messages
 * and alert [PdfRenderer.render] when view is ready to be rendered.
 *
 * @param looper The looper
 */
internal class RenderingHandler (looper: Looper) : Handler(looper) {

    /**
     * While this is null, handleMessage drops every render message it receives.
     */
    private var listener: PdfRenderer? = null
    /** The pool */
    private val pool = LinkedList<RenderingTask>()

    /**
     * Obtain a task from pool.
     *
     * @return The task from pool or a new instance
     */
    private fun obtainTask() : RenderingTask = synchronized(pool) {
        // Access to the pool is locked because render and cancel may be called from a thread other
        // than this handler's looper.
        if (pool.isEmpty()) RenderingTask()
        else pool.remove()
    }

    /**
     * Recycle a task.
     *
     * @param task The task to recycle
     */
    private fun recycleTask(task: RenderingTask) = synchronized(pool) {
        // Reset before pooling so a reused task starts inactive, with no callback or grid.
        task.reset()
        // cancel and handleMessage can both recycle the same task. Without this check it would be
        // pooled twice and handed to two renders at once.
        if (!pool.contains(task))
            pool.add(task)
    }

    /**
     * Cancel all pending rendering tasks.
     */
    fun cancelAll() {
        // A null token removes every pending callback and message on this handler.
        removeCallbacksAndMessages(null)
    }

    /**
     * Set the renderer.
     *
     * @param renderer The renderer
     */
    fun setRenderer(renderer: PdfRenderer?) {
        listener = renderer
    }

    /**
     * Start rendering a grid.
     *
     * @param grid The grid the rendered bitmap will draw onto
     * @param pageIndex The page index it represents
     * @param rotation The page rotation
     * @param callback The callback
     */
    fun render(grid: PdfPage, scale: Float, pageIndex: Int, rotation: Int, callback: RenderCallback) {
        val task = obtainTask()
        // Marks the task active and registers it as the grid's listener.
        task.start(grid, scale, pageIndex, rotation, callback)
        // The task is the message obj, so cancel can remove its message by passing the task as the
        // token.
        sendMessage(obtainMessage(MESSAGE_TYPE_RENDER, task))
    }

    /**
     * Cancel a rendering task.
     *
     * @param task The task
     */
    fun cancel(task: RenderingTask) {
        // Removes only messages whose obj is this task. If the task is already being rendered,
        // resetting it clears active, so handleMessage skips onRenderingDone.
        removeCallbacksAndMessages(task)
        recycleTask(task)
    }

    /**
     * This handler will respond only when [listener] exists.
     * Otherwise every message that came before will be ignored and never rendered. After
     * rendering it notifies [RenderCallback.onRenderingDone] if the task is still active. Errors
     * reported by the renderer are passed on to [RenderCallback.onRenderingError].
     *
     * @param msg The incoming message
     */
    override fun handleMessage(msg: Message) {
        if (msg.what != MESSAGE_TYPE_RENDER)
            return // Skips this message

        // With no renderer set, the message is dropped.
        val listener = this.listener ?: return
        val task = msg.obj as RenderingTask
        // Taken before the active check so a reset during the render can be told apart later.
        val generation = task.getGeneration()
        // A task that was reset after its message was queued is skipped here.
        if (!task.isActive())
            return

        val callback = task.getCallback() ?: return
        val grid = task.getGrid() ?: return
        val bitmap = grid.renderBitmap() ?: return

        // Rendering here, inside this message handler thread
        val success = listener.render(
                bitmap,
                grid.getRenderMode(),
                task.getPageIndex(),
                task.getRotation(),
                task.getScale()) { errorCode, error ->
            callback.onRenderingError(errorCode, error)
        }

        // The task may have been cancelled during the render, so active is checked again before
        // reporting done.
        if (task.isActive() && task.getGeneration() == generation)
            callback.onRenderingDone(grid, success)
        // A reset during the render means cancel already recycled it and it may be in use again.
        synchronized(pool) {
            if (task.getGeneration() == generation)
                recycleTask(task)
        }
    }

    /**
     * The callback for rendering.
     */
    interface RenderCallback {

        /**
         * Called when the grid is rendered.
         *
         * @param grid The grid
         * @param success true if it renders successfully
         */
        fun onRenderingDone(grid: PdfPage, success: Boolean)

        /**
         * Called when the rendering fails.
         *
         * @param code The error code
         * @param error The damn throwable
         */
        fun onRenderingError(code: Int, error: Throwable)
    }

    /**
     * A rendering task.
     */
    class RenderingTask : PdfPageLoader.Listener {

        /** The view they occupy */
        private var grid: PdfPage? = null
        private var callback: RenderCallback? = null
        /**
         * Volatile because cancel may reset the task from another thread while the handler reads
         * it.
         */
        @Volatile private var active = false
        /** Bumped by every reset, so a render can tell whether its task was recycled. */
        @Volatile private var generation = 0
        /** The page index and rotation */
        private var pageIndex = 0
        private var rotation = 0
        private var scale = 1f

        fun getScale(): Float {
            return scale
        }

        /**
         * Start the task.
         *
         * @param grid The rendered target
         * @param pageIndex The page index
         * @param rotation The documentView rotation
         * @param callback The callback
         */
        fun start(grid: PdfPage, scale: Float, pageIndex: Int, rotation: Int,
                  callback: RenderCallback) {
            this.active = true
            this.grid = grid
            this.scale = scale
            this.pageIndex = pageIndex
            this.rotation = rotation
            this.callback = callback
            // The grid holds this task as its listener until reset clears it.
            grid.setListener(this)
        }

        /**
         * Gets the page index to render.
         *
         * @return The page index
         */
        fun getPageIndex(): Int = pageIndex

        /**
         * Gets the documentView rotation.
         *
         * @return The rotated angle of documentView
         */
        fun getRotation(): Int = rotation

        /**
         * Gets the view to render this bitmap.
         *
         * @return The grid to render
         */
        fun getGrid(): PdfPage? = grid

        /**
         * Gets the callback.
         *
         * @return The callback
         */
        fun getCallback(): RenderCallback? = callback

        /**
         * Determines whether the task is running.
         *
         * @return true if the task is running
         */
        fun isActive(): Boolean = active

        /**
         * Gets the number of resets so far.
         *
         * @return The generation
         */
        internal fun getGeneration(): Int = generation

        /**
         * Resets the state for recycling.
         */
        fun reset() {
            // Cleared first so a concurrent isActive check sees the task as cancelled. The page
            // index, rotation and scale are left as they are, and start overwrites them.
            this.active = false
            this.generation++
            this.callback = null
            this.grid?.setListener(null)
            this.grid = null
        }
    }

    companion object {

        /** Message types */
        private const val MESSAGE_TYPE_RENDER = 1
    }
}
