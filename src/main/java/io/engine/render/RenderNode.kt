package io.engine.render

/**
 * What a render node exposes about the state it renders in.
 */
interface RenderNode {

    /**
     * A state given to a render from outside, such as by a reviewer binding.
     */
    interface RenderState<T> {
        /**
         * Whether the user can still act on the render.
         */
        val isInteractive: Boolean
    }
}
