/*
 * Builds a screen node's view from its render and receives show and hide events, each with an
 * instant flag.
 */
package io.engine.navigation;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import io.engine.render.Render;
import io.engine.node.ScreenNode;

public interface RenderHandler {
    void onHide(ScreenNode node, Render<?> render, boolean instant);
    void onShow(ScreenNode node, Render<?> render, boolean instant);
    View createView(ScreenNode node, ViewGroup container, Render<?> render);
}
