package io.engine.render

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Builds the views of one node. The layout manager asks for an optional container first and puts
 * the render view inside it.
 */
interface Render<T> {

    /**
     * A wrapper group for the render view, or null to use the render view itself.
     */
    fun createContainer(inflater: LayoutInflater, container: ViewGroup): ViewGroup?

    fun createView(inflater: LayoutInflater, container: ViewGroup): View

    /**
     * Follows the lifecycle of a render.
     */
    interface RenderObserver<T> {
        /**
         * Each call names the render, so one observer can follow several renders.
         */
        fun onCreate(render: Render<T>)

        fun onResume(render: Render<T>)

        fun onPause(render: Render<T>)

        fun onDestroy(render: Render<T>)
    }
}
