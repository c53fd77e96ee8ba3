/*
 * Supplies a fixed composite reviewer layout and a bind step that only rejects null arguments,
 * leaving the inflated view as it is.
 */
package io.ea.question.view.base;

import android.view.View;

import io.ea.question.R;
import io.ea.question.view.reviewer.KnowledgeIndicatorRenderer;
import io.engine.render.RenderNode;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CompositeBinding implements ReviewerBinding {

    /**
     * Set once in the constructor and never changed, so every instance reports the same layout.
     */
    private final int layoutId;
    private RenderNode.RenderState state;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void bind(KnowledgeIndicatorRenderer reviewer, Renderer render, View rootView) {
        Intrinsics.checkParameterIsNotNull(reviewer, "reviewer");
        Intrinsics.checkParameterIsNotNull(render, "render");
        Intrinsics.checkParameterIsNotNull(rootView, "rootView");
    }

    @Override
    public RenderNode.RenderState getState() {
        return this.state;
    }

     /**
      * Package-private, so instances come from same-package code such as the default
      * BindingFactory.
      */
     CompositeBinding() {
        this.layoutId = R.layout.libq_reviewer_composite;
    }
}
