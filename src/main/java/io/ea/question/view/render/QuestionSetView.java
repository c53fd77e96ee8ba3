/*
 * Renders a question set as its stem alone. initView shows the stem of the set's group detail as
 * rich text in the stem-only layout, styled for the set taken as a question. getView hands out the
 * reviewer stem holder rather than a view of its own.
 */
package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionSet;
import io.ea.question.view.base.SplitNodeAdapter;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.reviewer.ReviewerBaseRender;

/**
 * Renders only the stem of a question set; its questions are the pages below it.
 */
public final class QuestionSetView extends SplitNodeAdapter<QuestionSet> {
    private final int layoutId = R.layout.libq_render_only_stem;
    /**
     * Made once per set view, so every getView call returns the same holder.
     */
    private final ReviewerBaseRender<QuestionSet> stemHolder = new ReviewerBaseRender<>();

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        RichTextUtils.show$default((TextView) view.findViewById(R.id.stem),
                (CharSequence) getData().getGroupDetail().getStem(),
                RichTextUtils.styleFor((Question) getData()), null, 4, null);
    }

    @Override
    public ToggleView getView() {
        return (ToggleView) stemHolder;
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }
}
