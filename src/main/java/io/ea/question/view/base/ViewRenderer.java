/*
 * Supplies a layout for a renderer and binds the inflated view; DecorationStub treats layout 0 as
 * none.
 */
package io.ea.question.view.base;

import android.view.View;

import io.engine.render.Renderer;

import kotlin.Metadata;

public interface ViewRenderer<T> {

    void bindView(Renderer<T> render, View rootView);

    int getLayoutResource(Renderer<T> render);
}
