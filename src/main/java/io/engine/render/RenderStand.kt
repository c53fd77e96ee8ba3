package io.engine.render

import android.view.ViewGroup
import io.engine.pager.StandPagerAdapter

/**
 * A render whose children are all built at once, not paged; see StandRenderHandler.
 */
interface RenderStand<T> : Render<T> {

    /**
     * The number of children built up front.
     */
    val initialCount: Int

    /**
     * The group the children are built for.
     */
    val pagerConfig: ViewGroup

    /**
     * Hands over the adapter that builds the children; ContainerRenderer keeps it as pagerAdapter.
     */
    fun setAdapter(adapter: StandPagerAdapter)
}
