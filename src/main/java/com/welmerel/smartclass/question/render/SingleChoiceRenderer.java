/*
 * Renders a single-choice or judgement question node. initView shows a numbered label with the
 * type and score plus the stem, and fills a selection widget from the options. It preselects the
 * stored answer, and each new choice is written back into the node before a refresh. In review and
 * read-only modes the selection is cleared after setup; review mode then re-checks the user's
 * option and marks it against the correct answer.
 */
package com.welmerel.smartclass.question.render;

import android.view.View;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.Unit;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.DocSingleChoice;

import io.ea.question.extensions.RichTextUtils;
import io.ea.question.model.Option;
import io.ea.question.model.SingleChoiceQuestion;
import io.ea.question.view.base.ScrollableNodeAdapter;
import io.ea.question.view.widget.OptionView;
import io.ea.question.view.widget.SelectionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata
public final class SingleChoiceRenderer extends ScrollableNodeAdapter<DocSingleChoice> {

    /**
     * One layout serves every mode.
     */
    private final int layoutRes = R.layout.doc_render_single_choice;

    @Override
    public int getLayoutResId() {
        return this.layoutRes;
    }

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        int orderNo = getData().getIndexInParent() + 1;
        // In review mode the score part is the formatted answer score, a slash and the formatted
        // full score; otherwise it is just the full score. Both forms end with the unit character.
        String fmt_score = isReviewMode() ? JsonSerializer.formatDecimal(getData().getAnswer().getScore()) + '/'
                + JsonSerializer.formatDecimal(getData().getScore()) + '分' : JsonSerializer.formatDecimal(getData().getScore()) + '分';
        // isJudgement picks the judgement label; every other node is labelled single-choice.
        final String typeLabel = getData().getDetail().isJudgement()? "判断题": "单选题";


        View findViewById = view.findViewById(R.id.stem);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById<V>(id).apply(init)");
        // For the node at index 4, the label reads "5. (" then the type, " · ", the score text and
        // ") ", and the stem follows it.
        RichTextUtils.showAll$default((TextView) findViewById, new CharSequence[]{RichTextUtils.displayFormatted(
                orderNo + ". (" + typeLabel + " · " + fmt_score + ") ", new String[]{"color:R.color.textColorSecondary"}),
                (CharSequence) getData().getDetail().getStem()}, null, null, 6, null);

        final List optionList;

        findViewById = view.findViewById(R.id.selection);
        SelectionView selectionView = (SelectionView) findViewById;
        optionList = getData().getDetail().getOptions();
        Iterable options = optionList;
        // Builds one (index, sequence text) pair per option in list order, so ids equal list
        // positions; the check throws if the counter overflows.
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
        // Option text comes from optionList at the position that the widget passes.
        selectionView.setOptions((List) pairs, (Function2) new Function2() {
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
        // The stored answer must use the same zero-based positions as the option ids.
        selectionView.setSelectedOptionId(getData().getAnswer().getUserAnswer());
        selectionView.setSelectionListener((Function3) new Function3() {
            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                invoke(((Number) o).intValue(), (OptionView) o1, ((Boolean) o2).booleanValue());
                return Unit.INSTANCE;
            }

            // The chosen position becomes the stored answer, and then refresh runs; fromUser is
            // not consulted.
            public final void invoke(final int index, OptionView view, boolean fromUser) {
                Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                update((Function1) new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        invoke((DocSingleChoice) obj);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(DocSingleChoice it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        it.getAnswer().setUserAnswer(index);
                    }
                });
                refresh();
            }
        });
        // Only the editable mode keeps the preselection after setup.
        if (isReadOnly() || isReviewMode()) {
            selectionView.clearSelection();
        }
        if (isReviewMode()) {
            SingleChoiceQuestion answer = getData().getAnswer();
            // getOptionView may return null, in which case no option is checked, but applyResult
            // still runs with the user's answer and the correct answer.
            OptionView optionView=selectionView.getOptionView(answer.getUserAnswer());
            if (optionView != null) {
                optionView.setChecked(true);
            }
            selectionView.applyResult(answer.getUserAnswer(), answer.getCorrectAnswer());

        }
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById<V>(id).apply(init)");

    }
}
