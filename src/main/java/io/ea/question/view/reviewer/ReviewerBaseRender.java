/*
 * Binds the knowledge-indicator sections and then forces them visible. After each bind, the
 * section is shown regardless of any earlier setSectionVisible(false).
 */
package io.ea.question.view.reviewer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.model.QuestionContainer;
import io.ea.question.model.QuestionInfo;
import io.engine.render.Renderer;

@Metadata
public class ReviewerBaseRender<T extends QuestionContainer<? extends QuestionInfo, ?, ?, ?>>
		extends KnowledgeIndicatorRenderer<T> {

	@Override
	public void bindRenderView(Renderer<T> render, View rootView) {
		Intrinsics.checkParameterIsNotNull(render, "render");
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");
		super.bindRenderView(render, rootView);
		// Must follow super.bindRenderView so the views the superclass looks up are already bound
		// when visibility is applied.
		setSectionVisible(rootView, true);
	}
}
