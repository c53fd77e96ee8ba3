package io.engine.render

import android.view.LayoutInflater
import android.view.ViewGroup
import io.engine.base.ViewContainers

/**
 * A view pager render with one page per child; subclasses make and fill the holder of the pager.
 */
abstract class ParentRenderer<T> : ViewPagerRender<T>() {

    abstract val childCount: Int

    /**
     * One page per child: the pager adapter is made with childCount pages.
     */
    override val factory: Int
        get() = childCount

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewContainers

    /**
     * Called once the pager of the holder has its adapter.
     */
    abstract fun bindViewHolder(holder: ViewContainers)

    override fun createContainers(inflater: LayoutInflater, container: ViewGroup): ViewContainers? {
        return createViewHolder(inflater, container)
    }

    /**
     * Closes this render: its node is hidden.
     */
    fun close() {
        renderNode.hide(false)
    }

    /**
     * Binds each time a non-null holder is set, so bindViewHolder may run more than once; null
     * only clears.
     */
    override var viewContainers: ViewContainers? = null
        set(value) {
            field = value
            if (value != null) {
                bindViewHolder(value)
            }
        }
}
