/*
 * Maps a node's data, within its fragment host, to the renderer that displays it.
 */
package io.ea.question.view.base;

import io.engine.base.NodeData;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.Metadata;

public interface RenderFactory {

    Renderer<?> createRender(FragmentHost engine, NodeData data);

}
