/*
 * Adds an analysis section to the knowledge-indicator rendering using a separate ReviewerAnalysis
 * binder, inflated from its own layout. Both binding and visibility calls go first to the
 * superclass and then to the binder, with the same render and root view. The two parts share one
 * view tree, and the binder depends on it being bound after the superclass.
 */
package io.ea.question.view.reviewer;

import android.support.annotation.CallSuper;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.R;
import io.ea.question.model.AnalysisBase;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionInfo;
import io.engine.render.Renderer;

public class ReviewerAnalysisSingleRender<T extends Question<? extends QuestionInfo, ? extends AnalysisBase, ?>>
		extends KnowledgeIndicatorRenderer<T> {
	private final int layoutRes = R.layout.libq_reviewer_analysis_single;
	/**
	 * Owned by this renderer and created once, so the same binder instance receives every bind and
	 * visibility call for the lifetime of the object.
	 */
	private final ReviewerAnalysis<T> analysisBinder;

	@Override
	public int getLayoutId() {
		return layoutRes;
	}

	public ReviewerAnalysisSingleRender() {
		this.analysisBinder = new ReviewerAnalysis<>();
	}

	@Override
	@CallSuper
	public void setSectionVisible(View rootView, boolean visible) {
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");

		super.setSectionVisible(rootView, visible);
		// Runs after super so the analysis section follows the same visible flag that the base
		// sections just received.
		analysisBinder.setSectionVisible(rootView, visible);
	}

	@Override
	@CallSuper
	public void bindRenderView(Renderer<T> render, View rootView) {
		Intrinsics.checkParameterIsNotNull(render, "render");
		Intrinsics.checkParameterIsNotNull(rootView, "rootView");
		super.bindRenderView(render, rootView);
		// The binder searches the same root view, so both parts must be inflated from the single
		// layout returned by getLayoutId().
		analysisBinder.bindRenderView(render, rootView);
	}
}
