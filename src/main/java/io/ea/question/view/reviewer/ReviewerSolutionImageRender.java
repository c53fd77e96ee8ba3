/*
 * Renders a subjective question's answer together with a knowledge-indicator section and an
 * analysis section, all within one layout. Each bind and visibility call is forwarded in a fixed
 * order to the ReviewerAnswerBase superclass, then the solution renderer, then the analysis
 * binder. All three share the same render and root view.
 */
package io.ea.question.view.reviewer;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.R;
import io.ea.question.model.SubjectiveQuestion;
import io.engine.render.Renderer;

@Metadata
public final class ReviewerSolutionImageRender extends ReviewerAnswerBase<SubjectiveQuestion> {
	private final int layoutRes = R.layout.libq_reviewer_solution_image;

	@Override
	public int getLayoutId() {
		return layoutRes;
	}

	/**
	 * The renderer is held as a member rather than inherited, because the superclass is
	 * ReviewerAnswerBase; this lets both sets of behavior run on one root view.
	 */
	private final KnowledgeIndicatorRenderer<SubjectiveQuestion> solutionRender;
	private final ReviewerAnalysis<SubjectiveQuestion> subImageBinder;

	public ReviewerSolutionImageRender() {
		solutionRender = new KnowledgeIndicatorRenderer<>();
		subImageBinder = new ReviewerAnalysis<>();
	}

	@Override
	public void setSectionVisible(View rootView, boolean visible) {
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");
		super.setSectionVisible(rootView, visible);
		solutionRender.setSectionVisible(rootView, visible);
		// All three parts receive the same flag, so the answer, solution and analysis sections are
		// shown or hidden together.
		subImageBinder.setSectionVisible(rootView, visible);
	}

	@Override
	public void bindRenderView(Renderer<SubjectiveQuestion> render, View rootView) {
		Intrinsics.checkParameterIsNotNull(render, "render");
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");
		super.bindRenderView(render, rootView);
		solutionRender.bindRenderView(render, rootView);
		subImageBinder.bindRenderView(render, rootView);
	}
}
