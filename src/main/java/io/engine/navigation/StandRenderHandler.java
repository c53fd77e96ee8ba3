/*
 * Builds the view for a RenderStand and wires a StandPagerAdapter into the node as its page
 * controller and, through AdapterNavigator, as its navigator, then fills the adapter and marks the
 * node shown.
 */
package io.engine.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import io.engine.render.Render;
import io.engine.render.RenderStand;
import io.engine.node.ScreenNode;
import io.engine.pager.PageController;
import io.engine.pager.StandPagerAdapter;

public final class StandRenderHandler extends RenderHandlerAdapter {
    @Override
    public View createView(ScreenNode node, ViewGroup container, Render<?> render)
    {
        Intrinsics.checkParameterIsNotNull(node, "node");
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(render, "render");
        // Any other render type is rejected because the pager setup below needs the stand's
        // initial count and pager config.
        if (!(render instanceof RenderStand)) {
            throw new IllegalArgumentException("Only RenderStand accepted");
        }

        LayoutInflater layoutInflater = node.getLayoutInflater();
        ViewGroup container1 = render.createContainer(layoutInflater, container);
        View view;

        // When the render supplies its own wrapper, the render's view goes inside it and the
        // wrapper is returned; otherwise the render's view is returned directly.
        if (container1 != null) {
            container1.addView(render.createView(layoutInflater, container1));
            view = (View)container1;
        } else {
            view = render.createView(layoutInflater, container);
        }

        RenderStand<?> renderStand = (RenderStand<?>)render;

        StandPagerAdapter standPagerAdapter = new StandPagerAdapter(node.getEngine(), layoutInflater, node, renderStand.getInitialCount(), renderStand.getPagerConfig());
        node.setAdapter((PageController)standPagerAdapter);
        // setNavigator replays any path parked on the node, so that path reaches the adapter's
        // selectItem before populate runs.
        node.setNavigator((Navigator)new AdapterNavigator(standPagerAdapter));
        renderStand.setAdapter(standPagerAdapter);
        standPagerAdapter.populate();
        node.setShown(true);
        return view;
    }
}
