package io.engine.render

import android.view.LayoutInflater
import android.view.ViewGroup
import io.engine.base.ViewContainers

/**
 * A render whose children are pages of a view pager. The layout manager puts the render view into
 * the node container and the pages into the child container, which must be a ViewPager.
 */
abstract class ViewPagerRender<T> : Renderer<T>() {

    /**
     * The containers for the render view and for the pager.
     */
    abstract fun createContainers(inflater: LayoutInflater, container: ViewGroup): ViewContainers?

    /**
     * The number of pages the pager adapter is made with.
     */
    abstract val factory: Int

    /**
     * Set by the layout manager once the pager has its adapter.
     */
    open var viewContainers: ViewContainers? = null
}
