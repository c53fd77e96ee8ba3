/*
 * RenderHandler base whose show and hide callbacks only reject a null node or render, leaving
 * createView to subclasses.
 */
package io.engine.navigation;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import io.engine.render.Render;
import io.engine.node.ScreenNode;

public abstract class RenderHandlerAdapter implements RenderHandler {
    /**
     * Override to react when a node is shown; the base does nothing beyond the null checks.
     */
    @Override
    public void onShow(ScreenNode node, Render<?> render, boolean instant)
    {
        Intrinsics.checkParameterIsNotNull(node, "node");
        Intrinsics.checkParameterIsNotNull(render, "render");
    }

    @Override
    public void onHide(ScreenNode node, Render<?> render, boolean instant)
    {
        Intrinsics.checkParameterIsNotNull(node, "node");
        Intrinsics.checkParameterIsNotNull(render, "render");
    }
}
