package io.ea.question.view.reviewer;

import android.view.View;

import c.d.b.j;
import c.h_2;

import io.ea.question.R;
import io.ea.question.model.SubjectiveQuestion;
import io.engine.render.Renderer;

@h_2
public final class ReviewerSolutionImageRender extends ReviewerAnswerBase<SubjectiveQuestion> {
	private final int layoutRes = R.layout.libq_reviewer_solution_image;

	@Override
	public int getLayoutId() {
		return layoutRes;
	}

	private final KnowledgeIndicatorRenderer<SubjectiveQuestion> solutionRender;
	private final ReviewerAnalysis<SubjectiveQuestion> subImageBinder;

	public ReviewerSolutionImageRender() {
		solutionRender = new KnowledgeIndicatorRenderer<>();
		subImageBinder = new ReviewerAnalysis<>();
	}

	/**
	 * Visibility is forwarded to the superclass and both helper renderers, keeping all sections in
	 * step.
	 */
	@Override
	public void setSectionVisible(View rootView, boolean visible) {
		j.b(rootView, "rootView");
		super.setSectionVisible(rootView, visible);
		solutionRender.setSectionVisible(rootView, visible);
		subImageBinder.setSectionVisible(rootView, visible);
	}

	/**
	 * All three bind into the same root view, superclass first.
	 */
	@Override
	public void bindRenderView(Renderer<SubjectiveQuestion> render, View rootView) {
		j.b(render, "render");
		j.b(rootView, "rootView");
		super.bindRenderView(render, rootView);
		solutionRender.bindRenderView(render, rootView);
		subImageBinder.bindRenderView(render, rootView);
	}
}
