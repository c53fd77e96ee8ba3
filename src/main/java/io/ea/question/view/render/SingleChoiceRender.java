package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import c.d.a.b_2;
import c.d.a.c_2;
import c.d.a.d_2;
import c.d.b.j;
import c.h_2;
import c.n;
import c.r;

import com.pelmetor.richtext.RenderOptions;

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
@h_2
public abstract class SingleChoiceRender<T extends Question<?, ? extends SingleChoiceQuestion2, ? extends SingleChoiceQuestion>>
		extends ScrollableNodeAdapter<T> {
	private final int layoutRes = R.layout.libq_render_single_choice;

	@Override
	public void initView(View view) {
		j.b(view, "view");

		final RenderOptions options = RichTextUtils.styleFor(getItem());

		final TextView stemView = (TextView) view.findViewById(R.id.stem);
		// An empty rich-text stem hides the view entirely instead of rendering blank text.
		if (RichTextUtils.isEmptyJsonText(getItem().getDetail().getStem())) {
			stemView.setVisibility(View.GONE);
		} else {
			RichTextUtils.show(stemView, getItem().getDetail().getStem(), options, null);
		}

		final SelectionView selectionView = (SelectionView) view.findViewById(R.id.selection);
		final List<Option> rawOptions = getItem().getDetail().getOptions();

		// pairs of (index, sequence label) for each option
		List<Object> pairs = new ArrayList<>(rawOptions.size());
		int index = 0;
		// Each option is paired with its zero-based position, so the index passed back on
		// selection matches rawOptions.get(idx) below.
		for (Option option : rawOptions) {
			pairs.add(n.a(index, option.getSeqText()));
			index++;
		}
		// Option content is drawn lazily per option view; the label pair only carries the sequence
		// text.
		selectionView.setOptions((List) pairs, (c_2<OptionView, Integer, r>) (optionView, idx) -> {
			RichTextUtils.show(optionView, rawOptions.get(idx).getText(), options, null);
			return r.a;
		});

		SingleChoiceQuestion answerHolder = getItem().getAnswer();
		selectionView.setSelectedOptionId(answerHolder.getUserAnswer());

		selectionView.setOnOptionSelected(new d_2<Integer, OptionView, Boolean, r>() {
			@Override
			public r invoke(Integer index, OptionView optionView, Boolean checked) {
				final int n = index;
				// The chosen index is written into the model before refreshView, so the redraw
				// reads the new answer.
				updateModel((b_2<T, r>) question -> {
					question.getAnswer().setUserAnswer(n);
					return r.a;
				});
				refreshView();
				return r.a;
			}
		});

		// The selection is cleared first when answers are shown, so only the user's stored answer
		// is checked below.
		if (isResetNeeded() || isAnswerShown()) {
			selectionView.reset();
		}
		if (isAnswerShown()) {
			final SingleChoiceQuestion answer = getItem().getAnswer();
			OptionView checked = selectionView.getOptionView(answer.getUserAnswer());
			if (checked != null) {
				checked.setChecked(true);
			}
			// While visible the result is applied as user vs correct answer; once hidden only the
			// answer is shown.
			getView().setVisibilityCallback(
					(b_2<Boolean, r>) isVisible -> {
						if (isVisible) {
							selectionView.applyResult(answer.getUserAnswer(), answer.getCorrectAnswer());
						} else {
							selectionView.showAnswer();
						}
						return r.a;
					}
			);
		}
	}

	@Override
	public int getLayoutResId() {
		return layoutRes;
	}
}
