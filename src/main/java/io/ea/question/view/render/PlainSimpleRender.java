package io.ea.question.view.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.model.MultiAnswer;
import io.ea.question.model.SimpleQuestion;
import io.ea.question.view.base.ScrollableNodeAdapter;

/**
 * A fill-in blank that shows the written answer as text; in review mode the text is coloured by
 * whether it is right.
 */
public class PlainSimpleRender extends ScrollableNodeAdapter<SimpleQuestion> {

    /**
     * The blank sits inside the stem of its parent, so it gets no scroll container.
     */
    @Override
    public ViewGroup createContainer(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public int getLayoutResId() {
        // Read-only HostSimpleRender uses this layout too.
        return R.layout.libq_render_sub_blank;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView text = (TextView) view.findViewById(R.id.txt);
        SimpleQuestion question = getData();
        // The hint is the one-based position in the parent.
        text.setHint(String.valueOf(question.getIndexInParent() + 1));
        MultiAnswer answer = question.getAnswerObject();
        // An empty answer leaves the text unset, so the hint shows.
        if (!answer.isUserAnswerEmpty()) {
            text.setText(answer.getUserAnswer());
            // Only an accuracy of exactly 1.0 counts as correct; a partly right answer, e.g. 0.5,
            // is coloured wrong.
            if (isReviewMode()) {
                text.setTextColor(ViewExtensionsKt.getColorCompat(getContext(),
                        answer.getUserAnswerAccuracy() == 1.0f ? R.color.libq_correct : R.color.libq_wrong));
            }
        }
    }
}
