/*
 * Renders one numbered blank of a text question and owns a private option popup for it. initView
 * stores the blank TextView and fills it from any stored answer. It then builds the popup and
 * loads the question's options into the popup's selection view as index and label pairs, with
 * BlankOptionBinder drawing each option. Finally it restores the saved choice. A tap on the blank
 * calls refresh() and shows the popup anchored to the tapped view.
 */
package io.ea.question.view.render;

import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.R;
import io.ea.question.model.Option;
import io.ea.question.model.TextQuestion;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.view.popup.ChoicePanel;
import io.ea.question.view.widget.SelectionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles blank display
 * and its own selection popup
 */
@Metadata
public class BlankRenderer extends ChoiceQuestionView<TextQuestion> {
    private final int layoutId = R.layout.libq_render_sub_blank;
    /**
     * Created in initView through createPopup; getChoicePanel throws while it is unset.
     */
    public ChoicePanel selectionPopup;
    public TextView blankView;

    @Override
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView textView = (TextView) view.findViewById(R.id.txt);
        ViewExtensionsKt.setDebouncedClickListener(textView, new BlankClickListener());
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.view(R.id.txt) {\n  …)\n            }\n        }");
        // Stored before bindStemView, which reads it through getStemView.
        setBlankView(textView);
        bindStemView(getStemView());
        List options = getData().getDetailModel().getOptions();
        // The popup must be set here, because getChoicePanel on the next line throws while it is
        // unset.
        setSelectionPopup(createPopup());
        SelectionView selectionView = getChoicePanel().getSelectionView();
        Iterable iterable = (Iterable) options;
        // Pairs each option's position with its sequence text. Options A, B and C become (0, A),
        // (1, B) and (2, C). The position is the same index that bindStemView reads from the
        // stored user answer.
        Collection collection = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int i = 0;
        for (Object next : iterable) {
            int i2 = i + 1;
            // Stops with an exception if the counter has wrapped past Integer.MAX_VALUE.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            collection.add(TuplesKt.to(Integer.valueOf(i), ((Option) next).getSeqText()));
            i = i2;
        }
        selectionView.setOptions((List) collection, (Function2) new BlankOptionBinder(options));
        restoreSelection();
    }

    /**
     * Works like the popup-backed blank, but the options come from this question's own detail
     * model. A stored answer of 2 shows the third option's text. In review mode that text turns
     * the correct colour only when accuracy equals exactly 1.0.
     */
    @Override
    protected void bindStemView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "blank");
        textView.setHint(String.valueOf(getData().getIndexInParent() + 1));
        if (!getData().getAnswerModel().isUserAnswerEmpty()) {
            textView.setText(RichTextUtils.toDisplayText(((Option) getData().getDetailModel().getOptions().get(getData().getAnswerModel().getUserAnswer().intValue())).getText()));
            if (isReviewMode()) {
                textView.setTextColor(ViewExtensionsKt.getColorCompat(getContext(), getData().getAnswerModel().getUserAnswerAccuracy() == 1.0f ? R.color.libq_correct : R.color.libq_wrong));
            }
        }
    }

    @Metadata
    final class BlankClickListener extends Lambda implements Function1 {
        BlankClickListener() {
            super(1);
        }

        public final void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            refresh();
            getChoicePanel().show(view);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    public void setSelectionPopup(ChoicePanel choicePanel) {
        Intrinsics.checkParameterIsNotNull(choicePanel, "<set-?>");
        this.selectionPopup = choicePanel;
    }

    public void setBlankView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.blankView = textView;
    }

    @Override
    protected TextView getStemView() {
        TextView textView = this.blankView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blankView");
        }
        return textView;
    }

    @Override
    public int getLayoutResId() {
        return this.layoutId;
    }

    /**
     * Throws if initView has not yet created the popup.
     */
    @Override
    protected ChoicePanel getChoicePanel() {
        ChoicePanel choicePanel = this.selectionPopup;
        if (choicePanel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectionPopup");
        }
        return choicePanel;
    }

    /**
     * Called once from initView and built in the current review mode; being protected, it can be
     * overridden to supply another panel.
     */
    protected ChoicePanel createPopup() {
        return new ChoicePanel(getContext(), isReviewMode(), 0, false, false, 28, null);
    }
}
