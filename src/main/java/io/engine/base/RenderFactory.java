package io.engine.base;

import org.jetbrains.annotations.Nullable;

import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

/**
 * Chooses the renderer for a node, if there is one.
 */
public interface RenderFactory extends NodeData {
    /**
     * Returns a new instance of {@link Renderer} for the given node.
     *
     * @param fragmentHost the node.
     */
    @Nullable
    Renderer<?> createRender(FragmentHost fragmentHost);
}
