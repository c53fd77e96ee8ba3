package io.engine.render

import android.view.ViewGroup
import io.engine.navigation.StandRenderHandler
import io.engine.pager.StandPagerAdapter

/**
 * A render that shows all its children at once inside its own view. Subclasses place the child
 * views, which the adapter hands out by position.
 */
abstract class ContainerRenderer<T> : Renderer<T>(), RenderStand<T> {

    abstract val childCount: Int

    /**
     * The group inside the render view that holds the child views.
     */
    abstract val container: ViewGroup

    var pagerAdapter: StandPagerAdapter? = null
        private set

    /**
     * All children are built at once, so the initial count is every child.
     */
    override val initialCount: Int
        get() = childCount

    /**
     * The children are built for the container, not for a pager.
     */
    override val pagerConfig: ViewGroup
        get() = container

    override fun setAdapter(adapter: StandPagerAdapter) {
        // Null until setAdapter is called; only this class sets it.
        pagerAdapter = adapter
    }

    /**
     * Children are built by the stand handler rather than paged.
     */
    override fun onAttached() {
        super.onAttached()
        // Set after super.onAttached so it replaces any handler set there.
        renderNode.setRenderHandler(StandRenderHandler())
    }
}
