/*
 * Chooses the decoration view renderer that suits a given data renderer.
 */
package io.ea.question.view.base;

import io.engine.render.Renderer;

import kotlin.Metadata;

public interface RendererFactory {

    <T> ViewRenderer<T> createRenderer(Renderer<? extends T> render);

}
