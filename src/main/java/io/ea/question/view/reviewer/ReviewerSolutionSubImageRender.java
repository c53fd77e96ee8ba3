/*
 * Renders a nested subjective question's answer with an extra analysis section inside a single
 * layout. Binding and visibility calls go to the ReviewerAnswerBase superclass first and then to
 * one owned ReviewerAnalysis binder, which shares the same render and root view.
 */
package io.ea.question.view.reviewer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.R;
import io.ea.question.model.NestedSubjectiveQuestion;
import io.engine.render.Renderer;

@Metadata
public final class ReviewerSolutionSubImageRender extends ReviewerAnswerBase<NestedSubjectiveQuestion> {
	private final int layoutRes = R.layout.libq_reviewer_solution_image_sub;

	@Override
	public int getLayoutId() {
		return layoutRes;
	}

	private final ReviewerAnalysis<NestedSubjectiveQuestion> imageBinder;

	public ReviewerSolutionSubImageRender() {
		imageBinder = new ReviewerAnalysis<>();
	}

	@Override
	public void setSectionVisible(View rootView, boolean visible) {
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");
		super.setSectionVisible(rootView, visible);
		// Keeps the analysis section's visibility in step with the answer section it belongs to.
		imageBinder.setSectionVisible(rootView, visible);
	}

	@Override
	public void bindRenderView(Renderer<NestedSubjectiveQuestion> render, View rootView) {
		Intrinsics.checkParameterIsNotNull(render, "render");
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");
		super.bindRenderView(render, rootView);
		// The binder is applied after the superclass so both work on an already-inflated root view
		// from this class's layout.
		imageBinder.bindRenderView(render, rootView);
	}
}
