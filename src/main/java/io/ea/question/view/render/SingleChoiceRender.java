/*
 * Builds the view for a single-choice question from the bound data. It renders the stem as rich
 * text, or hides it when the stem is empty, and fills a SelectionView with one entry per option.
 * Each option's text is rendered lazily through an index-based binder. When the user picks an
 * option, its index is written into the answer through update() and the node is refreshed. Review
 * and read-only modes lock the options. Read-only mode also checks the stored answer and shows the
 * correct/wrong result only while the view is visible, clearing it when hidden.
 */
package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.Unit;

import com.pelmetor.richtext.RichTextRenderer.RenderOptions;

import io.ea.question.R;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.model.Option;
import io.ea.question.model.Question;
import io.ea.question.model.SingleChoiceQuestion;
import io.ea.question.model.SingleChoiceQuestion2;
import io.ea.question.view.base.ScrollableNodeAdapter;
import io.ea.question.view.widget.OptionView;
import io.ea.question.view.widget.SelectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a single choice question: a stem and a list of options of which one can be chosen.
 */
@SuppressWarnings("unchecked")
public abstract class SingleChoiceRender<T extends Question<?, ? extends SingleChoiceQuestion2, ? extends SingleChoiceQuestion>>
		extends ScrollableNodeAdapter<T> {
	private final int layoutRes = R.layout.libq_render_single_choice;

	@Override
	public void initView(View view) {
		Intrinsics.checkParameterIsNotNull(view, "view");

		// One style object is computed from the question and shared by the stem and every option,
		// so all of them render with the same rich-text settings.
		final RenderOptions options = RichTextUtils.styleFor(getData());

		final TextView stemView = (TextView) view.findViewById(R.id.stem);
		if (RichTextUtils.isEmptyJsonText(getData().getDetail().getStem())) {
			stemView.setVisibility(View.GONE);
		} else {
			RichTextUtils.show(stemView, getData().getDetail().getStem(), options, null);
		}

		final SelectionView selectionView = (SelectionView) view.findViewById(R.id.selection);
		final List<Option> rawOptions = getData().getDetail().getOptions();

		// pairs of (index, sequence label) for each option
		List<Object> pairs = new ArrayList<>(rawOptions.size());
		int index = 0;
		for (Option option : rawOptions) {
			// Ids are the 0-based positions in rawOptions, so the id the SelectionView reports is
			// the index that the binder and the listener use directly; for three options the pairs
			// are (0, first label), (1, second label) and (2, third label).
			pairs.add(TuplesKt.to(index, option.getSeqText()));
			index++;
		}
		selectionView.setOptions((List) pairs, (Function2<OptionView, Integer, Unit>) (optionView, idx) -> {
			// idx is a position produced by the loop above, so rawOptions.get(idx) stays within
			// range as long as the list is not changed after this call.
			RichTextUtils.show(optionView, rawOptions.get(idx).getText(), options, null);
			return Unit.INSTANCE;
		});

		SingleChoiceQuestion answerHolder = getData().getAnswer();
		// Preselects the stored answer so a reopened question shows the user's earlier choice.
		selectionView.setSelectedOptionId(answerHolder.getUserAnswer());

		selectionView.setSelectionListener(new Function3<Integer, OptionView, Boolean, Unit>() {
			@Override
			public Unit invoke(Integer index, OptionView optionView, Boolean checked) {
				// The boxed index is unboxed into a final int that the update lambda captures; a
				// null index would throw here.
				final int n = index;
				update((Function1<T, Unit>) question -> {
					question.getAnswer().setUserAnswer(n);
					return Unit.INSTANCE;
				});
				// refresh() runs after update() so the redraw reflects the newly stored answer.
				refresh();
				return Unit.INSTANCE;
			}
		});

		// Both review and read-only modes block further selection, but only read-only mode goes on
		// to show the result.
		if (isReviewMode() || isReadOnly()) {
			selectionView.lockOptions();
		}
		if (isReadOnly()) {
			final SingleChoiceQuestion answer = getData().getAnswer();
			// The lookup can return null, for example when the stored answer matches no option id,
			// so the check is skipped in that case.
			OptionView checked = selectionView.getOptionView(answer.getUserAnswer());
			if (checked != null) {
				checked.setChecked(true);
			}
			// The callback runs on each visibility change, so results appear every time the view
			// is shown and are cleared every time it is hidden.
			getView().setVisibilityCallback(
					(Function1<Boolean, Unit>) isVisible -> {
						if (isVisible) {
							selectionView.applyResult(answer.getUserAnswer(), answer.getCorrectAnswer());
						} else {
							selectionView.resetResult();
						}
						return Unit.INSTANCE;
					}
			);
		}
	}

	@Override
	public int getLayoutResId() {
		return layoutRes;
	}
}
