/*
 * Describes a reviewer section for one question type: the layout it inflates, how it binds to the
 * reviewer and renderer, and its render state.
 */
package io.ea.question.view.base;

import android.view.View;

import io.ea.question.model.Question;
import io.ea.question.model.QuestionInfo;
import io.ea.question.view.reviewer.KnowledgeIndicatorRenderer;
import io.engine.render.RenderNode;
import io.engine.render.Renderer;

import kotlin.Metadata;

public interface ReviewerBinding<T extends Question<? extends QuestionInfo, ?, ?>> {

    int getLayoutId();

    void bind(KnowledgeIndicatorRenderer<T> reviewer, Renderer<T> render, View rootView);

    RenderNode.RenderState<T> getState();
}
