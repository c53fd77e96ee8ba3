/*
 * Renders a multiple-choice question node. initView draws a numbered score label with the stem and
 * fills a multi-selection widget from the node's options. It preselects the stored answers and
 * writes each selection change back into the node. In review and read-only modes the selection is
 * cleared after setup; review mode then re-checks the stored answers and marks them against the
 * correct set.
 */
package com.welmerel.smartclass.question.render;

import android.view.View;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.Unit;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.DocMultiChoice;

import io.ea.question.extensions.RichTextUtils;
import io.ea.question.model.MultipleChoiceQuestion;
import io.ea.question.model.Option;
import io.ea.question.view.base.ScrollableNodeAdapter;
import io.ea.question.view.widget.MultiSelectionView;
import io.ea.question.view.widget.OptionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@Metadata
public final class MultiChoiceRenderer extends ScrollableNodeAdapter<DocMultiChoice> {

    /**
     * The same layout serves every mode; initView handles the differences between modes.
     */
    private final int layoutRes = R.layout.doc_render_multi_choice;

    @Override
    public int getLayoutResId() {
        return this.layoutRes;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int orderNo = getData().getIndexInParent() + 1;
        String fmt_score = JsonSerializer.formatDecimal(getData().getScore());
        String typeLabel;
        // The review label shows earned over full score. Both forms also show the partial score
        // for an answer that is not fully correct, appended without formatDecimal. Only the
        // non-review form ends with a trailing space.
        if (isReviewMode()) {
            String labelAnswerScore = JsonSerializer.formatDecimal(getData().getAnswer().getScore());
            typeLabel = "(多选题 · " + labelAnswerScore + '/' + fmt_score + "分，非全对得" + getData().getAnswer().getMinorScore() + "分)";
        } else {
            typeLabel = "(多选题 · " + fmt_score + "分，非全对得" + getData().getAnswer().getMinorScore()
                    + "分) ";
        }

        View findViewById = view.findViewById(R.id.stem);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById<V>(id).apply(init)");
        RichTextUtils.showAll$default((TextView) findViewById, new CharSequence[]{RichTextUtils.displayFormatted(
                orderNo + ". " + typeLabel, new String[]{"color:R.color.textColorSecondary"}),
                (CharSequence) getData().getDetail().getStem()}, null, null, 6, null);

        final List optionList;

        findViewById = view.findViewById(R.id.selection);
        // ope and multiSelectionView are the same widget under two names.
        MultiSelectionView ope = (MultiSelectionView) findViewById;
        MultiSelectionView multiSelectionView = (MultiSelectionView) findViewById;
        optionList = getData().getDetail().getOptions();
        Iterable options = optionList;
        // Builds one (index, sequence text) pair per option, in list order; with three options the
        // ids are 0, 1 and 2. The check throws if the counter overflows past the int range.
        Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
        int index = 0;
        for (Object item : options) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Option option = (Option) item;
            pairs.add(TuplesKt.to(index, option.getSeqText()));
            index = next;
        }
        // The widget passes each option's position, which is also its id, and the option text is
        // looked up in optionList at that position.
        multiSelectionView.setOptions((List) pairs, (Function2) new Function2() {
            @Override
            public Object invoke(Object o, Object o1) {
                invoke((OptionView) o, ((Number) o1).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(OptionView receiver, int position) {
                Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
                receiver.setText((CharSequence) ((Option) optionList.get(position)).getText());
            }
        });
        // Option ids here are list positions, so the stored answers must use the same numbering.
        multiSelectionView.setSelectedOptionIds((Set) getData().getAnswer().getAnswers());
        // Every change replaces the stored answer set with the widget's full current selection;
        // fromUser is not consulted.
        multiSelectionView.setSelectionListener((Function2) new Function2() {
            @Override
            public Object invoke(Object o, Object o1) {
                invoke((Set) o, ((Boolean) o1).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(final Set<Integer> set, boolean fromUser) {
                Intrinsics.checkParameterIsNotNull(set, "selections");
                update((Function1) new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        invoke((DocMultiChoice) obj);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(DocMultiChoice it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        it.getAnswer().setAnswers(set);
                    }
                });
            }
        });
        // True in review mode or read-only mode; only the editable mode keeps the preselected
        // answers shown.
        if (!(!isReviewMode() && !isReadOnly())) {
            ope.clearSelection();
        }

        if (isReviewMode()) {
            MultipleChoiceQuestion answer = getData().getAnswer();
            // Ids with no matching option view are skipped. applyResult then receives the user's
            // answer set and the correct set to mark the outcome.
            Iterator iterator = answer.getAnswers().iterator();
            while (iterator.hasNext()) {
                int id = ((Number) iterator.next()).intValue();
                OptionView optionView = ope.getOptionView(id);
                if (optionView != null) {
                    optionView.setChecked(true);
                }
            }
            ope.applyResult(answer.getAnswers(), answer.getCorrectAnswer());
        }
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<V>(id).apply(init)");
    }

}
