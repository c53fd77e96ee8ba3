package io.ea.question.view.reviewer;

import android.view.View;

import c.d.b.j;
import c.h_2;

import io.ea.question.model.QuestionContainer;
import io.ea.question.model.QuestionInfo;
import io.engine.render.Renderer;

@h_2
public class ReviewerBaseRender<T extends QuestionContainer<? extends QuestionInfo, ?, ?, ?>>
		extends KnowledgeIndicatorRenderer<T> {

	@Override
	public void bindRenderView(Renderer<T> render, View rootView) {
		j.b(render, "render");
		j.b(rootView, "rootView");
		super.bindRenderView(render, rootView);
		// The section is made visible only after the superclass has bound the view.
		setSectionVisible(rootView, true);
	}
}
