/*
 * Builds the view for a screen node from its render after marking the node shown. A
 * ViewPagerRender gets its own containers, a FactoryPagerAdapter set on both the node and the
 * pager, and a ViewPagerNavigator. Any other render is inflated alone or inside the optional
 * container it creates.
 */
package io.engine.navigation

import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.engine.render.Render
import io.engine.render.ViewPagerRender
import io.engine.node.ScreenNode
import io.engine.pager.FactoryPagerAdapter

class DefaultLayoutManager : RenderHandlerAdapter() {

    override fun createView(node: ScreenNode, container: ViewGroup, render: Render<*>): View {
        node.setShown(true)
        val inflater = node.layoutInflater
        val viewContainer: View
        if (render is ViewPagerRender<*>) {
            val pagerRender = render as ViewPagerRender<*>
            val renderView = pagerRender.createView(inflater, container)
            // Pager renders must return containers here; a null result throws.
            val containers = pagerRender.createContainers(inflater, container)!!
            node.nodeView = containers
            containers.nodeContainer.addView(renderView)
            // The child container must be a ViewPager, or the cast throws.
            val pager = containers.childContainer as ViewPager
            val adapter = FactoryPagerAdapter(inflater, node.engine, node,
                    pagerRender.factory, true, false)
            // The node and the pager share one adapter instance.
            node.adapter = adapter
            pager.adapter = adapter
            pagerRender.viewContainers = containers
            val navigator = ViewPagerNavigator(pager)
            node.setNavigator(navigator)
            viewContainer = containers.container
        } else {
            val nodeContainer = render.createContainer(inflater, container)
            // With no container (the Renderer default is null), the render's view is returned as
            // it is; otherwise the view is inflated against the container and added to it.
            viewContainer = if (nodeContainer == null) {
                render.createView(inflater, container)
            } else {
                nodeContainer.addView(render.createView(inflater, nodeContainer))
                nodeContainer
            }
        }
        return viewContainer
    }
}
