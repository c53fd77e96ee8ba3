/*
 * Shows only the stem text of an EngCloze question in the stem-only layout. The text is rendered
 * through RichTextUtils in a style derived from the question. Its toggle view is a dedicated
 * ReviewerBaseRender that is created with the renderer and never replaced, so getView returns the
 * same object on every call.
 */
package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.model.Question;
import io.ea.question.model.EngCloze;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.view.base.SplitNodeAdapter;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.reviewer.ReviewerBaseRender;

/**
 * Renders only the stem
 * of a SliderAnswer
 */
@Metadata
public final class PlainStemRenderer extends SplitNodeAdapter<EngCloze> {
    private final int layoutId = R.layout.libq_render_only_stem;
    private final ReviewerBaseRender<EngCloze> stemHolder = new ReviewerBaseRender<>();

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The stem is read from the question's detail, while the style options are derived from
        // the whole question.
        RichTextUtils.show$default((TextView) view.findViewById(R.id.stem), (CharSequence) ((EngCloze) getData()).getDetail().getStem(), RichTextUtils.styleFor((Question) getData()), null, 4, null);
    }

    @Override
    public ToggleView getView() {
        return (ToggleView) getStemHolder();
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    public ReviewerBaseRender<EngCloze> getStemHolder() {
        return this.stemHolder;
    }
}
